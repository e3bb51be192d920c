package com.bradelix.newsfeed;

import com.bradelix.callback.ProgressCallback;

/**
 * Both update methods are empty, so any result or status delivered here is dropped.
 */
class OpinionCallback implements ProgressCallback {
    final OpinionFragment2 owner;

    OpinionCallback(OpinionFragment2 opinionFragment2) {
        owner = opinionFragment2;
    }

    @Override
    public void onUpdate(Object result, int requestCode, int statusCode) {
    }

    @Override
    public void onUpdate(String string, int statusCode, int requestCode) {
    }
}
