/*
 * Closes BookmarkActivity's settings panel on click: removes the given view from settingsLayout,
 * hides the panel, shows the app menu again, clears sideMenuOpen and brings back the action bar.
 */
package com.bradelix.activity;

import android.view.View;

class BookmarkRemoveViewListener implements View.OnClickListener{
    final BookmarkActivity activity;
    final View view;

    BookmarkRemoveViewListener(BookmarkActivity activity, View view){
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        activity.settingsLayout.removeView(view);
        activity.settingsLayout.setVisibility(View.GONE);
        activity.appMenuLayout.setVisibility(View.VISIBLE);
        activity.sideMenuOpen = false;
        activity.actionBar.show();
    }
}
