/*
 * Shows one opinion page for a news card passed in the launching intent, inside a screen with a
 * toolbar, a hidden tab strip, an app menu bar and a settings container. onCreate binds views,
 * attaches the helper listener classes, then calls setupTabs, which builds a one-entry pager
 * adapter and moves to the card's matching page. Both post a delayed runnable about one second
 * later. Fragments report back through onStrings, which sets the read time, and onResult, which
 * toggles the app menu. openSideMenu inflates a menu into settingsLayout, and onBackPressed
 * removes it before a later back press can finish the activity.
 */
package com.bradelix.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import com.bradelix.mynit.R;
import com.bradelix.adapters.TabPagerAdapter;
import com.bradelix.callback.BoolCallback;
import com.bradelix.callback.StringTripleCallback;
import com.bradelix.model.Choice;
import com.bradelix.model.NewsCard;
import com.bradelix.newsfeed.OpinionCardsFragment;

import java.util.ArrayList;

public class OpinionActivity extends BaseProgressActivity implements BoolCallback, StringTripleCallback {

	private ImageView voiceIndicator;
	private RelativeLayout moreLayout;
	android.support.v7.app.ActionBar actionBar;
	LinearLayout appMenuLayout;
	FrameLayout settingsLayout;
	private TextView sourceView;
	private TextView readTimeView;
	public static int selectedIndex=0;
    private boolean pendingFlag = false;
	private RelativeLayout drawerLayout;
	PagerSlidingTabStrip tabStrip;
	 boolean sideMenuOpen = false;
	 
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This slide pair plays on entry; onOptionsItemSelected passes the same two animations in
		// swapped order when leaving.
		overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
		setContentView(R.layout.activity_main);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		drawerLayout = (RelativeLayout) findViewById(R.id.drawer);
		settingsLayout = (FrameLayout) findViewById(R.id.settings_layout);
		// settingsLayout starts hidden and empty; onBackPressed treats any child in it as an open
		// side menu.
		settingsLayout.setVisibility(View.GONE);
		actionBar = getSupportActionBar();
		// The assert is only checked when assertions are enabled; the calls below need a non-null
		// action bar either way.
		assert actionBar!=null;
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		Drawable drawable = getResources().getDrawable(R.drawable.back_icon);
		actionBar.setHomeAsUpIndicator(drawable);
		TextView newsHeader = (TextView) findViewById(R.id.newItems);
		newsHeader.setTextSize(15);
		newsHeader.setText("mynit VOICE");
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_layout);
		// setupTabs reads tabStrip, so the strip must be found before this call.
		setupTabs();
		voiceIndicator = (ImageView) findViewById(R.id.voiceIndicator);
		voiceIndicator.setImageResource(R.drawable.voice_icon_selected);
		RelativeLayout voiceLayout = (RelativeLayout) findViewById(R.id.voice_layout);
		RelativeLayout timeLayout = (RelativeLayout) findViewById(R.id.mynitTimeLayout);
		LinearLayout backButtonCont = (LinearLayout) findViewById(R.id.settings_layout_a);
		ImageView shareImageView = (ImageView) findViewById(R.id.shareImage);
		moreLayout = (RelativeLayout) findViewById(R.id.moreLayout);
		appMenuLayout = (LinearLayout) findViewById(R.id.llAppMenu);
		readTimeView = (TextView) findViewById(R.id.srcReadTime);
		sourceView  = (TextView) findViewById(R.id.newsSource);
		LinearLayout shareLayout = (LinearLayout) findViewById(R.id.shareLayout);
		if (shareLayout != null)
			shareLayout.setOnClickListener(new RefreshOpinionFragmentListener(this));
		if (voiceLayout != null)
			voiceLayout.setOnClickListener(new FinishActivityListener(this));
		// moreLayout and backButtonCont are used without null checks, unlike the views above, so
		// the layout must contain both.
		moreLayout.setOnClickListener(new OpenLoginOrDataListener(this));
		if (shareImageView != null)
			shareImageView.setOnClickListener(new ReloadOpinionFragmentListener(this));
		if (timeLayout != null)
			timeLayout.setOnClickListener(new OpenTimeSavedFromOpinionListener(this));
		backButtonCont.setOnClickListener(new OpinionSideMenuListener(this));
		
		// The Handler is bound to the looper of the thread running onCreate, so the runnable runs
		// on that thread after 1000 ms.
		new Handler().postDelayed(new OpinionLoadRunnable(this), 1000);
	}
	/**
	 * Every menu item, including the home-as-up arrow, closes the activity the same way.
	 */
	@Override public boolean onOptionsItemSelected(MenuItem item) {
		overridePendingTransition(R.anim.slide_out_up, R.anim.slide_in_up);
		finish();
		return true;
	}
	public void setupTabs() {
		// The list has exactly one choice (index 1001, key "opinion"), so each array below has
		// length 1.
		ArrayList<Choice> cs = new ArrayList<Choice>();
		cs.add(new Choice(1001, "opinion", true));
		int[] indices = new int[cs.size()];
		String[] keys = new String[cs.size()];
		String[] labels = new String[cs.size()];
		// The three counters always advance together, so each loop pass fills the same slot in all
		// three arrays.
		int i=0, j=0, k=0;
		for (Choice c : cs) {
			indices[k] = c.index;
			keys[j] = c.key;
			labels[i++] = c.label;
			j++;
			k++;
		}
		// With only one page the strip is hidden.
		tabStrip.setVisibility(View.GONE);
		
		Bundle extras = getIntent().getExtras();

		NewsCard selectedCard = null;
		if (extras != null) {
			// If the extra is absent, selectedCard stays null and the pager stays on its first
			// page.
			selectedCard = (NewsCard) extras.get("opinion_news");
		}

		
		 ViewPager pager = (ViewPager) findViewById(R.id.pager);
	     TabPagerAdapter tabsAdapter = new TabPagerAdapter(this, this, getSupportFragmentManager(), indices, keys, labels, tabStrip, null,false,true);
	     tabsAdapter.setItem(selectedCard);
	    
	     // With a single page, this limit has no visible effect.
	     pager.setOffscreenPageLimit(3);
	     pager.setAdapter(tabsAdapter);
	     tabStrip.setOnPageChangeListener(new OpinionPageChangeListener(this));
	     // jump to the tab of the card that was passed in
	     if (selectedCard!=null) {
	    	 // Example: a card with appId 1001 matches indices[0], so the pager jumps to page 0
	    	 // without animation. Any other appId leaves the page unchanged.
	    	 for (int index = 0; index< indices.length;index++ ) {
	    		 int catIndex = indices[index];
	    		 if (catIndex == selectedCard.appId)
	    			 pager.setCurrentItem(index, false);
	    	 }
	     }
	     // Because onCreate calls setupTabs, this runnable and OpinionLoadRunnable both fire
	     // roughly one second after creation.
	     new Handler().postDelayed(new OpinionReloadRunnable(this), 1000);
	}

	public void toggleActionBar() {
		if (!actionBar.isShowing())
			actionBar.show();
		else
			actionBar.hide();
	}
	void updateFromFragment(int categoryIndex) {
		// FragmentStateAdapter tags each fragment with its page position as a string, so page 0
		// looks up "0". getSelectedFields must return at least three entries.
		Fragment f = getSupportFragmentManager().findFragmentByTag(categoryIndex+"");
		if (f != null && f instanceof OpinionCardsFragment) {
			String[] fs = ((OpinionCardsFragment) f).getSelectedFields();
			// onStrings uses only the second field, the read time; the headline and source are
			// passed but ignored.
			onStrings(fs[0], fs[1], fs[2]);
		}
	}
	@Override public void onStrings(String headline, String actualTime, String source) {
		// Example: "5" shows "5 min read". Null, "null" in any letter case, or an empty string
		// leaves the previous text in place.
		if (actualTime == null || actualTime.equalsIgnoreCase("null") || actualTime.length() == 0)
			return;
		if (readTimeView!=null)
			readTimeView.setText(actualTime+" min read");
	}
	@Override public void onResult(boolean webCard) {
		// A web card hides the app menu; otherwise it is shown.
		if (webCard)
			appMenuLayout.setVisibility(View.GONE);
		else
			appMenuLayout.setVisibility(View.VISIBLE);
	}
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void openSideMenu(boolean openTutorial) {
		// The app menu, tab strip and action bar are hidden while the menu is open; onBackPressed
		// shows only the app menu again.
		appMenuLayout.setVisibility(View.GONE);
		tabStrip.setVisibility(View.GONE);
		actionBar.hide();

		LayoutInflater inflater = (LayoutInflater) getApplicationContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null parent, the root layout parameters in the XML are not applied; the view gets
		// its parameters when added to settingsLayout.
		View sideMenu = inflater.inflate(R.layout.side_menu_left, null);
        
        settingsLayout.addView(sideMenu);
        
        try {
        	// on Lollipop and later the layout listener reveals the menu once it is laid out
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        		ViewTreeObserver viewTreeObserver = settingsLayout.getViewTreeObserver();
        		if (viewTreeObserver.isAlive()) {
        			viewTreeObserver.addOnGlobalLayoutListener(new CircularRevealLayoutListener(this));
        		}
        	}

        	else {
        		// make the view visible
        		settingsLayout.setVisibility(View.VISIBLE);
        	}
        }
        catch (Exception e) {
        	// Any exception from the reveal setup falls back to showing the container directly, so
        	// the menu still appears.
        	e.printStackTrace();
        	// make the view visible
        	settingsLayout.setVisibility(View.VISIBLE);
        }
        sideMenuOpen = true;
        // These lookups go through the activity, so they find views in the menu just added to
        // settingsLayout. Each listener receives sideMenu so it can act on that view.
        LinearLayout closeLayout = (LinearLayout) findViewById(R.id.close_layout);
        closeLayout.setOnClickListener(new RemoveViewAndResetListener(this,sideMenu));
        LinearLayout openAppStoreLayout = (LinearLayout) findViewById(R.id.rate_app);
        openAppStoreLayout.setOnClickListener(new OpenRateUsListener(this,sideMenu));
        LinearLayout shareLayout = (LinearLayout) findViewById(R.id.shareThisApp_layout);
        shareLayout.setOnClickListener(new OpenTellAFriendListener(this,sideMenu));
        LinearLayout feedLayout =  (LinearLayout) findViewById(R.id.notification_layout);
        feedLayout.setOnClickListener(new OpenTellAFriendFragmentListener(this,sideMenu));
        LinearLayout aboutusLayout = (LinearLayout) findViewById(R.id.aboutus_layout);
        aboutusLayout.setOnClickListener(new OpenTellAFriendMenuListener(this,sideMenu));
        LinearLayout tutorialLayout = (LinearLayout) findViewById(R.id.tutorial_layout);
        tutorialLayout.setVisibility(View.GONE);
        
        // This one is looked up directly in the inflated menu rather than through the activity.
        LinearLayout fixFeedLayout = (LinearLayout) sideMenu.findViewById(R.id.bookmark);
        fixFeedLayout.setOnClickListener(new OpenBookmarksListener(this, sideMenu));
        
        LinearLayout selectLayout = (LinearLayout) findViewById(R.id.select_layout);
        // The row is hidden, but performClick still runs its DismissViewListener when openTutorial
        // is true.
        selectLayout.setVisibility(View.GONE);
        selectLayout.setOnClickListener(new DismissViewListener(this,sideMenu));
        if (openTutorial)
        	selectLayout.performClick();
	}
	@Override public void onBackPressed() {
		// Back first closes an open side menu and restores the app menu. The activity finishes
		// only once settingsLayout is empty.
		if (settingsLayout.getChildCount() >0) {
			appMenuLayout.setVisibility(View.VISIBLE);
			settingsLayout.removeAllViews();
		}
		else
			finish();
	}
}
