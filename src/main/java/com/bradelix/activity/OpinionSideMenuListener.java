/*
 * Click listener holding an OpinionActivity, which it uses only to open that activity's side menu.
 */
package com.bradelix.activity;

import android.view.View;

class OpinionSideMenuListener implements View.OnClickListener{
    final OpinionActivity activity;

    OpinionSideMenuListener(OpinionActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This click only calls openSideMenu with false.
        activity.openSideMenu(false);
    }
}
