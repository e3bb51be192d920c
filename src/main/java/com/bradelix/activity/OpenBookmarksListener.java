/*
 * Opens BookmarkActivity from OpinionActivity when BookmarkStore reports saved bookmarks,
 * otherwise shows a toast.
 */
package com.bradelix.activity;

import android.content.Intent;
import android.view.View;

import com.bradelix.analytics.BookmarkStore;
import com.bradelix.mynit.AnalyticsLogger;

class OpenBookmarksListener implements View.OnClickListener{
    final OpinionActivity activity;
    final View view;

    OpenBookmarksListener(OpinionActivity activity, View view){
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Logged on every click, whether or not any bookmark exists.
        AnalyticsLogger.logBookmark();
        BookmarkStore bookmarkStore = new BookmarkStore();
        if (bookmarkStore.hasBookmarks()){
            Intent i = new Intent(activity, BookmarkActivity.class);
            activity.startActivity(i);

            // The settings panel is closed only after the bookmark screen starts; with no
            // bookmarks it stays open behind the toast.
            activity.settingsLayout.removeView(view);
            activity.settingsLayout.setVisibility(View.GONE);
            activity.appMenuLayout.setVisibility(View.VISIBLE);
        }else {
            activity.showToast("You don't have any bookmared news.");
        }
    }
}
