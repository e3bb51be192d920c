/*
 * Posts a JSON body to an SDK endpoint on a background thread. Each network or URL failure adds
 * one to the error count that QGManager keeps in preferences; the task itself always returns null.
 */
package com.syleza.sdk;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

/**
 * Async Task for sending request.
 */
final class RequestSender extends AsyncTask<Void, Void, Void> {
    /**
     * Both fields are used only inside doInBackground.
     */
    final Context context;
    final String url;
    final JSONObject body;

    RequestSender(Context context, String url, JSONObject body) {
        this.context = context;
        this.url = url;
        this.body = body;
    }

    protected Void doInBackground(Void... nothing) {
        HttpURLConnection connection = null;
        // Creates the QGManager singleton if it does not yet exist, with throttling on; here it is
        // used only to record errors.
        QGManager manager = QGManager.getInstance(context);
        try {
            // The url field holds a resource name, which Logger.getEndpoint turns into the full
            // address.
            URL url = new URL(Logger.getEndpoint(this.url));
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Package-Name", context.getPackageName());
            connection.setRequestMethod("POST");
            // Sets the Host header explicitly, apart from whatever the endpoint address holds.
            connection.setRequestProperty("Host", "api.analytics.example");
            // Connect and read each time out after 5 seconds; a timeout raises an IOException,
            // which is counted below.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.connect();
            // The writer uses the platform default charset.
            OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
            writer.write(body.toString());
            writer.close();
            // getResponseCode waits for the server reply, so a failed response surfaces here as an
            // IOException.
            Logger.log(LogCategory.REQUESTS, Constants.requestsTag, "{\"req\": \"%s\",\"body\": \"%s\", \"status\": %s} ", body, connection.getResponseMessage(), connection.getResponseCode());
        } catch (MalformedURLException e) {
            manager.incrementErrorCount();
        } catch (IOException e) {
            manager.incrementErrorCount();
        } finally {
            // Runs on success and failure, releasing the connection.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }
}
