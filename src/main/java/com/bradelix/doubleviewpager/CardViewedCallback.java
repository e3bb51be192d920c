/*
 * ProgressCallback that holds the CardPagerAdapter passed to its constructor; it is a do-nothing
 * receiver for card-viewed requests, so no result reaches the adapter.
 */
package com.bradelix.doubleviewpager;

import com.bradelix.callback.ProgressCallback;

/**
 * Both callbacks are empty, so the card-viewed response and its status codes are dropped.
 */
class CardViewedCallback implements ProgressCallback {

    CardViewedCallback(CardPagerAdapter owner) {
        this.owner = owner;
    }

    final CardPagerAdapter owner;

    @Override
    public void onUpdate(String response, int httpStatusCode, int resultCode) {

    }

    @Override
    public void onUpdate(Object object, int httpStatusCode, int resultCode) {

    }
}
