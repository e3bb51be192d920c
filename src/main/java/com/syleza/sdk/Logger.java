/*
 * Collects the SDK's static helpers. It logs at a level picked from the category, gives the time
 * in whole seconds and offers typed access to an SDK-only preferences file. It also builds the API
 * address from a system property and derives an app secret by hashing the app id. Work goes out
 * three ways: starting GcmNotificationIntentService with an action, a RequestSender for HTTP, or
 * an upstream GCM message. The service reads the sender id, user id and token through these same
 * preference helpers.
 */
package com.syleza.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

/**
 * Logging, settings and request helpers of the SDK.
 */
final class Logger {

    /**
     * Java system property that names the host (and port) of the SDK's API, e.g. "localhost:8080".
     */
    static final String serverProperty = "syleza.server";

    /**
     * Used by getEndpoint when serverProperty is unset.
     */
    private static final String defaultServer = "api.analytics.example";

    /**
     * Log a message.
     *
     * @param category the category of the message.
     * @param tag      the tag.
     * @param format   the message, a format string when args are given.
     * @param args     the format arguments.
     */
    static void log(LogCategory category, String tag, String format, Object... args) {
        // Without arguments the message is logged as it is, so a '%' in it is not read as a format.
        final String message = args.length == 0 ? format : String.format(format, args);
        // Only DEVELOPER_ERRORS goes out at error level; every other category is logged at debug.
        Log.println(category == LogCategory.DEVELOPER_ERRORS ? Log.ERROR : Log.DEBUG, tag, message);
    }

    /**
     * Get the current time.
     *
     * @return the current time in seconds.
     */
    static long getCurrentTime() {
        // Integer division drops the milliseconds: 1,500,000,123,456 ms gives 1,500,000,123 s.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Get the current time.
     *
     * @return the current time in seconds, as getCurrentTime.
     */
    static Long currentTime() {
        // Boxes the same value for callers that need a Long.
        return getCurrentTime();
    }

    /**
     * Get the SDK's shared preferences.
     *
     * @param context the context.
     * @return the shared preferences.
     */
    static SharedPreferences getPreferences(Context context) {
        // The package name is appended to the prefix, so each app using the SDK gets its own
        // private file, apart from the app's default preferences.
        return context.getSharedPreferences("com.syleza.sdk.settings" + context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Store a string in the SDK's preferences.
     *
     * @param key     the key.
     * @param value   the value.
     * @param context the context.
     */
    static void putString(String key, String value, Context context) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Store a long in the SDK's preferences.
     *
     * @param key     the key.
     * @param value   the value.
     * @param context the context.
     */
    static void putLong(String key, long value, Context context) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    /**
     * Get the stored GCM sender id.
     *
     * @param context the context.
     * @return the sender id, or an empty string before init.
     */
    static String getSenderId(Context context) {
        return getPreferences(context).getString(Constants.senderIdKey, "");
    }

    /**
     * Get the stored user id.
     *
     * @param context the context.
     * @return the user id, or null until the user details are fetched.
     */
    static Long getUserId(Context context) {
        final SharedPreferences preferences = getPreferences(context);
        // Checking contains first tells an absent id from a stored 0, which getLong alone could
        // not.
        if (!preferences.contains(Constants.userIdKey)) {
            return null;
        }
        return preferences.getLong(Constants.userIdKey, 0);
    }

    /**
     * Get the address of a resource of the SDK's API.
     *
     * @param resource the resource name, e.g. "events".
     * @return the full address.
     */
    static String getEndpoint(String resource) {
        // The property is read on each call, so setting it changes later addresses. With it set to
        // "localhost:8080", resource "events" resolves to that host and port followed by
        // "/events".
        return "http://" + System.getProperty(serverProperty, defaultServer) + "/" + resource;
    }

    /**
     * Get the app secret, derived from the app id.
     *
     * @param appId the appId of the package.
     * @return the hex SHA-256 of the app id, or null without app id.
     */
    static String getAppSecret(String appId) {
        if (appId == null) {
            return null;
        }
        try {
            // UTF-8 is named so the digest does not depend on the platform's default charset.
            final byte[] digest = MessageDigest.getInstance("SHA-256").digest(appId.getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zero bytes, and signum 1 keeps the value positive. The 064
            // pad restores those zeros, so the result is always 64 hex digits.
            return String.format("%064x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is required on every Java platform, so this branch only logs and returns
            // null.
            log(LogCategory.DEVELOPER_ERRORS, Constants.settingsTag, "Exception %s", e);
            return null;
        }
    }

    /**
     * Fetch the user details; GcmNotificationIntentService stores the user id of the reply.
     *
     * @param context the context.
     */
    static void fetchUserDetails(Context context) {
        // The sender id extra is null here; the service does not read it for this action.
        startService(context, Constants.getUserDetailsAction, null);
    }

    /**
     * Register with GCM through GcmNotificationIntentService.
     *
     * @param context  the context.
     * @param senderId the GCM sender id.
     */
    static void registerGcm(Context context, String senderId) {
        startService(context, Constants.gcmRegisterAction, senderId);
    }

    private static void startService(Context context, String action, String senderId) {
        final Intent intent = new Intent(context, GcmNotificationIntentService.class);
        intent.setAction(action);
        // Always set, even to null; for registration the service treats a null sender id as a
        // request to use the stored one.
        intent.putExtra(Constants.senderIdKey, senderId);
        context.startService(intent);
    }

    /**
     * Send a request over HTTP.
     *
     * @param resource the resource name.
     * @param body     the request body.
     * @param context  the context.
     */
    static void sendRequest(String resource, JSONObject body, Context context) {
        // Each call builds a new RequestSender for this resource and body.
        new RequestSender(context, resource, body).execute();
    }

    /**
     * Send a request as an upstream GCM (CCS) message.
     *
     * @param context   the context.
     * @param requestId the message id.
     * @param endpoint  the address of the resource.
     * @param body      the request body.
     * @param senderId  the GCM sender id.
     */
    static void sendCcsRequest(Context context, String requestId, String endpoint, JSONObject body, String senderId) {
        final Bundle data = new Bundle();
        // The upstream message carries the endpoint and the body as text.
        data.putString("endpoint", endpoint);
        data.putString("body", body.toString());
        try {
            GoogleCloudMessaging.getInstance(context).send(senderId + "@gcm.googleapis.com", requestId, data);
        } catch (IOException e) {
            // Failures are logged, not thrown, so callers get no sign that the message was not
            // queued.
            log(LogCategory.DEVELOPER_ERRORS, Constants.requestsTag, "Error in sending CCS request %s", e);
        }
    }
}
