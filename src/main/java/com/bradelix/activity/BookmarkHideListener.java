/*
 * Click handler that closes a panel: it takes the captured view out of the activity's settings
 * layout and makes the app menu layout visible again.
 */
package com.bradelix.activity;

import android.view.View;

class BookmarkHideListener implements View.OnClickListener {

    final BookmarkActivity activity;
    final View view;

    BookmarkHideListener(BookmarkActivity activity, android.view.View view) {
        this.activity = activity;
        this.view = view;
    }


    @Override
    public void onClick(android.view.View v) {
        // The view removed is the one captured at construction, not the clicked view v.
        activity.settingsLayout.removeView(view);
        activity.appMenuLayout.setVisibility(View.VISIBLE);
    }
}
