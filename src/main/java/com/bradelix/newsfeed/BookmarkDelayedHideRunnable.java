/*
 * Holds its fragment rather than the activity, so the activity is looked up only after the wait.
 */
package com.bradelix.newsfeed;

import android.app.Activity;

/**
 * Sleeps 10 s on its own thread while the bookmark tabs show, then hides them on the UI thread.
 */
class BookmarkDelayedHideRunnable implements Runnable {
    final BookmarkFragment owner;

    BookmarkDelayedHideRunnable(BookmarkFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(10000L);
            // Read after the sleep; a detached fragment gives null and the hide is skipped.
            Activity activity = owner.getActivity();
            if (activity != null)
                activity.runOnUiThread(new BookmarkHideTabsRunnable(this));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
