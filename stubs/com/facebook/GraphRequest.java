// Stand-in for the Facebook SDK's GraphRequest: only the "me" request, answered on the main thread from the
// account the access token stands for: "name" and "email" when the "fields" parameter asks for them (default
// "name"), "email" only with the email permission. No Facebook service is reached.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public final class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Returns void, while the real executeAsync returns a GraphRequestAsyncTask. The answer is
     * built at once on the calling thread, and only the callback is posted to the main thread.
     */
    public void executeAsync() {
        final JSONObject me = new JSONObject();
        List<String> fields = Arrays.asList(parameters.getString("fields", "name").split("\\s*,\\s*"));
        try {
            if (fields.contains("name") && accessToken.getName() != null) {
                me.put("name", accessToken.getName());
            }
            if (fields.contains("email") && accessToken.getPermissions().contains("email")) {
                me.put("email", accessToken.getEmail());
            }
        } catch (JSONException e) {
            throw new FacebookException(e.toString());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(me, new GraphResponse(me));
                }
            }
        });
    }
}
