package com.syleza.sdk;

import android.app.Application;
import android.content.Context;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * QGManager manages all the profile and event tracking activities.
 */
public class QGManager {

    private static EventTracker eventTracker;

    /**
     * Singleton instance of QGManager.
     */
    private static QGManager instance;

    /**
     * The unique user id which
     * corresponds to the user installed this app.
     */
    private static Long userId;

    /**
     * The app id corresponds to the appId owns the package.
     */
    private static String appId;

    /**
     * The GCM sender id corresponds to the appId.
     */
    private static String senderId;

    /**
     * The boolean tells if CCS is enabled or not.
     */
    private static boolean ccsEnabled;

    /**
     * The Context.
     */
    private final Context context;

    /**
     * The constructor.
     *
     * @param context the Context
     */
    private QGManager(Context context) {
        this.context = context;
    }

    /**
     * The instance of QGManager.
     *
     * @param context the Context
     * @return the QGManager object
     */
    public static QGManager getInstance(Context context) {
        return getInstance(context, true);
    }

    /**
     * The instance of QGManager.
     *
     * @param context   the Context
     * @param throttled throttle
     * @return the QGManager object
     */
    protected static QGManager getInstance(Context context, boolean throttled) {
        // The instance is created only on the first call. Later calls ignore both the context and
        // the throttled flag.
        if (instance == null) {
            instance = new QGManager(context);
            // When throttled is true, onSdkStart skips the user-details fetch if one ran within
            // the last 24*60*60 time units.
            instance.onSdkStart(throttled);
        }
        return instance;
    }

    /**
     * Get the Id of recent notification or click.
     *
     * @param idKey    id key
     * @param timeKey  time key
     * @param duration duration
     * @return last id
     */
    private Long getRecentId(final String idKey, final String timeKey, final long duration) {
        // The stored value is the JSON {"id", "time"} written by saveIdWithTime. An empty string
        // means nothing was saved, and null is returned.
        final String data = Logger.getPreferences(context).getString(idKey, "");
        Long lastNotificationId = null;
        if (!data.equals("")) {
            try {
                // The window length comes from preferences and falls back to duration when none is
                // stored.
                final Long window = Logger.getPreferences(context).getLong(timeKey, duration);
                final JSONObject object = new JSONObject(data);
                final Long savedTime = object.optLong("time", 0);
                // The id is returned only if it was saved less than one window ago. Example:
                // window 3600, saved at 1000, now 4000 gives 3000 < 3600, so the id is returned.
                // At 4700 the result is null.
                if (Logger.getCurrentTime() - savedTime < window) {
                    lastNotificationId = object.optLong("id");
                }
            } catch (JSONException e) {
                // Malformed stored JSON is only logged, and null is returned.
                Logger.log(LogCategory.INCLUDE_LOCAL_DEBUG, Constants.settingsTag, "Exception" + e);
            }
        }
        return lastNotificationId;
    }

    /**
     * init the sdk.
     *
     * @param myApplication the singleton of the app.
     * @param myAppId       the appId of the package.
     * @param mySenderId    the Google senderId of the appId.
     */
    public static void init(Application myApplication, String myAppId, String mySenderId) {
        // Credentials are stored and the SDK is started before the tracker exists. The tracker is
        // created only once, however often init runs.
        storeCredentials(myApplication.getApplicationContext(), myAppId, mySenderId);
        if (eventTracker == null) {
            eventTracker = EventTracker.create(myApplication);
        }
    }

    /**
     * Store the appId and senderId and startSdk.
     *
     * @param context  the context.
     * @param myAppId  the appId of the package.
     * @param senderId the Google senderId of the appId.
     */
    private static void storeCredentials(Context context, String myAppId, String senderId) {
        // Each call replaces any existing singleton with a new one for this context.
        instance = new QGManager(context);
        instance.appId = myAppId;
        instance.senderId = senderId;
        // These are persisted before onSdkStart because onSdkStart reads them from preferences,
        // not from fields.
        Logger.putString(Constants.appIdKey, myAppId, context);
        Logger.putString(Constants.senderIdKey, senderId, context);
        // Passing false forces a user-details fetch whatever the last fetch time was.
        instance.onSdkStart(false);
    }


