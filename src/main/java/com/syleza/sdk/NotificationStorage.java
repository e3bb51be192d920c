package com.syleza.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for storing notifications in shared preferences.
 */

public class NotificationStorage {

    private static final String TAG = NotificationStorage.class.getSimpleName();

    /**
     * Filters JSONArray of notifications to exclude ones that are expired.
     * @param notificationStorageJson JSONArray that needs to be filtered
     * @param currentTime current time to filter against
     * @return JSONArray that only contains non expired notifications.
     */
    protected static JSONArray filterUnexpired(JSONArray notificationStorageJson, Long currentTime) {
        int length = notificationStorageJson.length();

        JSONArray filteredArray = new JSONArray();

        for(int i = 0; i < length; i++) {
            try {
                JSONObject storedNotification = notificationStorageJson.getJSONObject(i);
                // Strict comparison: a notification whose expiry equals currentTime is dropped.
                // Entries that are not objects or lack a numeric "expiry" throw, are logged and
                // are left out of the result.
                if(storedNotification.getLong("expiry") > currentTime) {
                    filteredArray.put(storedNotification);
                }
            } catch (JSONException ex) {
                Logger.log(LogCategory.INCLUDE_LOCAL_DEBUG, Constants.gcmTag, "Error in loading notificationStorageJson in to array: %s", ex);
            }
        }

        return filteredArray;
    }

    /**
     * Stores a notification, keeping at most the configured maximum number of stored notifications.
     * @param context notification context
     * @param notificationToBeStored JSONObject of the notification that needs to be stored
     */
    protected static void storeNotification(Context context, JSONObject notificationToBeStored) {
        // Fetch stored notifications
        SharedPreferences shr = context.getSharedPreferences("com.syleza.sdk.settings" + context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = shr.edit();

        String notificationStorageRaw = shr.getString("notificationStringArray", "[]");
        // The limit is read from the same preferences and falls back to the constant default when
        // none was saved.
        long maxNumOfStoredNotifications = shr.getLong(Constants.maxNumStoredNotificationsKey, Constants.maxNumStoredNotifications);

        JSONArray notificationStorageJson = null;

        try {
            notificationStorageJson = new JSONArray(notificationStorageRaw);

            // Expired entries are pruned only on this branch. A full array keeps its expired
            // entries and evicts by position instead.
            if (notificationStorageJson.length() < maxNumOfStoredNotifications) {
                // filter out expired notifications.
                notificationStorageJson = filterUnexpired(notificationStorageJson, Logger.currentTime());

                // add the notification to be stored
                notificationStorageJson.put(notificationToBeStored);

            } else {
                // put the new notification at the limit index and keep only the last entries up to the limit.
                JSONArray tempJsonArray = new JSONArray();
                // Writing at index max appends when exactly max entries are stored. For example,
                // with max 5 and 5 stored, the length becomes 6 and diff is 1, so indices 1..5 are
                // kept: the oldest is evicted and the new one is last.
                notificationStorageJson.put((int) maxNumOfStoredNotifications, notificationToBeStored);
                int diff = notificationStorageJson.length() - (int) maxNumOfStoredNotifications;
                for (int i = diff; i < notificationStorageJson.length(); i++) {
                    tempJsonArray.put((i - diff), notificationStorageJson.opt(i));
                }
                notificationStorageJson = new JSONArray(tempJsonArray.toString());
            }
        } catch (JSONException ex) {
            Logger.log(LogCategory.INCLUDE_LOCAL_DEBUG, Constants.gcmTag, "Error in loading notificationStorageJson in to array: %s", ex);
        }

        // store notifications
        ed.putString("notificationStringArray", notificationStorageJson.toString());
        // commit blocks until the write finishes, unlike apply, so the array is saved before the
        // logs below report it.
        ed.commit();

        Logger.log(LogCategory.INCLUDE_LOCAL_DEBUG, TAG, "Stored Notifications");
        Logger.log(LogCategory.INCLUDE_LOCAL_DEBUG, TAG, "Number of stored notifications: %s", notificationStorageJson.length());
        Logger.log(LogCategory.INCLUDE_LOCAL_DEBUG, TAG, "Notifications: " + notificationStorageJson.toString());
        Logger.log(LogCategory.INCLUDE_LOCAL_DEBUG, TAG, "Current time: %s", Logger.currentTime());
    }
}
