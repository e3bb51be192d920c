/*
 * Click handler on the bookmark screen that closes the first page's card controls and the app menu
 * in one tap. The fragment is found by its page index used as a tag string.
 */
package com.bradelix.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import com.bradelix.newsfeed.BookmarkFragment;

class HideCardControlsListener implements View.OnClickListener
{
	final BookmarkActivity bookmarkActivity;

	HideCardControlsListener(BookmarkActivity activity)
	{
		bookmarkActivity = activity;
	}

	@Override
	public void onClick(View view)
	{
		// Tag "0" is the first page. Card controls are hidden only if it is a BookmarkFragment,
		// but the app menu is hidden regardless.
		Fragment fragment = bookmarkActivity.getSupportFragmentManager().findFragmentByTag(String.valueOf(0));
		if (fragment != null && (fragment instanceof BookmarkFragment))
		{
			((BookmarkFragment) fragment).hideCardControls();
		}
		bookmarkActivity.appMenuLayout.setVisibility(View.GONE);
	}
}
