/*
 * Loads opinion cards grouped by vertical from NewsDao in onCreate. In onCreateView it turns each
 * group into a NewsPagerAdapter page inside one CardPagerAdapter, and onActivityCreated then binds
 * the page listener and the start page. The start page is found while pages are built and is
 * applied both in setupPager and after the listener is bound. Card views are reported through
 * markViewed, and scheduleHide starts a delayed helper thread when the action bar is showing. The
 * second card of the first page supplies the three header fields that getSelectedFields returns.
 */
package com.bradelix.newsfeed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.bradelix.adapters.NewsPagerAdapter;
import com.bradelix.analytics.NewsDao;
import com.bradelix.animation.PageTransformer;
import com.bradelix.callback.BoolCallback;
import com.bradelix.callback.StringTripleCallback;
import com.bradelix.doubleviewpager.CardPagerAdapter;
import com.bradelix.doubleviewpager.DoubleViewPager;
import com.bradelix.model.NewsCard;
import com.bradelix.mynit.R;
import com.bradelix.utilities.ApiMethod;
import com.bradelix.utilities.AppUtils;
import com.bradelix.utilities.RequestTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Two-axis pager of opinion cards. Each entry in bookmarksByPage becomes one NewsPagerAdapter
 * page, keyed by verticalId.
 */
public class OpinionCardsFragment extends Fragment {
	/**
	 * Set in onCreate and used by createPages and the toast, so both need onCreate to have run.
	 */
	Activity activity;
	android.support.v7.app.ActionBar actionBar;
	CardPagerAdapter adapter;
	Menu menu;
	/**
	 * Insertion-ordered, so page order follows the order in which getNewsWithOpinions filled the
	 * map.
	 */
	public LinkedHashMap<Integer, ArrayList<NewsCard>> bookmarksByPage;
	DoubleViewPager pager;
	StringTripleCallback listener;
	PagerSlidingTabStrip tabStrip;
	/**
	 * Copied into each page adapter when createPages runs; a later change does not reach pages
	 * already built.
	 */
	BoolCallback pageListener;
	String currentSource;
	String currentReadTime;
	String currentType;
	int currentPage = 0;
	int initialPosition;
	boolean loaded = false;
	boolean tabsHidden = false;
	/**
	 * Feeds the "no more" toast, which shows only at exactly 4 and then resets to 0.
	 */
	int noMoreCounter = 0;
	/**
	 * Start page index; stays 0 unless createPages finds the initial item's vertical.
	 */
	private int restoredPosition = 0;
	private int categoryId;
	private NewsCard initialItem;

	public OpinionCardsFragment() {
	}

	/**
	 * Arguments stay empty and the values are held in fields. An instance recreated through the
	 * no-arg constructor therefore has categoryId 0 and no initial item, and takes its tab strip, action
	 * bar and listeners from the activity in onActivityCreated.
	 */
	@SuppressLint("ValidFragment")
	public OpinionCardsFragment(PagerSlidingTabStrip tabStrip,
			int categoryId, int position, NewsCard initialItem) {
		// A non-null strip makes onActivityCreated skip looking up the strip, action bar and
		// listeners, so on this path the callbacks come only from setListener and setPageListener.
		this.tabStrip = tabStrip;
		setArguments(new Bundle());
		this.categoryId = categoryId;
		initialPosition = position;
		this.initialItem = initialItem;
	}

	public void setListener(StringTripleCallback paramStringTripleCallback) {
		listener = paramStringTripleCallback;
	}

