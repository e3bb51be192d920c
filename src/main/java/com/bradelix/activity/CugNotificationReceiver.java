/*
 * MainActivity registers this receiver in onCreate and unregisters it in onDestroy, so it only
 * acts while that activity instance is alive.
 */
package com.bradelix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class CugNotificationReceiver extends BroadcastReceiver
{
	final MainActivity mainActivity;

	CugNotificationReceiver(MainActivity activity)
	{
		super();
		mainActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Any broadcast shows cugIndicator and the intent content is ignored.
		// CugEntryClickListener hides it again.
		mainActivity.cugIndicator.setVisibility(View.VISIBLE);
	}
}
