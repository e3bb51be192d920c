/*
 * Feeds literal reply bodies to ServerCall.parseResponse, one ApiMethod at a time, and checks what
 * it returns. The type returned depends on the method: an array of timestamps and cards, a list of
 * models, a poll state or an "error:" string. parse and article are public and static, so PushTest
 * builds its CUG list with the same parsing. The last test also runs execute with every connection
 * sent to a closed port, to cover the no-reply path.
 */
package com.bradelix.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bradelix.callback.ProgressCallback;
import com.bradelix.model.Choice;
import com.bradelix.model.NewsCard;
import com.bradelix.model.Section;
import com.bradelix.model.Story;
import com.bradelix.model.UserBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/** Each reply shape the app reads, through ServerCall.parseResponse, ResponseDispatcher and ResponseParser. */
@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

	public static Object parse(ApiMethod method, String reply) {
		// Progress updates are discarded.
		ProgressCallback ignored = new ProgressCallback() {
			public void onUpdate(String processId, int current, int total) { }
			public void onUpdate(Object object, int current, int total) { }
		};
		// Only parseResponse is called, so no request is sent.
		return new ServerCall(RuntimeEnvironment.getApplication(), ignored, method, 0, 0).parseResponse(reply);
	}

	/** One article as the news service sends it. */
	public static String article(long id, int app, int vertical, int horizontal, long date, String opinions, String more) {
		// opinions and more are spliced in raw. Callers pass a JSON array, and either "" or a
		// leading comma followed by extra fields.
		return "{\"id\":" + id + ",\"title\":\"Title " + id + "\",\"text\":\"Body\",\"mediaUrl\":\"m\",\"videoRef\":\"\","
				+ "\"imgSource\":\"img" + id + "\",\"newsSource\":\"Source\",\"newsSourceUrl\":\"http://s/" + id + "\","
				+ "\"type\":\"news\",\"options\":\"\",\"date\":" + date + ",\"verticalId\":" + vertical
				+ ",\"horizontalId\":" + horizontal + ",\"tags\":\"t\",\"relatedTags\":\"\",\"appId\":" + app
				+ ",\"srcReadTime\":\"4\",\"mynitReadTime\":\"1\",\"opinionsDisabled\":false,\"callToActionType\":\"2\","
				+ "\"callToActionParams\":\"555\",\"cardLayoutColors\":{\"lineColor\":\"#fff\"},\"opinions\":" + opinions + more + "}";
	}

	@Test
	@SuppressWarnings("unchecked")
	public void newsBeforeCarriesTimestampsAndTopNewsOneTimestamp() {
		String cards = "[" + article(11, 2, 5, 1, 1000, "[{\"id\":7,\"text\":\"Yes\",\"count\":12}]", ",\"topNews\":\"TRUE\"") + "]";
		Object[] before = (Object[]) parse(ApiMethod.GET_NEWS_BEFORE,
				"{\"results\":" + cards + ",\"timestamps\":[\"900\",\"1000\"]}");
		// GET_NEWS_BEFORE returns the timestamps first and the cards second; the two string
		// timestamps print as [900, 1000].
		assertEquals("[900, 1000]", before[0].toString());
		NewsCard card = ((ArrayList<NewsCard>) before[1]).get(0);
		assertEquals("img11", card.imageSource);
		// topNews given as the string "TRUE" still sets top. The option's count lands in votes,
		// and imgSource lands in imageSource.
		assertTrue(card.top);
		assertEquals(12, card.opinions.get(0).votes);
		// cardLayoutColors is kept as raw JSON text, not as an object.
		assertEquals("{\"lineColor\":\"#fff\"}", card.cardLayoutColors);

		// The top-news variant reads a single timestamp string in place of the array.
		Object[] top = (Object[]) parse(ApiMethod.GET_TOP_NEWS_BEFORE, "{\"results\":" + cards + ",\"timestamp\":\"1000\"}");
		assertEquals("1000", top[0]);
		assertEquals(1, ((ArrayList<NewsCard>) top[1]).size());
	}

	@Test
	public void thePollOfTheDayIsKeptAsQod() {
		// Of the two cards, only id 21, the one with pollOfTheDay true, is stored under qod.
		parse(ApiMethod.GET_LATEST_QUESTION, "{\"results\":[" + article(21, 3, 8, 1, 50, "[]", ",\"pollOfTheDay\":true") + ","
				+ article(22, 3, 9, 1, 60, "[]", "") + "]}");
		NewsCard qod = NewsCard.fromJson(PreferenceUtils.getString(RuntimeEnvironment.getApplication(), "qod", ""), NewsCard.class);
		assertEquals(21, qod.newsId);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aCategoryIsEnabledOnlyWhenIsActiveIsOne() {
		ArrayList<Choice> categories = (ArrayList<Choice>) parse(ApiMethod.CATEGORY, "{\"results\":["
				+ "{\"appId\":2,\"displayname\":\"Business\",\"appName\":\"biz\",\"bgimageurl\":\"http://i/2\",\"is_active\":1},"
				+ "{\"appId\":4,\"displayname\":\"Sports\",\"appName\":\"sport\",\"bgimageurl\":\"http://i/4\",\"is_active\":2}]}");
		assertEquals(2, categories.get(0).index);
		assertEquals("Business", categories.get(0).key);
		assertTrue(categories.get(0).enabled);
		// is_active 2 gives a disabled category, so only a value of exactly 1 enables one.
		assertFalse(categories.get(1).enabled);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void pollCountsArriveForACardEvenWithErrorsAndForTheDeviceAsABareArray() {
		// The errors array does not stop this method from parsing: disabled and the counts are
		// still read.
		PollState card = (PollState) parse(ApiMethod.OPINION_COUNT_FOR_CARD, "{\"errors\":[{\"message\":\"late\"}],"
				+ "\"disabled\":true,\"opinions\":[{\"id\":1,\"text\":\"No\",\"count\":3}]}");
		assertTrue(card.disabled);
		assertEquals(3, card.options.get(0).votes);

		// For the device, the reply is a bare array rather than an object with results. Each entry
		// gives cardId, the chosen opinion as answerId, and the counts as items.
		ArrayList<CardStats> mine = (ArrayList<CardStats>) parse(ApiMethod.OPINION_COUNT_FOR_DEVICE_ID,
				"[{\"cardId\":30,\"opinionId\":2,\"opinions\":[{\"id\":2,\"text\":\"Yes\",\"count\":9}]}]");
		assertEquals(30, mine.get(0).cardId);
		assertEquals(2, mine.get(0).answerId);
		assertEquals(9, mine.get(0).items.get(0).votes);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aLoginFillsTheUserTheGroupAndTheCircle() {
		// The row alternates ids and objects: user 5, group 40 and circle 41, followed by a null.
		Object[] reply = (Object[]) parse(ApiMethod.EMAIL_LOGIN, "{\"results\":[{\"data\":[{\"row\":[5,"
				+ "{\"email\":\"a@b.c\",\"name\":\"Ann\",\"phoneNo\":\"123\"},40,{\"name\":\"Club\",\"admin\":\"Bo\"},"
				+ "41,{\"name\":\"Chess\"},null]}]},{\"data\":[]},{\"data\":[]}]}");
		assertFalse((Boolean) reply[0]);
		UserBundle bundle = ((ArrayList<UserBundle>) reply[1]).get(0);
		assertEquals(5, bundle.user.userId);
		assertEquals("a@b.c", bundle.user.userEmail);
		assertEquals("Ann", bundle.user.userName);
		assertEquals("123", bundle.user.userPhoneNo);
		assertEquals("Club", bundle.group.name);
		// Fields missing from the reply come back as empty strings, here the group's address and
		// the bundle's title.
		assertEquals("", bundle.group.address);
		assertEquals("Chess", bundle.label.label);
		assertEquals("", bundle.title);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void cugsAndCirclesAreGroupedPerCug() {
		// The two rows for cug 40 merge into one section holding circles 41 and 42, and cug 50
		// gets its own, so three rows give two sections.
		ArrayList<Section> sections = (ArrayList<Section>) parse(ApiMethod.GET_USER_CUGS_AND_CIRCLES,
				"{\"results\":[{\"data\":[{\"row\":[40,{\"name\":\"Club\"},41,{\"name\":\"Chess\"}]},"
						+ "{\"row\":[40,{\"name\":\"Club\"},42,{\"name\":\"Go\"}]},{\"row\":[50,{\"name\":\"Band\"},51,{\"name\":\"Horns\"}]}]}]}");
		assertEquals(2, sections.size());
		for (Section section : sections)
			assertEquals(section.header.id == 40 ? "[41||Chess, 42||Go]" : "[51||Horns]", section.items.toString());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aPostsPollOptionsGoToItsOpinions() {
		String poll = "[[1,\"Yes\",4,null],[2,\"No\",1,1]]";
		// The first two rows repeat post 70 and come back as one Story, which keeps the first
		// row's "closed" visibility. Each poll option is [id, text, count, value], and the null or
		// 1 in the last place becomes myVotes 0 or 1. For post 71 the test expects no opinions and
		// read 1.
		ArrayList<Story> posts = (ArrayList<Story>) parse(ApiMethod.GET_POSTS_BEFORE, "{\"results\":[{\"data\":["
				+ "{\"row\":[70,{\"title\":\"Vote\",\"timestamp\":500,\"visibility\":\"closed\"},900,{\"name\":\"Chess\"},null,null," + poll + "]},"
				+ "{\"row\":[70,{\"title\":\"Vote\",\"timestamp\":500},900,{\"name\":\"Chess\"},null,null," + poll + "]},"
				+ "{\"row\":[71,{\"title\":\"One\",\"timestamp\":400},900,{\"name\":\"Chess\"},\"hi\",1,[[3,\"Only\",0,null]]]}]}]}");
		assertEquals(2, posts.size());
		Story vote = posts.get(0);
		assertEquals("closed", vote.visibility);
		assertEquals(2, vote.meta.opinions.size());
		assertEquals(0, vote.meta.opinions.get(0).myVotes);
		assertEquals(1, vote.meta.opinions.get(1).myVotes);
		assertEquals("", vote.primaryEntity);
		assertEquals(0, posts.get(1).meta.opinions.size());
		assertEquals(1, posts.get(1).read);
	}

	@Test
	public void anErrorsArrayGivesItsFirstMessageAndABadShapeOrNoReplyAnException() throws Exception {
		// Only the first error message is returned, prefixed with "error:", even though results is
		// present. An empty errors array lets the results through.
		assertEquals("error:Unknown device", parse(ApiMethod.SAVE_USER,
				"{\"errors\":[{\"message\":\"Unknown device\"},{\"message\":\"other\"}],\"results\":[\"OK\"]}"));
		assertEquals("OK", parse(ApiMethod.SAVE_USER, "{\"errors\":[],\"results\":[\"OK\"]}"));
		// results given as an object rather than an array makes parsing fail, which returns
		// "error:Exception".
		assertEquals("error:Exception", parse(ApiMethod.CATEGORY, "{\"results\":{}}"));

		// Offline: every connection goes to a port nobody listens on.
		final ServerSocket closed = new ServerSocket(0);
		closed.close();
		ProxySelector direct = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			// Every URI is routed through an HTTP proxy at that dead port, so execute cannot reach
			// any server.
			public List<Proxy> select(URI uri) { return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closed.getLocalPort()))); }
			public void connectFailed(URI uri, SocketAddress address, IOException e) { }
		});
		try {
			// With no reply and a null callback, execute returns "error:Exception".
			assertEquals("error:Exception", new ServerCall(RuntimeEnvironment.getApplication(), null, ApiMethod.CATEGORY, 0, 0).execute());
		} finally {
			// The default selector is restored in finally so that later tests connect normally.
			ProxySelector.setDefault(direct);
		}
	}
}
