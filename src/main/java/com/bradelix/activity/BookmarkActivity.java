/*
 * Runs a one-tab bookmark screen on the shared main layout. onCreate sets up the toolbar, the
 * card-control views and their click listeners, then calls setupViewPager to build a single
 * "bookmark" page whose tab strip stays hidden. As BoolCallback and StringTripleCallback, the
 * activity takes card details in onStrings and a web-card flag in onResult, and updates the source
 * line and app menu from them. showSideMenu fills settingsLayout with a side menu, and
 * onBackPressed empties it before back can finish the activity.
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
import com.bradelix.adapters.TabPagerAdapter;
import com.bradelix.callback.BoolCallback;
import com.bradelix.callback.StringTripleCallback;
import com.bradelix.model.Choice;
import com.bradelix.mynit.R;
import com.bradelix.newsfeed.BookmarkFragment;
import com.bradelix.utilities.PreferenceUtils;

import java.util.ArrayList;

public class BookmarkActivity extends BaseProgressActivity
		implements BoolCallback, StringTripleCallback {

	private PagerSlidingTabStrip tabStrip;
	RelativeLayout drawer;
    android.support.v7.app.ActionBar actionBar;
	View tutorialView;

	private RelativeLayout moreLayout;

	LinearLayout appMenuLayout;
	private TextView sourceView, readTimeView;

    /**
     * Holds the inflated side menu; its child count is what onBackPressed checks to choose between
     * closing the menu and finishing.
     */
    FrameLayout settingsLayout;

	private boolean ready = false;
    /**
     * Set to true each time showSideMenu runs.
     */
    boolean sideMenuOpen = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		settingsLayout = (FrameLayout) findViewById(R.id.settings_layout);
		// Kept gone until showSideMenu reveals it.
		settingsLayout.setVisibility(View.GONE);

        drawer = (RelativeLayout) findViewById(R.id.drawer);
		actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        Drawable upArrow = getResources().getDrawable(R.drawable.back_icon);
        actionBar.setHomeAsUpIndicator(upArrow);

		TextView titleTextView = (TextView) findViewById(R.id.newItems);
		titleTextView.setTextSize(15);
		titleTextView.setText("Bookmark");

		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_layout);
		setupViewPager();

		RelativeLayout voiceLayout = (RelativeLayout) findViewById(R.id.voice_layout);
		RelativeLayout mynitTimeLayout = (RelativeLayout) findViewById(R.id.mynitTimeLayout);

        // This local shadows the field of the same name, so the listener below goes on
        // settings_layout_a, not on the FrameLayout field.
        LinearLayout settingsLayout = (LinearLayout) findViewById(R.id.settings_layout_a);

		ImageView shareImage = (ImageView) findViewById(R.id.shareImage);

		moreLayout = (RelativeLayout) findViewById(R.id.moreLayout);
		appMenuLayout = (LinearLayout) findViewById(R.id.llAppMenu);
		readTimeView = (TextView) findViewById(R.id.srcReadTime);
		sourceView = (TextView) findViewById(R.id.newsSource);

		moreLayout.setOnClickListener(new HideCardControlsListener(this));

		shareImage.setOnClickListener(new ShowCardControlsListener(this));

		voiceLayout.setOnClickListener(new OpinionOpenListener(this));

		mynitTimeLayout.setOnClickListener(new TimeSavedOpenListener(this));

        settingsLayout.setOnClickListener(new BookmarkSideMenuListener(this));

		// Posted after setupViewPager has run, so the runnable fires about 1000 ms after the pager
		// and its adapter exist.
		new Handler().postDelayed(new BookmarkRunnable(this), 1000);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Every menu selection, the home-as-up arrow included, finishes the activity and reports
		// the event as handled.
		finish();
		return true;
	}

	/**
	 * Static, so the value is shared by every instance and outlives any one activity.
	 */
	public static int selectedIndex = 0;

	@SuppressWarnings("deprecation")
	public void setupViewPager() {

        ArrayList<Choice> choicesList = new ArrayList<Choice>();

        // With this single choice (index 1001, key "bookmark"), each array below has length 1.
        choicesList.add(new Choice(1001, "bookmark", true));

		int[] tabIndex = new int[choicesList.size()];
		String[] tabKey = new String[choicesList.size()];
		String[] tabLabel = new String[choicesList.size()];

		// The three counters advance together, so entry n of each array comes from the same
		// choice; here the one choice fills slot 0 of all three.
		int i = 0, j = 0, k = 0;
		for (Choice choice : choicesList) {
			tabIndex[j++] = choice.index;
			tabKey[k++] = choice.key;
			tabLabel[i++] = choice.label;
		}

		// Only one tab exists, so the strip is hidden, though it is still passed to the adapter
		// and given a page listener.
		tabStrip.setVisibility(View.GONE);

		final ViewPager pager = (ViewPager) findViewById(R.id.pager);
		TabPagerAdapter adapter = new TabPagerAdapter(this, this, getSupportFragmentManager(), tabIndex, tabKey, tabLabel, tabStrip, null, true, false);
		pager.setOffscreenPageLimit(1);
		pager.setAdapter(adapter);

		tabStrip.setOnPageChangeListener(new BookmarkPageChangeListener(this));

		// A second delayed task, scheduled 1000 ms after the adapter is attached.
		new Handler().postDelayed(new BookmarkDelayedRunnable(this), 1000);
	}

	public void toggleActionBar() {
		if (!actionBar.isShowing()) {
			actionBar.show();
		} else {
			actionBar.hide();
		}
	}

	/**
	 * Looks up the fragment tagged with the decimal form of i, so 1001 looks for "1001". If none
	 * is found, or it is not a BookmarkFragment, nothing changes. Its info array is read as
	 * source, read time and type, so it must hold at least three entries.
	 */
	void updateFromFragment(int i) {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
		if (fragment != null && fragment instanceof BookmarkFragment) {
			String[] detail = ((BookmarkFragment) fragment).getCurrentItemInfo();
			onStrings(detail[0], detail[1], detail[2]);
			return;
		}
	}

	@Override
	public void onStrings(String source, String readTime, String type) {

		// Read time is shown only when it is non-null, non-empty and not the text "null" in any
		// case. For example, "4" becomes "4 min read". Otherwise the earlier text stays.
		if (readTime != null && !readTime.equalsIgnoreCase("null") && readTime.length() != 0) {
			if (readTimeView != null) {
				readTimeView.setText(readTime + " min read");
			}
		}

		// An empty source still shows moreLayout, with blank text. Null or "null" hides it but
		// keeps its space.
		if (source != null && !source.equalsIgnoreCase("null")) {
			if (sourceView != null) {
				moreLayout.setVisibility(View.VISIBLE);
				sourceView.setText(source);
			}
		} else {
			moreLayout.setVisibility(View.INVISIBLE);
		}

		// These three voice card types, matched without regard to case, hide moreLayout even when
		// a source was just shown above.
		if (type != null) {
			if (type.equalsIgnoreCase("VoiceFullScrTransWhite") || type.equalsIgnoreCase("VoiceFullImageTransBlack")
					|| type.equalsIgnoreCase("VoiceHalfImage")) {
				if (moreLayout != null) {
					moreLayout.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	@Override
	public void onResult(boolean webCard) {
		// A web card hides the app menu.
		if (webCard) {
			appMenuLayout.setVisibility(View.GONE);
		} else {
			appMenuLayout.setVisibility(View.VISIBLE);
		}
	}

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void showSideMenu(boolean show) {
        // The app menu, tab strip and action bar are hidden before the menu is added, so the menu
        // is drawn without them.
        appMenuLayout.setVisibility(View.GONE);
        tabStrip.setVisibility(View.GONE);
        actionBar.hide();

        LayoutInflater vi = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then added. Each call adds one more copy, and onBackPressed
        // clears them all with removeAllViews.
        final View menuView = vi.inflate(R.layout.side_menu_left, null);
        settingsLayout.addView(menuView);

        // From Lollipop on, settingsLayout stays hidden here and BookmarkRevealListener
        // takes over once layout has run; on older versions, or if that setup throws, the layout
        // is shown at once instead.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ViewTreeObserver viewTreeObserver = settingsLayout.getViewTreeObserver();
                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.addOnGlobalLayoutListener(new BookmarkRevealListener(this));
                }
            } else {
                settingsLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            settingsLayout.setVisibility(View.VISIBLE);
        }

        sideMenuOpen = true;

        // The activity's findViewById searches the whole hierarchy, so it finds these rows in the
        // menu just added. Each listener gets menuView so it can act on that menu.
        LinearLayout closeLayout = (LinearLayout) findViewById(R.id.close_layout);
        closeLayout.setOnClickListener(new BookmarkRemoveViewListener(this, menuView));

        LinearLayout rateAppLayout = (LinearLayout) findViewById(R.id.rate_app);
        rateAppLayout.setOnClickListener(new RateUsPanelListener(this, menuView));

        LinearLayout shareThisAppLayout = (LinearLayout) findViewById(R.id.shareThisApp_layout);
        shareThisAppLayout.setOnClickListener(new TellAFriendPanelListener(this, menuView));

        LinearLayout notificationLayout = (LinearLayout) findViewById(R.id.notification_layout);
        notificationLayout.setOnClickListener(new ShareFragmentListener(this, menuView));

        LinearLayout aboutusLayout = (LinearLayout) findViewById(R.id.aboutus_layout);
        aboutusLayout.setOnClickListener(new FeedbackFragmentListener(this, menuView));

        LinearLayout tutorialLayout = (LinearLayout) findViewById(R.id.tutorial_layout);
        tutorialLayout.setOnClickListener(new BookmarkShowTutorialListener(this, menuView));

        LinearLayout bookmarkLayout = (LinearLayout) menuView.findViewById(R.id.bookmark);
        bookmarkLayout.setOnClickListener(new BookmarkOpenListener(this, menuView));

        // Hidden but still clickable in code. When show is true, performClick below runs
        // BookmarkHideListener at once.
        LinearLayout selectCategoryLayout = (LinearLayout) findViewById(R.id.select_layout);
        selectCategoryLayout.setVisibility(View.GONE);
        selectCategoryLayout.setOnClickListener(new BookmarkHideListener(this, menuView));

        if (show)
            selectCategoryLayout.performClick();
    }

	public void showTutorial() {
		// The default "no" applies when the preference is unset, so the overlay appears until
		// another value is stored under "tutorialLearnt".
		String tutorialLearnt = PreferenceUtils.getString(this, "tutorialLearnt", "no");
		if (tutorialLearnt.equalsIgnoreCase("no")) {
			LayoutInflater vi = (LayoutInflater) getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			tutorialView = vi.inflate(R.layout.tutorial_images, null);
			// The touch listener is set on the whole overlay, so it receives touches anywhere on
			// the tutorial view while the overlay is shown.
			tutorialView.setOnTouchListener(new BookmarkTouchBlocker(this));

			ImageView gotIt = (ImageView) tutorialView.findViewById(R.id.gotIt);
			gotIt.setOnClickListener(new TutorialLearntListener(this));
			// Added last to the drawer, so it draws above the drawer's other children.
			drawer.addView(tutorialView);
		}
	}

    @Override
    public void onBackPressed() {
        // While a side menu is attached, back removes it and shows the app menu again. Only a back
        // press with no menu attached finishes the activity.
        if (settingsLayout.getChildCount() > 0) {
            appMenuLayout.setVisibility(View.VISIBLE);
            settingsLayout.removeAllViews();
        } else
            finish();
    }
}
