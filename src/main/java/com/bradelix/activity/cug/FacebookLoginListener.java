/*
 * Starts a Facebook login on click, with the login activity as host, asking for read access to the
 * public profile and the email address.
 */
package com.bradelix.activity.cug;

import android.view.View;

import com.facebook.login.LoginManager;

import java.util.Arrays;

final class FacebookLoginListener implements View.OnClickListener {
    final CugLoginActivity activity;
    FacebookLoginListener(CugLoginActivity cuglogin) {
        activity = cuglogin;
    }

    @Override
    public void onClick(View view) {
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }
}
