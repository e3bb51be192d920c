/*
 * Shows one category's news as a pager of grouped card pagers and keeps it in step with a local
 * store and a server. After the view is created, fetchNews starts DataLoadRunnable on a background
 * thread. On every start, fetchNewNews asks the server for cards newer than the saved max stamp.
 * onUpdate then either hands a non-empty batch to SaveItemsRunnable or, when nothing came back,
 * refreshes the badge and selects the latest card. Cards are grouped into newsByGroup by app and
 * vertical, each group becomes a child adapter, and rebuildPager wraps them in one
 * CardPagerAdapter. Preferences keyed by categoryId hold the stamps and sizes that these steps
 * share.
 */
package com.bradelix.newsfeed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradelix.activity.BaseProgressActivity;
import com.bradelix.activity.MainActivity;
import com.bradelix.adapters.HoroscopePagerAdapter;
import com.bradelix.adapters.NewsPagerAdapter;
import com.bradelix.analytics.NewsDao;
import com.bradelix.animation.MynitProgressbar;
import com.bradelix.animation.PageTransformer;
import com.bradelix.callback.BoolCallback;
import com.bradelix.callback.ProgressCallback;
import com.bradelix.callback.StringTripleCallback;
import com.bradelix.doubleviewpager.CardPagerAdapter;
import com.bradelix.doubleviewpager.DoubleViewPager;
import com.bradelix.model.NewsCard;
import com.bradelix.mynit.MynitApplication;
import com.bradelix.mynit.R;
import com.bradelix.utilities.ApiMethod;
import com.bradelix.utilities.AppUtils;
import com.bradelix.utilities.CardStats;
import com.bradelix.utilities.NetworkUtils;
import com.bradelix.utilities.PreferenceUtils;
import com.bradelix.utilities.RequestTask;
import com.bradelix.utilities.SelectableItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * The argument Bundle written by the five-argument constructor is what lets the no-argument
 * constructor rebuild the fragment, which is why this lint check can be silenced.
 */
@SuppressLint("ValidFragment")
public class NewsFragment extends Fragment implements ProgressCallback {
	DoubleViewPager pager;
	CardPagerAdapter pagerAdapter;
	MynitProgressbar progressBar;
	private NewsCard qodNews;

	StringTripleCallback newsSelectionListener;
	public void setNewsSelectionListener(StringTripleCallback newsSelectionListener) {
		this.newsSelectionListener = newsSelectionListener;
	}
	
	BoolCallback itemListener;
	public void setItemListener(BoolCallback onCardTouch) {
		this.itemListener = onCardTouch;
	}
	
    Menu optionsMenu;
	LinkedHashMap<Integer, ArrayList<NewsCard>> newsByGroup;

	Activity activity;
	ProgressCallback resultListener;

	/**
	 * onUpdate handles only these two codes. For code 20, an empty answer also triggers a reload
	 * through fetchNews(false).
	 */
	final int requestCodeRefresh = 10;
	final int requestCodeLoadMore = 20;

	private boolean newItemsPending = false;

	private boolean firstVisitDone = false;
	private boolean newsReceiverRegistered = false;
	private boolean topNewsReceiverRegistered = false;
	int pageCount = 0;

	/**
	 * Tab position of this fragment; it is compared with MainActivity.selectedTabPosition to
	 * decide whether to notify listeners or mark cards viewed.
	 */
	int pageIndex;
	boolean canLoadMore = true;

	/**
	 * Set once selectLatestNews has marked a card for the selected tab. While it is true, onUpdate
	 * does not select again; onPause and markCategorySeen clear it.
	 */
	private boolean autoLoadPending = false;
	private boolean userVisible = false;
	private int unreadCount;
	
	boolean showGoToTop = false;
	int newsCount = 0;
	String currentSource = "";
	String currentReadTime = "";
	String currentType = "";
	
	boolean sizeSavePending = false;
	
    public long latestNewsId = 0;
    int previousSize = 0;
	/**
	 * Set by scrollToTop; while it is true, onUpdate skips the automatic selection of the latest
	 * card.
	 */
	boolean goingToTop = false;
	int categoryId;
	
