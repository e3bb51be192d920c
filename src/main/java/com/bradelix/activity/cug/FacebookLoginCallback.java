/*
 * Receives the Facebook login result for CugLoginActivity. Only success leads anywhere: cancel and
 * error do nothing and leave the login screen as it was.
 */
package com.bradelix.activity.cug;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

/**
 * Facebook login result: on success asks the Graph "me" request for the email and name, which
 * FacebookProfileCallback passes on to social login.
 */
final class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    final CugLoginActivity activity;

    FacebookLoginCallback(CugLoginActivity cuglogin) {
        activity = cuglogin;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new FacebookProfileCallback(this));
        // The fields parameter names the profile fields the Graph me request returns: id, name and
        // email.
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email");
        request.setParameters(parameters);
        // executeAsync runs the request off the calling thread, and its result arrives in
        // FacebookProfileCallback.
        request.executeAsync();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
    }
}
