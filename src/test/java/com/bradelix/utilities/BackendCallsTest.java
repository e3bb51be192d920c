package com.bradelix.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bradelix.callback.ProgressCallback;
import com.bradelix.model.IdLabel;
import com.bradelix.model.NewsCard;
import com.bradelix.model.Section;
import com.bradelix.model.Story;
import com.bradelix.mynit.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.bradelix.TestBackend;

import server.BackendStandIn;

/** The app's requests (RequestTask, ServerCall, ResponseParser) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendCallsTest {

	@BeforeClass
	public static void startStandIn() throws Exception {
		TestBackend.start();
	}

	private static Object call(ApiMethod method, String... args) throws Exception {
		final Object[] result = new Object[1];
		ProgressCallback callback = new ProgressCallback() {
			public void onUpdate(String processId, int current, int total) { result[0] = processId; }
			public void onUpdate(Object object, int current, int total) { result[0] = object; }
		};
		RequestTask task = new RequestTask(RuntimeEnvironment.getApplication(), callback, method, 0, 0);
		task.execute(args);
		task.get(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		return result[0];
	}

	@Test
	@SuppressWarnings("unchecked")
	public void newsSinceATimeComesNewestFirstForTheCategory() throws Exception {
		Object[] reply = (Object[]) call(ApiMethod.GET_NEWS_SINCE, "1797000000000", "2");
		ArrayList<NewsCard> cards = (ArrayList<NewsCard>) reply[1];
		assertEquals(3, cards.size());
		assertEquals(203, cards.get(0).newsId);
		assertEquals(202, cards.get(2).newsId);
		for (NewsCard card : cards) {
			assertEquals(2, card.appId);
			assertTrue(card.date > 1797000000000L);
		}
		assertEquals(String.valueOf(cards.get(0).date), reply[0]);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aVoteIsCountedForTheCardAndTheDevice() throws Exception {
		assertEquals("OK", call(ApiMethod.USER_OPINION, "device-7", "2", "302"));
		PollState poll = (PollState) call(ApiMethod.OPINION_COUNT_FOR_CARD, "302");
		assertEquals(0, poll.options.get(0).votes);
		assertEquals(1, poll.options.get(1).votes);
		ArrayList<CardStats> mine = (ArrayList<CardStats>) call(ApiMethod.OPINION_COUNT_FOR_DEVICE_ID, "device-7");
		assertEquals(1, mine.size());
		assertEquals(302, mine.get(0).firstTime);
		assertEquals(2, mine.get(0).lastTime);
	}

	@Test
	public void aSecondVoteOnTheSameCardIsRefused() throws Exception {
		assertEquals("OK", call(ApiMethod.USER_OPINION, "device-8", "4", "103"));
		assertEquals("error:already voted", call(ApiMethod.USER_OPINION, "device-8", "5", "103"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void emailSignUpThenSignInWithTheMailedPassword() throws Exception {
		String email = "meera@example.com";
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.registered_successfully),
				call(ApiMethod.EMAIL_REGISTER, email, "Meera Iyer", "gcm-3", "+919800000003"));
		String password = BackendStandIn.lastMail(email).replaceFirst(".*: ", "");

		Object[] right = (Object[]) call(ApiMethod.EMAIL_LOGIN, password, email, "gcm-3");
		assertEquals(true, right[0]);
		assertEquals(1, ((List<?>) right[1]).size());

		Object[] wrong = (Object[]) call(ApiMethod.EMAIL_LOGIN, password + "x", email, "gcm-3");
		assertEquals(false, wrong[0]);
		assertTrue(((List<?>) wrong[1]).isEmpty());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aGroupsPostsComeNewestFirstUpToTheCount() throws Exception {
		ArrayList<Story> posts = (ArrayList<Story>) call(ApiMethod.GET_POSTS_BEFORE,
				String.valueOf(System.currentTimeMillis()), "vikram@example.com", "2", "3");
		assertEquals(3, posts.size());
		assertEquals(5103, posts.get(0).startTime);
		assertEquals(5102, posts.get(1).startTime);
		assertEquals(5101, posts.get(2).startTime);
		assertEquals("Class 6", posts.get(1).author);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void anExitedCircleIsGoneFromTheUsersGroups() throws Exception {
		assertEquals(true, call(ApiMethod.EXIT_CIRCLE, "1", "12"));
		ArrayList<Section> groups = (ArrayList<Section>) call(ApiMethod.GET_USER_CUGS_AND_CIRCLES, "asha@example.com");
		assertEquals(1, groups.size());
		assertEquals(1, groups.get(0).header.id);
		List<Integer> circles = new ArrayList<>();
		for (IdLabel circle : groups.get(0).items) circles.add(circle.id);
		assertEquals(List.of(11), circles);
	}
}
