/*
 * Dialog button handler that dismisses the activity's stored alertDialog, not the dialog interface
 * it is given.
 */
package com.bradelix.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener
{
	final MainActivity mainActivity;

	DismissDialogListener(MainActivity activity)
	{
		mainActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		mainActivity.alertDialog.dismiss();
	}
}
