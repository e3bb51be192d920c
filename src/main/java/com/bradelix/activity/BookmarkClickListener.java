/*
 * Handles the bookmark menu entry: it logs the tap, then opens the bookmark list if any bookmarks
 * are stored, and otherwise shows a toast.
 */
package com.bradelix.activity;

import android.content.Intent;
import android.view.View;

import com.bradelix.analytics.BookmarkStore;
import com.bradelix.mynit.AnalyticsLogger;

class BookmarkClickListener implements View.OnClickListener
{
	final MainActivity mainActivity;

	BookmarkClickListener(MainActivity activity)
	{
		mainActivity = activity;
	}

	@Override
	public void onClick(View view)
	{
		// Logged on every tap, even when no bookmarks exist.
		AnalyticsLogger.logBookmark();

		BookmarkStore store = new BookmarkStore();
		if (store.hasBookmarks())
		{
			Intent intent = new Intent(mainActivity, BookmarkActivity.class);
			mainActivity.startActivity(intent);
			// Closes the side menu: removes its view, hides the container and brings back the app
			// menu.
			mainActivity.settingsContainer.removeView(mainActivity.sideMenuView);
			mainActivity.settingsContainer.setVisibility(View.GONE);
			MainActivity.appMenuLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			mainActivity.showToast("You don't have any bookmared news.");
		}
	}
}
