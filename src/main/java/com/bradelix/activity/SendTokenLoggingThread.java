/*
 * Logs message at debug level and passes it to HttpFetcher.fetchText on its own thread; any
 * Exception, not only IOException, is caught and printed.
 */
package com.bradelix.activity;

import android.util.Log;

import com.bradelix.utilities.HttpFetcher;

class SendTokenLoggingThread extends Thread {
    final SplashActivity activity;
    final String message;

    SendTokenLoggingThread(SplashActivity activity, String message){
        this.activity = activity;
        this.message = message;
    }
    @Override
    public void run() {
        try {
            Log.d("Ladooo gets:<", message + ">");
            HttpFetcher.fetchText(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
