/*
 * Removes the given view from OpinionActivity's settingsLayout, hides the tab strip and shows a
 * ContactFragment in that container.
 */
package com.bradelix.activity;

import android.view.View;

import com.bradelix.mynit.R;
import com.bradelix.newsfeed.ContactFragment;

class OpenTellAFriendMenuListener implements View.OnClickListener{
    final OpinionActivity activity;
    final View view;

    OpenTellAFriendMenuListener(OpinionActivity activity, View view){
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        activity.settingsLayout.removeView(view);

        activity.tabStrip.setVisibility(View.GONE);
        // Shares the back-stack name "tellAFriend" with the other tell-a-friend listeners, so
        // their entries carry the same name.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.settings_layout, new ContactFragment()).addToBackStack("tellAFriend").commit();
    }
}
