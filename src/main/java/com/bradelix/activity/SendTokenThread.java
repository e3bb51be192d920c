/*
 * Sends message through HttpFetcher.fetchText on its own thread once start() is called; any return
 * value is ignored and IOException only prints.
 */
package com.bradelix.activity;

import com.bradelix.utilities.HttpFetcher;

import java.io.IOException;

class SendTokenThread extends Thread {
    final SplashActivity activity;
    final String message;

    SendTokenThread(SplashActivity activity, String message){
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
