/*
 * Removes the given view from OpinionActivity's settingsLayout and shows appMenuLayout; the
 * panel's own visibility, sideMenuOpen and the action bar stay as they are.
 */
package com.bradelix.activity;

import android.view.View;

class DismissViewListener implements View.OnClickListener{
    final OpinionActivity activity;
    final View view;

    DismissViewListener(OpinionActivity activity, View view){
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        activity.settingsLayout.removeView(view);
        activity.appMenuLayout.setVisibility(View.VISIBLE);
    }
}
