/*
 * Shows a page with one button. A tap hands a fixed plain-text message to whatever app the person
 * picks from a system chooser, logs the share to analytics and stores told_FRIENDS as "yes" in the
 * default preferences. The action bar and options menu are set up as on the rate-us page.
 */
package com.bradelix.newsfeed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradelix.mynit.AnalyticsLogger;
import com.bradelix.mynit.R;
import com.bradelix.utilities.PreferenceUtils;

/**
 * Side-menu tell-a-friend screen: the in-feed tell-a-friend prompt as a settings page; its button
 * shares the app link through a chooser and records told_FRIENDS.
 */
public class TellAFriendFragment extends Fragment implements View.OnClickListener {
	android.support.v7.app.ActionBar actionBar;

	public TellAFriendFragment() {
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// Like the rate-us page, this needs an AppCompatActivity host with a support action bar.
		actionBar = ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Tell a friend");
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
		View localView = paramLayoutInflater.inflate(R.layout.tell_a_friend, paramViewGroup, false);
		localView.findViewById(R.id.tellAFriend).setOnClickListener(this);
		return localView;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_TEXT, "Check out mynit. My first stop for Daily News doses. Get it from http://app-link.example/get");
		// createChooser shows the picker even when a default share target exists. The log and the
		// flag below run once the chooser is launched, whether or not the person completes a
		// share.
		startActivity(Intent.createChooser(i, getResources().getString(R.string.share_using)));
		AnalyticsLogger.logTellFriend();
		PreferenceUtils.setString(getActivity(), "told_FRIENDS", "yes");
	}

	@Override
	public void onCreateOptionsMenu(Menu paramMenu, MenuInflater paramMenuInflater) {
		paramMenu.clear();
		paramMenuInflater.inflate(R.menu.menu_fragment, paramMenu);
		super.onCreateOptionsMenu(paramMenu, paramMenuInflater);
	}
}
