/*
 * Hosts the closed-user-group screen, which has three parts: a grid backed by CugListAdapter, a
 * fragment holder on which group content and opinion fragments are stacked, and a side menu
 * overlay inflated on demand. onCreate wires the views, and when the launching intent carries
 * extras it stacks that group's content fragment at once. onResume starts a background load
 * through LoadDataRunnable and registers the notification receiver that onPause unregisters.
 * cugShown, currentCugId and sideMenuOpen are shared state that showCugFragment, showSideMenu and
 * onBackPressed set and clear. Together with the fragment back stack, they decide what a single
 * back press undoes.
 */
package com.bradelix.activity.cug;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradelix.activity.BaseProgressActivity;
import com.bradelix.adapters.CugListAdapter;
import com.bradelix.callback.ProgressCallback;
import com.bradelix.model.Cug;
import com.bradelix.model.Story;
import com.bradelix.newsfeed.CugContentFragment;
import com.bradelix.newsfeed.OpinionFragment;
import com.bradelix.mynit.R;
import com.bradelix.utilities.PreferenceUtils;

public class CugDataActivity extends BaseProgressActivity implements ProgressCallback {

    /**
     * Default toolbar title, shown at start and restored whenever the back stack empties again.
     */
    private String title = "Closed User Groups";
    TextView titleView;
    ImageView newsIndicator;
    RelativeLayout cugLayout;
    public LinearLayout appMenu;
    public View sideMenuView;
    FrameLayout settingsLayout;
    //Place holder for main category grid view
    GridView categoryGrid;
    CugListAdapter adapter;
    /**
     * Counts back presses made with nothing left to pop. The first press shows a hint and the
     * second finishes the activity, and nothing in this class resets the count.
     */
    int backPressCount = 0;
    public ActionBar actionBar;
    /**
     * True from showSideMenu until the back press that closes the overlay; onBackPressed checks it
     * before looking at the back stack.
     */
    boolean sideMenuOpen = false;
    /**
     * Id of the group whose content fragment is stacked, or -1 when none is open, the same
     * sentinel showOpinionFragment refuses.
     */
    long currentCugId = -1;
    /**
     * Guards showCugFragment so only one content fragment is stacked until a back press empties
     * the stack and clears this flag.
     */
    private boolean cugShown = false;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slide-up animation for entering this screen, the same pair the fragment transactions
        // below use.
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        setContentView(R.layout.activity_cug_data);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        titleView = (TextView) findViewById(R.id.newItems);
        titleView.setTextSize(15);
        if (titleView != null) {
            titleView.setText(title);
        }
        cugLayout = (RelativeLayout) findViewById(R.id.cugRelative);
        appMenu = (LinearLayout) findViewById(R.id.llAppMenu);

