/*
 * Records tracked events only as debug log lines. create returns a new tracker on each call and
 * keeps no reference to the application.
 */
package com.syleza.sdk;

import android.app.Application;

import org.json.JSONObject;

/**
 * Keeps a local record of the tracked events in the log.
 */
class EventTracker {

    /**
     * Create the tracker.
     *
     * @param application the singleton of the app.
     * @return the EventTracker object.
     */
    static EventTracker create(Application application) {
        return new EventTracker();
    }

    /**
     * Track event.
     *
     * @param eventName  event name.
     * @param parameters parameters, or null.
     */
    void trackEvent(String eventName, JSONObject parameters) {
        // A null parameters object prints as "null".
        Logger.log(LogCategory.INCLUDE_LOCAL_DEBUG, Constants.eventsTag, "%s %s", eventName, parameters);
    }
}
