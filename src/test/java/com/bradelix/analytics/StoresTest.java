/*
 * Passes hand-built server replies through the app's parser, via ResponseParserTest's parse and
 * article, into NewsDao, BookmarkStore, CategoryStore and CugDao. It then reads the tables back to
 * check grouping, cut-off times, counts, read state, bookmarks, poll answers, category choices,
 * groups and a failed upgrade. Each test starts on a freshly initialised database and closes the
 * static connection afterwards. saveFeed and savePosts build the shared fixtures. Feed keys join a
 * card's category and vertical: category 2 with vertical 5 gives 25, and category 4 with vertical
 * 9 gives 49.
 */
package com.bradelix.analytics;

import static com.bradelix.utilities.ResponseParserTest.article;
import static com.bradelix.utilities.ResponseParserTest.parse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.bradelix.database.DatabaseHelper;
import com.bradelix.model.Choice;
import com.bradelix.model.Cug;
import com.bradelix.model.NewsCard;
import com.bradelix.model.Section;
import com.bradelix.model.Story;
import com.bradelix.model.UserBundle;
import com.bradelix.utilities.ApiMethod;
import com.bradelix.utilities.CardStats;
import com.bradelix.utilities.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

/** Replies parsed by the app, saved by its DAOs into DatabaseHelper's tables and read back. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {

	/**
	 * Two options with 3 and 1 votes; the first count of 3 is checked after loading.
	 */
	private static final String POLL = "[{\"id\":1,\"text\":\"Yes\",\"count\":3},{\"id\":2,\"text\":\"No\",\"count\":1}]";
	private final Context context = RuntimeEnvironment.getApplication();
	private final NewsDao news = new NewsDao();

	@Before
	public void createTables() {
		// The connection is static: one left open by an earlier test points at that test's files.
		if (DatabaseHelper.database != null)
			DatabaseHelper.database.close();
		// Nulling the field makes initDatabase open a new connection for this test.
		DatabaseHelper.database = null;
		new DatabaseHelper(context).initDatabase();
	}

	@After
	public void closeDatabase() {
		// Closing and nulling the static connection keeps the next test from reusing this one.
		DatabaseHelper.database.close();
		DatabaseHelper.database = null;
	}

	/** Category 2: vertical 5 holds a plain card then a poll card, vertical 6 is older; one top card of category 4. */
	@SuppressWarnings("unchecked")
	private ArrayList<NewsCard> saveFeed() {
		// The GET_NEWS_BEFORE reply parses to an array whose second element is the card list,
		// which is then saved.
		Object[] reply = (Object[]) parse(ApiMethod.GET_NEWS_BEFORE, "{\"timestamps\":[\"800\"],\"results\":["
				+ article(11, 2, 5, 1, 1000, "[]", "") + "," + article(12, 2, 5, 2, 1000, POLL, "") + ","
				+ article(13, 2, 6, 1, 800, "[]", "") + "," + article(15, 4, 9, 1, 1100, "[]", ",\"topNews\":\"true\"") + "]}");
		ArrayList<NewsCard> cards = (ArrayList<NewsCard>) reply[1];
		news.saveNews(cards);
		return cards;
	}

	@Test
	public void aCategorysNewsSinceItsMinTimeStampComesPerVerticalWithItsPollCard() {
		saveFeed();
		// A minimum of 900 for category 2 keeps vertical 5, timed 1000, and drops vertical 6,
		// timed 800, leaving only key 25.
		PreferenceUtils.putString(context, "min_time_stamp_2", "900");
		LinkedHashMap<Integer, ArrayList<NewsCard>> feed = news.getNewsByVertical(2);
		assertEquals(Arrays.asList(25), new ArrayList<>(feed.keySet()));
		// In vertical 5 the poll card comes second and carries POLL's two options.
		assertEquals(12, feed.get(25).get(1).newsId);
		assertEquals(2, feed.get(25).get(1).opinions.size());
		assertEquals(3, feed.get(25).get(1).opinions.get(0).votes);
		assertEquals("img11", feed.get(25).get(0).imageSource);

		// For category 0 only the top-news card's key, 49, comes back.
		assertEquals(Arrays.asList(49), new ArrayList<>(news.getNewsByVertical(0).keySet()));
		// For category 0, getNewsWithOpinions yields only the poll's vertical, 25.
		assertEquals(Arrays.asList(25), new ArrayList<>(news.getNewsWithOpinions(0).keySet()));
		assertEquals("800", news.getEarliestDate(2));
	}

	@Test
	public void newAndUnreadCountsAreVerticalsAndReadStateSurvivesAResave() {
		ArrayList<NewsCard> cards = saveFeed();
		// The latest date for category 2 is 1000, taken from vertical 5.
		assertEquals("1000", news.getLatestDate(2));
		// Verticals are counted, not cards: only vertical 5, timed 1000, is after 900, so the
		// count is 1.
		assertEquals(1, news.countVerticalsSince(2, "900"));
		assertEquals(2, news.countUnread(2));
		// Unread is also counted per vertical: verticals 5 and 6 give 2, and marking 5 read leaves
		// 1.
		news.markReadByVertical(5);
		assertEquals(1, news.countUnread(2));
		// a resaved card without read times or call to action does not stop the cards after it
		cards.get(0).srcReadTime = null;
		cards.get(0).callToActionType = null;
		cards.get(2).title = "Changed";
		news.saveNews(cards);
		assertTrue(news.isRead(11));
		assertFalse(news.isRead(13));
		// The resave keeps card 11 read and card 13 unread, and it updates vertical 6's title in
		// place.
		assertEquals("Changed", news.getNewsByVertical(2).get(26).get(0).title);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theDevicesAnswersAndCountsAreStoredOnTheirCards() {
		saveFeed();
		// The device's answer 2 and the fresh counts 5 and 9 are stored on poll card 12.
		news.saveAnswers((ArrayList<CardStats>) parse(ApiMethod.OPINION_COUNT_FOR_DEVICE_ID,
				"[{\"cardId\":12,\"opinionId\":2,\"opinions\":[{\"id\":1,\"text\":\"Yes\",\"count\":5},{\"id\":2,\"text\":\"No\",\"count\":9}]}]"));
		NewsCard poll = news.getNewsWithOpinions(2).get(25).get(1);
		assertEquals(2, poll.answerId);
		assertEquals(9, poll.opinions.get(1).votes);
	}

	@Test
	public void bookmarksComeBackPerVerticalAndMarkTheFeed() {
		ArrayList<NewsCard> cards = saveFeed();
		BookmarkStore bookmarks = new BookmarkStore();
		// Card 11 is saved as a bookmark with no layout colours at all.
		cards.get(0).cardLayoutColors = null;
		bookmarks.saveBookmarks(new ArrayList<>(cards.subList(0, 2)));
		// Saved bookmarks are grouped by the plain vertical id 5, not by the feed's key 25.
		ArrayList<NewsCard> saved = bookmarks.loadGroupedBookmarks().get(5);
		assertEquals(2, saved.size());
		assertTrue(saved.get(0).bookmarked);
		assertEquals("4", saved.get(0).srcReadTime);
		assertEquals("2", saved.get(0).callToActionType);
		assertEquals(2, saved.get(1).opinions.size());
		// Bookmarking also marks the same card as bookmarked in the news feed.
		assertTrue(news.getNewsByVertical(2).get(25).get(0).bookmarked);

		// Deleting vertical 5's bookmarks empties the store and clears the mark in the feed.
		bookmarks.deleteByVerticalId(5);
		assertFalse(bookmarks.hasBookmarks());
		assertFalse(news.getNewsByVertical(2).get(25).get(0).bookmarked);
	}

	@Test
	public void anUpgradeThatFailsPartWayRunsWholeOnTheNextStart() {
		// Removing the file makes the next initialisation upgrade a new database from the start.
		File file = new File(context.getFilesDir(), "mynit.sqlite");
		SQLiteDatabase.deleteDatabase(file);
		// a bookmark table that already has version 10's column makes that step throw
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		// The table made here clashes with the column a later upgrade step adds.
		db.execSQL("CREATE TABLE tbl_book_mark(newsId NUMERIC, isTopNews NUMERIC)");
		try {
			// The first initialisation must throw part way; reaching fail() means it did not.
			new DatabaseHelper(context).initDatabase();
			fail();
		} catch (SQLiteException expected) {
		}
		// With the clash removed, a second run must reach dbVersion, so the failed run did not
		// record a version past the failed step.
		db.execSQL("DROP TABLE tbl_book_mark");
		new DatabaseHelper(context).initDatabase();
		assertEquals(DatabaseHelper.dbVersion, db.getVersion());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void serverActiveCategoriesLoadWithTheirNamesAndKeepTheUsersChoice() {
		// Three categories, the third with is_active 0.
		String reply = "{\"results\":[{\"appId\":0,\"displayname\":\"Top\",\"appName\":\"top\",\"bgimageurl\":\"i0\",\"is_active\":1},"
				+ "{\"appId\":2,\"displayname\":\"Business\",\"appName\":\"biz\",\"bgimageurl\":\"i2\",\"is_active\":1},"
				+ "{\"appId\":3,\"displayname\":\"Gone\",\"appName\":\"gone\",\"bgimageurl\":\"i3\",\"is_active\":0}]}";
		CategoryStore store = new CategoryStore();
		store.saveCategories((ArrayList<Choice>) parse(ApiMethod.CATEGORY, reply));
		// The user picks category 2 and the same list is saved again; the choice must survive the
		// resave.
		store.setActiveCategories(new ArrayList<>(Arrays.asList(2)), true);
		store.saveCategories((ArrayList<Choice>) parse(ApiMethod.CATEGORY, reply));

		// Only the two active categories load, in reply order, so Business comes second with its
		// displayname, appName and bgimageurl.
		ArrayList<Choice> loaded = store.loadActiveCategories();
		assertEquals(2, loaded.size());
		Choice business = loaded.get(1);
		assertEquals("Business", business.key);
		assertEquals("biz", business.label);
		assertEquals("i2", business.detail);
		assertTrue(business.selected);
		assertTrue(store.isCategoryActive(2));
		assertFalse(store.isCategoryActive(3));

		// Choosing category 0 makes isCategoryActive true for category 3 as well, even though it
		// was sent with is_active 0.
		store.setActiveCategories(new ArrayList<>(Arrays.asList(0)), true);
		assertTrue(store.isCategoryActive(3));
	}

	@SuppressWarnings("unchecked")
	private ArrayList<Story> savePosts(CugDao cugs) {
		// Post 70 is a poll in circle 41 whose second option ends in 1, the user's own vote; post
		// 71 is later and has no options.
		ArrayList<Story> posts = (ArrayList<Story>) parse(ApiMethod.GET_POSTS_SINCE, "{\"results\":[{\"data\":["
				+ "{\"row\":[70,{\"title\":\"Vote\",\"timestamp\":500},41,{\"name\":\"Ann\"},null,null,[[1,\"Yes\",4,null],[2,\"No\",1,1]]]},"
				+ "{\"row\":[71,{\"title\":\"Later\",\"timestamp\":600},41,{\"name\":\"Ann\"},null,null,[]]}]}]}");
		cugs.saveNews(posts);
		return posts;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aLoginsGroupGetsItsCirclesPostsAndUnreadCount() {
		CugDao cugs = new CugDao();
		// The EMAIL_LOGIN reply parses to an array whose second element holds the user's group
		// trees, here group 40 with circle 41.
		Object[] login = (Object[]) parse(ApiMethod.EMAIL_LOGIN, "{\"results\":[{\"data\":[{\"row\":[5,{\"email\":\"a@b.c\"},"
				+ "40,{\"name\":\"Club\",\"image\":\"http://i/40\"},41,{\"name\":\"Chess\"},\"t\"]}]}]}");
		// The login's group must be saved before its posts, since the posts are read back through
		// group 40.
		cugs.saveCugTrees((ArrayList<UserBundle>) login[1]);
		savePosts(cugs);

		// Both posts are unread, giving 2; marking post 70 read leaves 1.
		Cug club = cugs.getAllCugs().get(0);
		assertEquals("Club", club.name);
		assertEquals(2, club.unreadCount);
		cugs.markNewsRead(70);
		assertEquals(1, cugs.getAllCugs().get(0).unreadCount);

		// The later post, 71 timed 600, comes before post 70, timed 500, and each post carries its
		// circle's name.
		ArrayList<Story> posts = cugs.getNewsForCug(40);
		assertEquals(71, posts.get(0).id);
		assertEquals("Chess", posts.get(1).circleName);
		assertEquals(1, posts.get(1).meta.opinions.get(1).myVotes);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void cugsAndCirclesReplyUpdatesAGroupAndDeletingItTakesItsPosts() {
		CugDao cugs = new CugDao();
		String reply = "{\"results\":[{\"data\":[{\"row\":[40,{\"name\":\"%s\"},41,{\"name\":\"Chess\"}]}]}]}";
		// The same group is saved twice with a new name, and it is updated rather than duplicated.
		cugs.saveCugList((ArrayList<Section>) parse(ApiMethod.GET_USER_CUGS_AND_CIRCLES, String.format(reply, "Club")));
		cugs.saveCugList((ArrayList<Section>) parse(ApiMethod.GET_USER_CUGS_AND_CIRCLES, String.format(reply, "Chess club")));
		savePosts(cugs);
		assertEquals("Chess club", cugs.getCug(40).name);
		assertEquals(2, cugs.getNewsForCug(40).size());

		// Deleting group 40 also deletes its posts.
		cugs.deleteCug(40);
		assertNull(cugs.getCug(40));
		assertFalse(cugs.newsExists(70));
	}
}
