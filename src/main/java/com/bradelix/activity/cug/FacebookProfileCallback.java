/*
 * Receives the Facebook Graph profile response and hands its email and name to the login
 * activity's social login.
 */
package com.bradelix.activity.cug;

import com.facebook.GraphRequest.GraphJSONObjectCallback;
import com.facebook.GraphResponse;

import org.json.JSONException;
import org.json.JSONObject;

final class FacebookProfileCallback implements GraphJSONObjectCallback {
    final FacebookLoginCallback parent;

    FacebookProfileCallback(FacebookLoginCallback facebookLoginCallback) {
        parent = facebookLoginCallback;
    }

    @Override
    public void onCompleted(JSONObject jsonObject, GraphResponse graphResponse) {
        // Both values are read before loginWithSocial runs, so if either key is missing, getString
        // throws, the error is only printed and no login happens.
        String name = "";
        String email = "";
        try {
            email = jsonObject.getString("email");
            name = jsonObject.getString("name");
            parent.activity.loginWithSocial(email, name);
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }
}