    /**
     * Update the profiles.
     *
     * @param key   the name of the trait.
     * @param value the value of the trait.
     */
    private void updateProfile(String key, Object value) {
        JSONObject object = new JSONObject();
        try {
            object.put(key, value);
            // The profile is sent only if the value passes validateParameters. Otherwise it is
            // dropped and the error is logged there.
            if (object == null || validateParameters(object)) {
                sendRequest("profiles", object);
            }
        } catch (JSONException e) {
            Logger.log(
                    LogCategory.INCLUDE_LOCAL_DEBUG, Constants.settingsTag,
                    "Error in setting %s \n %s \n %s", key, value, e);
        }
    }

    /**
     * Check the source of the push notification is QG or not.
     *
     * @param messge the json payload of the notification.
     */
    public static boolean isQGSource(String messge) {
        // Returns true only for a JSON payload whose "source" equals "QG", ignoring case.
        // Malformed JSON or a missing source gives false.
        try {
            String source = new JSONObject(messge).optString("source");
            return source.equalsIgnoreCase("QG");
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Validate the parameters.
     *
     * @param object the json object to validate.
     * @return true if all parameters are fine.
     */
    protected static boolean validateParameters(JSONObject object) throws JSONException {
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.get(key);
            // Nested objects and arrays are rejected. The first bad value ends the check and fails
            // the whole object.
            if (!(value instanceof Number || value instanceof String || value instanceof Boolean)
                    && value != null) {
                Logger.log(
                        LogCategory.DEVELOPER_ERRORS, Constants.eventsTag,
                        "Parameter values must be instance of String, Number or Boolean");
                return false;
            }
        }
        return true;
    }

    /**
     * Get last notification id.
     *
     * @return last notification id
     */
    private Long getNotificationId() {
        // The default window is attributionWindowDuration (3600) unless preferences hold another
        // value.
        return getRecentId(Constants.lastNotificationKey, Constants.attributionWindowKey,
                Constants.attributionWindowDuration);
    }

    /**
     * Get last clicked notification id.
     *
     * @return last clicked notification id
     */
    private Long getLastClickedNotificationId() {
        // The default window is clickAttributionWindowDuration (86400).
        return getRecentId(Constants.lastClickNotificationKey, Constants.clickAttributionWindowKey,
                Constants.clickAttributionWindowDuration);
    }

    /**
     * Call this function to track app_launched event.
     */
    public void trackAppLaunch() {
        trackEventName("app_launched");
        // GCM registration is requested on every launch with the stored sender id.
        Logger.registerGcm(context, instance.senderId);
    }

    /**
     * Save the id with time.
     *
     * @param key the id key.
     * @param id  id to store.
     */
    public void saveIdWithTime(final String key, final long id) {
        // This writes the format that getRecentId reads and overwrites any earlier id under the
        // same key.
        final JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("time", Logger.getCurrentTime());
            Logger.putString(key, object.toString(), context);
        } catch (JSONException e) {
            Logger.log(LogCategory.INCLUDE_LOCAL_DEBUG, Constants.settingsTag, "Exception" + e);
        }
    }


    /**
     * setup.
     *
     * @param myAppId  appId.
     * @param myGcmKey gcmKey.
     */
    protected void setup(String myAppId, String myGcmKey) {
        senderId = myGcmKey;
        userId = Logger.getUserId(context);
        appId = myAppId;
        // The CCS flag is read from the preference keyed by ccsAction and defaults to false.
        ccsEnabled = Logger.getPreferences(context).getBoolean(Constants.ccsAction, false);
        Logger.log(LogCategory.GCM, Constants.settingsTag, "%s: %s\n %s: %s\n %s: %s", Constants.appIdKey, appId,
                Constants.userIdKey, userId, Constants.senderIdKey, senderId);
    }


    /**
     * Track event.
     *
     * @param eventName  event name.
     * @param parameters parameters.
     */
    public void trackEvent(final String eventName, JSONObject parameters) {
        trackEvent(eventName, parameters, null);
    }

