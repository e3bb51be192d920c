package com.bradelix.newsfeed;

import android.view.View;

import com.bradelix.mynit.R;

/**
 * Sets the pending choice to off, whatever it was. Only Save stores it.
 */
class NotificationNoListener implements View.OnClickListener {
	final TellAFriendFragmentAlt owner;

	NotificationNoListener(TellAFriendFragmentAlt paramTellAFriendFragmentAlt) {
		owner = paramTellAFriendFragmentAlt;
	}

	@Override
	public void onClick(View paramView) {
		owner.yesIcon.setImageResource(R.drawable.notification_grey);
		owner.noIcon.setImageResource(R.drawable.no_notification_green);
		owner.yesIcon.setTag("no");
	}
}
