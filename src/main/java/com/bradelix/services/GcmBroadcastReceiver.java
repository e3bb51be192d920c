/*
 * Forwards every incoming broadcast to GcmIntentService in this package, starting it under a wake
 * lock that the service releases through completeWakefulIntent when it finishes.
 */
package com.bradelix.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        startWakefulService(context, intent.setComponent(new ComponentName(context
                .getPackageName(), GcmIntentService.class.getName())));
    }
}
