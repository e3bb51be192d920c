/*
 * Touch listener that consumes every touch event on the view it is attached to.
 */
package com.bradelix.activity;

import android.view.MotionEvent;

class BookmarkTouchBlocker implements android.view.View.OnTouchListener {

    final BookmarkActivity activity;

    BookmarkTouchBlocker(BookmarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(android.view.View v, MotionEvent event) {
        // Returning true marks the event as handled, so the view does not process it further.
        return true;
    }
}
