/*
 * Forwards GCM messages from the configured sender to GcmNotificationIntentService.
 */
package com.syleza.sdk;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

public class QGGcmListenerService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {

        // Messages from other senders are dropped.
        if(from.equals(Logger.getSenderId(getApplicationContext()))){

            Intent intent = new Intent(getApplicationContext(), GcmNotificationIntentService.class);
            // The action tells the service this is an incoming message.
            intent.setAction(Constants.qgTag);
            intent.putExtras(data);
            getApplicationContext().startService(intent);
        }}
}
