/*
 * Reads the is_notification preference to colour two icons and tag yesIcon, then gives the
 * fragment to three listeners (yes, no, save) that act on those views. The views exist only after
 * onCreateView, so the listeners rely on it having run. The action bar is set up once in onCreate,
 * and its up arrow is re-applied on every resume.
 */
package com.bradelix.newsfeed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradelix.mynit.R;
import com.bradelix.utilities.PreferenceUtils;

/**
 * Notification on/off screen. The pending choice lives in yesIcon's tag ("yes" or "no") until Save
 * writes it to the is_notification preference.
 */
public class NotificationSettingsFragment extends Fragment {
	android.support.v7.app.ActionBar actionBar;
	ImageView yesIcon;
	ImageView noIcon;
	private TextView saveButton;

	public NotificationSettingsFragment() {
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// The host must be an android.support.v7.app.AppCompatActivity, or this cast throws.
		actionBar = ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar();
		// With a null bar the next line throws, whether or not assertions are enabled.
		assert actionBar != null;
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Notification Settings");
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
		// attachToRoot is false; the fragment manager adds the returned view to the container.
		View localView = paramLayoutInflater.inflate(R.layout.notification_screen, paramViewGroup, false);
		yesIcon = ((ImageView) localView.findViewById(R.id.notification_yes));
		noIcon = ((ImageView) localView.findViewById(R.id.notification_no));
		// The preference defaults to true, so notifications show as enabled until a choice is
		// saved.
		if (PreferenceUtils.getBoolean(getActivity(), "is_notification", true)) {
			yesIcon.setImageResource(R.drawable.notification_green);
			noIcon.setImageResource(R.drawable.no_notification_grey);
			// The tag, not the image, is the state that both listeners and Save read.
			yesIcon.setTag("yes");
		} else {
			yesIcon.setImageResource(R.drawable.notification_grey);
			noIcon.setImageResource(R.drawable.no_notification_green);
			yesIcon.setTag("no");
		}
		// Each listener gets this fragment, so the icons and the tag state are shared through its
		// fields.
		yesIcon.setOnClickListener(new NotificationYesListener(this));
		noIcon.setOnClickListener(new NotificationNoListener(this));
		saveButton = ((TextView) localView.findViewById(R.id.tvSave));
		saveButton.setOnClickListener(new SaveNotificationListener(this));
		return localView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Applied on every resume, not only in onCreate, so returning to this screen restores the
		// up arrow.
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu paramMenu, MenuInflater paramMenuInflater) {
		// Clearing drops existing items before this fragment's menu is inflated.
		paramMenu.clear();
		paramMenuInflater.inflate(R.menu.menu_fragment, paramMenu);
		super.onCreateOptionsMenu(paramMenu, paramMenuInflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
		switch (paramMenuItem.getItemId()) {
		case android.R.id.home:
		}
		// Every item, home included, gets the superclass result.
		return super.onOptionsItemSelected(paramMenuItem);
	}
}
