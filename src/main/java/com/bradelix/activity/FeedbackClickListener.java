/*
 * Replaces the side menu with ContactFragment in the settings layout and hides the tab strip. The
 * transaction goes on the back stack under the name tellAFriend, so back pops it.
 */
package com.bradelix.activity;

import android.view.View;

import com.bradelix.mynit.R;
import com.bradelix.newsfeed.ContactFragment;

class FeedbackClickListener implements View.OnClickListener
{
	final MainActivity mainActivity;

	FeedbackClickListener(MainActivity activity)
	{
		mainActivity = activity;
	}

	@Override
	public void onClick(View view)
	{
		mainActivity.settingsContainer.removeView(mainActivity.sideMenuView);
		mainActivity.tabStrip.setVisibility(View.GONE);
		mainActivity.getSupportFragmentManager().beginTransaction().add(R.id.settings_layout, new ContactFragment()).addToBackStack("tellAFriend")
				.commit();
	}
}
