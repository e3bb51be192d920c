package com.bradelix.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.b.ad;

/**
 * Every received intent is readdressed to GcmIntentService in this package before being passed on.
 */
public class GcmBroadcastReceiver extends ad {

    @Override
    public void onReceive(Context context, Intent intent) {
        a(context, intent.setComponent(new ComponentName(context
                .getPackageName(), GcmIntentService.class.getName())));
    }
}
