/*
 * On click, removes the side menu view from the settings layout and adds a TellAFriendFragment
 * into that layout.
 */
package com.bradelix.activity.cug;

import android.view.View;

import com.bradelix.mynit.R;
import com.bradelix.newsfeed.TellAFriendFragment;

final class TellFriendClickListener implements View.OnClickListener {
        final CugDataActivity activity;

        TellFriendClickListener(CugDataActivity activity1) {
            activity = activity1;
        }

        @Override
        public void onClick(View view) {
            activity.settingsLayout.removeView(activity.sideMenuView);
            // The fragment is added rather than replaced, under back stack name tellAFriend, so
            // Back pops it again.
            activity.getSupportFragmentManager().beginTransaction().add(R.id.settings_layout, new TellAFriendFragment()).addToBackStack("tellAFriend").commit();

        }
    }
