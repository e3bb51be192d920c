/*
 * Starts Google sign-in on click by launching the sign-in intent built from the activity's API
 * client.
 */
package com.bradelix.activity.cug;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.Auth;

final class GoogleSignInListener   implements View.OnClickListener {
        final CugLoginActivity activity;

        GoogleSignInListener(CugLoginActivity cuglogin) {
            activity = cuglogin;
        }

        @Override
        public void onClick(View view) {
            Intent intent = Auth.GoogleSignInApi.getSignInIntent(activity.googleApiClient);
            // The result returns to the activity's onActivityResult with request code 9001.
            activity.startActivityForResult(intent, 9001);
        }
    }
