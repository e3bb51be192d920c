/*
 * Last step of the answer-save chain: dismisses MainActivity's horizontal progress dialog, reached
 * through RefreshUiRunnable and DataSaveRunnable.
 */
package com.bradelix.activity;

class HideProgressRunnable implements Runnable
{
	final RefreshUiRunnable parent;

	HideProgressRunnable(RefreshUiRunnable refreshUiRunnable)
	{
		parent = refreshUiRunnable;
	}

	@Override
	public void run()
	{
		parent.parent.listener.mainActivity.dismissHorizontalProgressDialog();
	}
}
