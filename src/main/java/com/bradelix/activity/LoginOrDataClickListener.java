/*
 * From SplashActivity, opens CugLoginActivity or CugDataActivity, then finishes the splash screen
 * with no transition animation.
 */
package com.bradelix.activity;

import android.content.Intent;
import android.view.View;

import com.bradelix.activity.cug.CugDataActivity;
import com.bradelix.activity.cug.CugLoginActivity;
import com.bradelix.utilities.PreferenceUtils;

class LoginOrDataClickListener implements View.OnClickListener{
    final SplashActivity activity;

    LoginOrDataClickListener(SplashActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Login opens only when no user_details string is stored and user_logged_in is false
        // together; either one alone sends the user to the data screen.
        if (PreferenceUtils.getString(activity, "user_details", "").isEmpty() && !PreferenceUtils.getBoolean(activity, "user_logged_in", false)){
            Intent i = new Intent(activity, CugLoginActivity.class);
            activity.startActivity(i);
        }else {
            Intent i = new Intent(activity, CugDataActivity.class);
            activity.startActivity(i);
        }
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
