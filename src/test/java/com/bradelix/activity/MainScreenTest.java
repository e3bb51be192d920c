/*
 * Runs the news side of the app through AppDriver against the backend started once for the class.
 * The tests cover tabs per chosen category, swiping between cards and stories, tab taps across a
 * rotation, side-menu screens, loading older news, second launches, returning to the app, and the
 * end of a session. AppDriver owns the activity flow (firstRun, launch, tap, swipe, settle, away,
 * close). NewsDesk changes what the backend serves, so each such change is undone in a finally
 * block and later tests see the same feed.
 */
package com.bradelix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.bradelix.AppDriver;
import com.bradelix.TestBackend;
import com.bradelix.doubleviewpager.VerticalViewPager;
import com.bradelix.mynit.R;
import com.bradelix.utilities.PreferenceUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.NewsDesk;
import server.StandInData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The news jobs, run from the launcher through SplashActivity and MainActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		TestBackend.start();
	}

	/**
	 * Reads one title per page the pager's adapter counts, straight from the tab strip's views, so
	 * the list order is the page order.
	 */
	private static List<String> tabTitles(MainActivity main) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < main.viewPager.getAdapter().getCount(); i++)
			titles.add(((TextView) main.tabStrip.getTabView(i).findViewById(R.id.psts_tab_title)).getText().toString());
		return titles;
	}

	@Test
	public void firstRunShowsOneTabPerPickedCategoryWithTheBackendsCards() throws Exception {
		Activity main = new AppDriver().firstRun("Business", "Venture");
		assertEquals(Arrays.asList("Business", "Venture"), tabTitles((MainActivity) main));
		assertEquals("Farmers' cooperative posts record harvest sales", AppDriver.cardTitle(main));
	}

	@Test
	public void swipesGoToTheNextCardAndTheNextStory() throws Exception {
		AppDriver app = new AppDriver();
		Activity main = app.firstRun("Business");
		// Swiping with false moves sideways to the story's next card, and swiping with true moves
		// down to the next story, as the two titles show.
		app.swipe(AppDriver.story(main), false);
		assertEquals("What the cooperative plans next", AppDriver.cardTitle(main));
		app.swipe(AppDriver.story(main), true);
		assertEquals("Small exporters see faster customs clearance", AppDriver.cardTitle(main));
	}

	@Test
	public void tappingATabShowsThatCategory() throws Exception {
		AppDriver app = new AppDriver();
		MainActivity main = (MainActivity) app.firstRun("Top news", "Business");
		assertEquals("Small exporters see faster customs clearance", AppDriver.cardTitle(main));
		// Tapping the second tab must move the pager to page 1 and show Business's first card.
		app.tap(main.tabStrip.getTabView(1));
		assertEquals(1, main.viewPager.getCurrentItem());
		assertEquals("Farmers' cooperative posts record harvest sales", AppDriver.cardTitle(main));
		// Turning the phone makes the tabs anew, each with its own category.
		main = (MainActivity) app.turn();
		// The selected page and its card survive the activity being recreated.
		assertEquals(1, main.viewPager.getCurrentItem());
		assertEquals("Farmers' cooperative posts record harvest sales", AppDriver.cardTitle(main));
	}

	/**
	 * Opens the side menu with settings_layout_a, taps an item inside the menu's layout, and
	 * returns the fragment that now fills settings_layout.
	 */
	private static Fragment openFromSideMenu(AppDriver app, MainActivity main, int item) throws Exception {
		app.tap(main.findViewById(R.id.settings_layout_a));
		app.tap(main.findViewById(R.id.settings_layout).findViewById(item));
		return main.getSupportFragmentManager().findFragmentById(R.id.settings_layout);
	}

	@Test
	public void sideMenuItemsOpenTheirScreens() throws Exception {
		AppDriver app = new AppDriver();
		MainActivity main = (MainActivity) app.firstRun("Business");
		// Bookmarks the card on screen before the menu is walked; the bookmark item at the end
		// then opens BookmarkActivity.
		app.tap(AppDriver.shown((ViewPager) AppDriver.story(main).findViewById(R.id.view_pager)).findViewById(R.id.bookmark));
		// The two arrays are parallel: each menu item id pairs with the simple class name of the
		// fragment it must open.
		int[] items = { R.id.rate_app, R.id.shareThisApp_layout, R.id.notification_layout, R.id.aboutus_layout };
		String[] screens = { "RateUsFragment", "TellAFriendFragment", "NotificationSettingsFragment", "ContactFragment" };
		for (int i = 0; i < items.length; i++) {
			Fragment screen = openFromSideMenu(app, main, items[i]);
			assertEquals(screens[i], screen.getClass().getSimpleName());
			assertTrue(screen.getView().isShown());
			// Back must pop the opened screen, leaving an empty back stack before the next item is
			// tried.
			main.onBackPressed();
			app.settle();
			assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
		}
		// The tutorial is checked through its visible gotIt button rather than through a fragment,
		// and it is tapped away before the next item.
		openFromSideMenu(app, main, R.id.tutorial_layout);
		assertTrue(main.findViewById(R.id.gotIt).isShown());
		app.tap(main.findViewById(R.id.gotIt));
		openFromSideMenu(app, main, R.id.select_layout);
		assertTrue(main.findViewById(R.id.gridCategory).isShown());
		main.onBackPressed();
		openFromSideMenu(app, main, R.id.bookmark);
		// Bookmarks start their own activity, and back from it must make this same MainActivity
		// current again.
		assertTrue(app.current() instanceof BookmarkActivity);
		app.current().onBackPressed();
		assertEquals(main, app.settle());
	}

	@Test
	public void reachingTheEndOfACategoryLoadsOlderNews() throws Exception {
		// Files extra older stories on the backend and keeps the returned ids, so the finally
		// block withdraws them and later tests are unaffected.
		List<Integer> older = NewsDesk.fileOlder(2, 22, 1796979600000L);
		try {
			AppDriver app = new AppDriver();
			MainActivity main = (MainActivity) app.firstRun("Business");
			VerticalViewPager stories = (VerticalViewPager) AppDriver.story(main).getParent();
			// The first load holds 20 stories; swiping down to item 15, near the end, must add
			// older ones and bring the count to 25.
			assertEquals(20, stories.getAdapter().getCount());
			while (stories.getCurrentItem() < 15)
				app.swipe(AppDriver.story(main), true);
			assertEquals(25, stories.getAdapter().getCount());
		} finally {
			NewsDesk.withdraw(older);
		}
	}

	@Test
	public void secondLaunchGoesStraightToTheMainScreenWithTheNewsSinceTheLastVisit() throws Exception {
		AppDriver app = new AppDriver();
		// Item 2003 is withheld during the first run and released afterwards, so the second launch
		// has one story the first run never saw.
		NewsDesk.holdBack(2003);
		try {
			Activity first = app.firstRun("Business");
			assertEquals("Small exporters see faster customs clearance", AppDriver.cardTitle(first));
			app.close();
		} finally {
			NewsDesk.publishHeld();
		}
		// With categories already chosen, the launch skips the category screen, opens MainActivity
		// and shows the released story first.
		Activity main = app.launch();
		assertTrue(main instanceof MainActivity);
		assertEquals("Farmers' cooperative posts record harvest sales", AppDriver.cardTitle(main));
	}

	@Test
	public void comingBackToTheAppWithNewNewsKeepsTheReadersPlace() throws Exception {
		AppDriver app = new AppDriver();
		NewsDesk.holdBack(2003);
		Activity main;
		try {
			main = app.firstRun("Business");
			app.swipe(AppDriver.story(main), true);
		} finally {
			NewsDesk.publishHeld();
		}
		VerticalViewPager stories = (VerticalViewPager) AppDriver.story(main).getParent();
		// Before the release the reader sees 2 stories and stands on the second, index 1.
		assertEquals(2, stories.getAdapter().getCount());
		app.away();
		// After away() the released story has been added, making 3, while the reader's position
		// stays at index 1.
		assertEquals(3, stories.getAdapter().getCount());
		assertEquals(1, stories.getCurrentItem());
	}

	@Test
	public void addingACategoryBesideTopNewsFromTheSideMenuShowsAllItsStories() throws Exception {
		AppDriver app = new AppDriver();
		MainActivity main = (MainActivity) app.firstRun("Top news");
		// Business is picked from the side menu, and its tab must follow Top news with all 3 of
		// its stories in the pager.
		openFromSideMenu(app, main, R.id.select_layout);
		app.pickCategories("Business");
		assertEquals(Arrays.asList("Top news", "Business"), tabTitles(main));
		app.tap(main.tabStrip.getTabView(1));
		assertEquals(3, ((VerticalViewPager) AppDriver.story(main).getParent()).getAdapter().getCount());
	}

	@Test
	public void leavingTheMainScreenEndsTheSession() throws Exception {
		AppDriver app = new AppDriver();
		app.firstRun("Business");
		// The session value stored at launch is the key under which the backend records this
		// session's end.
		String begin = PreferenceUtils.getString(app.current(), "session", "");
		app.close();
		// The session end reaches the backend asynchronously, so this polls up to 50 times, 100 ms
		// apart, for a non-zero end time.
		for (int i = 0; i < 50 && StandInData.sessionEnd("490154203237518", begin) == 0; i++)
			Thread.sleep(100);
		assertTrue(StandInData.sessionEnd("490154203237518", begin) > 0);
	}
}
