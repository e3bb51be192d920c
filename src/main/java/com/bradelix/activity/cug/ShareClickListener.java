/*
 * On click, removes the side menu view from the settings layout and adds a
 * NotificationSettingsFragment into that layout.
 */
package com.bradelix.activity.cug;

import android.view.View;

import com.bradelix.mynit.R;
import com.bradelix.newsfeed.NotificationSettingsFragment;

final class ShareClickListener implements View.OnClickListener {
        final CugDataActivity activity;

        ShareClickListener(CugDataActivity activity1) {
            activity = activity1;
        }

        @Override
        public void onClick(View view) {
            activity.settingsLayout.removeView(activity.sideMenuView);
            // Pushed on the back stack under tellAFriend, the same name that HelpClickListener and
            // TellFriendClickListener use.
            activity.getSupportFragmentManager().beginTransaction().add(R.id.settings_layout, new NotificationSettingsFragment()).addToBackStack("tellAFriend").commit();
        }
    }
