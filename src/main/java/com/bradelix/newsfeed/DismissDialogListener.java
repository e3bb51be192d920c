/*
 * Click handler that dismisses its dialog only when the positive button is pressed; any other
 * button is ignored.
 */
package com.bradelix.newsfeed;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final CugContentFragment owner;

	DismissDialogListener(CugContentFragment parent) {
		owner = parent;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		switch (paramInt) {
		case DialogInterface.BUTTON_POSITIVE:
			paramDialogInterface.dismiss();
			break;
		}
	}
}
