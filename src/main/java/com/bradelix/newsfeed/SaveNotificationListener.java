/*
 * Save button handler for the notification settings. The yes icon's tag holds the pending choice
 * toggled by the yes and no listeners, and only this click writes it to preferences as
 * is_notification. A toast with a custom view then confirms the save.
 */
package com.bradelix.newsfeed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bradelix.mynit.R;
import com.bradelix.utilities.PreferenceUtils;

class SaveNotificationListener implements View.OnClickListener {
	final NotificationSettingsFragment owner;

	SaveNotificationListener(NotificationSettingsFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View paramView) {
		// Any tag other than the string yes stores false.
		PreferenceUtils.putBoolean(owner.getActivity(),"is_notification", owner.yesIcon.getTag().equals("yes"));
		LayoutInflater localLayoutInflater = owner.getActivity().getLayoutInflater();
		View localView = localLayoutInflater.inflate(R.layout.toast_layout,(ViewGroup) owner.getActivity().findViewById(R.id.toast_layout_root));
		TextView localTextView = (TextView) localView.findViewById(R.id.text123);
		localTextView.setText("Notification preference saved.");
		// The toast uses the application context, so it can outlive the activity that created it.
		Toast localToast = new Toast(owner.getActivity().getApplicationContext());
		localToast.setDuration(Toast.LENGTH_SHORT);
		localToast.setView(localView);
		localToast.show();
	}
}
