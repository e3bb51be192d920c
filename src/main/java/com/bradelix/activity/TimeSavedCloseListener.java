/*
 * Click handler that ends the held TimeSavedActivity by calling finish on it, whichever view was
 * clicked.
 */
package com.bradelix.activity;

import android.view.View;

class TimeSavedCloseListener implements View.OnClickListener {

    final TimeSavedActivity activity;

    TimeSavedCloseListener(TimeSavedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