    /**
     * Track event.
     *
     * @param eventName  event name.
     * @param parameters parameters.
     * @param vts        vts.
     */
    public void trackEvent(final String eventName, JSONObject parameters, Double vts) {
        try {
            if (parameters != null) {
                // Invalid parameters drop the event entirely, so neither the local tracker nor the
                // server sees it.
                if (!validateParameters(parameters)) {
                    return;
                }
            }
            if (eventTracker != null) {
                // The local tracker gets the event before the attribution ids are added.
                eventTracker.trackEvent(eventName, parameters);
            }
            final JSONObject externalJson = new JSONObject();
            final JSONObject object = new JSONObject();
            object.put("eventName", eventName);
            // With org.json, putting a null value removes the key, so a null vts or null
            // parameters is simply omitted.
            object.put("vts", vts);
            object.put("parameters", parameters);
            // The id of a notification received within the attribution window and the id of the
            // last one clicked within the click window are attached when present.
            final Long notificationId = getNotificationId();
            if (notificationId != null) {
                object.put("notificationId", notificationId);
            }
            final Long lastNotificationId = getLastClickedNotificationId();
            if (lastNotificationId != null) {
                object.put("lastClkdNotId", lastNotificationId);
            }
            // The request body is always a one-element "events" array.
            externalJson.put("events", new JSONArray().put(object));
            sendRequest("events", externalJson);
            Logger.log(LogCategory.GCM, Constants.eventsTag, object.toString());
        } catch (JSONException e) {
            Logger.log(
                    LogCategory.DEVELOPER_ERRORS, Constants.eventsTag,
                    "Error in sending events %s", e);
        }
    }

    /**
     * Track exception.
     *
     * @param parameters parameters.
     */
    protected void trackException(JSONObject parameters) {
        trackEvent("qg_exception", parameters, null);
    }

    /**
     * Called when SDK started.
     *
     * @param sendUserDetails is to send user details
     */

    protected void onSdkStart(boolean sendUserDetails) {
        final String appId = Logger.getPreferences(context).getString(Constants.appIdKey, "");
        final String senderId = Logger.getPreferences(context).getString(Constants.senderIdKey, "");
        // Until storeCredentials has persisted both values, this logs and returns without calling
        // setup.
        if (senderId.equals("") || appId.equals("")) {
            Logger.log(
                    LogCategory.DEVELOPER_ERRORS, Constants.qgTag,
                    "Please call initializeSdk function in onCreate() method");
            return;
        }
        setup(appId, senderId);
        if (sendUserDetails) {
            final Long lastGetUserDetailsTime = Logger.getPreferences(context).getLong(Constants.lastGetUserDetailsTimeKey, 0);
            // 24*60*60 = 86400 units of Logger.getCurrentTime. This is only consulted when
            // sendUserDetails is true; false always fetches.
            if (Logger.getCurrentTime() - lastGetUserDetailsTime < 24 * 60 * 60) {
                return;
            }
        }
        Logger.fetchUserDetails(context);
        // The fetch time is recorded after the fetch is issued, which throttles the next call.
        Logger.putLong(Constants.lastGetUserDetailsTimeKey, Logger.getCurrentTime(), context);
    }

    /**
     * increment error count.
     */
    protected void incrementErrorCount() {
        final long errors = Logger.getPreferences(context).getLong(Constants.errorsKey, 0);
        Logger.putLong(Constants.errorsKey, errors + 1, context);
    }


    /**
     * set the email id of the user.
     *
     * @param email the email id of the user.
     */
    protected void setEmail(final String email) {
        updateProfile("qgEmail", email);
    }


    /**
     * send request.
     *
     * @param resource   the resource.
     * @param parameters the parameters.
     */

    protected void sendRequest(final String resource, final JSONObject parameters) {
        try {
            // The caller's object is changed in place: userId, appId and the app secret are added
            // to it.
            parameters.put(Constants.userIdKey, userId);
            parameters.put(Constants.appIdKey, appId);
            parameters.put(Constants.appSecretKey, Logger.getAppSecret(appId));
            // A missing appId is only logged. The request is still sent.
            if (appId == null || appId.isEmpty()) {
                Logger.log(
                        LogCategory.DEVELOPER_ERRORS, Constants.qgTag,
                        "Please call `onStart(appId,senderId)` function ");
            }
            if (ccsEnabled) {
                String endPoint = Logger.getEndpoint(resource);
                // The request id is "<userId>-<millis>", e.g. "42-1700000000000".
                String requestId = userId + "-" + Long.toString(System.currentTimeMillis());
                Logger.sendCcsRequest(context, requestId, endPoint, parameters, senderId);
            } else {
                // Without CCS, the request goes through Logger over HTTP using the resource name.
                Logger.sendRequest(resource, parameters, context);
            }

        } catch (JSONException e) {
            Logger.log(LogCategory.DEVELOPER_ERRORS, Constants.eventsTag,
                    "Error in sending events %s", e);
        }

    }

    /**
     * get error count.
     *
     * @return error count.
     */
    protected long getErrorCount() {
        return Logger.getPreferences(context).getLong(Constants.errorsKey, 0);
    }


    /**
     * Track event.
     *
     * @param eventName event name.
     */
    public void trackEventName(final String eventName) {
        trackEvent(eventName, null, null);
    }


}
