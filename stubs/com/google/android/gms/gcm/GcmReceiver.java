// Stand-in for Google Play services' GcmReceiver: receives the push broadcast com.google.android.c2dm.intent.RECEIVE
// and passes it on to the app's service that declares that action (its GcmListenerService).
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GcmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (GoogleCloudMessaging.ACTION_RECEIVE.equals(intent.getAction())) {
            Intent service = new Intent(intent);
            service.setComponent(null);
            service.removeCategory(context.getPackageName());
            service.setPackage(context.getPackageName());
            // Starts the service without the wake lock that Play services' receiver holds for it.
            context.startService(service);
        }
    }
}
