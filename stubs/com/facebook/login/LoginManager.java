// Stand-in for the Facebook SDK's LoginManager: a login runs FacebookActivity (the login stand-in) for result;
// the activity's onActivityResult hands the result to the CallbackManager, which reports success or cancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class LoginManager {
    /** The request code the real SDK uses for login. */
    private static final int LOGIN_REQUEST_CODE = 64206;
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * A manager that is not a CallbackManagerImpl fails here with a ClassCastException, where the
     * real SDK throws FacebookException. A successful login sets no current access token.
     */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                String email = data == null ? null : data.getStringExtra(FacebookActivity.EXTRA_EMAIL);
                if (resultCode == Activity.RESULT_OK && email != null) {
                    callback.onSuccess(new LoginResult(new AccessToken(email,
                            data.getStringExtra(FacebookActivity.EXTRA_NAME),
                            new HashSet<String>(data.getStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS)))));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(new FacebookException("Login failed"));
                }
                return true;
            }
        });
    }

    /**
     * Always starts FacebookActivity, never the Facebook app or a browser, as the real SDK may.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS, new ArrayList<String>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    /** No session is kept here, so there is nothing to clear. */
    public void logOut() {
        Log.i("LoginManager", "logOut");
    }
}