	public void setPageListener(BoolCallback paramBoolCallback) {
		pageListener = paramBoolCallback;
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		activity = getActivity();
		// The host must be an AppCompatActivity, or this cast throws.
		actionBar = ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar();
		assert (actionBar != null);
		setHasOptionsMenu(true);
		// Loaded only when the map is absent or empty, so a map assigned to the public field
		// before onCreate is kept.
		if ((bookmarksByPage == null) || (bookmarksByPage.size() == 0))
			bookmarksByPage = new NewsDao().getNewsWithOpinions(categoryId);
	}

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		View localView = paramLayoutInflater.inflate(R.layout.fragment_bookmark, paramViewGroup, false);
		pager = ((DoubleViewPager) localView.findViewById(R.id.pager));
		setupPager();
		return localView;
	}

	@Override
	public void onActivityCreated(Bundle paramBundle) {
		super.onActivityCreated(paramBundle);
		// A null strip marks the no-arg path; the activity must then implement both
		// StringTripleCallback and BoolCallback, or these casts throw.
		if (tabStrip == null) {
			actionBar = ((android.support.v7.app.AppCompatActivity) activity).getSupportActionBar();
			tabStrip = (PagerSlidingTabStrip) activity.findViewById(R.id.tab_layout);
			listener = (StringTripleCallback) activity;
			pageListener = (BoolCallback) activity;
		}
		// Runs after onCreateView, where setupPager has already created the pager and its adapter.
		bindPageListener();
		// Runs after setupPager, so the pager ends on restoredPosition, the initial item's page (0 without one).
		pager.setCurrentItem(restoredPosition);
	}

	private void bindPageListener() {
		// The page listener gets this fragment, so page changes can reach its fields and methods.
		pager.setOnPageChangeListener(new OpinionPageListener(this));
		scheduleHide();
	}

	/**
	 * Reports a card view on the thread pool with the card id, device id and appId as text.
	 * The local read mark is set per vertical only when the card is not yet read.
	 */
	public void markViewed(long newsId, int appId, int verticalId) {
		// Runs on the shared thread pool instead of AsyncTask's default serial executor, so it
		// does not wait behind other queued tasks; the ids go as strings because the task takes
		// String arguments.
		new RequestTask(getActivity(), new OpinionCallback(this),
				ApiMethod.CARD_VIEWED, 1, 0).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, new String[] {
						String.valueOf(newsId),
						AppUtils.getDeviceId2(getActivity()),
						appId + "" });
		// isRead checks the card by its id, but the mark is written by verticalId, and each call
		// builds its own NewsDao.
		if (!new NewsDao().isRead(newsId)) {
			new NewsDao().markReadByVertical(verticalId);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onViewCreated(View paramView, Bundle paramBundle) {
		super.onViewCreated(paramView, paramBundle);
	}

	public void scheduleHide() {
		// The helper thread starts only when actionBar is non-null and its isShowing() returns true.
		if ((actionBar != null) && actionBar.isShowing()) {
			new Thread(new OpinionHideHelper(this)).start();
		}
	}

	private void createPages(ArrayList<PagerAdapter> paramArrayList) {
		// i follows key iteration order, so it is the index of the page built for key j.
		int i = 0;
		Iterator<Integer> localIterator = bookmarksByPage.keySet().iterator();
		while (localIterator.hasNext()) {
			int j = localIterator.next();
			// An empty card list still becomes a page, so the list always holds one adapter per
			// key.
			NewsPagerAdapter localNewsPagerAdapter = new NewsPagerAdapter(
					activity, this, activity.getApplicationContext(),
					bookmarksByPage.get(j), categoryId);

			localNewsPagerAdapter.setListener(pageListener);
			paramArrayList.add(localNewsPagerAdapter);
			// restoredPosition becomes the index of the key matching initialItem's verticalId, and
			// only when the item's appId equals categoryId. A match on the third key gives 2.
			if ((initialItem != null) && (initialItem.appId == categoryId)
					&& (initialItem.verticalId == j))
				restoredPosition = i;
			i++;
		}
	}

	private void setupPager() {
		ArrayList localArrayList = new ArrayList();
		createPages(localArrayList);
		// With no keys the adapter gets an empty list and the header fields stay null.
		if (localArrayList.size() > 0) {
			NewsPagerAdapter localNewsPagerAdapter = (NewsPagerAdapter) localArrayList
					.get(0);
			// The header fields come from the second card of the first page. A page with a single
			// card leaves them null.
			if (localNewsPagerAdapter.news.size() > 1) {
				currentSource = localNewsPagerAdapter.news.get(1).newsSource;
				currentReadTime = localNewsPagerAdapter.news.get(1).srcReadTime;
				currentType = localNewsPagerAdapter.news.get(1).type;
			}
		}
		// The adapter also gets the pager and this fragment, and it is built even when the page
		// list is empty.
		adapter = new CardPagerAdapter(activity, localArrayList, pager, this);

		pager.setAdapter(adapter);
		// Keeps one page on each side of the current one in memory.
		pager.setOffscreenPageLimit(1);
		pager.setPageTransformer(true, new PageTransformer());
		// createPages has already set restoredPosition, so this opens the initial item's page.
		pager.setCurrentItem(restoredPosition);
	}

	final void showNoMoreToast() {
		// Fires only at exactly 4, so the counter must be raised one step at a time. Any value
		// above 4 never shows the toast.
		if (noMoreCounter == 4) {
			LayoutInflater localLayoutInflater = activity.getLayoutInflater();
			View localView = localLayoutInflater.inflate(R.layout.toast_layout,
					(ViewGroup) activity.findViewById(R.id.toast_layout_root));
			TextView localTextView = (TextView) localView
					.findViewById(R.id.text123);
			localTextView.setText("No More Voice Questions");
			Toast localToast = new Toast(activity.getApplicationContext());
			localToast.setDuration(Toast.LENGTH_SHORT);
			localToast.setView(localView);
			localToast.show();
			// Reset after showing, so another toast needs the counter raised to 4 again.
			noMoreCounter = 0;
		}
	}

	/**
	 * adapter is created in setupPager, so this must not run before onCreateView.
	 */
	public void refresh() {
		// Only delegates to the adapter's shareCurrentItem; nothing is reloaded.
		adapter.shareCurrentItem();
	}

	@Override
	public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
		super.onActivityResult(paramInt1, paramInt2, paramIntent);
	}

	/**
	 * Order is title, subtitle, category. Entries stay null until setupPager finds a second card.
	 */
	public String[] getSelectedFields() {
		// A new array on each call, so changing it does not touch the fields.
		return new String[] { currentSource, currentReadTime, currentType };
	}
}
