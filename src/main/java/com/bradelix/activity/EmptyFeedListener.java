/*
 * Gives SplashActivity a ProgressCallback whose two onUpdate overloads both do nothing, so any
 * update sent to it, object or text, is dropped.
 */
package com.bradelix.activity;

import com.bradelix.callback.ProgressCallback;

/**
 * Empty progress callback listener.
 *
 * @see SplashActivity
 */
class EmptyFeedListener implements ProgressCallback{
    final SplashActivity activity;

    EmptyFeedListener(SplashActivity activity){
        this.activity = activity;
    }

    @Override
    public void onUpdate(Object o, int numOfResponse, int totalRequests) {

    }

    @Override
    public void onUpdate(String s, int numOfResponse, int totalRequests) {

    }
}
