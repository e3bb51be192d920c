/*
 * Click listener that routes taps on a view to CugDataActivity's showSideMenu, always with the
 * same argument.
 */
package com.bradelix.activity.cug;

import android.view.View;

/**
 * Passes false to showSideMenu on every click.
 */
final class ShowSideMenuClickListener implements View.OnClickListener {
    final CugDataActivity activity;
    ShowSideMenuClickListener(CugDataActivity cugdataactivity) {
        activity = cugdataactivity;
    }

    @Override
    public void onClick(View view) {
        activity.showSideMenu(false);
    }
}
