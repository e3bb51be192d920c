package com.bradelix.activity;

import android.view.View;

import com.bradelix.mynit.R;
import com.bradelix.newsfeed.NotificationSettingsFragment;

class ShareFragmentListener implements View.OnClickListener {

    final BookmarkActivity activity;
    final View view;

    ShareFragmentListener(BookmarkActivity activity, View view) {
        this.activity = activity;
        this.view= view;
    }

    @Override
    public void onClick(View v) {
        // The panel view leaves the settings layout first, then a new NotificationSettingsFragment is
        // passed on for that same container.
        activity.settingsLayout.removeView(view);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.settings_layout,
                new NotificationSettingsFragment()).addToBackStack("tellAFriend").commit();
    }
}
