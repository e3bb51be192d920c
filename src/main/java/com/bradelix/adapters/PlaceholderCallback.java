/*
 * ProgressCallback whose two update methods do nothing; it holds a reference to the news adapter
 * but never reads it.
 */
package com.bradelix.adapters;

import com.bradelix.callback.ProgressCallback;

class PlaceholderCallback implements ProgressCallback {
    final NewsPagerAdapter owner;

    PlaceholderCallback(NewsPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onUpdate(Object opinionDialog, int count, int state) {

    }

    @Override
    public void onUpdate(String text, int count, int total) {

    }
}
