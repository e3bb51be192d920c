/*
 * Replaces the side menu with TellAFriendFragment in the settings layout and hides the tab strip.
 * The transaction goes on the back stack as tellAFriend, so back pops it.
 */
package com.bradelix.activity;

import android.view.View;

import com.bradelix.mynit.R;
import com.bradelix.newsfeed.TellAFriendFragment;

class TellAFriendClickListener implements View.OnClickListener
{
	final MainActivity mainActivity;

	TellAFriendClickListener(MainActivity activity)
	{
		mainActivity = activity;
	}

	@Override
	public void onClick(View arg0)
	{
		mainActivity.settingsContainer.removeView(mainActivity.sideMenuView);
		mainActivity.tabStrip.setVisibility(View.GONE);
		mainActivity.getSupportFragmentManager().beginTransaction().add(R.id.settings_layout, new TellAFriendFragment()).addToBackStack("tellAFriend")
				.commit();
	}

}
