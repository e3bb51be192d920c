/*
 * Runs on the IntentService worker thread, one intent at a time, and dispatches on the intent
 * action. A push payload is stored, tracked and shown; a registration request fetches a GCM token
 * and sends it as a profile; a user-details request posts the app and user ids and stores the
 * returned user id. Animated payloads go to AnimationTask on the shared thread pool with
 * isAnimating raised, while every other type becomes a single basic frame. I/O, JSON and
 * empty-reply errors are logged rather than rethrown.
 */
package com.syleza.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the SDK's push messages (action qgTag), GCM registration (action gcmRegisterAction) and
 * the user-details fetch (action getUserDetailsAction) off the main thread.
 */
public class GcmNotificationIntentService extends IntentService {

    /**
     * True while an animated notification runs. Clearing it stops AnimationTask.
     */
    static volatile boolean isAnimating;

    /**
     * The application context, also used by AnimationTask.
     */
    Context context;

    public GcmNotificationIntentService() {
        super("GcmNotificationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Set on every intent before any handler runs, since the handlers and getAnimationFrames
        // read it.
        context = getApplicationContext();
        final String action = intent.getAction();
        // Actions other than these three are ignored.
        if (Constants.qgTag.equals(action)) {
            handleMessage(intent.getStringExtra("message"));
        } else if (Constants.gcmRegisterAction.equals(action)) {
            final String senderId = intent.getStringExtra(Constants.senderIdKey);
            // Logger.startService always puts the sender id extra, possibly null, so a null extra
            // falls back to the id stored at init.
            register(senderId != null ? senderId : Logger.getSenderId(context));
        } else if (Constants.getUserDetailsAction.equals(action)) {
            fetchUserDetails();
        }
    }

    /**
     * Store, track and show a push message.
     *
     * @param message the json payload of the notification.
     */
    private void handleMessage(String message) {
        // A push with no message extra is dropped without being stored or tracked.
        if (message == null) {
            return;
        }
        try {
            final JSONObject payload = new JSONObject(message);
            final QGManager manager = QGManager.getInstance(context);
            // Events tracked within the attribution window carry this notification's id.
            manager.saveIdWithTime(Constants.lastNotificationKey, payload.optLong(Constants.notificationIdKey));
            NotificationStorage.storeNotification(context, payload);
            manager.trackEventName("notification_received");
            // A missing type defaults to basic. Any type other than the two animated ones, unknown
            // ones included, is shown as one basic frame.
            final String type = payload.optString("type", "basic");
            if (type.equalsIgnoreCase("animation") || type.equalsIgnoreCase("internalGif")) {
                // Raised before the task starts, so it is already set when the task begins; a
                // notification click clears it.
                isAnimating = true;
                // Its own executor, so the animation does not hold up the SDK's requests.
                new AnimationTask(this, type).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, payload);
            } else {
                final AnimationFrame frame = new AnimationFrame(context, "basic");
                frame.setPayload(payload);
                frame.show();
            }
        } catch (JSONException e) {
            Logger.log(LogCategory.GCM, Constants.gcmTag, "Error in reading message %s", e);
        }
    }

    /**
     * Get the frames of an animated notification: one per image in the "frames" array of the
     * sub-object named by the message's type.
     *
     * @param messageBundle the json payload of the notification.
     * @return the frames.
     */
    List<AnimationFrame> getAnimationFrames(JSONObject messageBundle) {
        final String type = messageBundle.optString("type");
        final JSONArray images = messageBundle.optJSONObject(type).optJSONArray("frames");
        final List<AnimationFrame> frames = new ArrayList<>();
        // A payload with no frames array gives an empty list.
        for (int i = 0; images != null && i < images.length(); i++) {
            try {
                // Each frame gets its own copy of the whole payload, made by a string round trip,
                // with image set to one entry of frames. For frames ["a","b"] this yields two
                // frames sharing one notification id, so showing them in turn replaces one
                // notification.
                final JSONObject payload = new JSONObject(messageBundle.toString());
                payload.put("image", images.getString(i));
                final AnimationFrame frame = new AnimationFrame(context, type);
                frame.setPayload(payload);
                frames.add(frame);
            } catch (JSONException e) {
                // A bad entry is skipped, so the list can be shorter than the array.
                Logger.log(LogCategory.INCLUDE_LOCAL_DEBUG, Constants.gcmTag, "Error in reading frame %s", e);
            }
        }
        return frames;
    }

    /**
     * Register with GCM and send the token as a profile.
     *
     * @param senderId the GCM sender id.
     */
    private void register(String senderId) {
        try {
            // A blocking network call, made here because this method runs only on the worker
            // thread.
            final String token = InstanceID.getInstance(context).getToken(senderId, GoogleCloudMessaging.INSTANCE_ID_SCOPE);
            // The token is stored in the SDK's own preferences before the profile is sent.
            Logger.putString(Constants.gcmIdKey, token, context);
            final JSONObject profile = new JSONObject();
            profile.put(Constants.gcmIdKey, token);
            QGManager.getInstance(context).sendRequest("profiles", profile);
            Logger.log(LogCategory.GCM, Constants.gcmTag, "Registered: %s", token);
        } catch (IOException | JSONException e) {
            Logger.log(LogCategory.DEVELOPER_ERRORS, Constants.gcmTag, "Error in registering %s", e);
        }
    }

    /**
     * Fetch the user details and store the user id of the reply.
     */
    private void fetchUserDetails() {
        HttpURLConnection connection = null;
        try {
            final String appId = Logger.getPreferences(context).getString(Constants.appIdKey, "");
            final JSONObject body = new JSONObject();
            body.put(Constants.appIdKey, appId);
            body.put(Constants.appSecretKey, Logger.getAppSecret(appId));
            // Before the first successful fetch getUserId returns null, and JSONObject.put with a
            // null value leaves the key out of the body.
            body.put(Constants.userIdKey, Logger.getUserId(context));
            connection = (HttpURLConnection) new URL(Logger.getEndpoint(Constants.getUserDetailsAction)).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Package-Name", context.getPackageName());
            // Connecting and reading each give up after 5 seconds with an IOException, which is
            // handled below.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            final OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
            writer.write(body.toString());
            // Closing the writer finishes the request body before the reply is read.
            writer.close();
            // The \A delimiter makes the whole reply one token. An empty reply throws
            // NoSuchElementException, and an error status makes getInputStream throw IOException.
            final JSONObject reply = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
            if (reply.has(Constants.userIdKey)) {
                // A reply without a user id leaves any stored id unchanged.
                Logger.putLong(Constants.userIdKey, reply.getLong(Constants.userIdKey), context);
            }
        } catch (IOException | JSONException | NoSuchElementException e) {
            Logger.log(LogCategory.REQUESTS, Constants.requestsTag, "Error in fetching user details %s", e);
        } finally {
            if (connection != null) {
                // Runs on success and failure, releasing the connection either way.
                connection.disconnect();
            }
        }
    }
}
