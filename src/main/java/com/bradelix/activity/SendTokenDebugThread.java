/*
 * Thread that logs message at debug level, then passes it to HttpFetcher.fetchText; an IOException
 * only prints its stack trace.
 */
package com.bradelix.activity;

import android.util.Log;

import com.bradelix.utilities.HttpFetcher;

import java.io.IOException;

class SendTokenDebugThread extends Thread {
    final SplashActivity activity;
    final String message;

    SendTokenDebugThread(SplashActivity activity, String message){
        this.activity = activity;
        this.message = message;
    }
    @Override
    public void run() {
        try {
            Log.d("Ladooo gets:<", message + ">");
            HttpFetcher.fetchText(message);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
