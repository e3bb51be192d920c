/*
 * Click handler for the info dialog's OK button; it dismisses the dialog it was built with, so
 * that dialog must already exist when the listener is created.
 */
package com.bradelix.adapters;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {

    final CugListAdapter owner;
    final AlertDialog dialog;

    DismissDialogListener(CugListAdapter owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
