package com.bradelix.activity.cug;

import android.view.View;

/**
 * Passes false to showSideMenu on every click.
 */
final class ToggleClickListener implements View.OnClickListener {
    final CugDataActivity activity;
    ToggleClickListener(CugDataActivity cugdataactivity) {
        activity = cugdataactivity;
    }

    @Override
    public void onClick(View view) {
        activity.showSideMenu(false);
    }
}
