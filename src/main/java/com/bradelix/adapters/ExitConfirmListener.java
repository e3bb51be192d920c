/*
 * Handles the buttons of the exit confirmation dialog: the positive button starts the exit request
 * for the stored group id through the owner adapter, and the negative button only closes the
 * dialog.
 */
package com.bradelix.adapters;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {

    final CugListAdapter owner;
    final long groupId;

    ExitConfirmListener(CugListAdapter owner, long groupId) {
        this.owner = owner;
        this.groupId = groupId;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Any other button code, such as neutral, matches no case and is ignored.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                owner.exitCug(groupId);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialogInterface.dismiss();
                break;
        }
    }
}