	BroadcastReceiver newsReceiver = new NewsNotificationReceiver(this);
	BroadcastReceiver topNewsReceiver = new TopNotificationReceiver(this);
	private String categoryName;

	boolean loadingOlder = false;
	private String subtitle;
	
	public NewsFragment() {
		super();
	}
	
	/**
	 * The fields are assigned directly as well as stored in the arguments, so they hold values
	 * even before onCreate reads the Bundle back.
	 */
	public NewsFragment(NewsCard qodNews, int categoryId, int pageIndex, String categoryName, String subtitle) {
		super();
		this.qodNews = qodNews;
		Bundle args = new Bundle();
        args.putSerializable("news", qodNews);
        args.putInt("categoryId", categoryId);
        args.putInt("pageIndex", pageIndex);
        args.putString("categoryName", categoryName);
        args.putString("subtitle", subtitle);
        this.setArguments(args);
        this.pageIndex = pageIndex;
		this.categoryName = categoryName;
		this.categoryId = categoryId;
		this.subtitle = subtitle;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments outlive the fields when the system makes the fragment anew.
		Bundle args = getArguments();
		qodNews = (NewsCard) args.getSerializable("news");
		categoryId = args.getInt("categoryId");
		pageIndex = args.getInt("pageIndex");
		categoryName = args.getString("categoryName");
		subtitle = args.getString("subtitle");
		activity = getActivity();
		setHasOptionsMenu(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_content, container,
				false);
		// Routes the replies to fetchNewNews's requests into this fragment's onUpdate.
		resultListener = this;
		pager = (DoubleViewPager) rootView.findViewById(R.id.pager);
		progressBar = (MynitProgressbar) rootView.findViewById(R.id.progressbar);
		progressBar.findViewById(R.id.tv1).setVisibility(View.INVISIBLE);
		progressBar.findViewById(R.id.tv2).setVisibility(View.VISIBLE);
		// The pager is revealed 500 ms after the view is built, whether or not the first load has
		// finished.
		new Handler().postDelayed(new PagerRevealTask(this), 500);
				
		fetchNews(true);
				
		// Registered once per view and unregistered in onDestroyView, so each registration pairs
		// with exactly one removal.
		IntentFilter filter = new IntentFilter("com.mynit.VOICE_UPDATE_" + categoryId);
        getActivity().registerReceiver(voiceUpdateReceiver, filter);
        
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clearing the flag lets the next empty refresh select the latest card again.
		autoLoadPending = false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Activity act = getActivity();
		if(act != null) {
			act.unregisterReceiver(voiceUpdateReceiver);
		}
	}
	
	/**
	 * Reports the view to the server only when the activity exists and the network is up. The
	 * local read state is updated in every case.
	 */
	public void markCardViewed(long newsId, int appId, int verticalId) {
		NewsDao dao = new NewsDao();
		if(activity!=null) {
			if(NetworkUtils.isNetworkAvailable(activity)) {
				// The reply is ignored through EmptyCallback. The request sends the card id, the
				// device id and the app id.
				RequestTask task = new RequestTask(activity, new EmptyCallback(this), ApiMethod.CARD_VIEWED, 1, 0);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{newsId+"", AppUtils.getDeviceId2(activity), appId+""});
			}
		}
				
		// Only the first view of an unread card marks its whole vertical as read.
		if(!dao.isRead(newsId)) {
			dao.markReadByVertical(verticalId);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupPager();
	}
	
	private void setupPager() {
		pager.setOnPageChangeListener(new FeedPageListener(this));
		pager.setOffscreenPageLimit(1);
	}

