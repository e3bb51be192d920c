/*
 * Closes a settings view in OpinionActivity: removes that view, hides settingsLayout, shows
 * appMenuLayout, clears sideMenuOpen and shows the action bar again.
 */
package com.bradelix.activity;

import android.view.View;

class RemoveViewAndResetListener implements View.OnClickListener{
    final OpinionActivity activity;
    final View view;

    RemoveViewAndResetListener(OpinionActivity activity, View view){
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        activity.settingsLayout.removeView(view);
        activity.settingsLayout.setVisibility(View.GONE);
        activity.appMenuLayout.setVisibility(View.VISIBLE);
        activity.sideMenuOpen = false;
        activity.actionBar.show();
    }
}
