/*
 * Handles broadcasts from SDK notifications. A click stops any running animation, records the
 * clicked notification's id with the time, tracks the click, and opens the payload's deep link or
 * the app's launch activity. An internalGif broadcast redraws the notification as a basic frame;
 * other types are ignored.
 */
package com.syleza.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the clicks on SDK notifications and the end of an "internalGif" animation. Extras:
 * "type" and "message" (the json payload of the notification).
 */
public class NotificationIntentProcessor extends BroadcastReceiver {

    /**
     * The "type" extra of a click.
     */
    static final String clickType = "click";

    @Override
    public void onReceive(Context context, Intent intent) {
        final String type = intent.getStringExtra("type");
        try {
            final JSONObject message = new JSONObject(intent.getStringExtra("message"));
            if (clickType.equals(type)) {
                onClick(context, message);
            } else if ("internalGif".equalsIgnoreCase(type)) {
                // The finished animation is replaced by the notification's basic frame.
                final AnimationFrame frame = new AnimationFrame(context, "basic");
                frame.setPayload(message);
                frame.show();
            }
        } catch (JSONException e) {
            // A malformed payload is logged, and the broadcast is otherwise ignored.
            Logger.log(LogCategory.GCM, Constants.gcmTag, "Error in reading message %s", e);
        }
    }

    /**
     * Stop the animation, track the click and open the deep link, or else the app.
     */
    private void onClick(Context context, JSONObject message) throws JSONException {
        // Cleared first so any running animation stops.
        GcmNotificationIntentService.isAnimating = false;
        final QGManager manager = QGManager.getInstance(context);
        manager.saveIdWithTime(Constants.lastClickNotificationKey, message.optLong(Constants.notificationIdKey));
        manager.trackEventName("notification_clicked");
        // A deep link wins when present. Otherwise the launch intent is used, which can be null
        // when the package has no launcher activity.
        final Intent open = message.has(Constants.deepLinkKey)
                ? new Intent(Intent.ACTION_VIEW, Uri.parse(message.getString(Constants.deepLinkKey)))
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open != null) {
            // Starting an activity from a receiver's context, which is not an activity, needs a
            // new task.
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(open);
        }
    }
}
