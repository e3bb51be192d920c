/*
 * Exercises the main screen's card actions end to end. Each test runs the app's first run through
 * AppDriver, then finds a tab's DoubleViewPager and a card view by its news id, and clicks on it.
 * It checks the effect in BookmarkStore, the started intents, shadow views or the backend's own
 * records. Views, downloads and requests finish asynchronously, so every lookup goes through
 * waitFor or idle, which advance the main looper and its clock. TestBackend.start must run before
 * any app code, and @BeforeClass does that.
 */
package com.bradelix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Animatable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradelix.activity.BookmarkActivity;
import com.bradelix.activity.MainActivity;
import com.bradelix.activity.OpinionActivity;
import com.bradelix.activity.TimeSavedActivity;
import com.bradelix.activity.YoutubePlayerActivity;
import com.bradelix.adapters.HoroscopePagerAdapter;
import com.bradelix.adapters.NewsPagerAdapter;
import com.bradelix.analytics.BookmarkStore;
import com.bradelix.callback.ProgressCallback;
import com.bradelix.doubleviewpager.CardPagerAdapter;
import com.bradelix.doubleviewpager.DoubleViewPager;
import com.bradelix.model.Choice;
import com.bradelix.model.NewsCard;
import com.bradelix.mynit.MynitApplication;
import com.bradelix.mynit.R;
import com.bradelix.utilities.ApiMethod;
import com.bradelix.utilities.AppUtils;
import com.bradelix.utilities.Bounds;
import com.bradelix.utilities.PollOption;
import com.bradelix.utilities.PollState;
import com.bradelix.utilities.PreferenceUtils;
import com.bradelix.utilities.RequestTask;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.NewsDesk;
import server.StandInData;

