/*
 * Sends the entry tap to the login screen when no user_details preference is stored, and to the
 * data screen otherwise. It then finishes MainActivity with no transition animation and hides its
 * indicator.
 */
package com.bradelix.activity;

import android.content.Intent;
import android.view.View;

import com.bradelix.activity.cug.CugDataActivity;
import com.bradelix.activity.cug.CugLoginActivity;
import com.bradelix.utilities.PreferenceUtils;

class CugEntryClickListener implements View.OnClickListener
{
	final MainActivity mainActivity;

	CugEntryClickListener(MainActivity activity)
	{
		mainActivity = activity;
	}

	@Override
	public void onClick(View view)
	{
		String user = PreferenceUtils.getString(mainActivity, "user_details", "");
		// An empty string, the default when the key is missing, means no user is logged in.
		if (user.isEmpty())
		{
			Intent intent = new Intent(mainActivity, CugLoginActivity.class);
			mainActivity.startActivity(intent);
		}
		else
		{
			Intent intent = new Intent(mainActivity, CugDataActivity.class);
			mainActivity.startActivity(intent);
		}
		mainActivity.finish();
		mainActivity.overridePendingTransition(0, 0);
		mainActivity.cugIndicator.setVisibility(View.GONE);
	}

}
