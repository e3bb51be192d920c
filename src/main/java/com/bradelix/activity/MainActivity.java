/*
 * Hosts the news pager and its PagerSlidingTabStrip, and manages the overlays drawn over them.
 * onCreate builds the tabs through setupTabs, wires the listeners and registers three broadcast
 * receivers, which onDestroy unregisters. Picking categories flows into onCategoriesPicked, which
 * starts RequestTasks whose callbacks share firstLoadDone and end in fetchOpinionCount or
 * resetToHome. Several views are static, so static hideTutorial and helper classes such as
 * HideBarsRunnable act on the most recently created instance.
 */
package com.bradelix.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.bradelix.adapters.TabPagerAdapter;
import com.bradelix.analytics.CategoryStore;
import com.bradelix.analytics.NewsDao;
import com.bradelix.callback.BoolCallback;
import com.bradelix.callback.StringTripleCallback;
import com.bradelix.model.Choice;
import com.bradelix.model.NewsCard;
import com.bradelix.mynit.MynitApplication;
import com.bradelix.mynit.R;
import com.bradelix.newsfeed.NewsFragment;
import com.bradelix.utilities.ApiMethod;
import com.bradelix.utilities.AppUtils;
import com.bradelix.utilities.NetworkUtils;
import com.bradelix.utilities.PreferenceUtils;
import com.bradelix.utilities.RequestTask;
import com.bradelix.utilities.SelectableItem;

import java.util.ArrayList;

/**
 * The main news screen: one tab per selected category, the bottom app bar, the side menu, the
 * category picker and the tutorial overlay. Its listeners, receivers and callbacks live in this
 * package as separate classes.
 */
public class MainActivity extends BaseProgressActivity implements StringTripleCallback, BoolCallback {

	/**
	 * Static so that hideTutorial and helper classes can reach these views without an instance.
	 */
	static LinearLayout appMenuLayout;
	static RelativeLayout drawerLayout;
	static ActionBar actionBar;
	static View tutorialView;
	/**
	 * The page to open. onCreate reads it from preferences, a card passed to setupTabs overrides
	 * it, and it falls back to 0 when out of range.
	 */
	public static int selectedTabPosition = 0;
	public static boolean autoSelectTab = false;

	public PagerSlidingTabStrip tabStrip;
	ViewPager viewPager;
	FrameLayout settingsContainer;
	View sideMenuView;
	View overlayView;
	View appBar;
	AlertDialog alertDialog;
	ImageView cugIndicator;
	ImageView voiceIndicator;
	ImageView timeIndicator;
	/**
	 * Decides whether back closes the overlays instead of popping or finishing.
	 */
	boolean sideMenuOpen = false;
	/**
	 * HideBarsRunnable sets this to true, and setTabStripVisible(true) clears it before starting a
	 * new auto-hide thread.
	 */
	boolean tabStripAutoHidden = false;
	/**
	 * Shared by the load callbacks. After a reset, the first successful news or question result
	 * sets it, and a later one calls fetchOpinionCount. OpinionCountListener and handleLoadError
	 * clear it again.
	 */
	boolean firstLoadDone = false;
	boolean upgradeShown = false;

