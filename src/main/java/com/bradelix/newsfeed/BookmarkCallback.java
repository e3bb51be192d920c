/*
 * Accepts the results of the view-reporting request that BookmarkFragment.markViewed starts; both
 * onUpdate overloads have empty bodies, so those results are dropped.
 */
package com.bradelix.newsfeed;

import com.bradelix.callback.ProgressCallback;

class BookmarkCallback implements ProgressCallback {
    final BookmarkFragment owner;


    BookmarkCallback(BookmarkFragment bookmarkFragment) {
        owner = bookmarkFragment;
    }

    @Override
    public void onUpdate(Object result, int statusCode, int requestCode) {
    }

    @Override
    public void onUpdate(String string, int statusCode, int requestCode) {
    }
}
