/*
 * Click handler for the leave-circle confirmation. The positive button calls exitCircle with the
 * stored cugId, the negative button dismisses the dialog, and any other button does nothing.
 */
package com.bradelix.newsfeed;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final CugContentFragment owner;
	final long cugId;

	DeleteConfirmListener(CugContentFragment parent, long paramLong) {
		owner = parent;
		cugId = paramLong;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		switch (paramInt) {
		case DialogInterface.BUTTON_POSITIVE:
			owner.exitCircle(cugId);
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			paramDialogInterface.dismiss();
			break;
		}
	}
}
