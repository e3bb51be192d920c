// Stand-in for Flurry Analytics' FlurryAgent: nothing is sent; the calls are logged with android.util.Log
// (tag FlurryAgent), events only while event logging is on, at the level set by setLogLevel.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    private static boolean logEnabled = true;
    private static boolean logEvents = true;
    private static int logLevel = Log.WARN;

    private FlurryAgent() {
    }

    public static void init(Context context, String apiKey) {
        log("init " + context.getPackageName() + " key " + apiKey);
    }

    /**
     * Returns void, where Flurry's logEvent returns a FlurryEventRecordStatus.
     */
    public static void logEvent(String eventId, Map<String, String> parameters) {
        if (logEvents) {
            log("event " + eventId + " " + parameters);
        }
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setLogEvents(boolean enabled) {
        logEvents = enabled;
    }

    public static void setUserId(String userId) {
        log("user id " + userId);
    }

    public static void setVersionName(String versionName) {
        log("version " + versionName);
    }

    private static void log(String message) {
        if (logEnabled) {
            // Writes at the set level instead of filtering by it, as Flurry does.
            Log.println(logLevel, TAG, message);
        }
    }
}
