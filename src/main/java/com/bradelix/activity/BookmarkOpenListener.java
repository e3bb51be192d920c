/*
 * Click handler that opens BookmarkActivity only when a BookmarkStore reports saved bookmarks,
 * then dismisses the captured panel and brings back the app menu; with no bookmarks it shows a
 * toast and leaves the panel as it is.
 */
package com.bradelix.activity;

import android.content.Intent;
import android.view.View;

import com.bradelix.analytics.BookmarkStore;

class BookmarkOpenListener implements View.OnClickListener {

    final BookmarkActivity activity;
    final View view;

    BookmarkOpenListener(BookmarkActivity activity, android.view.View view) {
        this.activity = activity;
        this.view = view;
    }


    @Override
    public void onClick(android.view.View v) {
        // A new BookmarkStore is built on every click, so each check runs against a fresh store
        // object.
        BookmarkStore dao = new BookmarkStore();
        if (dao.hasBookmarks()) {
            Intent in = new Intent(activity,
                    BookmarkActivity.class);
            activity.startActivity(in);
            // The panel is removed and the settings layout hidden only on this branch, after the
            // launch has been requested.
            activity.settingsLayout.removeView(view);
            activity.settingsLayout.setVisibility(View.GONE);
            activity.appMenuLayout.setVisibility(View.VISIBLE);
        } else {
            activity.showToast("You don't have any bookmared news.");
        }
    }
}
