// Stand-in for the app's news, closed-user-group and SDK backends (see the class comment below).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's backends, which can't be had here: the news service (paths under
 * /servemysql/service/), the closed-user-group service (paths under /mynit/service/) and the SDK's
 * event/profile endpoint (any POST, e.g. /events, /profiles; /get_user_details answers with a user
 * id). One JDK HTTP server answers all three.
 * Every answer is computed from an in-memory store that starts from seed.json beside this file;
 * devices, users, passwords, votes, views and memberships change as requests arrive. Passwords are
 * "mailed" by printing them and keeping the last mail per address (lastMail).
 *
 * Run on its own: server.BackendStandIn PORT [SEED_FILE]; the app finds it through the system
 * properties mynit.server=HOST:PORT (com.bradelix.utilities.ServiceUrls) and syleza.server=HOST:PORT
 * (com.syleza.sdk.Logger).
 */
public class BackendStandIn {

	static final String NEWS = "/servemysql/service/";
	static final String CUG = "/mynit/service/";
	// Texts of R.string.registered_successfully, password_reset_success and password_reset_failed.
	static final String REGISTERED = "Registered successfully";
	static final String RESET_SUCCESS = "Password reset successful";
	static final String RESET_FAILED = "Password reset failed";

	static class Category { int appId; String displayname, appName, bgimageurl; int is_active; }
	static class Option { long id; String text; }
	static class Card {
		int id, verticalId, horizontalId, appId;
		long date;
		String title, text, newsSource, mediaUrl = "null", videoRef = "null", imgSource = "", newsSourceUrl = "null";
		String type = "news", options = "", tags = "", relatedTags = "", srcReadTime = "1", mynitReadTime = "30";
		String callToActionType = "null", callToActionParams = "null", topNews;
		boolean opinionsDisabled;
		Boolean pollOfTheDay;
		JsonObject cardLayoutColors;
		List<Option> opinions = new ArrayList<>();
	}
	static class CugCategory { int id; String name; }
	static class Circle { int id; String name; }
	static class Group { int id, categoryId; String name, phoneNo = "", address = "", image = "", admin = ""; List<Circle> circles = new ArrayList<>(); }
	static class User { int id; String email, name = "", phoneNo = "", gcmId = "", profilePic = "", password; List<Integer> circles = new ArrayList<>(); }
	static class Post {
		long id, timestamp, validTill;
		int circleId;
		String title = "", text = "", layout = "", image = "", videoRef = "", attachment = "", visibility = "", primary;
		String callToActionType, callToActionParams;
		List<Option> options = new ArrayList<>();
	}
	static class Device { String gcmId = "null", name, referrer; Set<String> apps = new LinkedHashSet<>(); }
	static class View { String device; int cardId; long time; }
	static class Store {
		List<Category> categories; List<Card> cards; Map<String, Integer> meta;
		List<CugCategory> cugCategories; List<Group> groups; List<User> users; List<Post> posts;
		transient Map<String, Device> devices = new HashMap<>();
		transient Map<String, Long> sessions = new HashMap<>();              // deviceId|begin -> end (0 = open)
		transient List<View> views = new ArrayList<>();
		transient Set<String> likes = new HashSet<>();                       // deviceId|cardId
		transient List<String> callToActions = new ArrayList<>();            // deviceId|cardId|time
		transient Map<String, Long> newsVotes = new LinkedHashMap<>();       // deviceId|cardId -> option id
		transient Set<String> postViews = new HashSet<>();                   // userId|postId
		transient Map<String, Long> postVotes = new HashMap<>();             // userId|postId -> option id
		transient Map<String, String> mail = new HashMap<>();
		transient Map<String, List<JsonElement>> sdk = new HashMap<>();
		transient Map<Long, JsonElement> sdkUsers = new HashMap<>();         // SDK userId -> appId
	}

	static Store store;
	static final SecureRandom random = new SecureRandom();

