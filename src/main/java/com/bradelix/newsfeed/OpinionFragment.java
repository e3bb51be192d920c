/*
 * Fragment that shows a circle's opinion and question stories in a vertical pager. The circle id
 * arrives in the arguments set by newInstance. onCreateView builds the pager, attaches
 * CugPageListener and starts a background load; the result comes back through setupAdapter. A
 * Handler posts a delayed action bar hide, which page selections post again and onDestroy cancels.
 * A go-to-top menu item appears once the reader leaves page 0.
 */
package com.bradelix.newsfeed;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradelix.activity.cug.CugDataActivity;
import com.bradelix.adapters.CugNewsAdapter;
import com.bradelix.analytics.CugDao;
import com.bradelix.animation.PageTransformer;
import com.bradelix.doubleviewpager.VerticalViewPager;
import com.bradelix.model.Story;
import com.bradelix.mynit.R;

import java.util.ArrayList;

public class OpinionFragment extends Fragment {
	/**
	 * Taken from the hosting CugDataActivity; the cast in onCreate fails under any other activity.
	 */
	android.support.v7.app.ActionBar actionBar;
	CugNewsAdapter adapter;
	TextView newItemsText;
	private long cugId;
	private TextView emptyText;

	/**
	 * Starts empty and is replaced by CugLoadedRunnable. CugPageListener indexes into it by page
	 * position.
	 */
	ArrayList<Story> bulletins = new ArrayList(0);
	private VerticalViewPager viewPager;
	boolean topVisible = false;
	Menu menu;
	private Handler handler;
	private Runnable actionBarHide;

	public OpinionFragment() {
	}

	public static OpinionFragment newInstance(long paramLong) {
		OpinionFragment localOpinionFragment = new OpinionFragment();
		Bundle localBundle = new Bundle();
		localBundle.putLong("KEY_CUG_ID", paramLong);
		localOpinionFragment.setArguments(localBundle);
		return localOpinionFragment;
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// getActivity is used here, so the fragment must already be attached when onCreate runs.
		actionBar = ((CugDataActivity) getActivity()).getSupportActionBar();
		newItemsText = ((TextView) getActivity().findViewById(R.id.newItems));
		if (newItemsText != null) {
			newItemsText.setText("CUG VOICE");
		}
		setHasOptionsMenu(true);
		Bundle localBundle = getArguments();
		if (localBundle != null) {
			// -1 marks a missing id. With it, the home button falls back to onBackPressed.
			cugId = localBundle.getLong("KEY_CUG_ID", -1L);
		}
		handler = new Handler();
		actionBarHide = new OpinionActionBarHideRunnable(this);
	}

	@Override
	public void onActivityCreated(Bundle paramBundle) {
		super.onActivityCreated(paramBundle);
	}

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		View localView = paramLayoutInflater.inflate(R.layout.fragment_cug_content, paramViewGroup, false);
		viewPager = ((VerticalViewPager) localView.findViewById(R.id.verticalViewPager));
		viewPager.setPageTransformer(true, new PageTransformer());
		emptyText = ((TextView) localView.findViewById(R.id.emptyText));
		viewPager.setOnPageChangeListener(new CugPageListener(this));
		// The timer starts with the view. Each page selection posts it again through
		// scheduleActionBarHide.
		scheduleActionBarHide();
		loadBulletins(cugId);
		return localView;
	}

	// Hides the action bar after a 10 second delay.
	public void scheduleActionBarHide() {
		// Both fields are set in onCreate, so a call before that does nothing. Each call posts
		// another run without removing earlier ones.
		if ((handler != null) && (actionBarHide != null))
			handler.postDelayed(actionBarHide, 10000L);
	}

	@Override
	public void onCreateOptionsMenu(Menu paramMenu, MenuInflater paramMenuInflater) {
		// Clearing first drops any items already in the menu before this fragment's menu is
		// inflated.
		paramMenu.clear();
		paramMenuInflater.inflate(R.menu.menu_opinion_fragment, paramMenu);
		menu = paramMenu;
		if (menu != null) {
			MenuItem localMenuItem = menu.findItem(R.id.goToTopOpinion);
			if (localMenuItem != null) {
				localMenuItem.setVisible(false);
				// The go-to-top item starts hidden until the reader moves past page 0.
				topVisible = false;
			}
		}
		if (newItemsText != null) {
			newItemsText.setText("CUG VOICE");
		}
		super.onCreateOptionsMenu(paramMenu, paramMenuInflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
		switch (paramMenuItem.getItemId()) {
		case android.R.id.home:
			// With a circle id, the back stack is popped once per entry; three entries give three
			// popBackStack calls. Without an id, the back press is passed to the activity.
			if (cugId != -1L) {
				android.support.v4.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				for (int j = 0; j < fragmentManager.getBackStackEntryCount(); j++) {
					fragmentManager.popBackStack();
				}
				break;
			}
			getActivity().onBackPressed();
			break;
		case R.id.goToTopOpinion:
			goToTop();
			// This item is consumed here, while home and other items fall through to the
			// superclass.
			return true;
		}

		return super.onOptionsItemSelected(paramMenuItem);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the pending hide so it cannot run after the fragment is destroyed.
		if ((handler != null) && (actionBarHide != null))
			handler.removeCallbacks(actionBarHide);
	}

	public void showGoToTop() {
		if ((menu != null) && (!topVisible)) {
			MenuItem localMenuItem = menu.findItem(R.id.goToTopOpinion);
			if (localMenuItem != null)
				localMenuItem.setVisible(true);
		}
	}

	public void goToTop() {
		// Jumps to page 0; the page listener then shows the action bar and marks the first story
		// read.
		viewPager.setCurrentItem(0);
		if (menu != null) {
			MenuItem localMenuItem = menu.findItem(R.id.goToTopOpinion);
			if (localMenuItem != null) {
				localMenuItem.setVisible(false);
				topVisible = false;
			}
		}
	}

	void setupAdapter(ArrayList<Story> paramArrayList) {
		// An empty list leaves the pager without an adapter and only sets the placeholder text.
		if (paramArrayList.size() > 0) {
			viewPager.setAdapter(adapter = new CugNewsAdapter(getActivity(), paramArrayList,
					null));
		} else if (emptyText != null)
			emptyText.setText("Opinion or Questions asked to you will Appear Here");
	}

	/**
	 * Called from markAsRead after the local read flag is set.
	 */
	private void onBulletinShown(Story bulletin) {
	}

	private void loadBulletins(long paramLong) {
		// Starts a new thread on each call; the result reaches the UI through LoadCugRunnable and
		// then CugLoadedRunnable.
		new Thread(new LoadCugRunnable(this, paramLong)).start();
	}

	void markAsRead(Story paramStory) {
		// A read below 1 means unread. The local copy is updated first, so selecting the page
		// again skips the database. The stored row is keyed by id.
		if (paramStory.read < 1) {
			paramStory.read = 1;
			onBulletinShown(paramStory);
			new CugDao().markNewsRead(paramStory.id);
		}
	}
}
