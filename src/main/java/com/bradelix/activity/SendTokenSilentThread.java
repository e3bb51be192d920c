/*
 * Passes message to HttpFetcher.fetchText on a separate thread without logging; IOException is
 * printed, other exceptions escape run.
 */
package com.bradelix.activity;

import com.bradelix.utilities.HttpFetcher;

import java.io.IOException;

class SendTokenSilentThread extends Thread {
    final SplashActivity activity;
    final String message;

    SendTokenSilentThread(SplashActivity activity, String message){
        this.activity = activity;
        this.message = message;
    }
    @Override
    public void run() {
        try {
            HttpFetcher.fetchText(message);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
