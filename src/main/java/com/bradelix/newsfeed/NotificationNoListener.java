package com.bradelix.newsfeed;

import android.view.View;

import com.bradelix.mynit.R;

/**
 * Turns the pending choice off when it is on. Only Save stores it.
 */
class NotificationNoListener implements View.OnClickListener {
	final NotificationSettingsFragment owner;

	NotificationNoListener(NotificationSettingsFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View paramView) {
		if (owner.yesIcon.getTag().equals("yes")) {
			owner.yesIcon.setImageResource(R.drawable.notification_grey);
			owner.noIcon.setImageResource(R.drawable.no_notification_green);
			owner.yesIcon.setTag("no");
		}
	}
}
