/*
 * Replaces the side menu with NotificationSettingsFragment in the settings layout and hides the
 * tab strip. The back stack entry lets back remove the fragment again.
 */
package com.bradelix.activity;

import android.view.View;

import com.bradelix.mynit.R;
import com.bradelix.newsfeed.NotificationSettingsFragment;

class TellAFriendFragmentListener implements View.OnClickListener
{
	final MainActivity mainActivity;

	TellAFriendFragmentListener(MainActivity activity)
	{
		mainActivity = activity;
	}

	@Override
	public void onClick(View arg0)
	{
		mainActivity.settingsContainer.removeView(mainActivity.sideMenuView);
		mainActivity.tabStrip.setVisibility(View.GONE);
		// Like TellAFriendClickListener, but shows NotificationSettingsFragment under the same
		// "tellAFriend" string.
		mainActivity.getSupportFragmentManager().beginTransaction().add(R.id.settings_layout, new NotificationSettingsFragment())
				.addToBackStack("tellAFriend").commit();
	}
}
