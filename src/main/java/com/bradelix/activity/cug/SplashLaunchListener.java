/*
 * On click, leaves the login screen for SplashActivity, passing the extra fromCug set to true, and
 * finishes this activity.
 */
package com.bradelix.activity.cug;

import android.content.Intent;
import android.view.View;

import com.bradelix.activity.SplashActivity;

final class SplashLaunchListener  implements View.OnClickListener {
        final CugLoginActivity activity;

        SplashLaunchListener(CugLoginActivity cuglogin) {
            activity = cuglogin;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(activity, SplashActivity.class);
            intent.putExtra("fromCug", true);
            activity.startActivity(intent);
            // finish takes the login screen off the task, and overridePendingTransition(0, 0)
            // turns off the switch animation.
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }
