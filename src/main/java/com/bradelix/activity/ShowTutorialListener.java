/*
 * Click listener in MainActivity that detaches the side menu, hides the settings container, resets
 * both tutorial preference flags and then plays the tutorial again.
 */
package com.bradelix.activity;

import android.view.View;

import com.bradelix.utilities.PreferenceUtils;

class ShowTutorialListener implements View.OnClickListener
{
	final MainActivity mainActivity;

	ShowTutorialListener(MainActivity activity)
	{
		mainActivity = activity;
	}

	@Override
	public void onClick(View view)
	{
		// The side menu view is removed from both possible parents, because it may sit in either.
		MainActivity.drawerLayout.removeView(mainActivity.sideMenuView);
		mainActivity.settingsContainer.removeView(mainActivity.sideMenuView);
		// The container is hidden after the menu leaves it, so no empty settings panel stays on
		// screen.
		mainActivity.settingsContainer.setVisibility(View.GONE);
		mainActivity.sideMenuOpen = true;
		// Both tutorial flags are set to "no" before showTutorial is called.
		PreferenceUtils.putString(mainActivity, "tutorialLearnt", "no");
		PreferenceUtils.putString(mainActivity, "tutorialLearnt_major_release", "no");
		mainActivity.showTutorial();
	}
}
