/*
 * Replaces the side menu with RateUsFragment in the settings layout and hides the tab strip. The
 * transaction goes on the back stack as rateUs, so back pops it.
 */
package com.bradelix.activity;

import android.view.View;

import com.bradelix.mynit.R;
import com.bradelix.newsfeed.RateUsFragment;

class RateUsClickListener implements View.OnClickListener
{
	final MainActivity mainActivity;

	RateUsClickListener(MainActivity activity)
	{
		mainActivity = activity;
	}

	@Override
	public void onClick(View view)
	{
		mainActivity.settingsContainer.removeView(mainActivity.sideMenuView);
		mainActivity.tabStrip.setVisibility(View.GONE);
		mainActivity.getSupportFragmentManager().beginTransaction().add(R.id.settings_layout, new RateUsFragment()).addToBackStack("rateUs").commit();
	}

}