	private TextView sourceView, readTimeView;
	private RelativeLayout moreLayout;
	/**
	 * Run by back instead of finishing while a web card is shown.
	 */
	private CompletionCallback callback;
	private boolean webCardShown = false;
	/**
	 * Created with the activity so the same instances can be passed to both registerReceiver and
	 * unregisterReceiver.
	 */
	private final BroadcastReceiver newCategoryReceiver = new NewCategoryReceiver(this);
	private final BroadcastReceiver cugNotificationReceiver = new CugNotificationReceiver(this);
	private final BroadcastReceiver fragmentRefreshReceiver = new FragmentRefreshReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		appBar = toolbar;
		// The static views are reassigned on every create, so they always belong to this instance.
		drawerLayout = (RelativeLayout) findViewById(R.id.drawer);
		appMenuLayout = (LinearLayout) findViewById(R.id.llAppMenu);
		settingsContainer = (FrameLayout) findViewById(R.id.settings_layout);
		settingsContainer.setVisibility(View.GONE);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_layout);
		viewPager = (ViewPager) findViewById(R.id.pager);
		voiceIndicator = (ImageView) findViewById(R.id.voiceIndicator);
		voiceIndicator.setVisibility(View.GONE);
		timeIndicator = (ImageView) findViewById(R.id.timeIndicator);
		cugIndicator = (ImageView) findViewById(R.id.ivNewsIndicator);
		cugIndicator.setVisibility(View.GONE);
		readTimeView = (TextView) findViewById(R.id.srcReadTime);
		sourceView = (TextView) findViewById(R.id.newsSource);
		moreLayout = (RelativeLayout) findViewById(R.id.moreLayout);

		// Incremented on every onCreate, so an activity recreated after a configuration change
		// counts as another session.
		PreferenceUtils.putInt(this, "sessionCount", PreferenceUtils.getInt(this, "sessionCount", 0) + 1);
		// Must come before setupTabs, which reads this value and may overwrite it.
		selectedTabPosition = PreferenceUtils.getInt(this, "selected_tab_position", 0);
		// The extra is null on a normal launch, and then the saved tab is used.
		setupTabs((NewsCard) getIntent().getSerializableExtra("news"));

		findViewById(R.id.voice_layout).setOnClickListener(new OpenOpinionListener(this));
		findViewById(R.id.mynitTimeLayout).setOnClickListener(new OpenTimeSavedListener(this));
		findViewById(R.id.settings_layout_a).setOnClickListener(new OpenSideMenuListener(this));
		findViewById(R.id.shareLayout).setOnClickListener(new RefreshCurrentFragmentListener(this));
		moreLayout.setOnClickListener(new CugEntryClickListener(this));

		getSupportFragmentManager().addOnBackStackChangedListener(new MainFragmentCallback(this));
		registerReceiver(newCategoryReceiver, new IntentFilter("com.mynit.NEW_APP_CATEROGY_AVAILABLE"));
		registerReceiver(cugNotificationReceiver, new IntentFilter("com.mynit.CUG_NOTIFICATION_"));
		registerReceiver(fragmentRefreshReceiver, new IntentFilter("com.mynit.NEWS_NOTIFICATION_"));

		// Adds the tutorial overlay only if it has not been learnt.
		showTutorial();
		// Shows the bars and starts the first auto-hide thread.
		setTabStripVisible(true);
		PreferenceUtils.putString(this, "last_activity", "NEWS");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so later getIntent calls see the new intent. Only an intent carrying a card
		// rebuilds the tabs, and otherwise the current tabs stay.
		setIntent(intent);
		NewsCard news = (NewsCard) intent.getSerializableExtra("news");
		if (news != null)
			setupTabs(news);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MynitApplication.isPaused = false;
		updateTimeIndicator();
	}

	@Override
	protected void onPause() {
		MynitApplication.isPaused = true;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(newCategoryReceiver);
		unregisterReceiver(cugNotificationReceiver);
		unregisterReceiver(fragmentRefreshReceiver);
		// The session-end request is sent only when the activity is finishing, not when it is
		// destroyed for recreation.
		if (isFinishing())
			new RequestTask(this, new EmptyResultListener(this), ApiMethod.SESSION_END, 40, 0).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, AppUtils.getDeviceId2(this), PreferenceUtils.getString(this, "session", ""));
		super.onDestroy();
	}

	/**
	 * One tab per selected category. A card passed in (from a notification) goes to the tab of its
	 * category.
	 */
	void setupTabs(NewsCard news) {
		// The order of the selected categories sets both the tab order and each tab's position.
		ArrayList<Choice> choices = MynitApplication.getSelectedCards();
		int[] ids = new int[choices.size()];
		String[] titles = new String[choices.size()];
		String[] subtitles = new String[choices.size()];
		for (int i = 0; i < choices.size(); i++) {
			ids[i] = choices.get(i).index;
			titles[i] = choices.get(i).key;
			subtitles[i] = choices.get(i).label;
			// For choices with index 5, 9 and 12 and a card with appId 9, the position becomes 1.
			// With no match, the earlier value stays.
			if (news != null && news.appId == ids[i])
				selectedTabPosition = i;
		}
		// A saved position of 4 with three tabs becomes 0, and so does any position when no
		// category is selected.
		if (selectedTabPosition >= ids.length)
			selectedTabPosition = 0;
		MynitApplication.cardCount = selectedTabPosition;
		TabPagerAdapter adapter = new TabPagerAdapter(this, this, getSupportFragmentManager(), ids, titles, subtitles,
				tabStrip, news, false, false);
		viewPager.setAdapter(adapter);
		// Must follow setAdapter, because the strip builds its tabs from the pager's adapter.
		tabStrip.setViewPager(viewPager);
		// The strip forwards every pager event to this listener.
		tabStrip.setOnPageChangeListener(new TabSelectedListener(this, ids));
		// Passing false jumps to the page without animation.
		viewPager.setCurrentItem(selectedTabPosition, false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home acts as back only while fragments are stacked, and otherwise the default handling
		// runs.
		if (item.getItemId() == android.R.id.home && getSupportFragmentManager().getBackStackEntryCount() > 0) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	void openSideMenu(boolean openCategories) {
		// The chrome is hidden so the side menu covers the screen.
		appMenuLayout.setVisibility(View.GONE);
		tabStrip.setVisibility(View.GONE);
		actionBar.hide();
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new menu is inflated on each call. closeOverlays removes the view stored here, so this
		// field must always hold the latest one.
		sideMenuView = inflater.inflate(R.layout.side_menu_left, null);
		settingsContainer.addView(sideMenuView);
		settingsContainer.setOnTouchListener(new TouchConsumeListener(this));
		try {
			ViewTreeObserver observer = settingsContainer.getViewTreeObserver();
			// The animated reveal needs Lollipop and a live observer. Otherwise, or if
			// registration throws, the container is shown directly so the menu is never left
			// invisible.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && observer.isAlive())
				observer.addOnGlobalLayoutListener(new CircularRevealListener(this));
			else
				settingsContainer.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
			settingsContainer.setVisibility(View.VISIBLE);
		}
		sideMenuOpen = true;
		// These lookups run after addView so they can find the views in the newly added menu.
		findViewById(R.id.close_layout).setOnClickListener(new SettingsCloseListener(this));
		findViewById(R.id.rate_app).setOnClickListener(new RateUsClickListener(this));
		findViewById(R.id.shareThisApp_layout).setOnClickListener(new TellAFriendClickListener(this));
		findViewById(R.id.notification_layout).setOnClickListener(new TellAFriendFragmentListener(this));
		findViewById(R.id.aboutus_layout).setOnClickListener(new FeedbackClickListener(this));
		findViewById(R.id.tutorial_layout).setOnClickListener(new ShowTutorialListener(this));
		sideMenuView.findViewById(R.id.bookmark).setOnClickListener(new BookmarkClickListener(this));
		View selectLayout = findViewById(R.id.select_layout);
		selectLayout.setOnClickListener(new CategoryPickListener(this));
		// Runs the category picker's click handler as if tapped, so the picker opens at once.
		if (openCategories)
			selectLayout.performClick();
	}

	/**
	 * Closes whatever overlay is open (side menu, category picker, tutorial) and brings the app bar,
	 * tabs and bottom menu back.
	 */
	private void closeOverlays() {
		// Every overlay removal is attempted whatever is showing, so this can be called from any
		// overlay state.
		settingsContainer.removeView(sideMenuView);
		settingsContainer.setVisibility(View.GONE);
		drawerLayout.removeView(overlayView);
		drawerLayout.removeView(tutorialView);
		sideMenuOpen = false;
		appMenuLayout.setVisibility(View.VISIBLE);
		tabStrip.setVisibility(View.VISIBLE);
		actionBar.show();
		appBar.setBackgroundResource(R.drawable.appbar_gradient);
	}

	@Override
	public void onBackPressed() {
		// Checks run in a fixed order: an open overlay closes along with the whole back stack,
		// then a single fragment is popped, then a web card's callback runs, and only then does
		// the activity finish.
		if (sideMenuOpen) {
			// A null name with INCLUSIVE pops every back-stack entry.
			getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			closeOverlays();
		} else if (getSupportFragmentManager().getBackStackEntryCount() > 0)
			getSupportFragmentManager().popBackStack();
		else if (webCardShown && callback != null)
			callback.onComplete();
		else
			finish();
	}

	void clearFragments() {
		// The settings fragments sit in settingsContainer; once the last one is popped the chrome
		// comes back.
		if (getSupportFragmentManager().getBackStackEntryCount() == 0)
			closeOverlays();
	}

	/**
	 * ids is the full new selection. With 0, 3 and 7 selected and ids [0, 7, 9], removed becomes
	 * [3]. That category is deselected, deactivated and its stored news deleted.
	 */
	void onCategoriesPicked(ArrayList<Integer> ids) {
		drawerLayout.removeView(overlayView);
		settingsContainer.setVisibility(View.GONE);
		sideMenuOpen = false;
		ArrayList<Integer> removed = new ArrayList<Integer>();
		for (Choice choice : MynitApplication.getSelectedCards())
			if (!ids.contains(choice.index))
				removed.add(choice.index);
		if (removed.size() > 0) {
			MynitApplication.deselectCards(removed);
			new CategoryStore().setActiveCategories(removed, false);
			for (int id : removed)
				new NewsDao().deleteByApp(id);
		}
		// Resets the counter shared by the load callbacks for this new round of requests.
		firstLoadDone = false;
		// Offline, the removals above still apply, but no request is sent.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast(getString(R.string.no_connection));
			return;
		}
		showHorizontalProgressDialog("Loading news");
		String subsCodes = "", newsCodes = "";
		for (int id : ids) {
			// For ids [0, 7, 9], subsCodes becomes "0,7,9" and newsCodes becomes "7,9" once the
			// trailing comma is cut.
			subsCodes += id + ",";
			// Top news (0) comes from GET_TOP_NEWS_BEFORE; TimeStampSaveTask reads the stamps without it.
			if (id != 0)
				newsCodes += id + ",";
		}
		subsCodes = subsCodes.substring(0, subsCodes.length() - 1);
		// Both news requests ask for items from before the same moment.
		long now = AppUtils.getCurrentTimeMillis();
		// Each callback gets its own copy of ids.
		if (ids.contains(0))
			new RequestTask(this, new TopNewsLoadCallback(this, now, new ArrayList<Integer>(ids)), ApiMethod.GET_TOP_NEWS_BEFORE, 80, 20)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, now + "", "20");
		if (!newsCodes.isEmpty())
			new RequestTask(this, new NewsLoadCallback(this, new ArrayList<Integer>(ids)), ApiMethod.GET_NEWS_BEFORE, 30, 20)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, now + "", newsCodes.substring(0, newsCodes.length() - 1), "20");
		new RequestTask(this, new QuestionResultListener(this), ApiMethod.GET_LATEST_QUESTION, 70, 20)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, subsCodes, "5");
		// removed prints as "[3, 5]", and the pattern strips brackets and spaces to give "3,5". An
		// empty list gives an empty string.
		new RequestTask(this, new EmptyResultListener(this), ApiMethod.USER_APP_REGISTRATION_AND_DEREGISTRATION, 20, 10)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, AppUtils.getDeviceId2(this), subsCodes,
						removed.toString().replaceAll("[\\[\\] ]", ""));
	}

	void fetchOpinionCount() {
		new RequestTask(this, new OpinionCountListener(this), ApiMethod.OPINION_COUNT_FOR_DEVICE_ID, 90, 0)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, AppUtils.getDeviceId2(this));
	}

	/**
	 * Used after a failed news load: it rebuilds the tabs on the first page without a card and
	 * closes any overlay.
	 */
	void resetToHome() {
		selectedTabPosition = 0;
		setupTabs(null);
		closeOverlays();
	}

	/**
	 * Clears firstLoadDone so the next load round counts from the start.
	 */
	void handleLoadError() {
		dismissHorizontalProgressDialog();
		firstLoadDone = false;
	}

	/**
	 * Names are joined with commas: keys Sports and Tech give "Sports, Tech can now be added to
	 * your news."
	 */
	void showNewCategoryDialog(ArrayList<Choice> categories) {
		String names = "";
		for (Choice choice : categories)
			names += (names.isEmpty() ? "" : ", ") + choice.key;
		alertDialog = new AlertDialog.Builder(this).setTitle("New news categories")
				.setMessage(names + " can now be added to your news.")
				.setPositiveButton("Choose", new ConfirmClickListener(this))
				.setNegativeButton("Later", new CancelDialogListener(this)).create();
		alertDialog.show();
	}

	void showTutorial() {
		// A missing value reads as "no", so the tutorial shows on first use. Any value other than
		// "no", ignoring case, skips it.
		if (PreferenceUtils.getString(this, "tutorialLearnt", "no").equalsIgnoreCase("no")) {
			tutorialView = getLayoutInflater().inflate(R.layout.tutorial_images, null);
			tutorialView.setOnTouchListener(new MainTouchBlocker(this));
			tutorialView.findViewById(R.id.gotIt).setOnClickListener(new MainTutorialListener(this));
			drawerLayout.addView(tutorialView);
		}
	}

	/**
	 * Works only on the static fields, so it affects the views of the most recently created
	 * activity.
	 */
	static void hideTutorial() {
		drawerLayout.removeView(tutorialView);
		appMenuLayout.setVisibility(View.VISIBLE);
	}

	void trackFragmentDetails(int position) {
		// Page fragments are looked up by their position as a tag string.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(position));
		if (fragment instanceof NewsFragment) {
			String[] info = ((NewsFragment) fragment).getCurrentNewsInfo();
			// The first three entries of the array map to source, read time and type, in that
			// order.
			onStrings(info[0], info[1], info[2]);
		}
	}

	void trackFragmentCard(int position, int categoryId) {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(position));
		// A latestNewsId of 0 means there is no card to mark.
		if (fragment instanceof NewsFragment && ((NewsFragment) fragment).latestNewsId != 0)
			((NewsFragment) fragment).markCardViewed(((NewsFragment) fragment).latestNewsId, categoryId, 0);
	}

	/**
	 * The action bar's visibility decides the direction, and the tab strip follows it.
	 */
	public void toggleTabStrip() {
		setTabStripVisible(!actionBar.isShowing());
	}

	public void setTabStripVisible(boolean visible) {
		if (visible) {
			actionBar.show();
			tabStrip.setVisibility(View.VISIBLE);
			tabStripAutoHidden = false;
			// Every show starts a new AutoHideRunnable thread. HideBarsRunnable later hides the
			// bars only if they are still showing.
			new Thread(new AutoHideRunnable(this)).start();
		} else {
			actionBar.hide();
			tabStrip.setVisibility(View.GONE);
		}
	}

	public void showTimeIndicator() {
		timeIndicator.setVisibility(View.VISIBLE);
	}

	/**
	 * Stored JSON defaults to "{}". selected true with enabled false shows the icon, visible true
	 * with pinned false shows it, and visible with pinned and nothing selected hides it.
	 */
	private void updateTimeIndicator() {
		SelectableItem indicator = SelectableItem.fromJson(PreferenceUtils.getString(this, "time_indicator", "{}"),
				SelectableItem.class);
		boolean show = indicator != null
				&& ((indicator.selected && !indicator.enabled) || (indicator.visible && !indicator.pinned));
		timeIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Called from a worker thread with the card whose poll is to be announced on the voice icon.
	 */
	public void showNewsItem(NewsCard card) {
		// Moves the view update onto the UI thread, since the caller runs on a worker thread.
		runOnUiThread(new ShowBannerRunnable(this, card));
	}

	public void setCallback(CompletionCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onStrings(String source, String readTime, String type) {
		// Read time is skipped when it is null, the text "null" or empty. Source has no empty
		// check, so an empty string clears the view.
		if (readTime != null && !readTime.equalsIgnoreCase("null") && readTime.length() != 0)
			readTimeView.setText(readTime + " min read");
		if (source != null && !source.equalsIgnoreCase("null"))
			sourceView.setText(source);
	}

	@Override
	public void onResult(boolean webCard) {
		// A web card hides the app menu and makes back run the completion callback.
		webCardShown = webCard;
		appMenuLayout.setVisibility(webCard ? View.GONE : View.VISIBLE);
	}
}
