/*
 * Dialog button handler that opens MainActivity's side menu through openSideMenu(true) when the
 * user confirms.
 */
package com.bradelix.activity;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener
{
	final MainActivity mainActivity;

	ConfirmClickListener(MainActivity activity)
	{
		mainActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		mainActivity.openSideMenu(true);
	}
}
