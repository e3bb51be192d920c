package com.bradelix.newsfeed;

import android.view.View;

import com.bradelix.mynit.R;

/**
 * Turns the pending choice on when it is off, swapping the green and grey icons. Nothing is
 * stored until Save.
 */
class NotificationYesListener implements View.OnClickListener {
	final NotificationSettingsFragment owner;

	NotificationYesListener(NotificationSettingsFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View paramView) {
		if (!owner.yesIcon.getTag().equals("yes")) {
			owner.yesIcon.setImageResource(R.drawable.notification_green);
			owner.noIcon.setImageResource(R.drawable.no_notification_grey);
			owner.yesIcon.setTag("yes");
		}
	}
}
