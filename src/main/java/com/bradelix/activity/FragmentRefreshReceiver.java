/*
 * On any broadcast, passes an activity result (request 1, result 1, no data) to each NewsFragment
 * found under the tags "0" to "3".
 */
package com.bradelix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.bradelix.newsfeed.NewsFragment;

class FragmentRefreshReceiver extends BroadcastReceiver
{
	final MainActivity mainActivity;

	FragmentRefreshReceiver(MainActivity activity)
	{
		super();
		mainActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();

		// Only tags 0 to 3 are checked, so a page held under tag 4 or higher is not notified.
		for (int i = 0; i < 4; i++)
		{
			Fragment fragment = fragmentManager.findFragmentByTag(String.valueOf(i));

			if (fragment != null && (fragment instanceof NewsFragment))
			{
				((NewsFragment) fragment).onActivityResult(1, 1, null);
			}
		}
	}
}