	public static void main(String[] args) throws IOException {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : "stubs/server/seed.json");
		System.out.println("Backend stand-in on port " + port + "; run the app with -Dmynit.server=<this host>:" + port);
	}

	/** Starts a listener on port (0 = any free one) with a fresh store from the seed; returns the bound port. */
	public static int start(int port) throws IOException {
		return start(port, "stubs/server/seed.json");
	}

	static int start(int port, String seed) throws IOException {
		try (Reader in = Files.newBufferedReader(Paths.get(seed), StandardCharsets.UTF_8)) {
			store = new Gson().fromJson(in, Store.class);
		}
		HttpServer http = HttpServer.create(new InetSocketAddress(port), 0);
		http.createContext("/", BackendStandIn::handle);
		http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r); t.setDaemon(true); return t; }));
		http.start();
		return http.getAddress().getPort();
	}

	/** The last mail the stand-in sent to this address, or null. */
	public static synchronized String lastMail(String email) {
		return store.mail.get(email);
	}

	/** The bodies POSTed to this SDK resource (e.g. "events"), oldest first. */
	public static synchronized List<JsonElement> posted(String resource) {
		return new ArrayList<>(store.sdk.getOrDefault(resource, new ArrayList<>()));
	}

	/** What saveUser stored for this device (gcmId, name, referrer, apps), or JsonNull. */
	public static synchronized JsonElement device(String deviceId) {
		return new Gson().toJsonTree(store.devices.get(deviceId));
	}

	static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath();
		JsonElement reply;
		synchronized (BackendStandIn.class) {
			if ("POST".equals(exchange.getRequestMethod())) {
				reply = sdk(path.substring(path.lastIndexOf('/') + 1), exchange.getRequestBody());
			} else {
				Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
				reply = path.startsWith(NEWS) ? news(path.substring(NEWS.length()), q)
						: path.startsWith(CUG) ? cug(path.substring(CUG.length()), q) : null;
			}
		}
		byte[] body = (reply == null ? "{\"errors\":[{\"message\":\"no such path " + path + "\"}]}" : reply.toString()).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	// Values are percent-decoded as a servlet container would ('+' reads as a space).
	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	static long num(Map<String, String> q, String key) {
		try {
			return Long.parseLong(q.get(key).trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static JsonElement sdk(String resource, InputStream in) throws IOException {
		String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		JsonElement body;
		try {
			body = JsonParser.parseString(text);
		} catch (RuntimeException e) {
			body = new JsonPrimitive(text);
		}
		JsonObject o = new JsonObject();
		if ("get_user_details".equals(resource)) {
			// The user id the app already has for this app, else a new one.
			JsonObject asked = body.getAsJsonObject();
			long id = asked.has("userId") ? asked.get("userId").getAsLong() : 0;
			if (!asked.get("appId").equals(store.sdkUsers.get(id)))
				store.sdkUsers.put(id = store.sdkUsers.size() + 1, asked.get("appId"));
			o.addProperty("userId", id);
			return o;
		}
		List<JsonElement> stored = store.sdk.computeIfAbsent(resource, k -> new ArrayList<>());
		stored.add(body);
		o.addProperty("stored", stored.size());
		return o;
	}

	// ---------------------------------------------------------------- news service

	static JsonElement news(String name, Map<String, String> q) {
		String device = q.get("deviceId");
		long time = num(q, "time");
		int count = (int) num(q, "cardCount");
		switch (name) {
		case "getAllApps": {
			return results(new Gson().toJsonTree(store.categories));
		}
		case "getNewsBefore": {
			JsonArray cards = new JsonArray(), stamps = new JsonArray();
			for (String app : q.get("appId").split(",")) {
				List<Card> page = page(cardsOf(app), c -> c.date < time, count, true);
				page.forEach(c -> cards.add(card(c)));
				stamps.add(String.valueOf(page.isEmpty() ? time : page.get(page.size() - 1).date - 1));
			}
			JsonObject o = results(cards);
			o.add("timestamps", stamps);
			return o;
		}
		case "getNewsSince":
		case "getTopNewsSince":
		case "getTopNewsBefore": {
			boolean before = name.endsWith("Before");
			List<Card> page = page(cardsOf(name.startsWith("getTop") ? "0" : q.get("appId")),
					c -> before ? c.date < time : c.date > time, name.startsWith("getTop") ? count : Integer.MAX_VALUE, before);
			JsonArray cards = new JsonArray();
			page.forEach(c -> cards.add(card(c)));
			JsonObject o = results(cards);
			long stamp = page.isEmpty() ? time : before ? page.get(page.size() - 1).date - 1 : page.get(0).date;
			o.addProperty("timestamp", String.valueOf(stamp));
			return o;
		}
		case "getLatestQuestions": {
			Set<Card> polls = new LinkedHashSet<>();
			for (String app : q.get("appId").split(",")) {
				cardsOf(app).stream().filter(c -> !c.opinions.isEmpty()).sorted(NEWEST).limit(count).forEach(polls::add);
			}
			JsonArray cards = new JsonArray();
			polls.forEach(c -> cards.add(card(c)));
			return results(cards);
		}
		case "saveUser": {
			Device d = store.devices.computeIfAbsent(device, k -> new Device());
			if (!"null".equals(q.get("gcmId"))) d.gcmId = q.get("gcmId");
			d.name = q.get("name");
			if (!"null".equals(q.get("referrerId"))) d.referrer = q.get("referrerId");
			if (q.get("appId") != null) d.apps.add(q.get("appId"));
			return results(new JsonPrimitive("OK"));
		}
		case "userAppRegistration":
		case "deregisterUser": {
			Device d = store.devices.computeIfAbsent(device, k -> new Device());
			for (String app : q.getOrDefault("addApps", "").split(",")) if (!app.isEmpty()) d.apps.add(app);
			for (String app : q.getOrDefault(name.equals("deregisterUser") ? "appId" : "removeApps", "").split(",")) d.apps.remove(app);
			return results(new JsonPrimitive("OK"));
		}
		case "sessionBegin": {
			long begin = System.currentTimeMillis();
			store.sessions.put(device + "|" + begin, 0L);
			return results(new JsonPrimitive(String.valueOf(begin)));
		}
		case "sessionEnd": {
			String key = device + "|" + q.get("begin");
			if (!store.sessions.containsKey(key)) return refuse("no session " + q.get("begin"));
			long end = System.currentTimeMillis();
			store.sessions.put(key, end);
			return results(new JsonPrimitive(String.valueOf((end - num(q, "begin")) / 1000)));
		}
		case "cardView":
		case "cardLike": {
			Card c = card((int) num(q, "id"));
			if (c == null) return refuse("no card " + q.get("id"));
			if (name.equals("cardLike")) {
				store.likes.add(device + "|" + c.id);
			} else {
				View v = new View();
				v.device = device;
				v.cardId = c.id;
				v.time = System.currentTimeMillis();
				store.views.add(v);
			}
			return results(new JsonPrimitive("OK"));
		}
		case "userCallToAction": {
			store.callToActions.add(device + "|" + q.get("cardId") + "|" + q.get("time"));
			return results(new JsonPrimitive("OK"));
		}
		case "getReadTimeSaved": {
			// Seconds saved per card = source read time (minutes) - the app's read time (seconds),
			// each viewed card counted once per period.
			long now = System.currentTimeMillis(), day = 24 * 3600000L;
			JsonObject saved = new JsonObject();
			String[] periods = {"day", "week", "month", "life"};
			long[] spans = {day, 7 * day, 30 * day, Long.MAX_VALUE};
			for (int p = 0; p < periods.length; p++) {
				Set<Integer> seen = new HashSet<>();
				int seconds = 0;
				for (View v : store.views) {
					Card c = card(v.cardId);
					if (c != null && v.device.equals(device) && now - v.time < spans[p] && seen.add(c.id)) {
						seconds += Math.max(0, Integer.parseInt(c.srcReadTime.trim()) * 60 - Integer.parseInt(c.mynitReadTime.trim()));
					}
				}
				saved.addProperty(periods[p], seconds);
			}
			return results(saved);
		}
		case "addUserOpinion": {
			Card c = card((int) num(q, "cardId"));
			long option = num(q, "opinionId");
			if (c == null || c.opinions.stream().noneMatch(o -> o.id == option)) return refuse("no such option");
			if (c.opinionsDisabled) return refuse("poll closed");
			if (store.newsVotes.containsKey(device + "|" + c.id)) return refuse("already voted");
			store.newsVotes.put(device + "|" + c.id, option);
			return results(new JsonPrimitive("OK"));
		}
		case "getOpinionCountForCard": {
			Card c = card((int) num(q, "cardId"));
			JsonObject o = c == null ? refuse("no card " + q.get("cardId")) : new JsonObject();
			o.addProperty("disabled", c == null || c.opinionsDisabled);
			o.add("opinions", c == null ? new JsonArray() : counts(c));
			return o;
		}
		case "getOpinionCountForDeviceId": {
			JsonArray votes = new JsonArray();
			store.newsVotes.forEach((key, option) -> {
				if (key.startsWith(device + "|")) {
					Card c = card(Integer.parseInt(key.substring(device.length() + 1)));
					JsonObject v = new JsonObject();
					v.addProperty("cardId", c.id);
					v.addProperty("opinionId", option);
					v.add("opinions", counts(c));
					votes.add(v);
				}
			});
			return votes;
		}
		case "getMetaInfo": {
			Integer value = store.meta.get(q.get("key"));
			if (value == null) return refuse("no meta " + q.get("key"));
			JsonObject o = new JsonObject();
			o.addProperty("results", value);
			return o;
		}
		default:
			return null;
		}
	}

	static final Comparator<Card> NEWEST = Comparator.<Card>comparingLong(c -> -c.date)
			.thenComparingInt(c -> c.verticalId).thenComparingInt(c -> c.horizontalId);

	interface CardFilter { boolean test(Card c); }

	static List<Card> cardsOf(String app) {
		List<Card> cards = new ArrayList<>();
		for (Card c : store.cards) {
			if (app.trim().equals("0") ? "true".equalsIgnoreCase(c.topNews) : String.valueOf(c.appId).equals(app.trim())) cards.add(c);
		}
		return cards;
	}

	// Cards passing the filter, whole stories (verticals) at a time, at most `stories` of them:
	// the newest ones when newest is set, else the oldest ones. Returned newest first.
	static List<Card> page(List<Card> cards, CardFilter filter, int stories, boolean newest) {
		cards.sort(newest ? NEWEST : NEWEST.reversed());
		Set<Integer> taken = new HashSet<>();
		List<Card> page = new ArrayList<>();
		for (Card c : cards) {
			if (filter.test(c) && (taken.contains(c.verticalId) || taken.size() < stories)) {
				taken.add(c.verticalId);
				page.add(c);
			}
		}
		page.sort(NEWEST);
		return page;
	}

	static Card card(int id) {
		return store.cards.stream().filter(c -> c.id == id).findFirst().orElse(null);
	}

	static JsonObject card(Card c) {
		JsonObject o = new Gson().toJsonTree(c).getAsJsonObject();
		if (c.cardLayoutColors == null) {
			JsonObject colors = new JsonObject();
			for (String k : new String[]{"titleBgColor", "bodyBgColor", "titleTextColor", "bodyTextColor", "lineColor"}) colors.addProperty(k, "null");
			o.add("cardLayoutColors", colors);
		}
		o.add("opinions", counts(c));
		return o;
	}

	static JsonArray counts(Card c) {
		JsonArray options = new JsonArray();
		for (Option option : c.opinions) {
			JsonObject o = new JsonObject();
			o.addProperty("id", option.id);
			o.addProperty("text", option.text);
			o.addProperty("count", store.newsVotes.entrySet().stream()
					.filter(e -> e.getKey().endsWith("|" + c.id) && e.getValue() == option.id).count());
			options.add(o);
		}
		return options;
	}

	static JsonObject results(JsonElement results) {
		JsonObject o = new JsonObject();
		if (!results.isJsonArray()) {
			JsonArray one = new JsonArray();
			one.add(results);
			results = results.isJsonObject() ? results : one;
		}
		o.add("results", results);
		o.add("errors", new JsonArray());
		return o;
	}

	static JsonObject refuse(String message) {
		JsonObject o = new JsonObject(), error = new JsonObject();
		error.addProperty("message", message);
		JsonArray errors = new JsonArray();
		errors.add(error);
		o.add("results", new JsonArray());
		o.add("errors", errors);
		return o;
	}

	// ---------------------------------------------------------------- closed-user-group service

	static JsonElement cug(String name, Map<String, String> q) {
		User user = q.containsKey("userId") ? user((int) num(q, "userId")) : user(q.get("email"));
		List<JsonArray> rows = new ArrayList<>();
		switch (name) {
		case "registerEmail": {
			if (user != null && user.password != null) return message("Email already registered");
			user = user != null ? user : newUser(q.get("email"));
			update(user, q);
			user.password = newPassword(user);
			return message(REGISTERED);
		}
		case "signin": {
			if (user == null) return table(rows);
			if (user.password == null || !user.password.equals(q.get("password"))) return table(rows, rows, rows);
			update(user, q);
			return login(user);
		}
		case "login": {
			user = user != null ? user : newUser(q.get("email"));
			update(user, q);
			return login(user);
		}
		case "forgotPassword": {
			if (user == null) return message(RESET_FAILED);
			user.password = newPassword(user);
			return message(RESET_SUCCESS);
		}
		case "changePassword": {
			if (user == null || user.password == null || !user.password.equals(q.get("oldPassword"))) return message("wrong password");
			user.password = q.get("newPassword");
			return message("password changed");
		}
		case "registerUser": {
			user = user != null ? user : newUser(q.get("email"));
			update(user, q);
			JsonObject profile = new JsonObject();
			profile.addProperty("phoneNo", user.phoneNo);
			profile.addProperty("email", user.email);
			profile.addProperty("name", user.name);
			List<JsonArray> groups = new ArrayList<>();
			for (Group g : groupsOf(user)) groups.add(row(g.id));
			if (groups.isEmpty()) groups.add(row(JsonNull.INSTANCE));
			return table(List.of(row(profile)), groups);
		}
		case "getUserCugsAndCircles":
			if (user != null) for (int circle : user.circles) rows.add(row(group(circle).id, groupObject(group(circle)), circle, named(circle(circle).name)));
			return table(rows);
		case "getUserCugs":
			if (user != null) for (Group g : groupsOf(user)) {
				JsonObject o = new JsonObject();
				String category = cugCategory(g.categoryId);
				o.addProperty("category", category);
				o.addProperty("name", g.name);
				o.addProperty("categoryAndName", category + " - " + g.name);
				rows.add(row(g.id, o));
			}
			return table(rows);
		case "getUserCircles":
			if (user != null) for (int circle : user.circles) rows.add(row(circle, named(circle(circle).name)));
			return table(rows);
		case "getUser":
			if (user != null) {
				JsonObject o = new JsonObject();
				o.addProperty("email", user.email);
				o.addProperty("name", user.name);
				o.addProperty("phoneNo", user.phoneNo);
				o.addProperty("profilePic", user.profilePic);
				rows.add(row(user.id, o));
			}
			return table(rows);
		case "getCategories":
			for (CugCategory c : store.cugCategories) rows.add(row(c.id, named(c.name)));
			return table(rows);
		case "getCugs":
		case "getMatchingCug":
			for (Group g : store.groups) {
				if (g.categoryId == num(q, "categoryId") && g.name.toLowerCase().contains(q.getOrDefault("cug", "").toLowerCase())) rows.add(row(g.id));
			}
			return table(rows);
		case "getCircles":
			for (Group g : store.groups) if (g.id == num(q, "cugId")) for (Circle c : g.circles) rows.add(row(c.id, named(c.name)));
			return table(rows);
		case "getPostsBefore":
		case "getPostsSince": {
			boolean before = name.equals("getPostsBefore");
			long time = num(q, "time");
			long limit = before ? num(q, "count") : Long.MAX_VALUE;
			User member = user;
			if (member != null) store.posts.stream()
					.filter(p -> member.circles.contains(p.circleId) && group(p.circleId).id == num(q, "cugId"))
					.filter(p -> before ? p.timestamp < time : p.timestamp > time)
					.sorted(Comparator.comparingLong(p -> -p.timestamp)).limit(limit)
					.forEach(p -> rows.add(postRow(p, member)));
			return table(rows);
		}
		case "addUserView": {
			Post p = post(num(q, "newsId"));
			if (user == null || p == null) return table(rows);
			store.postViews.add(user.id + "|" + p.id);
			return table(List.of(row("success")));
		}
		case "addUserOpinion": {
			long option = num(q, "opinionId");
			Post p = store.posts.stream().filter(x -> x.options.stream().anyMatch(o -> o.id == option)).findFirst().orElse(null);
			if (user == null || p == null || !user.circles.contains(p.circleId) || store.postVotes.containsKey(user.id + "|" + p.id)
					|| (p.validTill != 0 && System.currentTimeMillis() > p.validTill)) return table(rows);
			store.postVotes.put(user.id + "|" + p.id, option);
			return table(List.of(row("success")));
		}
		case "getOpinionCountForCard": {
			Post p = post(num(q, "cardId"));
			if (p != null) for (Option o : p.options) rows.add(row(o.id, o.text, votes(p, o)));
			return table(rows);
		}
		case "exitCircle":
		case "exitCug": {
			boolean circle = name.equals("exitCircle");
			long id = num(q, circle ? "circleId" : "cugId");
			boolean left = user != null && user.circles.removeIf(c -> circle ? c == id : group(c).id == id);
			return table(List.of(row(left ? "success" : "not a member")));
		}
		default:
			return null;
		}
	}

	static User user(int id) {
		return store.users.stream().filter(u -> u.id == id).findFirst().orElse(null);
	}

	static User user(String email) {
		return email == null ? null : store.users.stream().filter(u -> u.email.equalsIgnoreCase(email)).findFirst().orElse(null);
	}

	static User newUser(String email) {
		User u = new User();
		u.id = store.users.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
		u.email = email;
		store.users.add(u);
		return u;
	}

	// Takes name, phone number and GCM id from the request where it sends real values.
	static void update(User u, Map<String, String> q) {
		if (q.get("name") != null && !q.get("name").isEmpty()) u.name = q.get("name");
		if (q.get("phoneNo") != null && !q.get("phoneNo").isEmpty()) u.phoneNo = q.get("phoneNo");
		if (q.get("gcmId") != null && !q.get("gcmId").isEmpty() && !"null".equals(q.get("gcmId"))) u.gcmId = q.get("gcmId");
	}

	static String newPassword(User u) {
		String password = Long.toString(1_000_000_000L + (random.nextLong() & 0xfffffffffL), 36);
		store.mail.put(u.email, "Your password: " + password);
		System.out.println("mail to " + u.email + ": Your password: " + password);
		return password;
	}

	static Group group(int circle) {
		for (Group g : store.groups) for (Circle c : g.circles) if (c.id == circle) return g;
		return null;
	}

	static Circle circle(int id) {
		for (Circle c : group(id).circles) if (c.id == id) return c;
		return null;
	}

	static Set<Group> groupsOf(User u) {
		Set<Group> groups = new LinkedHashSet<>();
		for (int circle : u.circles) groups.add(group(circle));
		return groups;
	}

	static String cugCategory(int id) {
		return store.cugCategories.stream().filter(c -> c.id == id).map(c -> c.name).findFirst().orElse("");
	}

	static Post post(long id) {
		return store.posts.stream().filter(p -> p.id == id).findFirst().orElse(null);
	}

	static long votes(Post p, Option o) {
		return store.postVotes.entrySet().stream().filter(e -> e.getKey().endsWith("|" + p.id) && e.getValue() == o.id).count();
	}

	// A sign-in reply as ResponseParser reads it: the sign-in rows, the categories of the user's groups
	// and the user's memberships. An account in no group gets the (empty) sign-in rows alone, which the
	// app shows as a failed sign-in.
	static JsonObject login(User u) {
		List<JsonArray> categories = new ArrayList<>(), memberships = new ArrayList<>();
		for (Group g : groupsOf(u)) categories.add(row(g.categoryId, named(cugCategory(g.categoryId))));
		for (int circle : u.circles) memberships.add(row(group(circle).id, circle));
		return u.circles.isEmpty() ? table(loginRows(u)) : table(loginRows(u), categories, memberships);
	}

	// One sign-in row per circle the user is in.
	static List<JsonArray> loginRows(User u) {
		JsonObject profile = new JsonObject();
		profile.addProperty("email", u.email);
		profile.addProperty("name", u.name);
		profile.addProperty("phoneNo", u.phoneNo);
		profile.addProperty("gcmId", u.gcmId);
		profile.addProperty("profilePic", u.profilePic);
		List<JsonArray> rows = new ArrayList<>();
		for (int circle : u.circles) rows.add(row(u.id, profile, group(circle).id, groupObject(group(circle)), circle, named(circle(circle).name), JsonNull.INSTANCE));
		return rows;
	}

	static JsonObject groupObject(Group g) {
		JsonObject o = named(g.name);
		o.addProperty("phoneNo", g.phoneNo);
		o.addProperty("address", g.address);
		o.addProperty("image", g.image);
		o.addProperty("admin", g.admin);
		return o;
	}

	static JsonArray postRow(Post p, User u) {
		JsonObject desc = new JsonObject();
		desc.addProperty("timestamp", p.timestamp);
		desc.addProperty("title", p.title);
		desc.addProperty("text", p.text);
		desc.addProperty("layout", p.layout);
		desc.addProperty("image", p.image);
		desc.addProperty("videoRef", p.videoRef);
		desc.addProperty("attachment", p.attachment);
		desc.addProperty("validTill", p.validTill);
		desc.addProperty("visibility", p.visibility);
		if (p.callToActionType != null) {
			desc.addProperty("callToActionType", p.callToActionType);
			desc.addProperty("callToActionParams", p.callToActionParams);
		}
		JsonArray options = new JsonArray();
		Long mine = store.postVotes.get(u.id + "|" + p.id);
		for (Option o : p.options) options.add(row(o.id, o.text, votes(p, o), mine != null && mine == o.id ? (Object) true : JsonNull.INSTANCE));
		return row(p.id, desc, p.circleId, named(circle(p.circleId).name), p.primary == null ? JsonNull.INSTANCE : p.primary,
				store.postViews.contains(u.id + "|" + p.id) ? (Object) true : JsonNull.INSTANCE, options);
	}

	static JsonObject named(String name) {
		JsonObject o = new JsonObject();
		o.addProperty("name", name);
		return o;
	}

	static JsonArray row(Object... cells) {
		JsonArray row = new JsonArray();
		for (Object cell : cells) {
			if (cell instanceof JsonElement) row.add((JsonElement) cell);
			else if (cell instanceof Number) row.add((Number) cell);
			else if (cell instanceof Boolean) row.add((Boolean) cell);
			else row.add((String) cell);
		}
		return row;
	}

	// The group service's reply layout: {"results":[{"columns":[],"data":[{"row":[...]}, ...]}, ...],"errors":[]}.
	@SafeVarargs
	static JsonObject table(List<JsonArray>... sets) {
		JsonArray results = new JsonArray();
		for (List<JsonArray> set : sets) {
			JsonArray data = new JsonArray();
			for (JsonArray r : set) {
				JsonObject row = new JsonObject();
				row.add("row", r);
				data.add(row);
			}
			JsonObject result = new JsonObject();
			result.add("columns", new JsonArray());
			result.add("data", data);
			results.add(result);
		}
		JsonObject o = new JsonObject();
		o.add("results", results);
		o.add("errors", new JsonArray());
		return o;
	}

	static JsonObject message(String text) {
		JsonObject o = new JsonObject();
		o.addProperty("result", text);
		return o;
	}
}
