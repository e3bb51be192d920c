/*
 * Turns one JSON payload into a system notification, keyed by the payload's notification id so
 * that successive frames of one notification replace each other in place. For non-basic types, the
 * picture named by the payload's "image" field is fetched once and cached until setPayload
 * installs a new payload. A tap on the notification is sent as a broadcast carrying the whole
 * payload.
 */
package com.syleza.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

/**
 * One frame of an SDK notification. Showing a frame shows or updates the notification with the
 * payload's notification id.
 */
class AnimationFrame {

    final Context context;

    /**
     * "basic" shows the title and message only; the other types also show the payload's image.
     */
    final String type;

    private JSONObject payload;

    private Bitmap image;

    AnimationFrame(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    void setPayload(JSONObject payload) {
        this.payload = payload;
        // Drops the cached picture so the next show fetches the one this payload names.
        image = null;
    }

    /**
     * Show the frame. The image is downloaded on the first show, so this must not run on the main
     * thread for types other than "basic".
     */
    void show() {
        // A failed fetch, or a stream that does not decode, leaves image null. The frame then
        // shows as text only, and the next show tries again.
        if (image == null && !type.equalsIgnoreCase("basic")) {
            try {
                final InputStream stream = new URL(payload.optString("image")).openStream();
                image = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (IOException e) {
                Logger.log(LogCategory.INCLUDE_LOCAL_DEBUG, Constants.gcmTag, "Error in loading image %s", e);
            }
        }
        // A missing id gives 0; the long is narrowed to int for both the notification id and the
        // request code.
        final int id = (int) payload.optLong(Constants.notificationIdKey);
        // A click reaches NotificationIntentProcessor with this frame's payload.
        final Intent intent = new Intent(context, NotificationIntentProcessor.class);
        intent.putExtra("type", NotificationIntentProcessor.clickType);
        intent.putExtra("message", payload.toString());
        // Using the id as request code with FLAG_UPDATE_CURRENT gives each notification one
        // PendingIntent whose extras are refreshed with the latest frame's payload.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // setOnlyAlertOnce keeps later frames posted under the same id from sounding or vibrating
        // again.
        final Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(payload.optString("title"))
                .setContentText(payload.optString("message"))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true);
        if (image != null) {
            builder.setLargeIcon(image).setStyle(new Notification.BigPictureStyle().bigPicture(image));
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
    }
}
