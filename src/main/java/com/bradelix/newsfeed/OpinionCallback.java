/*
 * Receives progress results for OpinionCardsFragment; both onUpdate overloads have empty bodies,
 * so any result or status delivered here is dropped.
 */
package com.bradelix.newsfeed;

import com.bradelix.callback.ProgressCallback;

class OpinionCallback implements ProgressCallback {
    final OpinionCardsFragment owner;

    OpinionCallback(OpinionCardsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onUpdate(Object result, int requestCode, int statusCode) {
    }

    @Override
    public void onUpdate(String string, int statusCode, int requestCode) {
    }
}
