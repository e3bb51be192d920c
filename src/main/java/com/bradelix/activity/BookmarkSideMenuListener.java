/*
 * Holds only the activity, so the listener keeps no state of its own and can be shared between
 * views.
 */
package com.bradelix.activity;

/**
 * Shows the side menu again, passing false, whenever the view is clicked.
 */
class BookmarkSideMenuListener implements android.view.View.OnClickListener {

    final BookmarkActivity activity;

    BookmarkSideMenuListener(BookmarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        activity.showSideMenu(false);
    }
}