        settingsLayout = (FrameLayout) findViewById(R.id.settings_layout);
        newsIndicator = (ImageView) findViewById(R.id.ivNewsIndicator);
        if (newsIndicator != null) {
            newsIndicator.setVisibility(View.GONE);
        }
        RelativeLayout moreLayout = (RelativeLayout) findViewById(R.id.moreLayout);
        RelativeLayout voiceLayout = (RelativeLayout) findViewById(R.id.voice_layout);
        if (moreLayout != null) {
            moreLayout.setOnClickListener(new NewsNavigationListener(this));
        }
        if (voiceLayout != null) {
            voiceLayout.setOnClickListener(new BackClickListener(this));
        }
        RelativeLayout timeLayout = (RelativeLayout) findViewById(R.id.mynitTimeLayout);
        if (timeLayout != null) {
            timeLayout.setOnClickListener(new TimeSavedClickListener(this));
        }
        // voiceIndicator is looked up inside voiceLayout; showOpinionFragment and onBackPressed
        // later switch its image between selected and gray.
        voiceIndicator = (ImageView) voiceLayout.findViewById(R.id.voiceIndicator);
        categoryGrid = (GridView) findViewById(R.id.gridCategoryCug);
        // The adapter is created with null data, and nothing in onCreate supplies its items.
        adapter = new CugListAdapter(CugDataActivity.this, null);
        // When the launching intent has any extras, the Story under news and the Cug under cug are
        // read and that group's content fragment is stacked immediately, so the screen opens on
        // the group rather than on the grid.
        Bundle param = getIntent().getExtras();
        if (param != null) {
            Story story = (Story) param.get("news");
            Cug cug = (Cug) param.get("cug");
            showCugFragment(cug, story);
        }
        categoryGrid.setAdapter(adapter);
        categoryGrid.setOnItemClickListener(new ItemClickNoOpListener(this));
        LinearLayout shareLayout = (LinearLayout) findViewById(R.id.shareLayout);
        if (shareLayout != null) {
            shareLayout.setOnClickListener(new FragmentActionClickListener(this));
        }
        LinearLayout settingsAltLayout = (LinearLayout) findViewById(R.id.settings_layout_a);
        if (settingsAltLayout != null) {
            settingsAltLayout.setOnClickListener(new ShowSideMenuClickListener(this));
        }
        // Records CUG as the last screen; NewsNavigationListener overwrites the same key with NEWS
        // when leaving for the news side.
        PreferenceUtils.putString(this, "last_activity", "CUG");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Starts a fresh background load on every resume, not only on the first start.
        loadCugs();
        IntentFilter filter = new IntentFilter("com.mynit.NEWS_NOTIFICATION_");
        // Registered here and unregistered in onPause, so newsReceiver only hears broadcasts while
        // the screen is in the foreground.
        registerReceiver(newsReceiver, filter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_fragment, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // One press undoes the topmost layer: first the side menu overlay, then one stacked
        // fragment, and only with an empty stack does the press count toward exiting.
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (sideMenuOpen) {
            // The side menu's screens (named entries) go with it; the groups' entries stay.
            for (int i = fragmentManager.getBackStackEntryCount() - 1; i >= 0 && fragmentManager.getBackStackEntryAt(i).getName() != null; i--)
                fragmentManager.popBackStackImmediate();
            // Removing the inflated menu lets the next showSideMenu add a fresh copy instead of
            // stacking a second one on top.
            settingsLayout.removeAllViews();
            appMenu.setVisibility(View.VISIBLE);
            settingsLayout.removeAllViews();
            settingsLayout.setVisibility(View.GONE);
            // The action bar hidden by showSideMenu is shown again, and its up arrow removed, only
            // when no group entry remains on the stack.
            if (fragmentManager.getBackStackEntryCount() == 0) {
                actionBar.show();
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayShowHomeEnabled(false);
            }
            sideMenuOpen = false;
        } else if (fragmentManager.getBackStackEntryCount() > 0) {
            // Pops exactly one entry, e.g. the opinion fragment on top of a group's content, which
            // leaves the content fragment visible.
            fragmentManager.popBackStackImmediate();
            if (voiceIndicator != null) {
                voiceIndicator.setImageResource(R.drawable.voiceicongray);
            }
            // When this pop emptied the stack, the grid is visible again, so the group id, title,
            // up arrow and cugShown return to their initial values; clearing cugShown is what lets
            // showCugFragment stack a group again.
            if (titleView != null && fragmentManager.getBackStackEntryCount()==0) {
                currentCugId = -1;
                titleView.setText(title);
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayShowHomeEnabled(false);
                cugShown = false;
            }
            actionBar.show();
            // Starts another background load after every pop, as onResume does.
            loadCugs();
        } else {
            // Example: with an empty stack the first press shows the toast and sets the count to
            // 1, and the second press finishes the activity.
            if (backPressCount == 0) {
                showToast("Press again to exit");
                backPressCount++;
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(newsReceiver);
    }



    public void toggleNavigation() {
        if (actionBar.isShowing()) {
            actionBar.hide();
        } else {
            actionBar.show();
        }
    }

    /**
     * Stacks an OpinionFragment for the given group above whatever the holder shows, tagged
     * opinion, with a back stack entry so one back press removes it. An id of -1 does nothing.
     * Unlike showCugFragment, it leaves the title and currentCugId unchanged.
     */
    void showOpinionFragment(long cugGroupId) {
        if(cugGroupId != -1) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            OpinionFragment opinion = OpinionFragment.newInstance(cugGroupId);
            if (fragmentManager != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up);
                // add keeps the content fragment alive underneath. The entry's name is null, so
                // the side menu loop in onBackPressed, which only pops named entries, leaves it in
                // place.
                ft.add(R.id.fragment_holder, opinion, "opinion").addToBackStack(null).commit();
                if (titleView != null) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setDisplayShowHomeEnabled(true);
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_home);
                    actionBar.setHomeAsUpIndicator(drawable);
                }
                if (voiceIndicator != null) {
                    voiceIndicator.setImageResource(R.drawable.voice_icon_selected);
                }
            }
        }
    }

    /**
     * Stacks a CugContentFragment for one group, passing the Cug as CugGroupData and the Story as
     * news in its arguments, and makes the group's id and name the current id and title. Calls
     * after the first are ignored until the stack empties.
     */
    public void showCugFragment(Cug cug, Story story) {
        if(!cugShown) {
            // Set before any transaction, so a second call made before the stack empties cannot
            // stack a second group.
            cugShown = true;
            CugContentFragment contentFragment = new CugContentFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("CugGroupData", cug);
            arguments.putSerializable("news", story);
            contentFragment.setArguments(arguments);
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager != null) {
                currentCugId = cug.id;
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up);
                // Tagged with the group's name, with an unnamed back stack entry, so only an
                // ordinary back press, not closing the side menu, removes it.
                ft.add(R.id.fragment_holder, contentFragment, cug.name).addToBackStack(null).commit();
                if (titleView != null) {
                    titleView.setText(cug.name);
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setDisplayShowHomeEnabled(true);
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_home);
                    actionBar.setHomeAsUpIndicator(drawable);
                }
            }
        }
    }

    /**
     * Each call runs LoadDataRunnable on a new plain thread; earlier threads are neither joined
     * nor cancelled, so quick successive calls can run loads side by side.
     */
    private void loadCugs() {
        Thread update = new Thread(new LoadDataRunnable(this));
        update.start();
    }

    /**
     * Progress callbacks are accepted but ignored by this screen.
     */
    @Override
    public void onUpdate(Object data, int messageCode, int status) {

    }

    @Override
    public void onUpdate(String data, int messageCode, int status) {

    }

    /**
     * Hides the app menu and action bar and inflates side_menu_left into settingsLayout as an
     * overlay, then wires the overlay's entries. On Lollipop and later, LayoutRevealListener,
     * added as a global layout listener, handles the overlay's appearance. Older versions, or an
     * exception while adding it, make the overlay visible at once.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void showSideMenu(boolean show) {
        appMenu.setVisibility(View.GONE);
        actionBar.hide();
        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        sideMenuView = layoutInflater.inflate(R.layout.side_menu_left, null);
        settingsLayout.addView(sideMenuView);
        settingsLayout.setOnTouchListener(new TouchConsumeListener(this));

        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
                ViewTreeObserver observer = settingsLayout.getViewTreeObserver();
                if (observer.isAlive()) {
                    observer.addOnGlobalLayoutListener(new LayoutRevealListener(this));
                }
            }else {
                settingsLayout.setVisibility(View.VISIBLE);
            }
        } catch(Exception e) {
            e.printStackTrace();
            settingsLayout.setVisibility(View.VISIBLE);
        }

        // Makes the next back press close this overlay instead of popping a group fragment.
        sideMenuOpen = true;
        // These lookups search the whole activity view tree, which now contains the inflated menu,
        // so its entries are found; only bookmark is looked up in sideMenuView directly.
        LinearLayout closeLayout = (LinearLayout) findViewById(R.id.close_layout);
        if (closeLayout != null) {
            closeLayout.setOnClickListener(new DismissOverlayListener(this));
        }
        LinearLayout rateAppLayout = (LinearLayout) findViewById(R.id.rate_app);
        if (rateAppLayout != null) {
            rateAppLayout.setOnClickListener(new RateUsClickListener(this));
        }
        LinearLayout shareAppLayout = (LinearLayout) findViewById(R.id.shareThisApp_layout);
        if (shareAppLayout != null) {
            shareAppLayout.setOnClickListener(new TellFriendClickListener(this));
        }
        LinearLayout notificationLayout = (LinearLayout) findViewById(R.id.notification_layout);
        if (notificationLayout != null) {
            notificationLayout.setOnClickListener(new ShareClickListener(this));
        }
        LinearLayout aboutUsLayout = (LinearLayout) findViewById(R.id.aboutus_layout);
        if (aboutUsLayout != null) {
            aboutUsLayout.setOnClickListener(new HelpClickListener(this));
        }
        // On this screen the tutorial, bookmark and select entries are hidden, while profile and
        // logout are made visible.
        LinearLayout tutorialLayout = (LinearLayout) findViewById(R.id.tutorial_layout);
        if (tutorialLayout != null) {
            tutorialLayout.setVisibility(View.GONE);
        }
        LinearLayout profileLayout = (LinearLayout) findViewById(R.id.profile_layout);
        if (profileLayout != null) {
            profileLayout.setVisibility(View.VISIBLE);
            profileLayout.setOnClickListener(new ProfileClickListener(this));
        }
        TextView logoutButton = (TextView) findViewById(R.id.logoutButton);
        if (logoutButton != null) {
            logoutButton.setVisibility(View.VISIBLE);
            logoutButton.setOnClickListener(new LogoutClickListener(this));
        }
        LinearLayout bookmark = (LinearLayout) sideMenuView.findViewById(R.id.bookmark);
        bookmark.setVisibility(View.GONE);
        LinearLayout selectLayout = (LinearLayout) findViewById(R.id.select_layout);
        selectLayout.setVisibility(View.GONE);
    }

    private ImageView voiceIndicator;

    // Listens for news notification broadcasts while registered in onResume.
    BroadcastReceiver newsReceiver = new NotificationReceiver(this);
}
