/*
 * Leaves the group screen for the news side: it records NEWS as the last screen, starts
 * SplashActivity and finishes the current activity with no transition animation.
 */
package com.bradelix.activity.cug;

import android.content.Intent;
import android.view.View;

import com.bradelix.activity.SplashActivity;
import com.bradelix.utilities.PreferenceUtils;

class NewsNavigationListener implements View.OnClickListener {
    final CugDataActivity activity;

    NewsNavigationListener(CugDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PreferenceUtils.putString(activity, "last_activity", "NEWS");
        Intent intent = new Intent(activity, SplashActivity.class);
        activity.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
