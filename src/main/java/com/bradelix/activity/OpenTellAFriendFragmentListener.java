/*
 * Removes the given view from OpinionActivity's settingsLayout, hides the tab strip and adds a
 * fragment into R.id.settings_layout on the back stack.
 */
package com.bradelix.activity;

import android.view.View;

import com.bradelix.mynit.R;
import com.bradelix.newsfeed.NotificationSettingsFragment;

class OpenTellAFriendFragmentListener implements View.OnClickListener{
    final OpinionActivity activity;
    final View view;

    OpenTellAFriendFragmentListener(OpinionActivity activity, View view){
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The view is removed at once, while commit is asynchronous, so the fragment appears on a
        // later pass of the main loop.
        activity.settingsLayout.removeView(view);

        activity.tabStrip.setVisibility(View.GONE);
        // Same as OpenTellAFriendListener, but it hosts NotificationSettingsFragment under the same
        // "tellAFriend" back-stack name.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.settings_layout, new NotificationSettingsFragment()).addToBackStack("tellAFriend").commit();
    }
}
