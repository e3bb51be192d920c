/*
 * Click listener for BookmarkActivity that looks up the fragment tagged "0" in the activity's
 * support fragment manager and tells it to show its card controls.
 */
package com.bradelix.activity;

import android.view.View;

import com.bradelix.newsfeed.BookmarkFragment;

class ShowCardControlsListener implements View.OnClickListener {

    final BookmarkActivity activity;

    ShowCardControlsListener(BookmarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        // The fragment returned for key "0" is refreshed only if it is a BookmarkFragment; null or
        // any other type is ignored.
        android.support.v4.app.Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(0));
        if (fragment != null && fragment instanceof BookmarkFragment) {
            ((BookmarkFragment) fragment).showCardControls();
        }
    }
}
