/*
 * Shows a settings page with one button. When the fragment is created, the host activity's action
 * bar gets a title and an up arrow. A tap stores is_app_rated as "yes" in the default preferences,
 * then asks the system to view this package's store listing through a market URI.
 */
package com.bradelix.newsfeed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradelix.mynit.R;
import com.bradelix.utilities.PreferenceUtils;

/**
 * Side-menu rate-us screen: the in-feed rate-us prompt as a settings page; its button opens the
 * app's store page and records is_app_rated.
 */
public class RateUsFragment extends Fragment implements View.OnClickListener {
	android.support.v7.app.ActionBar actionBar;

	public RateUsFragment() {
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// The host must be an AppCompatActivity with a support action bar; any other host fails
		// here with a cast or null error.
		actionBar = ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Rate us");
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
		View localView = paramLayoutInflater.inflate(R.layout.rate_us, paramViewGroup, false);
		localView.findViewById(R.id.rateUs).setOnClickListener(this);
		return localView;
	}

	@Override
	public void onClick(View v) {
		// The flag is written before the store is opened, so it is kept even if no installed app
		// handles the market scheme and startActivity throws.
		PreferenceUtils.setString(getActivity(), "is_app_rated", "yes");
		getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
	}

	@Override
	public void onCreateOptionsMenu(Menu paramMenu, MenuInflater paramMenuInflater) {
		// Clearing first drops the host's items, so only menu_fragment's entries show while this
		// page is up.
		paramMenu.clear();
		paramMenuInflater.inflate(R.menu.menu_fragment, paramMenu);
		super.onCreateOptionsMenu(paramMenu, paramMenuInflater);
	}
}
