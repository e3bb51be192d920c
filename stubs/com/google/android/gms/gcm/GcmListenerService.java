// Stand-in for Google Play services' GcmListenerService: a push Intent (com.google.android.c2dm.intent.RECEIVE,
// as GcmReceiver passes it on) started at the subclass calls onMessageReceived(from, data).
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only push messages are handled; Play services also reports deleted messages and upstream
        // send results through other callbacks.
        if (intent != null && GoogleCloudMessaging.MESSAGE_TYPE_GCM.equals(
                GoogleCloudMessaging.getInstance(this).getMessageType(intent))) {
            Bundle data = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
            String from = data.getString("from");
            data.remove("from");
            onMessageReceived(from, data);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
