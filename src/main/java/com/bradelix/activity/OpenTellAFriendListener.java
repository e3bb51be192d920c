/*
 * Swaps the given settings view in OpinionActivity for a TellAFriendFragment and hides the tab
 * strip.
 */
package com.bradelix.activity;

import android.view.View;

import com.bradelix.mynit.R;
import com.bradelix.newsfeed.TellAFriendFragment;

class OpenTellAFriendListener implements View.OnClickListener{
    final OpinionActivity activity;
    final View view;

    OpenTellAFriendListener(OpinionActivity activity, View view){
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        activity.settingsLayout.removeView(view);

        activity.tabStrip.setVisibility(View.GONE);
        // Added rather than replaced, and recorded as "tellAFriend" on the back stack, so pressing
        // Back removes the fragment again.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.settings_layout, new TellAFriendFragment()).addToBackStack("tellAFriend").commit();
    }
}
