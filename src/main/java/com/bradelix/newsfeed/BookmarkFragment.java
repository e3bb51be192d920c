/*
 * Shows bookmarked news cards in a two-level pager, with one inner NewsPagerAdapter per bookmark
 * group placed inside a CardPagerAdapter on the DoubleViewPager. onCreate loads the groups from
 * BookmarkStore unless cardGroups already holds entries. onCreateView builds the adapters and
 * seeds the current source, read time and type from the first card, and onActivityCreated attaches
 * a BookmarkPageListener. That listener reads and writes this fragment's package-private fields
 * (actionBar, tabStrip, currentPage, tabsHidden, endCounter and the current strings) as the user
 * pages. The lifecycle order matters because setupPageListener and scheduleHide use pager and
 * actionBar, which earlier callbacks set.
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
import com.bradelix.animation.PageTransformer;
import com.bradelix.callback.BoolCallback;
import com.bradelix.callback.ProgressCallback;
import com.bradelix.callback.StringTripleCallback;
import com.bradelix.analytics.BookmarkStore;
import com.bradelix.analytics.NewsDao;
import com.bradelix.doubleviewpager.CardPagerAdapter;
import com.bradelix.doubleviewpager.DoubleViewPager;
import com.bradelix.model.NewsCard;
import com.bradelix.mynit.R;
import com.bradelix.utilities.ApiMethod;
import com.bradelix.utilities.AppUtils;
import com.bradelix.utilities.RequestTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class BookmarkFragment extends Fragment {
    Activity activity;
    DoubleViewPager pager;
    /**
     * Groups of cards keyed by an integer. LinkedHashMap iteration follows insertion order, which
     * becomes the outer page order, and the page listener treats size() - 1 as the last page. A
     * non-empty map assigned before onCreate is kept instead of being loaded from BookmarkStore.
     */
    public LinkedHashMap<Integer, ArrayList<NewsCard>> cardGroups;
    CardPagerAdapter pagerAdapter;
    StringTripleCallback itemSelectionListener;
    BoolCallback scrollListener;
    /**
     * Last outer position the page listener saw; comparing a new position with it tells a forward
     * move from a backward one.
     */
    int currentPage;
    PagerSlidingTabStrip tabStrip;
    /**
     * Source, read time and type of the card in view. setupAdapter seeds them from the first
     * group's first card, the page listener replaces them, and getCurrentItemInfo returns them.
     */
    String currentSource;
    String currentReadTime;
    String currentType;
    private int categoryId;
    /**
     * The page listener sets this true when a backward move shows the bars and false on a forward
     * move; while it is true, later backward moves leave the bars alone.
     */
    boolean tabsHidden;
    android.support.v7.app.ActionBar actionBar;
    /**
     * The page listener compares this with BookmarkActivity.selectedIndex, and only on a match
     * does it report the current strings and mark cards viewed.
     */
    int sourceId;
    /**
     * Counts scroll callbacks on the last page; showEndOfBookmarkToast shows its toast when the
     * count reaches 4 and then resets it.
     */
    int endCounter;
    /**
     * Read by the page listener, which null-checks it before hiding the goToTop item.
     */
    Menu menu;

    /**
     * Java defaults already give these values, so instances from either constructor start at page
     * 0 with the counter at 0.
     */
    public BookmarkFragment() {
        currentPage = 0;
        tabsHidden = false;
        endCounter = 0;
    }

    /**
     * The tab strip and both ids are kept only in fields, and the arguments Bundle set here stays
     * empty. The lint suppression covers this non-default constructor.
     */
    @SuppressLint("ValidFragment")
    public BookmarkFragment(PagerSlidingTabStrip tabStrip, int categoryId, int sourceId) {
        this.tabStrip = tabStrip;
        setArguments(new Bundle());
        this.categoryId = categoryId;
         this.sourceId = sourceId;
    }

    public void setItemSelectionListener(StringTripleCallback listener) {
        this.itemSelectionListener = listener;
    }

    public void setScrollListener(BoolCallback listener) {
        this.scrollListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // The cast requires the host activity to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        actionBar = ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar();
        assert (actionBar != null);
        setHasOptionsMenu(true);
        // Loading runs only for a null or empty map, so a store that returns no groups is queried
        // again on every onCreate.
        if (cardGroups == null || cardGroups.size() == 0) {
            cardGroups = new BookmarkStore().loadGroupedBookmarks();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookmark, container,
                false);
        // pager must be assigned before setupAdapter, which hands it to the CardPagerAdapter and
        // sets the adapter on it.
        pager = (DoubleViewPager) view.findViewById(R.id.pager);
        setupAdapter();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is attached here, after onCreateView, so pager is already set.
        setupPageListener();
    }

    private void setupPageListener() {
        pager.setOnPageChangeListener(new BookmarkPageListener(this));
        // scheduleHide reads actionBar, which onCreate set.
        scheduleHide();
    }

    /**
     * Sends a CARD_VIEWED request on the thread pool with the news id, the device id and the app
     * id as strings (appId 7 becomes "7"), and its results go to BookmarkCallback. Separately, if
     * NewsDao does not report newsId as read, markReadByVertical is called with verticalId; this
     * check runs at once on the calling thread while the request is still running.
     */
    public void markViewed(long newsId, int appId, int verticalId) {
        ProgressCallback callback = new BookmarkCallback(this);
        RequestTask task = new RequestTask(getActivity(), callback,
                ApiMethod.CARD_VIEWED, 1, 0);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                String.valueOf(newsId), AppUtils.getDeviceId2(getActivity()), "" + appId);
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Starts a new thread on every call for which actionBar.isShowing() returns true.
     */
    public void scheduleHide() {
        if (actionBar.isShowing()) {
            Thread delayedActionBarHide = new Thread(
                    new BookmarkDelayedHideRunnable(this));
            delayedActionBarHide.start();
        }
    }

    /**
     * Builds one NewsPagerAdapter per group in map order, each given categoryId and the
     * scrollListener held at this moment, so a listener set after onCreateView does not reach
     * these adapters.
     */
    private void addPageAdapters(ArrayList<PagerAdapter> list) {
        int i = 0;
        for (int key : cardGroups.keySet()) {

            NewsPagerAdapter adapter = new NewsPagerAdapter(activity,
                    this, activity.getApplicationContext(), cardGroups.get(key), categoryId);
            adapter.setListener(scrollListener);
            list.add(adapter);
            i++;
        }
    }

    /**
     * With no groups the list is empty, the current strings keep their values, and the
     * CardPagerAdapter gets no pages. A first group with no cards makes get(0) throw
     * IndexOutOfBoundsException.
     */
    private void setupAdapter() {
        ArrayList<PagerAdapter> list = new ArrayList<PagerAdapter>();
        addPageAdapters(list);

        if (list.size() > 0) {
            NewsPagerAdapter adapter = (NewsPagerAdapter) list.get(0);
            currentSource = adapter.news.get(0).newsSource;
            currentReadTime = adapter.news.get(0).srcReadTime;
            currentType = adapter.news.get(0).type;
        }

        pagerAdapter = new CardPagerAdapter(activity, list, pager, this);

        pager.setAdapter(pagerAdapter);
        // Keeps one outer page built on each side of the visible one.
        pager.setOffscreenPageLimit(1);
        pager.setPageTransformer(true, new PageTransformer());

    }

    /**
     * Shows only when endCounter is exactly 4 and then resets it. Because the listener increments
     * before each call, the toast appears on the 4th, 8th and 12th callback on the last page. The
     * toast view is inflated from toast_layout with the activity's toast_layout_root as its
     * parent.
     */
    final void showEndOfBookmarkToast() {
        if (endCounter == 4) {
            LayoutInflater inflater = activity.getLayoutInflater();
            View toast = inflater.inflate(R.layout.toast_layout,
                    (ViewGroup) activity
                            .findViewById(R.id.toast_layout_root));

            TextView text = (TextView) toast.findViewById(R.id.text123);
            text.setText("End of Bookmark");
            Toast t2 = new Toast(activity.getApplicationContext());
            t2.setDuration(Toast.LENGTH_SHORT);
            t2.setView(toast);
            t2.show();
            endCounter = 0;
        }
    }

    /**
     * Delegates to the CardPagerAdapter created in setupAdapter, so it must not be called before
     * onCreateView.
     */
    public void showCardControls() {
        pagerAdapter.shareCurrentItem();
    }

    /**
     * Has the same precondition as showCardControls: pagerAdapter exists only after onCreateView.
     */
    public void hideCardControls() {
        pagerAdapter.showWebCard();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns a new array in the order source, read time, type; entries stay null until
     * setupAdapter or the page listener sets them.
     */
    public String[] getCurrentItemInfo() {
        String[] items = new String[3];
        items[0] = currentSource;
        items[1] = currentReadTime;
        items[2] = currentType;
        return items;
    }
}
