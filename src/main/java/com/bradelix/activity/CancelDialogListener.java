/*
 * Dialog button handler that dismisses the activity's stored alertDialog, not the dialog interface
 * it is given.
 */
package com.bradelix.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener
{
	final MainActivity mainActivity;

	CancelDialogListener(MainActivity activity)
	{
		mainActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		mainActivity.alertDialog.dismiss();
	}
}
