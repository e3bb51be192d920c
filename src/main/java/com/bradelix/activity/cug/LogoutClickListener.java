/*
 * Logs the user out on click by clearing the saved login flag, user details and last activity,
 * logging out of Facebook, and deleting stored CUGs on a background thread, then replacing this
 * activity with the login screen.
 */
package com.bradelix.activity.cug;

import android.content.Intent;
import android.view.View;

import com.facebook.login.LoginManager;
import com.bradelix.utilities.PreferenceUtils;

final class LogoutClickListener implements View.OnClickListener {
    final CugDataActivity activity;

    LogoutClickListener(CugDataActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View view) {
        PreferenceUtils.saveBoolean(activity, "user_logged_in",false);
        PreferenceUtils.saveString(activity, "user_details","");
        PreferenceUtils.saveString(activity, "last_activity","");
        if (LoginManager.getInstance() != null) {
            LoginManager.getInstance().logOut();
        }

        Intent intent = new Intent(activity, CugLoginActivity.class);
        // The delete runs on its own thread and is not waited for, so the login screen can open
        // before it finishes.
        new Thread(new LogoutRunnable(this)).start();
        activity.startActivity(intent);
        activity.finish();
        // Passing zero for both animations makes the switch instant.
        activity.overridePendingTransition(0, 0);

    }
}
