// Stand-in for Google Play services' GoogleCloudMessaging: registration gives a token made on this device
// (InstanceID); upstream messages are logged, as no push server is rebuilt. A push reaches the app as the
// broadcast Intent com.google.android.c2dm.intent.RECEIVE with a "from" extra and the message's data as extras.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_GCM = "gcm";
    public static final String INSTANCE_ID_SCOPE = "GCM";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        // A new object per call, where Play services hands back one shared instance.
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        return InstanceID.getInstance(context).getToken(TextUtils.join(",", senderIds), INSTANCE_ID_SCOPE);
    }

    /** "gcm" for a push message, the "message_type" extra for other GCM intents, null for any other intent. */
    public String getMessageType(Intent intent) {
        if (!ACTION_RECEIVE.equals(intent.getAction())) {
            return null;
        }
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_GCM;
    }

    public void send(String to, String msgId, Bundle data) throws IOException {
        Log.i("GoogleCloudMessaging", "upstream message " + msgId + " to " + to + ": " + data);
    }
}
