/*
 * Click listener that MainActivity puts on its settings button. It holds the activity only to open
 * the side menu.
 */
package com.bradelix.activity;

import android.view.View;

class OpenSideMenuListener implements View.OnClickListener{
    final MainActivity activity;

    OpenSideMenuListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This click only calls openSideMenu with false.
        activity.openSideMenu(false);
    }
}