/**
 * The card jobs of the main screen (issue 9), each from the main screen the app's own first run
 * opens (splash, category grid, MainActivity), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

	/**
	 * Runs once for the class, before any test builds an AppDriver, so the app talks to the
	 * backend this sandbox started.
	 */
	@BeforeClass
	public static void startStandIn() throws Exception {
		TestBackend.start();
	}

	@Test
	public void aCardIsBookmarkedAndUnbookmarked() throws Exception {
		AppDriver app = new AppDriver();
		MainActivity main = firstRun(app);
		// Card 202 is in tab 0; card() waits until its view is laid out, and the bookmark button
		// on it toggles the saved state.
		View bookmark = card(feed(main, 0), 202).findViewById(R.id.bookmark);

		bookmark.performClick();
		// The store returns bookmarks in groups; with one card saved, the first group's first card
		// must be 202.
		ArrayList<NewsCard> saved = new BookmarkStore().loadGroupedBookmarks().values().iterator().next();
		assertEquals(202, saved.get(0).newsId);

		// A second click on the same button removes the bookmark, which leaves the store empty.
		bookmark.performClick();
		assertFalse(new BookmarkStore().hasBookmarks());
	}

	@Test
	public void theBookmarksScreenShowsRemovesAndEmpties() throws Exception {
		AppDriver app = new AppDriver();
		MainActivity main = firstRun(app);
		DoubleViewPager feed = feed(main, 0);
		card(feed, 202).findViewById(R.id.bookmark).performClick();
		card(feed, 301).findViewById(R.id.bookmark).performClick();

		// Tapping settings_layout_a reveals the bookmark entry inside settings_layout; app.tap
		// returns the activity that is in front afterwards.
		app.tap(main.findViewById(R.id.settings_layout_a));
		BookmarkActivity screen = (BookmarkActivity) app.tap(main.findViewById(R.id.settings_layout).findViewById(R.id.bookmark));
		DoubleViewPager bookmarks = pager(screen, 0);
		// One page per bookmarked story, so two pages for 202 and 301.
		assertEquals(2, bookmarks.getAdapter().getCount());
		// A swipe up on the page tagged 0 moves to page 1, and the header's newsSource must follow
		// the first card of that page.
		app.swipe(bookmarks.findViewWithTag(0), true);
		assertEquals(1, bookmarks.getCurrentItem());
		assertEquals(((NewsPagerAdapter) ((CardPagerAdapter) bookmarks.getAdapter()).pages.get(1)).news.get(0).newsSource,
				((TextView) screen.findViewById(R.id.newsSource)).getText().toString());
		// The source popup on card 301 opens its article in that page's web card, so the WebView
		// on page 1 loads the card's link.
		card(bookmarks, 301).findViewById(R.id.imageInfo).performClick();
		app.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
		WebView web = (WebView) bookmarks.findViewWithTag(1).findViewById(R.id.webView1);
		assertEquals("http://news.example/startup/water-filter", shadowOf(web).getLastLoadedUrl());

		// Unbookmarking from this screen writes straight to the store: after 202 one group is
		// left, after 301 none.
		card(bookmarks, 202).findViewById(R.id.bookmark).performClick();
		assertEquals(1, new BookmarkStore().loadGroupedBookmarks().size());
		card(bookmarks, 301).findViewById(R.id.bookmark).performClick();
		assertFalse(new BookmarkStore().hasBookmarks());

		// Home returns to the main screen; with no bookmarks the entry opens no screen, so tap
		// hands back main itself and a toast is shown.
		shadowOf(screen).clickMenuItem(android.R.id.home);
		app.settle();
		app.tap(main.findViewById(R.id.settings_layout_a));
		assertEquals(main, app.tap(main.findViewById(R.id.settings_layout).findViewById(R.id.bookmark)));
		assertEquals("You don't have any bookmared news.", AppDriver.toast());
	}

	@Test
	public void aStoryWithoutItsPagerDatesEachCardAndTogglesItsBookmark() throws Exception {
		MainActivity main = firstRun(new AppDriver());
		// Category 2's tab holds cards 203 and 204; copies keep the feed's own objects unchanged.
		DoubleViewPager feed = feed(main, tabOf(2));
		NewsCard first = copy(cardItem(feed, 203)), second = copy(cardItem(feed, 204));
		// Moving the second card 40 days (40 × 86,400,000 ms) before the first puts it in another
		// month, so a date taken from the wrong card would show.
		second.date = first.date - 40 * 86400000L;
		// The adapter is built directly with no outer pager (null), so each card must still render
		// and act on its own.
		NewsPagerAdapter story = new NewsPagerAdapter(main, null, main, new ArrayList<NewsCard>(Arrays.asList(first, second)), 2);
		// Position 1 is the second card; instantiateItem inflates it into a throwaway FrameLayout.
		View card = (View) story.instantiateItem(new FrameLayout(main), 1);
		// The expected text uses the adapter's own formatDay and formatMonth, so only the choice
		// of date is under test.
		assertEquals(story.formatDay(second.date) + story.formatMonth(second.date),
				((TextView) card.findViewById(R.id.postDate)).getText() + "" + ((TextView) card.findViewById(R.id.postMonth)).getText());

		card.findViewById(R.id.bookmark).performClick();
		assertTrue(new BookmarkStore().hasBookmarks());
		card.findViewById(R.id.bookmark).performClick();
		assertFalse(new BookmarkStore().hasBookmarks());
	}

	@Test
	public void aVoteShowsTheCountsTheBackendComputes() throws Exception {
		// Another device votes option 5 on poll 103 first, so the counts the app later shows
		// include a vote that is not its own.
		assertEquals("OK", call(ApiMethod.USER_OPINION, "another-device", "5", "103"));
		AppDriver.phone("356938035643809");
		AppDriver app = new AppDriver();
		MainActivity main = firstRun(app);
		DoubleViewPager feed = feed(main, tabOf(1));
		final NewsCard poll = cardItem(feed, 103);
		// Waits until the poll object in the app's feed reports at least one vote for option 5,
		// i.e. the other device's vote has been fetched.
		waitFor(() -> votes(poll, 5) >= 1);

		ViewGroup rows = (ViewGroup) card(feed, 103).findViewById(R.id.llOpinions);
		// The first row is option 4; the click posts the vote, and the card's answerId turns 4
		// once the reply arrives.
		rows.getChildAt(0).performClick();
		waitFor(() -> poll.answerId == 4);

		// The backend's own counts for card 103 are the reference: option index 0 is the clicked
		// row and index 1 the other.
		PollState counted = (PollState) call(ApiMethod.OPINION_COUNT_FOR_CARD, "103");
		long comedy = counted.options.get(0).votes, total = comedy + counted.options.get(1).votes;
		assertEquals(comedy, votes(poll, 4));
		rows = (ViewGroup) card(feed, 103).findViewById(R.id.llOpinions);
		// The percentage uses integer division, e.g. 1 vote of 3 gives 1 × 100 / 3 = 33%, the
		// fraction dropped.
		assertEquals(comedy * 100 / total + "%",
				((TextView) rows.getChildAt(0).findViewById(R.id.opinionPercentage)).getText().toString());
	}

	@Test
	public void theVoiceScreenListsThePollsAndRecordsThePollOfTheDay() throws Exception {
		AppDriver app = new AppDriver();
		AppDriver.phone("356938035643817");
		// The newest poll comes on the second visit, so it is stored after the older one.
		NewsDesk.holdBack(1003);
		// publishHeld runs in finally so a failing first run does not leave poll 1003 withheld for
		// the tests after it.
		try {
			firstRun(app);
			app.close();
		} finally {
			NewsDesk.publishHeld();
		}
		// launch starts the app again, and it opens straight to the main screen.
		MainActivity main = (MainActivity) app.launch();
		final OpinionActivity voice = (OpinionActivity) app.tap(main.findViewById(R.id.voice_layout));
		DoubleViewPager polls = pager(voice, 0);
		ArrayList<Long> shown = new ArrayList<Long>();
		// Collects the first card id of each page, in page order.
		for (PagerAdapter page : ((CardPagerAdapter) polls.getAdapter()).pages)
			shown.add(((NewsPagerAdapter) page).news.get(0).newsId);
		// The pages must be exactly 103 and then 302.
		assertEquals(Arrays.asList(103L, 302L), shown);

		// Turning the phone makes the screen anew; a swipe up goes on to the next poll.
		polls = pager((OpinionActivity) app.turn(), 0);
		// The pager is taken from the screen that turn() rebuilt, since the old views belong to
		// the gone activity.
		app.swipe(polls.findViewWithTag(0), true);
		assertEquals(1, polls.getCurrentItem());
		ViewGroup rows = (ViewGroup) card(polls, 302).findViewById(R.id.llOpinions);
		// Clicks the third row of poll 302; the poll of the day is kept as JSON under the
		// preference key qod, and its answerId reaching 3 shows the vote was stored there.
		rows.getChildAt(2).performClick();
		waitFor(() -> NewsCard.fromJson(PreferenceUtils.getString(voice, "qod", ""), NewsCard.class).answerId == 3);
	}

	@Test
	public void aStoryInAPagerOfItsOwnSharesTheCardAfterItsWebPageAndTakesAVoteForACardSwipedAway() throws Exception {
		AppDriver.phone("356938035643833");
		MainActivity main = firstRun(new AppDriver());
		// A copy of poll 103, so the card in this pager does not share state with the feed's
		// object.
		final NewsCard poll = copy(cardItem(feed(main, tabOf(1)), 103));
		DoubleViewPager feed = feed(main, tabOf(2));
		final NewsPagerAdapter story = new NewsPagerAdapter(main, null, main,
				new ArrayList<NewsCard>(Arrays.asList(poll, copy(cardItem(feed, 203)), copy(cardItem(feed, 204)))), 2);
		// A plain ViewPager added over the main screen hosts the adapter, so pages are laid out as
		// on a real screen.
		ViewPager cards = new ViewPager(main);
		main.addContentView(cards, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		story.setViewPager(cards);
		// With hasWebCard set the adapter has one page past the three cards, and item 3 is that
		// web page.
		story.hasWebCard = true;
		cards.setAdapter(story);
		cards.setCurrentItem(3, false);
		idle();
		// A bare view whose click calls shareCurrentItem serves as the share button, so share()
		// can drive the chooser; from the web page the screenshot must be of card 204.
		View share = new View(main);
		share.setOnClickListener(v -> story.shareCurrentItem());
		assertTrue(share(main, share).getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/mynit/mynit_204.jpg"));

		// Dropping the web card and setting the adapter again rebuilds the pages from the three
		// cards.
		story.hasWebCard = false;
		cards.setAdapter(story);
		idle();
		((ViewGroup) cards.findViewWithTag(103L).findViewById(R.id.llOpinions)).getChildAt(0).performClick();
		cards.setCurrentItem(2, false);
		waitFor(() -> poll.answerId == 4);
	}

	@Test
	public void aNotifiedStoryOpensFirstInItsTab() throws Exception {
		AppDriver app = new AppDriver();
		NewsCard story = cardItem(feed(firstRun(app), tabOf(2)), 201);
		app.close();
		// The story arrives as the news extra of a new MainActivity start in a new task, as a
		// notification would launch it.
		RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("news", story).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		MainActivity main = (MainActivity) app.settle();
		// The main screen must switch to the story's tab and put story 201 on its first page.
		assertEquals(tabOf(2), ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
		CardPagerAdapter stories = (CardPagerAdapter) feed(main, tabOf(2)).getAdapter();
		assertEquals(201, ((NewsPagerAdapter) stories.pages.get(0)).news.get(0).newsId);
		assertEquals(3, stories.getCount());
	}

	@Test
	public void timeSavedComesFromTheBackendAndIsShared() throws Exception {
		AppDriver.phone("356938035643825");
		AppDriver app = new AppDriver();
		MainActivity main = firstRun(app);
		final TimeSavedActivity saved = (TimeSavedActivity) app.tap(main.findViewById(R.id.mynitTimeLayout));
		// started for a result in the app's own task: a new task would cancel it
		assertEquals(0, saved.getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		// Asks the backend directly for this device's minutes, with the same id the app sends.
		final Bounds minutes = (Bounds) call(ApiMethod.TIME_SAVED, AppUtils.getDeviceId2(saved));
		assertTrue(minutes.life > 0);
		final TextView life = (TextView) saved.findViewById(R.id.timeSavedLife);
		// Polls until the screen shows the life minutes as the screen's own formatMinutes renders
		// them.
		waitFor(() -> life.getText().toString().equals(saved.formatMinutes(minutes.life)));

		Intent sent = share(saved, saved.findViewById(R.id.shareLayout));
		// The time-saved screenshot is saved under id 0 rather than a card id.
		assertTrue(sent.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/mynit/mynit_0.jpg"));
	}

	@Test
	public void aCardIsSharedAsAScreenshot() throws Exception {
		AppDriver app = new AppDriver();
		MainActivity main = firstRun(app);
		// Opening tab 0 waits for its cards, so the share captures card 202 shown there.
		feed(main, 0);
		Intent sent = share(main, main.findViewById(R.id.shareLayout));
		assertTrue(sent.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/mynit/mynit_202.jpg"));
		// The share text must match exactly, leading space included.
		assertEquals(" MYNIT@ http://share.example/app", sent.getStringExtra(Intent.EXTRA_TEXT));
		// The card's posted-time row must be visible again after the screenshot is taken.
		assertTrue(card(feed(main, 0), 202).findViewById(R.id.postedTimeLayout).isShown());
	}

	@Test
	public void aVideoCardOpensThePlayer() throws Exception {
		AppDriver app = new AppDriver();
		MainActivity main = firstRun(app);
		DoubleViewPager feed = feed(main, tabOf(1));
		// card() only finds views the pager has laid out, so the story holding 104 is brought into
		// view first.
		scrollTo(feed, 104);
		YoutubePlayerActivity player = (YoutubePlayerActivity) app.tap(card(feed, 104).findViewById(R.id.ivYoutube));
		// withText finds the text view showing the video id inside the player view.
		TextView id = (TextView) AppDriver.withText(player.findViewById(R.id.youtube_view), "Rv3nF7tPq2s");
		// Readable on the player's black.
		assertTrue(Color.luminance(id.getCurrentTextColor()) > 0.5f);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aGifCardPlaysAndPauses() throws Exception {
		// Card 105's media points at a local HTTP server that serves GIF, so the app downloads a
		// real animated image.
		StandInData.setMediaUrl(105, serve(GIF, "/festival-fireworks.gif"));
		AppDriver app = new AppDriver();
		MainActivity main = firstRun(app);
		DoubleViewPager feed = feed(main, tabOf(1));
		scrollTo(feed, 105);
		((ViewPager) feed.findViewWithTag(feed.getCurrentItem()).findViewById(R.id.view_pager)).setCurrentItem(1, false);
		View card = card(feed, 105);
		final ImageView gif = (ImageView) card.findViewById(R.id.gifImage);
		// Decoding runs off the main thread; waits until the drawable is animatable and running.
		waitFor(() -> gif.getDrawable() instanceof Animatable && ((Animatable) gif.getDrawable()).isRunning());

		// Each click on play/pause flips the animation at once, with no wait needed.
		card.findViewById(R.id.gifPlayPause).performClick();
		assertFalse(((Animatable) gif.getDrawable()).isRunning());
		card.findViewById(R.id.gifPlayPause).performClick();
		assertTrue(((Animatable) gif.getDrawable()).isRunning());
	}

	@Test
	public void aPictureTwoCardsShareStaysWhenOneOfThemGoes() throws Exception {
		String poster = serve(GIF, "/demo-day-poster");
		// Cards 303 and 305 get the same picture address, so both can end up holding one decoded
		// bitmap.
		StandInData.setMediaUrl(303, poster);
		StandInData.setMediaUrl(305, poster);
		MainActivity main = firstRun(new AppDriver());
		DoubleViewPager feed = feed(main, tabOf(3));
		scrollTo(feed, 303);
		final ImageView first = (ImageView) card(feed, 303).findViewById(R.id.newsImage);
		ViewPager cards = (ViewPager) feed.findViewWithTag(feed.getCurrentItem()).findViewById(R.id.view_pager);
		cards.setCurrentItem(1, false);
		final ImageView third = (ImageView) card(feed, 305).findViewById(R.id.newsImage);
		waitFor(() -> first.getDrawable() != null && third.getDrawable() != null);
		// Moving to item 2 lets the pager drop page 0 with card 303; the bitmap card 305 still
		// shows must not be recycled.
		cards.setCurrentItem(2, false);
		idle();
		assertFalse(((BitmapDrawable) third.getDrawable()).getBitmap().isRecycled());
	}

	@Test
	public void theSourcePopupOpensTheArticleInTheWebCard() throws Exception {
		AppDriver app = new AppDriver();
		MainActivity main = firstRun(app);
		DoubleViewPager feed = feed(main, 0);
		card(feed, 202).findViewById(R.id.imageInfo).performClick();
		// The popup is the latest one the application shadow saw; it names the card's source.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("Trade Weekly", ((TextView) popup.getContentView().findViewById(R.id.newsSource)).getText().toString());

		app.tap(popup.getContentView());
		WebView web = (WebView) feed.findViewWithTag(0).findViewById(R.id.webView1);
		assertEquals("http://news.example/trade/customs", shadowOf(web).getLastLoadedUrl());
		View progress = feed.findViewWithTag(0).findViewById(R.id.webVewProgress);
		// The shadow WebView does not finish loading by itself, so the test calls the client's
		// onPageFinished to see the progress view hidden.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, progress.getVisibility());
		// The app menu stays hidden while the web card is showing.
		assertFalse(main.findViewById(R.id.llAppMenu).isShown());

		// Back from the web card returns to the first card and removes the web card instead of
		// finishing the activity.
		main.onBackPressed();
		app.settle();
		assertFalse(main.isFinishing());
		assertEquals(0, ((ViewPager) feed.findViewWithTag(0).findViewById(R.id.view_pager)).getCurrentItem());
		assertFalse(((NewsPagerAdapter) ((CardPagerAdapter) feed.getAdapter()).pages.get(0)).hasWebCard);
		assertTrue(main.findViewById(R.id.llAppMenu).isShown());
	}

	@Test
	public void callToActionButtonsOpenTheirTargetAndAreTracked() throws Exception {
		AppDriver app = new AppDriver();
		MainActivity main = firstRun(app);
		DoubleViewPager feed = feed(main, tabOf(3));
		scrollTo(feed, 303);
		ViewPager cards = (ViewPager) feed.findViewWithTag(feed.getCurrentItem()).findViewById(R.id.view_pager);
		// The backend's count before clicking, so only this test's five tracked clicks are
		// compared.
		int before = StandInData.callToActions().size();
		// Expected data per card 303 to 307; null marks card 303, whose button sends an email
		// instead of opening a link.
		String[] expected = {null, "tel:+918040003003", "http://news.example/startup/demo-day-programme",
				"http://news.example/startup/demo-day-live", "market://details?id=com.example.demoday"};
		for (int k = 0; k < expected.length; k++) {
			// Each card is brought up in the inner pager before its button is found and clicked.
			cards.setCurrentItem(k, false);
			idle();
			card(feed, 303 + k).findViewById(R.id.btnCallToAction).performClick();
			Intent started = shadowOf(main).getNextStartedActivity();
			if (expected[k] != null)
				assertEquals(expected[k], started.getDataString());
			else {
				assertEquals(Intent.ACTION_SEND, started.getAction());
				assertArrayEquals(new String[]{"to@email.com"}, started.getStringArrayExtra(Intent.EXTRA_EMAIL));
			}
		}
		// Tracking posts run off the main thread, so waits for all five new records.
		waitFor(() -> StandInData.callToActions().size() == before + 5);
		String tracked = String.join(",", StandInData.callToActions().subList(before, before + 5));
		for (int k = 0; k < expected.length; k++)
			assertTrue(tracked.contains("|" + (303 + k) + "|"));
	}

	@Test
	public void horoscopeSignsOpenTheirPages() throws Exception {
		AppDriver app = new AppDriver();
		MainActivity main = firstRun(app);
		// Category 17's tab must open with a HoroscopePagerAdapter page.
		DoubleViewPager feed = feed(main, tabOf(17));
		assertTrue(((CardPagerAdapter) feed.getAdapter()).pages.get(0) instanceof HoroscopePagerAdapter);
		// Tapping Leo on card 1700 moves the signs pager to item 5, whose card 1705 is titled Leo.
		app.tap(card(feed, 1700).findViewById(R.id.leoLayout));
		ViewPager signs = (ViewPager) feed.findViewWithTag(0).findViewById(R.id.view_pager);
		assertEquals(5, signs.getCurrentItem());
		assertEquals("Leo", ((TextView) card(feed, 1705).findViewById(R.id.newsTitle)).getText().toString());
	}

	// ---------------------------------------------------------------- the app's first run and its screens

	/** The app's first run with every category picked; returns the main screen it opens. */
	static MainActivity firstRun(AppDriver app) throws Exception {
		// The tests' tabOf calls for categories 1, 2, 3 and 17 rely on this run picking them.
		return (MainActivity) app.firstRun("Top news", "Entertainment", "Business", "Venture", "Horoscope");
	}

	/**
	 * Maps a category index to its position among the app's selected cards, e.g. a category picked
	 * second gives 1; a category not picked fails the test.
	 */
	static int tabOf(int category) {
		ArrayList<Choice> tabs = MynitApplication.getSelectedCards();
		for (int i = 0; i < tabs.size(); i++)
			if (tabs.get(i).index == category)
				return i;
		throw new AssertionError("no tab for category " + category);
	}

	/** Selects the tab and returns its card pager once it holds cards. */
	static DoubleViewPager feed(Activity main, int tab) throws Exception {
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(tab, false);
		// The tab's fragment is looked up by the tab number as its tag.
		return pager((android.support.v4.app.FragmentActivity) main, tab);
	}

	/**
	 * Waits until the fragment has a view whose pager has an adapter with pages and at least one
	 * laid-out child; the one-slot array lets the lambda hand the pager out, and idle then lets
	 * the pages settle.
	 */
	static DoubleViewPager pager(final android.support.v4.app.FragmentActivity activity, final int tab) throws Exception {
		final DoubleViewPager[] pager = new DoubleViewPager[1];
		waitFor(() -> {
			Fragment f = activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(tab));
			if (f == null || f.getView() == null)
				return false;
			pager[0] = (DoubleViewPager) f.getView().findViewById(R.id.pager);
			return pager[0].getAdapter() != null && pager[0].getAdapter().getCount() > 0 && pager[0].getChildCount() > 0;
		});
		idle();
		return pager[0];
	}

	/** Moves the card pager to the story holding the card. */
	static void scrollTo(DoubleViewPager pager, long newsId) throws Exception {
		ArrayList<PagerAdapter> pages = ((CardPagerAdapter) pager.getAdapter()).pages;
		// When the id appears on several pages the last match wins; an unknown id leaves the pager
		// where it was.
		for (int i = 0; i < pages.size(); i++)
			for (NewsCard c : ((NewsPagerAdapter) pages.get(i)).news)
				if (c.newsId == newsId)
					pager.setCurrentItem(i, false);
		idle();
	}

	/**
	 * Card views carry their news id as a Long tag while pages carry Integer positions, so a
	 * lookup with a long never matches a page.
	 */
	static View card(View pager, long newsId) throws Exception {
		final View[] card = new View[1];
		waitFor(() -> (card[0] = pager.findViewWithTag(newsId)) != null);
		return card[0];
	}

	/**
	 * Returns the feed's own object, not a copy, so later changes by the app, such as answerId or
	 * vote counts, show through it.
	 */
	static NewsCard cardItem(DoubleViewPager pager, long newsId) {
		for (PagerAdapter page : ((CardPagerAdapter) pager.getAdapter()).pages)
			for (NewsCard c : ((NewsPagerAdapter) page).news)
				if (c.newsId == newsId)
					return c;
		throw new AssertionError("no card " + newsId);
	}

	static NewsCard copy(NewsCard card) {
		// A JSON round trip gives an independent NewsCard.
		return NewsCard.fromJson(card.toJson(), NewsCard.class);
	}

	/**
	 * Returns -1 when the card has no option with that id, so a wait for a count of at least 1
	 * keeps waiting.
	 */
	static long votes(NewsCard card, long option) {
		for (PollOption o : card.opinions)
			if (o.id == option)
				return o.votes;
		return -1;
	}

	/** Taps share, picks the one app offered for images, and returns what that app was sent. */
	static Intent share(Activity activity, View shareButton) throws Exception {
		// Mounted external storage lets the app write the screenshot file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// One app registered for image/jpeg sends makes the chooser list exactly one row.
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "com.example.chat";
		app.activityInfo.name = "com.example.chat.ShareActivity";
		app.activityInfo.applicationInfo = new ApplicationInfo();
		app.activityInfo.applicationInfo.packageName = "com.example.chat";
		app.activityInfo.applicationInfo.nonLocalizedLabel = "Chat";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("image/jpeg"), app);

		shareButton.performClick();
		Dialog chooser = ShadowDialog.getLatestDialog();
		ListView apps = (ListView) chooser.findViewById(R.id.shareListView);
		// Clicking row 0 picks that app; the intent for it is then the next started activity.
		apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.example.chat.ShareActivity", sent.getComponent().getClassName());
		// The stream extra is a file URI; the file it names must exist and hold data.
		assertTrue(new File(sent.getParcelableExtra(Intent.EXTRA_STREAM).toString().substring("file://".length())).length() > 0);
		return sent;
	}

	/** A two-frame 1x1 GIF that loops. */
	static final int[] GIF = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0x80, 0, 0, 0, 0, 0, 255, 255, 255,
			0x21, 0xFF, 11, 'N', 'E', 'T', 'S', 'C', 'A', 'P', 'E', '2', '.', '0', 3, 1, 0, 0, 0,
			0x21, 0xF9, 4, 0, 10, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0,
			0x21, 0xF9, 4, 0, 10, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x4C, 1, 0, 0x3B};

	/** Serves the bytes at the path on this machine and returns their address. */
	static String serve(int[] bytes, String path) throws Exception {
		// The values are written as ints so they can be 0 to 255; the cast to byte keeps the low
		// eight bits.
		final byte[] body = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++)
			body[i] = (byte) bytes[i];
		// Port 0 lets the system pick a free port; the server keeps running and answers every
		// request under path with the same body.
		HttpServer http = HttpServer.create(new InetSocketAddress(0), 0);
		http.createContext(path, exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		http.start();
		return "http://localhost:" + http.getAddress().getPort() + path;
	}

	/**
	 * Sends one request as the app would, through RequestTask, and returns what its callback got:
	 * a message string or a parsed object.
	 */
	static Object call(ApiMethod method, String... args) throws Exception {
		final Object[] result = new Object[1];
		ProgressCallback callback = new ProgressCallback() {
			public void onUpdate(String message, int current, int total) { result[0] = message; }
			public void onUpdate(Object object, int current, int total) { result[0] = object; }
		};
		RequestTask task = new RequestTask(RuntimeEnvironment.getApplication(), callback, method, 0, 0);
		task.execute(args);
		// Waits up to 10 seconds for the task, then idles the looper so a callback posted to the
		// main thread runs before result is read.
		task.get(10, TimeUnit.SECONDS);
		idle();
		return result[0];
	}

	static void idle() {
		// Advances the main looper by 200 ms of its clock, running the posted and delayed tasks
		// due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/** Runs the main looper (and its clock) until the condition holds; requests and savers run on their own threads. */
	static void waitFor(Callable<Boolean> done) throws Exception {
		// Allows 20 seconds of wall time; each round runs 100 ms of looper time, then sleeps 20 ms
		// so background threads can progress.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (done.call())
				return;
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}
}
