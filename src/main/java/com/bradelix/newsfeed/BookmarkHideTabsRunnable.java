/*
 * Hides the bookmark fragment's action bar and tab strip through its BookmarkDelayedHideRunnable
 * owner; because it touches views, it must run on the UI thread.
 */
package com.bradelix.newsfeed;

import android.view.View;

class BookmarkHideTabsRunnable implements Runnable {
    final BookmarkDelayedHideRunnable owner;

    BookmarkHideTabsRunnable(BookmarkDelayedHideRunnable bookmarkDelayedHideRunnable) {
        owner = bookmarkDelayedHideRunnable;
    }

    @Override
    public void run() {
        owner.owner.actionBar.hide();
        owner.owner.tabStrip.setVisibility(View.GONE);
    }
}
