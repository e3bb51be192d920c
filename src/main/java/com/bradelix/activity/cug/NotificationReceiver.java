/*
 * Broadcast receiver that makes the activity's news indicator visible on every broadcast it
 * receives, whatever the intent holds; it never hides the indicator.
 */
package com.bradelix.activity.cug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class NotificationReceiver extends BroadcastReceiver {
    final CugDataActivity activity;

    NotificationReceiver(CugDataActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.newsIndicator.setVisibility(View.VISIBLE);
    }
}