	/**
	 * When offline, or when the activity is null, MynitApplication.visibleCount falls back to the
	 * stored "time_saved" value, 0 if absent. Otherwise TimeStatsCallback receives the server's
	 * answer.
	 */
	public void loadTimeSaved() {
		if (activity != null && NetworkUtils.isNetworkAvailable(activity)) {
			RequestTask task = new RequestTask(activity, new TimeStatsCallback(this), ApiMethod.TIME_SAVED, 10, 0);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { AppUtils.getDeviceId2(activity) });
		} else {
			MynitApplication.visibleCount = PreferenceUtils.getInt(activity, "time_saved", 0);
		}
	}
	
	/**
	 * Values below 15 change nothing. For example, at 20 an unselected item becomes selected and
	 * disabled and the indicator is shown. At 35 with visible still false, the item is also made
	 * visible and unpinned and the indicator is shown again.
	 */
	void updateTimeIndicator(int timeSaved) {
		if(timeSaved >= 15) {
			String data = PreferenceUtils.getString(activity, "time_indicator", "");
			if(!data.isEmpty()) {
				SelectableItem item = SelectableItem.fromJson(data, SelectableItem.class);
				if(!item.selected) {
					item.selected = true;
					item.enabled = false;
					((MainActivity)activity).showTimeIndicator();
				}
				if(timeSaved >= 30 && !item.visible) {
					item.visible = true;
					item.pinned = false;
					((MainActivity)activity).showTimeIndicator();
				}
				// The item is written back whenever a stored string exists, even if neither branch
				// changed it.
				PreferenceUtils.putString(activity, "time_indicator", item.toJson());
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Actions are per category. Only category 0 also listens for the top-news action, and the
		// flags let onDestroy unregister just what was registered.
		IntentFilter newsFilter = new IntentFilter("com.mynit.NEWS_NOTIFICATION_" + categoryId);
		activity.registerReceiver(newsReceiver, newsFilter);
		newsReceiverRegistered = true;
		if(categoryId==0) {
			IntentFilter topFilter = new IntentFilter("com.mynit.NEWS_NOTIFICATION_TOP");
			activity.registerReceiver(topNewsReceiver, topFilter);
			topNewsReceiverRegistered = true;
		}
	}
		
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Before the first load fills newsByGroup, visibility changes are ignored entirely.
		if (newsByGroup != null) {
			if (isVisibleToUser) {
				// The first visit to tab 0 keeps the stored closing stamp so that
				// onNewsDataChanged can still count from it. Every other visit moves the stamp to
				// the newest stored date.
				if(pageIndex == 0 && !firstVisitDone) {
					firstVisitDone = true;
					
				} else {
					PreferenceUtils.putString(activity, "app_closing_time_" + categoryId, new NewsDao().getLatestDate(categoryId));
				}
				userVisible = true;
				
				unreadCount = 0;
			    markCategorySeen();
			} else {
				userVisible = false;
			}
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (newsReceiverRegistered) {
			activity.unregisterReceiver(newsReceiver);
			newsReceiverRegistered = false;
		}
		if (topNewsReceiverRegistered) {
			activity.unregisterReceiver(topNewsReceiver);
			topNewsReceiverRegistered = false;
		}
	}


	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so returning to the screen asks the server again for cards newer
		// than the saved max stamp.
		fetchNewNews();
	}
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
		

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	    // The menu is cleared before inflating, so only this fragment's items remain, and the
	    // go-to-top item follows showGoToTop each time the menu is rebuilt.
	    menu.clear();
        this.optionsMenu = menu;
        inflater.inflate(R.menu.menu_main, menu);
        if(this.optionsMenu != null) {
        	MenuItem item = menu.findItem(R.id.goToTop);
        	if(item!=null) {
        		if(!showGoToTop) {
        			item.setVisible(false);
        		} else {
        			showGoToTopItem();
        		}
        	}
        }
		super.onCreateOptionsMenu(menu, inflater);
	    
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.goToTop:
				scrollToTop();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * On later calls, the current group count is kept in previousSize before the background load
	 * replaces newsByGroup.
	 */
	public void fetchNews(boolean thisIsTheFirstCall) {
		if (newsByGroup != null && !thisIsTheFirstCall) {
			previousSize = newsByGroup.size();
		}
		new Thread(new DataLoadRunnable(this, thisIsTheFirstCall)).start();
	}

	public void markCategorySeen() {
		autoLoadPending = false;
		// Category 17 never shows the unread toast.
		if (categoryId != 17) {
			NewsDao dao = new NewsDao();
			int count = dao.countUnread(categoryId);
			if (count > 0) {
				((BaseProgressActivity) activity).showToast(
						count + " unread News in " + categoryName);
			}
		}
	}

	
	/**
	 * LinkedHashMap keeps insertion order, so the first key is the first group built. For groups
	 * [A:[5,4], B:[3]], latestNewsId becomes 5.
	 */
	final void selectLatestNews() {
		if (newsByGroup != null) {
			Set<Integer> keySet = newsByGroup.keySet();
			Iterator<Integer> iterator = keySet.iterator();
			if (iterator.hasNext()) {
				ArrayList<NewsCard> news = newsByGroup.get(iterator.next());
				if (news != null) {
					latestNewsId = news.get(0).newsId;
				}
				// Only the tab the user has selected reports the view, with categoryId passed as
				// the app id and 0 as the vertical.
				if (pageIndex == MainActivity.selectedTabPosition) {
					markCardViewed(latestNewsId, categoryId, 0);
					autoLoadPending = true;
				}
			}
		}
	}


	
	public void onNewsDataChanged(boolean categorySelected, boolean topNews) {
		// With no stored stamp, "0" is passed, so the count covers everything stored for the
		// category.
		String lastCheckStamp = PreferenceUtils.getString(activity, "app_closing_time_" + categoryId, "0");
		NewsDao dao = new NewsDao();
		int newNewsCount = dao.countVerticalsSince(categoryId, lastCheckStamp);
		// The stamp advances before the count is shown, so the next call counts only cards stored
		// after now. The branch below may overwrite it with the card's own date.
		PreferenceUtils.putString(activity, "app_closing_time_" + categoryId, new NewsDao().getLatestDate(categoryId));
		
		// When qodNews belongs to this category, its group is moved to the front and the tab badge
		// shows the running unreadCount.
		if(qodNews!=null && categoryId == qodNews.appId) {
			newsByGroup = filterGroups(newsByGroup, qodNews);
			unreadCount++;
			
			TextView unreadCountView = (TextView) ((MainActivity) activity).tabStrip.getTabView(pageIndex).findViewById(R.id.countNew);
			unreadCountView.setText(unreadCount+"");
			PreferenceUtils.putString(activity, "app_closing_time_" + categoryId, qodNews.date + "");
		}
		
		showNewCount(newNewsCount, categorySelected, topNews);
		// Saves the group count after any reordering.
		PreferenceUtils.putInt(activity, "previous_data_size_" + categoryId, newsByGroup.size());
	}
	
	public void scrollToTop() {
		// The pager is reloaded from local data and new cards are requested from the server, then
		// the menu item hides until showGoToTopItem runs again.
		goingToTop = true;
		fetchNews(false);
		fetchNewNews();
		if (optionsMenu != null) {
			MenuItem item = optionsMenu.findItem(R.id.goToTop);
			if (item != null) {
				item.setVisible(false);
			}
		}
	}

	public void showGoToTopItem() {
		if (optionsMenu != null) {
			MenuItem item = optionsMenu.findItem(R.id.goToTop);
			if (item != null) {
				item.setVisible(true);
			}
		}
	}
	
	/**
	 * A toast is shown only when the category is selected and the case matches. Top news needs tab
	 * 0 and category 0; any other news needs a non-zero tab and a non-zero category. For example,
	 * topNews=true on category 3 updates the badge silently.
	 */
	public void showNewCount(int newsCount, boolean categorySelected, boolean topNews) {
		TextView countView = (TextView) ((MainActivity) activity).tabStrip.getTabView(pageIndex).findViewById(R.id.countNew);
		if (newsCount > 0 && countView != null) {
			countView.setText(newsCount + "");
			countView.setVisibility(View.VISIBLE);
			if(topNews && categorySelected && MainActivity.selectedTabPosition==0 && categoryId==0) {
				((BaseProgressActivity) activity).showToast(
						newsCount + " New News in Top News");
			} else if(!topNews && categorySelected && MainActivity.selectedTabPosition!=0 && categoryId != 0) {
				((BaseProgressActivity) activity).showToast(
						newsCount + " New News in " + categoryName);
			}
		} else {
			// A zero count, or a missing badge view, clears newItemsPending instead of showing
			// anything.
			if (newItemsPending && newsCount == 0) {
				newItemsPending = false;
			}
		}
	}

	/**
	 * Category 17 gets a single HoroscopePagerAdapter built from the first group only. Every other
	 * category gets one NewsPagerAdapter per group, in map order.
	 */
	private void buildAdapters(ArrayList<PagerAdapter> adapters) {
		Set<Integer> keys = newsByGroup.keySet();
		Iterator<Integer> iterator = keys.iterator();
		if(categoryId == 17) {
			if(iterator.hasNext()) {
				int key = iterator.next();
				HoroscopePagerAdapter adapter = new HoroscopePagerAdapter(activity, this, activity, newsByGroup.get(key), categoryId);
				adapter.setPageListener(itemListener);
				adapters.add(adapter);
			}
		} else {
			for (int i = 0; iterator.hasNext(); i++) {
				int key = iterator.next();

				NewsPagerAdapter adapter = new NewsPagerAdapter(activity, this, activity, newsByGroup.get(key), categoryId);
				adapter.setListener(itemListener);

				adapters.add(adapter);
			}
		}
	}

	
	
	@Override
	public void onUpdate(Object data, int requestCode, int what) {
		// Replies with other codes, null data, or a String payload are ignored.
		if (requestCode == requestCodeRefresh
				|| requestCode == requestCodeLoadMore) {
			if (data != null && !(data instanceof String)) {
				// The payload is expected as [maxStamp, ArrayList<NewsCard>].
				Object[] newsInfo = (Object[]) data;
				String maxStamp = newsInfo[0].toString();
				Object dataList = newsInfo[1];
				// Saving the stamp makes the next fetchNewNews ask only for cards after it.
				PreferenceUtils.putString(activity, "max_time_stamp_" + categoryId, maxStamp + "");

				// An empty batch while no load is running means nothing new arrived.
				if (((ArrayList<NewsCard>) dataList).size() <= 0
						&& !MynitApplication.isLoading) {
					showNewCount(0, false, (categoryId==0));
					if (!goingToTop && pager.getCurrentItem() == 0
							&& !autoLoadPending) {
						selectLatestNews();
					}
					// Category 0 requests with the load-more code, so an empty top-news answer
					// still reloads the pager from local data.
					if(requestCode == requestCodeLoadMore) {
						fetchNews(false);
					}
				} else {
					// Storing runs off the UI thread, with the request code passed along to
					// SaveItemsRunnable.
					MynitApplication.isLoading = false;
					new Thread(new SaveItemsRunnable(this, dataList, requestCode)).start();
				}
			}
		}
	}
	
	/**
	 * For a non-zero category, the first card that has any opinions is opened and the search stops
	 * there. Category 0 opens qodNews only when isQodInList accepts the list.
	 */
	final void openNews(ArrayList<NewsCard> news) {
		if(categoryId!=0) {		
			for(NewsCard newsCard : news) {
				if(newsCard.opinions!=null && newsCard.opinions.size() > 0) {
					if(activity!=null && (activity instanceof MainActivity)) {
						((MainActivity)activity).showNewsItem(newsCard);
					}
					break;
				}
			}
		} else if(isQodInList(news)) {
			if(activity!=null && (activity instanceof MainActivity)) {
				((MainActivity)activity).showNewsItem(qodNews);
			}
		}
		
	}
	
	/**
	 * Compares ids with the card stored as JSON under "qod". An empty string or a null list gives
	 * a count of 0.
	 */
	private boolean isQodInList(ArrayList<NewsCard> news) {
		String jsonNewsCard = PreferenceUtils.getString(activity, "qod", "");
		int count = 0;
		if(!jsonNewsCard.isEmpty()) {
			NewsCard qod = NewsCard.fromJson(jsonNewsCard, NewsCard.class);
			if(news!=null) {
				for(NewsCard newsCard : news) {
					if(newsCard.newsId == qod.newsId) {
						count++;
					}
				}
			}
		}		
		// True only when exactly two cards match; one or three matches give false.
		return count==2;
	}

	@Override
	public void onUpdate(String finishReason, int requestCode, int what) {
	}

	/**
	 * Without a saved stamp, "0" is sent. Category 0 asks for top news with a limit of 20; other
	 * categories send their id instead.
	 */
	private void fetchNewNews() {
		String maxStamp = PreferenceUtils.getString(activity,
				"max_time_stamp_" + categoryId, "0");

		if(activity!=null) {
			if(NetworkUtils.isNetworkAvailable(activity)) {
				if (categoryId == 0) {
					RequestTask task = new RequestTask(activity, resultListener,
							ApiMethod.GET_TOP_NEWS_SINCE, requestCodeLoadMore, 0);
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {maxStamp, 20+""});
				} else {
					RequestTask task = new RequestTask(activity, resultListener,
							ApiMethod.GET_NEWS_SINCE, requestCodeRefresh, 0);
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {maxStamp + "", categoryId+""});
				}
			}
		}
	}
	
	/**
	 * Child adapters are built from newsByGroup, so it must be non-null before this runs.
	 */
	final void rebuildPager() {
		ArrayList<PagerAdapter> adapters = new ArrayList<PagerAdapter>();
		buildAdapters(adapters);
		pagerAdapter = new CardPagerAdapter(activity, adapters, pager, this);
		pagerAdapter.setListener(itemListener);
		// The first card of the first adapter sets the current source, read time and type. Only a
		// non-17 category on the selected tab passes them to newsSelectionListener.
		if(adapters.size() > 0) {
			if(categoryId == 17) {				
				HoroscopePagerAdapter horoscopePagerAdapter = (HoroscopePagerAdapter) adapters.get(0);
				currentSource = horoscopePagerAdapter.items.get(0).newsSource;
				currentReadTime = horoscopePagerAdapter.items.get(0).srcReadTime;
				currentType = horoscopePagerAdapter.items.get(0).type;
				
			} else {
				NewsPagerAdapter adapterTemp = (NewsPagerAdapter) adapters.get(0);
				currentSource = adapterTemp.news.get(0).newsSource;
				currentReadTime = adapterTemp.news.get(0).srcReadTime;
				currentType = adapterTemp.news.get(0).type;
				if(pageIndex == MainActivity.selectedTabPosition) {
					if(newsSelectionListener!=null) {
						newsSelectionListener.onStrings(currentSource, currentReadTime, currentType);
					}
				}
			}
		}

		pager.setAdapter(pagerAdapter);
		pager.setOffscreenPageLimit(1);
		pager.setPageTransformer(true, new PageTransformer());
	}

	/**
	 * loadingOlder blocks a second request while one is outstanding. The "min_time_stamp_" value
	 * marks where older cards begin.
	 */
	public void loadOlderNews() {
		if (!loadingOlder) {
			if (NetworkUtils.isNetworkAvailable(activity) && canLoadMore) {
				loadingOlder = true;
				String maxStamp = PreferenceUtils.getString(activity,
						"min_time_stamp_" + categoryId, "0");
				RequestTask task;
				if (categoryId == 0) {
					// Replies go to PostsCallback, not onUpdate, so the code 10 here does not
					// reach the refresh handling.
					task = new RequestTask(activity, new PostsCallback(this),
							ApiMethod.GET_TOP_NEWS_BEFORE, 10, 0);
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{maxStamp, 20+""});
				} else {
					task = new RequestTask(activity, new PostsCallback(this),
							ApiMethod.GET_NEWS_BEFORE, 10, 0);
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{maxStamp + "",
							categoryId + "", 20+""});
				}
			}
		}

	}
	
	/**
	 * NewsLoadCallback holds the card list until the device's opinion data arrives, then merges
	 * both into the pager.
	 */
	final void loadOpinionCount(ArrayList<NewsCard> dataList) {
		RequestTask opinionCountTask = new RequestTask(activity, new NewsLoadCallback(this, dataList),
				ApiMethod.OPINION_COUNT_FOR_DEVICE_ID, 1, 0);
		opinionCountTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{AppUtils.getDeviceId2(activity)});
	}

	
	final void saveUpdates(ArrayList<CardStats> dataList) {
		new Thread(new SaveUpdatesTask(this, dataList)).start();
	}
	
	/**
	 * The map clone is shallow, so the cards in the returned map are the same objects as in
	 * dataList and are changed in both. For each stat, only the first card with a matching id,
	 * across groups in order, gets its answerId. A stat with no match changes nothing.
	 */
	LinkedHashMap<Integer, ArrayList<NewsCard>> applyUpdates(ArrayList<CardStats> updateList, LinkedHashMap<Integer, ArrayList<NewsCard>> dataList) {
		LinkedHashMap<Integer, ArrayList<NewsCard>> clone = (LinkedHashMap<Integer, ArrayList<NewsCard>>)dataList.clone();
		Set<Integer> keySet = clone.keySet();
		boolean found = false;
				
		for(CardStats news : updateList) {	
			found = false;
			Iterator<Integer> iterator = keySet.iterator();
			while(iterator.hasNext()) {
				int key = iterator.next();
				for(NewsCard news2 : clone.get(key)) {
					if(news2.newsId == news.cardId) {
						news2.answerId = news.answerId;
						found = true;
						break;
					}
				}
				if(found) {
					break;
				}
			}
		}
		return clone;
	}

	/**
	 * Groups keep the order in which their key first appears, and cards keep input order. Cards
	 * whose (app, vertical) pairs run A, B, A give two groups: A holds cards 1 and 3, and B holds
	 * card 2.
	 */
	final LinkedHashMap<Integer, ArrayList<NewsCard>> groupByKey(ArrayList<NewsCard> dataList) {
		LinkedHashMap<Integer, ArrayList<NewsCard>> newsByGroup = new LinkedHashMap<Integer, ArrayList<NewsCard>>();
		ArrayList<NewsCard> list;
		for (NewsCard info : dataList) {
			list = newsByGroup.get(AppUtils.concatInts(info.appId, info.verticalId));
			if (list == null) {
				list = new ArrayList<NewsCard>();
				newsByGroup.put(AppUtils.concatInts(info.appId,	info.verticalId), list);
			}
			list.add(info);
		}
		return newsByGroup;
	}
	
	// Returns a copy with the top news' story first and the others after it in their order.
	private LinkedHashMap<Integer, ArrayList<NewsCard>> filterGroups(LinkedHashMap<Integer, ArrayList<NewsCard>> newsByGroup, NewsCard topNews) {
		LinkedHashMap<Integer, ArrayList<NewsCard>> newGroups = new LinkedHashMap<Integer, ArrayList<NewsCard>>();
		// Keys come from the field, while values come from the argument; the only caller passes
		// the field itself.
		Set<Integer> keySet = this.newsByGroup.keySet();
		Iterator<Integer> iterator = keySet.iterator();
		int key = 0;
		int topKey = AppUtils.concatInts(topNews.appId, topNews.verticalId);
		// If the top key is absent, the result keeps the existing order unchanged.
		if (newsByGroup.containsKey(topKey)) {
			newGroups.put(topKey, newsByGroup.get(topKey));
		}
		while (iterator.hasNext()) {
			key = iterator.next();
			if(key!=topKey) {
				newGroups.put(key, newsByGroup.get(key));
			}
		}
		return newGroups;
	}
	
	/**
	 * Although declared here, this initializer runs with the other field initializers before any
	 * constructor body, so the receiver exists by onCreateView.
	 */
	BroadcastReceiver voiceUpdateReceiver = new NewsUpdateReceiver(this);

	/**
	 * pagerAdapter is assigned only in rebuildPager, so both delegates need a completed load
	 * first.
	 */
	public void pauseAdapter() {
		pagerAdapter.shareCurrentItem();
	}
	
	public void resumeAdapter() {
		pagerAdapter.showWebCard();
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Before rebuildPager has run, all three values are empty strings.
	 */
	public String[] getCurrentNewsInfo() {
		return new String[]{
			currentSource,
			currentReadTime,
			currentType
		};
	}
}
