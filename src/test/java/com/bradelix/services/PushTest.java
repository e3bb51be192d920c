/*
 * Delivers push messages through the same broadcast GCM sends, then runs by hand each service the
 * receivers start, so the whole chain completes inside the test. Each test creates the tables
 * first and closes the database afterwards, and the backend is started once for the class. Results
 * are read back from the DAOs, the NotificationManager shadow and the broadcasts the application
 * shadow recorded. For SDK pushes they also come from the SDK's shared preferences and the events
 * posted to the backend.
 */
package com.bradelix.services;

import static com.bradelix.utilities.ResponseParserTest.parse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bradelix.AppDriver;
import com.bradelix.TestBackend;
import com.bradelix.analytics.CategoryStore;
import com.bradelix.analytics.CugDao;
import com.bradelix.analytics.NewsDao;
import com.bradelix.database.DatabaseHelper;
import com.bradelix.model.Choice;
import com.bradelix.model.NewsCard;
import com.bradelix.model.Section;
import com.bradelix.model.Story;
import com.bradelix.utilities.ApiMethod;
import com.bradelix.utilities.PreferenceUtils;
import com.syleza.sdk.NotificationIntentProcessor;
import com.syleza.sdk.QGManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** Pushes as GCM delivers them: the broadcast com.google.android.c2dm.intent.RECEIVE, then the services it starts. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * JUnit creates a new instance for each test, so these fields are set up again for every test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@BeforeClass
	public static void startStandIn() throws Exception {
		TestBackend.start();
	}

	@Before
	public void createTables() {
		// The tables must exist before a push is handled, because the handlers save cards and
		// posts into them.
		new DatabaseHelper(app).initDatabase();
	}

	@After
	public void closeDatabase() {
		AppDriver.closeDatabase();
	}

	/** Sends the push and runs every service it starts, as Android would: an IntentService's onHandleIntent, else onStartCommand. */
	private void push(String... keysAndValues) throws Exception {
		// The category is the package name, so receivers registered for this package match, as
		// they would for a real GCM delivery.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
		// Arguments come as key and value pairs; an odd count throws
		// ArrayIndexOutOfBoundsException at the last key.
		for (int i = 0; i < keysAndValues.length; i += 2) push.putExtra(keysAndValues[i], keysAndValues[i + 1]);
		app.sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started;
		// Loops until no started service is left, so services started while handling another
		// service are run as well.
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			// An explicit intent names its class. An implicit one is resolved through the package
			// manager, and if nothing matches, resolveService returns null and the next
			// dereference throws.
			String name = started.getComponent() != null ? started.getComponent().getClassName()
					: app.getPackageManager().resolveService(started, 0).serviceInfo.name;
			Service service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), started).create().get();
			if (service instanceof IntentService) {
				// onHandleIntent is protected, so it is called through reflection. It then runs on
				// the test thread rather than on the IntentService's worker.
				ReflectionHelpers.callInstanceMethod(IntentService.class, service, "onHandleIntent", ClassParameter.from(Intent.class, started));
			} else {
				service.onStartCommand(started, 0, 1);
			}
		}
	}

	private List<Intent> broadcasts(String action) {
		List<Intent> sent = new ArrayList<>();
		// Compares the action exactly, so "com.mynit.NEWS_NOTIFICATION_" and
		// "com.mynit.NEWS_NOTIFICATION_2" are counted separately.
		for (Intent intent : shadowOf(app).getBroadcastIntents()) if (action.equals(intent.getAction())) sent.add(intent);
		return sent;
	}

	private Intent sentTo(Class<?> receiver) {
		// Returns the first recorded broadcast aimed explicitly at that receiver class, or null if
		// none was sent.
		for (Intent intent : shadowOf(app).getBroadcastIntents())
			if (intent.getComponent() != null && receiver.getName().equals(intent.getComponent().getClassName())) return intent;
		return null;
	}

	private Notification shown(int id) {
		return shadowOf(notifications).getNotification(id);
	}

	private static void saveActiveCategory(int appId) {
		// Saves one enabled category with the given appId and the label "biz". The news tests pass
		// 2, which matches the appId in news().
		Choice category = new Choice(appId, "Business", true);
		category.label = "biz";
		new CategoryStore().saveCategories(new ArrayList<>(Arrays.asList(category)));
	}

	/** The extras of a news message (part B.6 of the notes), a poll of the day, with its id and isLoud. */
	private static String[] news(String id, String isLoud) {
		// Every value is a string, as push extras are, and "null" is literal text. Because
		// pollOfTheDay is true, the card is also the one kept under qod.
		return new String[] { "from", "sender", "id", id, "title", "Markets rise", "text", "Shares up", "mediaUrl", "null",
				"videoRef", "null", "imgSource", "", "newsSource", "Daily", "type", "news", "options", "", "date", "1800000000000",
				"verticalId", "77", "horizontalId", "1", "appId", "2", "srcReadTime", "3", "mynitReadTime", "30",
				"callToActionType", "null", "callToActionParams", "null", "topNews", "true", "cardLayoutColors", "{}",
				"isLoud", isLoud, "pollOfTheDay", "true", "opinions", "[{\"id\":1,\"text\":\"Yes\",\"votes\":2}]" };
	}

	@Test
	public void aLoudNewsPushSavesTheCardNotifiesAndTellsTheOpenTabs() throws Exception {
		saveActiveCategory(2);
		// With isLoud "1", the test expects notification id 1 and three broadcasts: one to the tab
		// for appId 2, one with the bare prefix and one with TOP.
		push(news("501", "1"));

		assertTrue(new NewsDao().hasNews(501));
		assertEquals("Markets rise", shown(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(501, ((NewsCard) broadcasts("com.mynit.NEWS_NOTIFICATION_2").get(0).getSerializableExtra("news")).newsId);
		assertEquals(1, broadcasts("com.mynit.NEWS_NOTIFICATION_").size());
		assertEquals(1, broadcasts("com.mynit.NEWS_NOTIFICATION_TOP").size());
		// The card is stored as JSON under qod together with its opinions, so the first option's
		// text reads back as "Yes".
		assertEquals("Yes", NewsCard.fromJson(PreferenceUtils.getString(app, "qod", ""), NewsCard.class).opinions.get(0).text);
	}

	@Test
	public void aQuietNewsPushIsSavedWithoutANotification() throws Exception {
		saveActiveCategory(2);
		push(news("502", "0"));
		assertTrue(new NewsDao().hasNews(502));
		// With isLoud "0" the card is still saved, but no notification at all is posted.
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aGroupPushSavesThePostNotifiesAndTellsTheOpenGroup() throws Exception {
		// The CUG list must be saved first. It gives cug 40 the name "Club", which the
		// notification below carries as its title.
		new CugDao().saveCugList((ArrayList<Section>) parse(ApiMethod.GET_USER_CUGS_AND_CIRCLES,
				"{\"results\":[{\"data\":[{\"row\":[40,{\"name\":\"Club\"},41,{\"name\":\"Chess\"}]}]}]}"));

		push("from", "sender", "notificationType", "post", "cugId", "40", "newsid", "900", "timestamp", "1800000000000",
				"title", "Meeting at five", "text", "Room 2", "layout", "cug_news_layout", "circleId", "41", "circleName", "Chess",
				"primary", "Ann", "validTill", "0");

		assertEquals("Meeting at five", new CugDao().getNewsForCug(40).get(0).title);
		Notification notification = shown(1);
		assertEquals("Club", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Meeting at five", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(900, ((Story) broadcasts("com.mynit.CUG_NOTIFICATION_40").get(0).getSerializableExtra("news")).id);
		assertEquals(1, broadcasts("com.mynit.CUG_NOTIFICATION_").size());
	}

	@Test
	public void anSdkPushIsLeftToTheSdkWhichStoresShowsAndReportsIt() throws Exception {
		// init with "sdk-sender" makes pushes from that sender the SDK's. The app's own handlers
		// leave them alone, so notification id 1 stays empty.
		QGManager.init(app, "app-7", "sdk-sender");
		push("from", "sdk-sender", "message", "{\"source\":\"QG\",\"notificationId\":77,\"title\":\"Sale\",\"message\":\"Today only\"}");

		assertEquals("Sale", shown(77).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(null, shown(1));
		// The most recent wake lock must have been released once handling finished.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		String stored = app.getSharedPreferences("com.syleza.sdk.settings" + app.getPackageName(), Context.MODE_PRIVATE)
				.getString("notificationStringArray", "[]");
		assertTrue(stored.contains("\"notificationId\":77"));
		// Waits until the backend has received a notification_received event for id 77.
		TestBackend.awaitPosted("events", "{\"eventName\":\"notification_received\",\"notificationId\":77}");
	}

	@Test
	public void anAnimatedSdkPushShowsItsFramesThenItsBasicFrame() throws Exception {
		QGManager.init(app, "app-7", "sdk-sender");
		// A 4 × 4 PNG in a temporary file serves as both frames through a file URI, so no network
		// is needed.
		File frame = File.createTempFile("frame", ".png");
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", frame);
		String url = frame.toURI().toString();
		push("from", "sdk-sender", "message", "{\"source\":\"QG\",\"notificationId\":78,\"title\":\"Gif\",\"type\":\"internalGif\","
				+ "\"internalGif\":{\"secondsToRun\":1,\"millisecondsToRefresh\":100,\"frames\":[\"" + url + "\",\"" + url + "\"]}}");

		Intent end = null;
		// Frames run for secondsToRun 1 and refresh every 100 ms. The test polls up to ten seconds
		// for the explicit broadcast to NotificationIntentProcessor that ends the run.
		for (int i = 0; i < 100 && (end = sentTo(NotificationIntentProcessor.class)) == null; i++) Thread.sleep(100);
		assertEquals("internalGif", end.getStringExtra("type"));
		assertTrue(shown(78).getLargeIcon() != null);
		// Delivering that intent by hand replaces the animated notification with its basic frame:
		// the same title, with no large icon.
		new NotificationIntentProcessor().onReceive(app, end);
		assertEquals("Gif", shown(78).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(null, shown(78).getLargeIcon());
	}
}
