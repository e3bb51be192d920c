/*
 * On token refresh, asks GcmNotificationIntentService to register with GCM again.
 */
package com.syleza.sdk;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class QGInstanceIdListener extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(getApplicationContext(), GcmNotificationIntentService.class);
        // The register action sets what the service does with it.
        intent.setAction(Constants.gcmRegisterAction);
        getApplicationContext().startService(intent);
    }
}
