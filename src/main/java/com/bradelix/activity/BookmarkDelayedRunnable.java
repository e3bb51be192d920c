/*
 * A Runnable that, when run, makes the held BookmarkActivity update itself from the fragment at
 * index 0.
 */
package com.bradelix.activity;

class BookmarkDelayedRunnable implements Runnable {

    final BookmarkActivity activity;

    BookmarkDelayedRunnable(BookmarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateFromFragment(0);
    }
}
