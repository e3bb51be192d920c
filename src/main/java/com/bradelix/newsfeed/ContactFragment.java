/*
 * Sets the host's support action bar to an About us title with an up arrow and swaps in its own
 * options menu. It then shows the app name centred on a plain white text view built in code, with
 * no layout file.
 */
package com.bradelix.newsfeed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradelix.mynit.R;

/**
 * Side-menu about-us screen: the app's name.
 */
public class ContactFragment extends Fragment {
	android.support.v7.app.ActionBar actionBar;

	public ContactFragment() {
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// The host must be an AppCompatActivity with a support action bar, or this cast or the
		// next calls throw.
		actionBar = ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("About us");
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
		TextView localView = new TextView(getActivity());
		localView.setGravity(Gravity.CENTER);
		// ARGB opaque white.
		localView.setBackgroundColor(0xffffffff);
		localView.setText(R.string.app_name);
		return localView;
	}

	@Override
	public void onCreateOptionsMenu(Menu paramMenu, MenuInflater paramMenuInflater) {
		paramMenu.clear();
		paramMenuInflater.inflate(R.menu.menu_fragment, paramMenu);
		super.onCreateOptionsMenu(paramMenu, paramMenuInflater);
	}
}
