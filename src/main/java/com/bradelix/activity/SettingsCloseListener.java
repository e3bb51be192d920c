/*
 * Closes the side menu and restores the normal screen. It hides the settings container, shows the
 * app menu, action bar and tab strip, clears sideMenuOpen and resets the app bar background to its
 * gradient.
 */
package com.bradelix.activity;

import android.view.View;

import com.bradelix.mynit.R;

class SettingsCloseListener implements View.OnClickListener
{
	final MainActivity mainActivity;

	SettingsCloseListener(MainActivity activity)
	{
		mainActivity = activity;
	}

	@Override
	public void onClick(View view)
	{
		mainActivity.settingsContainer.removeView(mainActivity.sideMenuView);
		mainActivity.settingsContainer.setVisibility(View.GONE);
		MainActivity.appMenuLayout.setVisibility(View.VISIBLE);
		mainActivity.sideMenuOpen = false;
		MainActivity.actionBar.show();
		mainActivity.appBar.setBackgroundResource(R.drawable.appbar_gradient);
		mainActivity.tabStrip.setVisibility(View.VISIBLE);
	}
}
