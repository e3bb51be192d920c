/*
 * Runs on the UI thread after the answers are saved: resets MainActivity to home, then dismisses
 * the progress dialog 500 ms later through a Handler on that same thread.
 */
package com.bradelix.activity;

import android.os.Handler;

class RefreshUiRunnable implements Runnable
{
	final DataSaveRunnable parent;

	RefreshUiRunnable(DataSaveRunnable dataSaveRunnable)
	{
		parent = dataSaveRunnable;
	}

	@Override
	public void run()
	{
		parent.listener.mainActivity.resetToHome();
		Handler handler = new Handler();
		handler.postDelayed(new HideProgressRunnable(this), 500);
	}
}
