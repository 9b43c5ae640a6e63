/*
 * Stands in for the event's web server (the outside code behind R.string.server_url, which can't
 * be had). It runs in-process on 127.0.0.1:8765 and answers every request of the app from the
 * event it holds, and stores what the app sends so that later requests return it.
 *
 * An event is a folder:
 *   tb_websites.json  the website rows (config and path_config as JSON objects or strings);
 *                     a row whose parent_id names another website is one of its child events
 *   tb_*.json         one file per table of the app: an array of rows keyed by column name
 *   <website_id>/     tb_*.json files that replace the common ones for that website
 *   srv_*.json        rows the server already keeps of its own (e.g. srv_shares: who shared with whom)
 *   users.json        the logins: email, password, user_id, attendee_id, first_name, last_name,
 *                     user_group, user_unique_id, website_id (empty: every website), is_active
 *   server.json       settings: "version" (the app version checkVersion answers), "survey_points"
 *                     (client challenge points per survey the player submitted; none if absent)
 *   files/            served as server_url + "files/..." (images, PDFs, handouts, weather feed)
 * Uploads are stored as files in a folder of the server's (uploadDir()), also served under
 * "files/". What the app sends that has no table of its own is kept in tables named "srv_*".
 * A session whose tb_events row has a capacity takes no more My Schedule entries than that
 * (the insert answers "2" for it).
 * The client challenge is judged here: a Question item is right when the chosen row of
 * tb_client_challenge_answers has is_correct "1", a Text or Stamp item when the text equals the
 * question's right_answer, a Photo item when a photo came. The app's schema has neither column,
 * so the app drops them on sync.
 * Tests may change a row as the organizer would (change), and take the server offline (setOffline):
 * it then refuses every request of the app until set online or loaded again.
 */
package eventserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EventServer implements HttpHandler {

	public static final int PORT = 8765;
	public static final String SERVER_URL = "http://127.0.0.1:" + PORT + "/";

	static final SimpleDateFormat DATE = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	static final String[] RELATIONS = {"tb_user_exhibitor_relation", "tb_user_event_relation",
			"tb_user_destination_relation", "tb_user_attendee_relation", "tb_user_speaker_relation"};

	static HttpServer server;
	static File eventDir, uploadDir;
	static JSONObject settings = new JSONObject();
	static List<JSONObject> users = new ArrayList<>();
	static final Map<String, JSONObject> websites = new LinkedHashMap<>();
	static final Map<String, Map<String, List<JSONObject>>> tables = new HashMap<>();
	/** website -> table -> when rows were last deleted from it */
	static final Map<String, Map<String, String>> deleted = new HashMap<>();
	/** website -> when the event was loaded */
	static final Map<String, String> loaded = new HashMap<>();
	/** token -> {website id, user email or null} */
	static final Map<String, String[]> sessions = new HashMap<>();
	static String clock = "";
	static int tokens;
	static boolean offline;

	// ---------------------------------------------------------------- API for tests and the start

	/**
	 * Starts the server once per JVM. A copy of this class in another class loader (each Robolectric
	 * sandbox has its own) finds the port taken and reaches the running server over HTTP, as every
	 * method below does.
	 */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		IOException[] failure = new IOException[1];
		// Started from a daemon thread, so that the server's own threads don't keep the JVM alive.
		Thread starter = new Thread(() -> {
			try {
				HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
				s.createContext("/", new EventServer());
				s.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "eventserver");
					t.setDaemon(true);
					return t;
				}));
				s.start();
				server = s;
			} catch (BindException e) {
				// served by another class loader's copy
			} catch (IOException e) {
				failure[0] = e;
			}
		});
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (failure[0] != null) {
			throw new UncheckedIOException(failure[0]);
		}
	}

	/** Loads the event in the folder, replacing the one held before. Tokens stay valid. */
	public static void loadEvent(File folder) {
		admin("load", null, folder.getAbsolutePath());
	}

	/** The rows the server holds in a table of a website, including what the app stored. */
	public static List<Map<String, Object>> rows(String websiteId, String table) {
		return list(admin("rows", "website=" + enc(websiteId) + "&table=" + enc(table),
				null));
	}

	/** Adds a row to a website's table, or replaces the one with the same key value, dated now. */
	public static void change(String websiteId, String table, String key, JSONObject row) {
		admin("change", "website=" + enc(websiteId) + "&table=" + enc(table) + "&key=" + enc(key), row.toString());
	}

	/** Makes the server refuse (true) or answer (false) the app's requests. */
	public static void setOffline(boolean refuse) {
		admin("offline", null, String.valueOf(refuse));
	}

	/** The users the server knows: those of users.json and those registered since. */
	public static List<Map<String, Object>> users() {
		return list(admin("users", null, null));
	}

	/** The folder holding the uploaded files (gallery/, attendee/, help/, conversation/). */
	public static File uploadDir() {
		return new File(admin("uploads", null, null));
	}

	static String admin(String op, String query, String body) {
		start();
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(SERVER_URL + "__admin/" + op
					+ (query == null ? "" : "?" + query)).openConnection();
			if (body != null) {
				c.setDoOutput(true);
				try (OutputStream out = c.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
			}
			int code = c.getResponseCode();
			String text = read(code < 400 ? c.getInputStream() : c.getErrorStream());
			if (code != 200) {
				throw new IllegalStateException("event server: " + text);
			}
			return text;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// ---------------------------------------------------------------- HTTP

	@Override
	public void handle(HttpExchange ex) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String path = ex.getRequestURI().getPath().substring(1);
		int code = 200;
		String type = "application/json; charset=utf-8";
		byte[] out;
		try {
			synchronized (EventServer.class) {
				if (offline && !path.startsWith("__admin/")) {
					code = 503;
					type = "text/plain; charset=utf-8";
					out = "The server is offline.".getBytes(StandardCharsets.UTF_8);
				} else if (path.startsWith("__admin/")) {
					type = "text/plain; charset=utf-8";
					out = adminOp(path.substring(8), query(ex.getRequestURI().getRawQuery()), body);
				} else if (path.startsWith("files/")) {
					File f = file(path.substring(6));
					if (f == null) {
						code = 404;
						out = "Not found".getBytes(StandardCharsets.UTF_8);
					} else {
						String guess = URLConnection.guessContentTypeFromName(f.getName());
						type = guess == null ? "application/octet-stream" : guess;
						out = Files.readAllBytes(f.toPath());
					}
				} else if (path.equals("socialwall.php")) {
					type = "text/html; charset=utf-8";
					out = socialWall(query(ex.getRequestURI().getRawQuery()).get("website_id"));
				} else {
					out = api(path.replace(".php", ""), ex.getRequestHeaders(), body).toString()
							.getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			code = 500;
			out = (path.startsWith("__admin/") ? String.valueOf(e) : env("", String.valueOf(e), "1").toString())
					.getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		if (out.length > 0) {
			ex.getResponseBody().write(out);
		}
		ex.close();
	}

	static byte[] adminOp(String op, Map<String, String> q, byte[] body) throws Exception {
		String out;
		if (op.equals("load")) {
			load(new File(new String(body, StandardCharsets.UTF_8)));
			out = "ok";
		} else if (op.equals("rows")) {
			Map<String, List<JSONObject>> site = tables.get(q.get("website"));
			out = new JSONArray(site == null || !site.containsKey(q.get("table")) ? new ArrayList<JSONObject>()
					: site.get(q.get("table"))).toString();
		} else if (op.equals("change")) {
			List<JSONObject> rows = table(q.get("website"), q.get("table"));
			JSONObject r = new JSONObject(new String(body, StandardCharsets.UTF_8));
			rows.remove(find(rows, q.get("key"), r.optString(q.get("key"))));
			rows.add(touch(r));
			out = "ok";
		} else if (op.equals("offline")) {
			offline = Boolean.parseBoolean(new String(body, StandardCharsets.UTF_8));
			out = "ok";
		} else if (op.equals("users")) {
			out = new JSONArray(users).toString();
		} else if (op.equals("uploads")) {
			out = String.valueOf(uploadDir);
		} else {
			throw new IllegalArgumentException("unknown admin request " + op);
		}
		return out.getBytes(StandardCharsets.UTF_8);
	}

	static JSONObject api(String name, Headers headers, byte[] raw) throws Exception {
		String type = String.valueOf(headers.getFirst("Content-Type"));
		Map<String, Object> parts = type.startsWith("multipart/") ? multipart(raw, type) : new HashMap<>();
		String text = type.startsWith("multipart/") ? "" : new String(raw, StandardCharsets.UTF_8).trim();
		Object json = text.isEmpty() ? new JSONObject() : new JSONTokener(text).nextValue();
		JSONObject b = json instanceof JSONObject ? (JSONObject) json : new JSONObject();
		JSONArray list = json instanceof JSONArray ? (JSONArray) json : new JSONArray();
		String token = String.valueOf(headers.getFirst("Authorization")).replaceFirst("^Bearer ?", "");
		String[] s = sessions.get(token);

		if (name.equals("generate_token")) {
			String site = b.optString("identifier");
			if (!websites.containsKey(site)) {
				return env("", "Unknown event " + site, "1");
			}
			return env(new JSONObject().put("token", token(site, null)), "Token generated.", "0");
		} else if (name.equals("login")) {
			return login(b, s);
		} else if (name.equals("registration")) {
			return register(b, s);
		}
		if (s == null || !websites.containsKey(s[0])) {
			return env("", "Invalid or expired token.", "1");
		}
		String site = s[0];
		JSONObject user = user(s);
		switch (name) {
			case "get_data_utf8":
				return getDataUtf8(site, user, b);
			case "getData":
				return getData(site, user, b);
			case "reset_password":
				return resetPassword(site, b);
			case "insert":
			case "delete":
				return relations(site, user, json instanceof JSONArray ? list : new JSONArray().put(b),
						name.equals("insert"));
			case "add_notes":
				return notes(site, user, list);
			case "personal_event":
				return personalEvents(site, user, list);
			case "app_analytics":
				JSONArray counts = b.optJSONArray("countDetail");
				for (int i = 0; counts != null && i < counts.length(); i++) {
					record(site, user, "srv_click_counts", counts.getJSONObject(i));
				}
				return env("1", "Click counts saved.", "0");
			case "check_version":
				return env(new JSONObject().put("version", settings.optString("version")), "", "0");
			case "get_shared_id":
				return sharedIds(site, user);
			case "share_id":
				if (user == null) {
					return env("", "Please log in to share your contact.", "1");
				}
				record(site, user, "srv_shares", new JSONObject().put("from_attendee", user.optString("attendee_id"))
						.put("to_attendee", b.optString("shared_with")).put("email", b.optString("email")));
				return env("1", "Your contact details were shared with ", "0");
			case "send_message":
				return message(site, user, b);
			case "send_thread":
				return thread(site, user, b);
			case "send_email":
				record(site, user, "srv_emails", b);
				return env("1", "Your email has been sent.", "0");
			case "send_settings":
				return settings(site, user, b);
			case "send_user_groups":
				if (user == null) {
					return env("0", "Please log in.", "1");
				}
				user.put("user_group", b.optString("user_group"));
				return env(b.optString("user_group"), "Your groups were saved.", "0");
			case "terms_of_use":
				record(site, user, "srv_terms", b);
				if ("0".equals(b.optString("flag"))) {
					return env(new JSONObject().put("count", "0").put("msg", "Your consent has been withdrawn."),
							"", "0");
				}
				return env(new JSONObject().put("count", websites.get(site).optString("tc_count", "0")), "", "0");
			case "edit_profile":
				return editProfile(site, user, b);
			case "upload_photo":
				return uploadPhoto(site, parts);
			case "photo_gallery_upload":
				return galleryUpload(site, user, parts);
			case "export_gallery":
			case "export_handout":
				if (b.optString("email").isEmpty()) {
					return env("0", "Please enter an email address.", "0");
				}
				record(site, user, "srv_exports", b.put("export", name));
				return env("1", "The files were sent to " + b.optString("email") + ".", "0");
			case "follow_event":
				return follow(site, user, b);
			case "add_topics":
				return addTopics(site, user, b);
			case "check_exhibitor_code":
				for (JSONObject r : table(site, "tb_exhibitor")) {
					if (!r.optString("lead_code").isEmpty() && r.optString("lead_code").equalsIgnoreCase(b.optString("code"))) {
						record(site, user, "srv_lead_authentications", b);
						return env("1", "Your code was accepted.", "0");
					}
				}
				return env("0", "This code is not valid.", "0");
			case "send_exhibitor_code_request":
				record(site, user, "srv_lead_code_requests", b);
				return env("1", "Your request has been sent.", "0");
			case "help_ticket":
				return upload(site, user, parts, "srv_help_tickets", "help", "Your ticket has been sent.");
			case "post_conversation":
				return upload(site, user, parts, "srv_conversation_posts", "conversation", "Your post was published.");
			case "submit_survey":
				if (b.optJSONArray("survey_result") == null || b.getJSONArray("survey_result").length() == 0) {
					return env("0", "Please answer at least one question.", "1");
				}
				record(site, user, "srv_surveys", b);
				return env("1", "submit_mail".equals(b.optString("action")) ? "Thank you for your feedback. A copy was sent to "
						+ b.optString("email_address") + "." : "Thank you for your feedback.", "0");
			case "sync_checkins":
				return checkins(site, user, b);
			case "sync_leads":
				return leads(site, user, b);
			case "submit_challenge_answer":
			case "challenge_answer_status":
				return challenge(site, user == null ? token : user.optString("email"), parts,
						name.equals("submit_challenge_answer"));
			case "submit_challenge_user":
				return challengePlayer(site, user == null ? token : user.optString("email"), parts);
			default:
				return env("", "Unknown request " + name, "1");
		}
	}

	// ---------------------------------------------------------------- login

	static JSONObject login(JSONObject b, String[] s) throws JSONException {
		String site = b.optString("website_id", s == null ? "" : s[0]);
		JSONObject u = userFor(b.optString("email"), site);
		if (!websites.containsKey(site)) {
			return env("false", "Unknown event " + site, "1");
		} else if (u == null) {
			return env("false", "This email address is not registered.", "1");
		}
		String p = b.optString("password");
		if (!"noPassword".equals(b.optString("flag")) && !p.equals(u.optString("password"))
				&& !decode(p).equals(u.optString("password"))) {
			return env("false", "Invalid email or password.", "1");
		}
		if ("0".equals(u.optString("is_active"))) {
			return env("false", "Your login has been disabled by the event organizer.", "1");
		}
		if (!b.optString("user_group").isEmpty()) {
			u.put("user_group", b.getString("user_group"));
		}
		JSONObject r = new JSONObject();
		r.put("token", token(site, u.optString("email")));
		r.put("attendee_id", u.optString("attendee_id").isEmpty() ? "0" : u.optString("attendee_id"));
		for (String k : new String[]{"user_group", "first_name", "last_name", "email", "user_unique_id"}) {
			r.put(k, u.optString(k));
		}
		return env(r, "Logged in successfully.", "0");
	}

	static JSONObject register(JSONObject b, String[] s) throws JSONException {
		String site = b.optString("website_id", s == null ? "" : s[0]);
		String email = b.optString("email");
		if (!websites.containsKey(site) || email.isEmpty()) {
			return env("0", "Registration failed.", "1");
		}
		if (userFor(email, site) != null) {
			return env("2", "This email address is already registered.", "0");
		}
		JSONObject u = new JSONObject();
		u.put("user_id", String.valueOf(nextId(users, "user_id")));
		u.put("email", email);
		u.put("password", decode(b.optString("password")));
		u.put("website_id", site);
		u.put("user_group", b.optString("user_group"));
		u.put("attendee_id", "0");
		u.put("first_name", "");
		u.put("last_name", "");
		u.put("user_unique_id", "U" + u.getString("user_id"));
		users.add(u);
		return env("1", "Registration successful.", "0");
	}

	static JSONObject resetPassword(String site, JSONObject b) throws JSONException {
		if (userFor(b.optString("email"), site) == null) {
			return env("2", "This email address is not registered.", "0");
		}
		record(site, null, "srv_password_resets", b);
		return env("1", "A new password has been sent to " + b.optString("email") + ".", "0");
	}

	// ---------------------------------------------------------------- configuration and tables

	static JSONObject getDataUtf8(String site, JSONObject user, JSONObject b) throws Exception {
		if (b.has("tablename")) {
			String since = since(site, b.optString("updated_date"));
			JSONArray rows = served(site, b.getString("tablename"), user, since.isEmpty() ? null : since);
			return env(rows.length() == 0 ? "0" : rows, "", "0");
		}
		if (b.has("table_name")) {
			String t = b.getString("table_name");
			String col = t.replaceFirst("^tb_", "").replaceFirst("s$", "") + "_id";
			JSONArray rows = new JSONArray();
			for (JSONObject r : table(site, t)) {
				if (r.optString(col).equals(b.optString("item_id"))) {
					rows.put(flat(r, null));
				}
			}
			return rows.length() == 0 ? env("", "No record found.", "1") : env(rows, "", "0");
		}
		if ("1".equals(b.optString("multievents"))) {
			List<JSONObject> kids = new ArrayList<>();
			for (JSONObject w : websites.values()) {
				if (w.optString("parent_id").equals(site) && (!b.has("passcode")
						|| w.optString("access_code").equalsIgnoreCase(b.optString("passcode")))) {
					kids.add(w);
				}
			}
			if (kids.isEmpty()) {
				return env(b.has("passcode") ? "0" : new JSONArray(), "No events found.", "0");
			}
			kids.sort((x, y) -> Integer.compare(x.optInt("sort_order"), y.optInt("sort_order")));
			JSONArray rows = new JSONArray();
			List<String> ids = new ArrayList<>();
			for (JSONObject w : kids) {
				rows.put(websiteRow(w.optString("website_id"), user, b));
				ids.add(w.optString("website_id"));
			}
			if ("yes".equals(b.optString("sso"))) {
				rows.getJSONObject(0).put("child_events", String.join("|", ids));
			}
			return env(rows, "", "0");
		}
		if (user != null && "0".equals(user.optString("is_active"))) {
			return env("app_logout", "Your login has been disabled.", "0");
		}
		String d = b.optString("updated_date");
		if (!d.isEmpty() && d.compareTo(configDate(site)) >= 0) {
			return env("0", "The configuration has not changed.", "0");
		}
		if (!websites.get(site).has("config")) {
			return env("", "The event has no configuration.", "1");
		}
		return env(new JSONArray().put(websiteRow(site, user, b)), "", "0");
	}

	static JSONObject websiteRow(String id, JSONObject user, JSONObject b) throws JSONException {
		JSONObject r = flat(websites.get(id), "event_logo");
		r.put("updated_date", configDate(id));
		r.put("user_group", user != null ? user.optString("user_group") : b.optString("user_group"));
		return r;
	}

	static String configDate(String site) {
		return max(websites.get(site).optString("updated_date"), loaded.get(site));
	}

	/**
	 * The tables of the website: all rows when the app sends no date (or one from before the event
	 * was loaded), else only the rows changed since. A table rows were deleted from since, and a
	 * per-user table that changed (they have no key to upsert on), is sent whole.
	 */
	static JSONObject getData(String site, JSONObject user, JSONObject b) throws Exception {
		String d = since(site, b.optString("updated_date"));
		if ("yes".equals(b.optString("checkUpdate"))) {
			return env(new JSONObject().put("latest_date", latest(site, d)), "", "0");
		}
		JSONArray out = new JSONArray();
		for (String t : new TreeSet<>(tables.get(site).keySet())) {
			if (!t.startsWith("tb_") || t.equals("tb_websites")) {
				continue;
			}
			String del = deleted.getOrDefault(site, new HashMap<>()).getOrDefault(t, "");
			boolean full = d.isEmpty() || del.compareTo(d) > 0;
			JSONArray rows = served(site, t, user, full ? null : d);
			if (!full && rows.length() > 0 && userTable(t)) {
				full = true;
				rows = served(site, t, user, null);
			}
			if (!full && rows.length() == 0) {
				continue;
			}
			out.put(new JSONObject().put("tableName", t).put("updated_date", full ? "" : d)
					.put("data", rows.length() == 0 ? "0" : rows.toString()));
		}
		return env(new JSONObject().put("latest_date", latest(site, d)).put("tables", out), "Sync completed.", "0");
	}

	/** The newest change the website's tables hold (rows and deletions), or the app's date if later. */
	static String latest(String site, String d) {
		String latest = max(d, loaded.get(site));
		for (Map.Entry<String, List<JSONObject>> e : tables.get(site).entrySet()) {
			if (!e.getKey().startsWith("tb_") || e.getKey().equals("tb_websites")) {
				continue;
			}
			for (JSONObject r : e.getValue()) {
				latest = max(latest, r.optString("updated_date"));
			}
			latest = max(latest, deleted.getOrDefault(site, new HashMap<>()).getOrDefault(e.getKey(), ""));
		}
		return latest;
	}

	/** The date the app sends (URL-encoded by getData), or "" when it is older than the event. */
	static String since(String site, String date) {
		String d = decode(date);
		return d.compareTo(loaded.get(site)) < 0 ? "" : d;
	}

	static boolean userTable(String t) {
		return t.startsWith("tb_user_") || t.equals("tb_event_following") || t.equals("tb_personal_events");
	}

	/**
	 * The rows of a table as the app gets them: a per-user table holds only the user's rows, where
	 * user_id is the app's own id for its signed-in user, "0" (key_user_id); messages only those
	 * the user sent or received.
	 */
	static JSONArray served(String site, String t, JSONObject user, String since) throws JSONException {
		JSONArray rows = new JSONArray();
		for (JSONObject r : table(site, t)) {
			if (userTable(t) && (user == null || !r.optString("user_id").equals(user.optString("user_id")))) {
				continue;
			}
			if (t.equals("tb_messages") && !involves(r, user)) {
				continue;
			}
			if (since != null && r.optString("updated_date").compareTo(since) <= 0) {
				continue;
			}
			JSONObject c = flat(r, null);
			if (userTable(t)) {
				c.put("user_id", "0");
			}
			rows.put(c);
		}
		return rows;
	}

	// ---------------------------------------------------------------- my show, notes, personal events

	static JSONObject relations(String site, JSONObject user, JSONArray list, boolean insert) throws JSONException {
		JSONObject result = new JSONObject();
		for (String t : RELATIONS) {
			result.put(t, "1");
		}
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.getJSONObject(i);
			String t = o.optString("tablename");
			if (user == null || !t.startsWith("tb_user_")) {
				result.put(t, "0");
				continue;
			}
			String col = o.optString("column");
			List<JSONObject> rows = table(site, t);
			String answer = "1";
			for (String id : o.optString("ids").split(",")) {
				id = id.trim();
				JSONObject found = find(rows, "user_id", user.optString("user_id"), col, id);
				if (id.isEmpty()) {
					continue;
				} else if (insert && found == null && full(site, t, id)) {
					answer = "2";
				} else if (insert && found == null) {
					rows.add(touch(new JSONObject().put("user_id", user.optString("user_id")).put(col, id)));
				} else if (!insert && found != null) {
					rows.remove(found);
					deleted.computeIfAbsent(site, k -> new HashMap<>()).put(t, stamp());
				}
			}
			result.put(t, answer);
		}
		return env(result, insert ? "Added." : "Removed.", "0");
	}

	/** A session with a capacity has no seat left when that many users hold it in their schedule. */
	static boolean full(String site, String table, String eventId) {
		if (!table.equals("tb_user_event_relation")) {
			return false;
		}
		JSONObject event = find(table(site, "tb_events"), "event_id", eventId);
		String capacity = event == null ? "" : event.optString("capacity").trim();
		int taken = 0;
		for (JSONObject r : table(site, table)) {
			taken += r.optString("event_id").equals(eventId) ? 1 : 0;
		}
		return capacity.matches("\\d+") && taken >= Integer.parseInt(capacity);
	}

	static JSONObject notes(String site, JSONObject user, JSONArray list) throws JSONException {
		if (user == null) {
			return env("0", "Please log in to save notes.", "1");
		}
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.getJSONObject(i);
			List<JSONObject> rows = table(site, o.getString("table_name"));
			JSONArray details = o.optJSONArray("notesDetail");
			for (int j = 0; details != null && j < details.length(); j++) {
				String id = details.getJSONObject(j).optString("value");
				JSONObject r = find(rows, "user_id", user.optString("user_id"), o.getString("keyCol"), id);
				if (r == null) {
					r = new JSONObject().put("user_id", user.optString("user_id")).put(o.getString("keyCol"), id);
					rows.add(r);
				}
				touch(r.put(o.getString("notesColName"), details.getJSONObject(j).optString("notes")));
			}
		}
		return env("1", "Notes saved.", "0");
	}

	static JSONObject personalEvents(String site, JSONObject user, JSONArray list) throws JSONException {
		if (user == null) {
			return env("0", "Please log in.", "1");
		}
		List<JSONObject> rows = table(site, "tb_personal_events");
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.getJSONObject(i);
			String id = o.optString("event_id");
			JSONObject r = id.isEmpty() || id.equals("0") ? null : find(rows, "user_id", user.optString("user_id"), "event_id", id);
			if ("delete".equals(o.optString("flag"))) {
				if (r != null) {
					rows.remove(r);
					deleted.computeIfAbsent(site, k -> new HashMap<>()).put("tb_personal_events", stamp());
				}
				continue;
			}
			if (r == null) {
				r = new JSONObject().put("event_id", String.valueOf(nextId(rows, "event_id")))
						.put("website_id", site).put("user_id", user.optString("user_id"));
				rows.add(r);
			}
			for (String k : new String[]{"event_name", "event_date", "event_start_time", "event_end_time",
					"event_location", "notes", "is_active"}) {
				r.put(k, o.optString(k));
			}
			touch(r);
		}
		return env(served(site, "tb_personal_events", user, null), "Personal events saved.", "0");
	}

	static JSONObject follow(String site, JSONObject user, JSONObject b) throws JSONException {
		if (user == null) {
			return env("0", "Please log in to follow a session.", "0");
		}
		List<JSONObject> rows = table(site, "tb_event_following");
		JSONObject r = find(rows, "user_id", user.optString("user_id"), "event_id", b.optString("event_id"));
		if ("remove".equals(b.optString("type"))) {
			if (r != null) {
				rows.remove(r);
				deleted.computeIfAbsent(site, k -> new HashMap<>()).put("tb_event_following", stamp());
			}
			return env("1", "You no longer follow this session.", "0");
		}
		if (r == null) {
			rows.add(touch(new JSONObject().put("website_id", site).put("user_id", user.optString("user_id"))
					.put("event_id", b.optString("event_id"))));
		}
		return env("1", "You now follow this session.", "0");
	}

	/** Applies the check-ins the app made offline and returns all of the user's check-ins. */
	static JSONObject checkins(String site, JSONObject user, JSONObject b) throws JSONException {
		if (user == null) {
			return env("0", "Please log in to check in.", "1");
		}
		List<JSONObject> rows = table(site, "tb_user_checkins");
		JSONArray list = b.optJSONArray("events");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject o = list.getJSONObject(i);
			// one check-in per session: the app's checkin_id may be a local one
			JSONObject r = find(rows, "user_id", user.optString("user_id"), "event_id", o.optString("event_id"));
			if ("delete".equalsIgnoreCase(o.optString("flag"))) {
				if (r != null) {
					rows.remove(r);
					deleted.computeIfAbsent(site, k -> new HashMap<>()).put("tb_user_checkins", stamp());
				}
				continue;
			}
			if (r == null) {
				r = new JSONObject().put("checkin_id", String.valueOf(nextId(rows, "checkin_id"))).put("website_id", site)
						.put("user_id", user.optString("user_id")).put("event_id", o.optString("event_id"))
						.put("created_date", stamp());
				rows.add(r);
			}
			for (String k : new String[]{"is_active", "checkin_date_time", "checkout_date_time"}) {
				if (o.has(k)) {
					r.put(k, o.getString(k));
				}
			}
			touch(r);
		}
		return env(served(site, "tb_user_checkins", user, null), "Check-ins saved.", "0");
	}

	/** Applies the leads added, edited or deleted offline and returns all of the user's leads. */
	static JSONObject leads(String site, JSONObject user, JSONObject b) throws JSONException {
		if (user == null) {
			return env("0", "Please log in to keep leads.", "1");
		}
		List<JSONObject> rows = table(site, "tb_user_leads");
		JSONArray list = b.optJSONArray("leads");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject o = list.getJSONObject(i);
			JSONObject r = find(rows, "user_id", user.optString("user_id"), "lead_id", o.optString("lead_id"));
			if (r == null && !o.optString("attendee_id", "0").equals("0")) {
				r = find(rows, "user_id", user.optString("user_id"), "attendee_id", o.optString("attendee_id"));
			}
			if ("delete".equalsIgnoreCase(o.optString("flag"))) {
				if (r != null) {
					rows.remove(r);
					deleted.computeIfAbsent(site, k -> new HashMap<>()).put("tb_user_leads", stamp());
				}
				continue;
			}
			if (r == null) {
				r = new JSONObject().put("lead_id", String.valueOf(nextId(rows, "lead_id")))
						.put("user_id", user.optString("user_id"));
				rows.add(r);
			}
			for (String k : new String[]{"website_id", "attendee_id", "name", "title", "company", "address", "website",
					"email", "work_phone", "mobile_phone", "home_phone", "other_phone", "twitter_handle", "notes",
					"qualifiers"}) {
				r.put(k, o.optString(k));
			}
			touch(r);
		}
		return env(served(site, "tb_user_leads", user, null), "Leads saved.", "0");
	}

	static JSONObject addTopics(String site, JSONObject user, JSONObject b) throws JSONException {
		List<JSONObject> rows = table(site, "tb_events");
		JSONArray topics = b.getJSONArray("topics");
		for (int i = 0; i < topics.length(); i++) {
			JSONObject o = topics.getJSONObject(i);
			rows.add(touch(new JSONObject().put("event_id", String.valueOf(nextId(rows, "event_id")))
					.put("website_id", site).put("parent_id", o.optString("parent_id"))
					.put("event_type", o.optString("event_type")).put("is_custom", "0")
					.put("event_user_id", user == null ? "0" : user.optString("user_id"))
					.put("event_name", o.optString("title")).put("event_long_description", o.optString("description"))
					.put("event_date", o.optString("event_date")).put("event_start_time", o.optString("event_time"))
					.put("event_end_time", o.optString("event_time")).put("custom1", "").put("is_active", "1")));
		}
		return env("1", "Your topic was posted.", "0");
	}

	// ---------------------------------------------------------------- attendees, sharing, messages

	static JSONObject editProfile(String site, JSONObject user, JSONObject b) throws JSONException {
		JSONObject a = b.optJSONObject("attendee");
		if (a == null) {
			return env("0", "No profile was sent.", "1");
		}
		List<JSONObject> rows = table(site, "tb_attendees");
		String id = b.optString("attendee_id");
		if (id.isEmpty() || id.equals("0")) {
			id = user != null && user.optString("attendee_id").matches("[1-9][0-9]*") ? user.optString("attendee_id")
					: String.valueOf(nextId(rows, "attendee_id"));
		}
		JSONObject r = find(rows, "attendee_id", id);
		if (r == null) {
			r = new JSONObject().put("website_id", site).put("is_active", "1");
			rows.add(r);
		}
		for (String k : names(a)) {
			Object v = a.get(k);
			if (!(v instanceof JSONObject) && !(v instanceof JSONArray)) {
				r.put(k.equals("address1") ? "address_1" : k.equals("address2") ? "address_2" : k, v);
			}
		}
		if ("yes".equals(a.optString("removePhoto"))) {
			r.put("photo_name", "");
		}
		touch(r.put("attendee_id", id));
		if (user != null) {
			user.put("attendee_id", id);
		}
		return env(id, "Your profile was saved.", "0");
	}

	static JSONObject sharedIds(String site, JSONObject user) throws JSONException {
		String me = user == null ? "" : user.optString("attendee_id");
		List<String> mine = new ArrayList<>(), theirs = new ArrayList<>();
		for (JSONObject r : table(site, "srv_shares")) {
			if (!me.isEmpty() && r.optString("from_attendee").equals(me)) {
				mine.add(r.optString("to_attendee"));
			}
			if (!me.isEmpty() && r.optString("to_attendee").equals(me)) {
				theirs.add(r.optString("from_attendee"));
			}
		}
		if (mine.isEmpty() && theirs.isEmpty()) {
			return env("0", "", "0");
		}
		return env(new JSONObject().put("I_share", String.join(",", mine)).put("Users_share", String.join(",", theirs)),
				"", "0");
	}

	static JSONObject settings(String site, JSONObject user, JSONObject b) throws JSONException {
		record(site, user, b.has("request_type") ? "srv_privacy_requests" : "srv_settings", b);
		if (b.has("request_type")) {
			return env("1", "Your " + b.optString("request_type") + " request was received.", "0");
		}
		JSONObject settings = b.optJSONObject("settings");
		if (settings == null) {
			return env("0", "No settings were sent.", "1");
		}
		JSONObject r = find(table(site, "tb_attendees"), "attendee_id", b.optString("attendee_id"));
		if (r != null) {
			touch(r.put("device_settings", settings.toString()));
		}
		return env(settings, "Your settings were saved.", "0");
	}

	static JSONObject message(String site, JSONObject user, JSONObject b) throws JSONException {
		List<JSONObject> rows = table(site, "tb_messages");
		if ("update".equals(b.optString("action"))) {
			JSONObject m = find(rows, "message_id", b.optString("message_id"));
			if (m == null) {
				return env("", "This message no longer exists.", "1");
			}
			update(m, b);
			return env(flat(m, null), b.has("deleted_by") ? "Message deleted." : "Message updated.", "0");
		}
		if (b.has("message") || b.has("subject")) {
			String me = user == null || user.optString("attendee_id").isEmpty() ? "0" : user.optString("attendee_id");
			String date = stamp();
			JSONObject m = new JSONObject().put("message_id", String.valueOf(nextId(rows, "message_id")))
					.put("parent_message_id", b.optString("parent_message_id", "0"))
					.put("sender_id", me).put("receiver_id", b.optString("receiver_id", "0"))
					.put("subject", b.optString("subject")).put("message", b.optString("message"))
					.put("message_status", "Unread").put("deleted_by", "").put("created_date", date)
					.put("updated_date", date).put("website_id", site);
			rows.add(m);
			return env(flat(m, null), "Your message was sent.", "0");
		}
		return thread(site, user, b);
	}

	/** Updates the messages in "items" and returns them, or returns the user's messages changed since updated_date. */
	static JSONObject thread(String site, JSONObject user, JSONObject b) throws JSONException {
		JSONArray items = b.optJSONArray("items");
		if (items == null) {
			String since = decode(b.optString("updated_date"));
			return env(served(site, "tb_messages", user, since.isEmpty() ? null : since), "", "0");
		}
		JSONArray out = new JSONArray();
		for (int i = 0; i < items.length(); i++) {
			JSONObject m = find(table(site, "tb_messages"), "message_id", items.getJSONObject(i).optString("message_id"));
			if (m != null) {
				update(m, items.getJSONObject(i));
				out.put(flat(m, null));
			}
		}
		return env(out, "Conversation deleted.", "0");
	}

	static void update(JSONObject m, JSONObject b) throws JSONException {
		if (b.has("message_status")) {
			m.put("message_status", b.getString("message_status"));
		}
		if (b.has("deleted_by")) {
			String v = m.optString("deleted_by") + b.getString("deleted_by");
			m.put("deleted_by", (v.contains("S") ? "S" : "") + (v.contains("R") ? "R" : ""));
		}
		touch(m);
	}

	static boolean involves(JSONObject message, JSONObject user) {
		String me = user == null ? "" : user.optString("attendee_id");
		return !me.isEmpty() && !me.equals("0")
				&& (message.optString("sender_id").equals(me) || message.optString("receiver_id").equals(me));
	}

	// ---------------------------------------------------------------- uploads

	static JSONObject uploadPhoto(String site, Map<String, Object> parts) throws Exception {
		String id = String.valueOf(parts.get("attendee_id"));
		if (!(parts.get("photo") instanceof Object[])) {
			return env("", "No photo was sent.", "1");
		}
		String name = save("attendee", id + ".jpg", (byte[]) ((Object[]) parts.get("photo"))[1]);
		JSONObject r = find(table(site, "tb_attendees"), "attendee_id", id);
		if (r != null) {
			touch(r.put("photo_name", name));
		}
		return env("1", "Your photo was uploaded.", "0");
	}

	static JSONObject galleryUpload(String site, JSONObject user, Map<String, Object> parts) throws Exception {
		List<JSONObject> rows = table(site, "tb_photo_gallery");
		int count = 0;
		for (Map.Entry<String, Object> e : parts.entrySet()) {
			if (e.getKey().startsWith("photo_") && e.getValue() instanceof Object[]) {
				Object[] f = (Object[]) e.getValue();
				rows.add(touch(new JSONObject().put("photo_id", String.valueOf(nextId(rows, "photo_id")))
						.put("user_id", user == null ? "0" : user.optString("user_id"))
						.put("pic_filename", save("gallery", (String) f[0], (byte[]) f[1])).put("is_active", "1")));
				count++;
			}
		}
		if (count == 0) {
			return env("", "No photo was received.", "1");
		}
		return env("1", count == 1 ? "Your photo was uploaded." : count + " photos were uploaded.", "0");
	}

	/** Stores the text parts as a row of the table and each file part in the folder. */
	static JSONObject upload(String site, JSONObject user, Map<String, Object> parts, String table, String folder,
			String message) throws Exception {
		JSONObject r = new JSONObject();
		for (Map.Entry<String, Object> e : parts.entrySet()) {
			Object[] f = e.getValue() instanceof Object[] ? (Object[]) e.getValue() : null;
			r.put(e.getKey(), f == null ? e.getValue() : save(folder, (String) f[0], (byte[]) f[1]));
		}
		record(site, user, table, r);
		return env("1", message, "0");
	}

	static String save(String folder, String name, byte[] data) throws IOException {
		File dir = new File(uploadDir, folder);
		dir.mkdirs();
		String n = new File(name == null || name.isEmpty() ? "upload" : name).getName();
		File f = new File(dir, n);
		for (int i = 1; f.exists(); i++) {
			f = new File(dir, i + "_" + n);
		}
		Files.write(f.toPath(), data);
		return f.getName();
	}

	/** A file of the event (files/...) or an upload. */
	static File file(String path) {
		for (File f : new File[]{eventDir == null ? null : new File(eventDir, "files/" + path),
				uploadDir == null ? null : new File(uploadDir, path)}) {
			if (f != null && f.isFile()) {
				return f;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- client challenge

	/**
	 * Judges an answer of the player (submit) and keeps the latest one per question; either way
	 * answers the player's right and wrong answers with the questions' weightage.
	 */
	static JSONObject challenge(String site, String player, Map<String, Object> parts, boolean submit) throws Exception {
		List<JSONObject> questions = table(site, "tb_client_challenge");
		List<JSONObject> given = table(site, "srv_challenge_answers");
		String answer = null;
		if (submit) {
			String id = String.valueOf(parts.get("question_id"));
			JSONObject q = find(questions, "question_id", id);
			if (q == null) {
				return env("", "This question is no longer part of the challenge.", "1");
			}
			String text = String.valueOf(parts.getOrDefault("answer_text", "")).trim();
			Object[] photo = parts.get("answer_image") instanceof Object[] ? (Object[]) parts.get("answer_image") : null;
			boolean right;
			switch (q.optString("challenge_type")) {
				case "Photo":
					right = photo != null;
					break;
				case "Text":
				case "Stamp":
					right = !text.isEmpty() && text.equalsIgnoreCase(q.optString("right_answer").trim());
					break;
				default:
					JSONObject a = find(table(site, "tb_client_challenge_answers"), "question_id", id,
							"answer_id", String.valueOf(parts.get("answer_id")));
					right = a != null && "1".equals(a.optString("is_correct"));
			}
			answer = right ? "right" : "wrong";
			given.remove(find(given, "player", player, "question_id", id));
			given.add(touch(new JSONObject().put("player", player).put("question_id", id)
					.put("challenge_type", q.optString("challenge_type")).put("answer_id", parts.getOrDefault("answer_id", ""))
					.put("answer_text", text).put("answer", answer)
					.put("answer_image", photo == null ? "" : save("challenge", (String) photo[0], (byte[]) photo[1]))));
		}
		JSONArray right = new JSONArray(), wrong = new JSONArray();
		for (JSONObject r : given) {
			if (r.optString("player").equals(player)) {
				JSONObject q = find(questions, "question_id", r.optString("question_id"));
				(r.optString("answer").equals("right") ? right : wrong).put(new JSONObject()
						.put("question_id", r.optInt("question_id")).put("weightage", q == null ? 0 : q.optInt("weightage")));
			}
		}
		JSONObject result = new JSONObject().put("right_answers", right).put("wrong_answers", wrong);
		if (answer != null) {
			result.put("answer", answer);
		}
		if (settings.has("survey_points")) {
			int surveys = 0;
			for (JSONObject r : table(site, "srv_surveys")) {
				surveys += r.optString("sent_by").equals(player) ? 1 : 0;
			}
			result.put("survey_points", surveys * settings.optInt("survey_points"));
		}
		return env(result, answer == null ? "" : answer.equals("right") ? "Right answer!" : "Sorry, that is not right.", "0");
	}

	/** Keeps the player's details and photo, one row per player. */
	static JSONObject challengePlayer(String site, String player, Map<String, Object> parts) throws Exception {
		String email = String.valueOf(parts.getOrDefault("email", "")).trim();
		if (email.isEmpty()) {
			return env("0", "Please enter your email address.", "1");
		}
		List<JSONObject> rows = table(site, "srv_challenge_players");
		JSONObject r = find(rows, "player", player);
		if (r == null) {
			r = new JSONObject().put("player", player);
			rows.add(r);
		}
		r.put("first_name", parts.getOrDefault("first_name", "")).put("last_name", parts.getOrDefault("last_name", ""))
				.put("email", email);
		if (parts.get("image") instanceof Object[]) {
			Object[] f = (Object[]) parts.get("image");
			r.put("image", save("challenge", (String) f[0], (byte[]) f[1]));
		}
		touch(r);
		return env("1", "Thank you, " + r.optString("first_name") + ". You are in the game.", "0");
	}

	static byte[] socialWall(String site) {
		StringBuilder html = new StringBuilder("<html><body><h1>");
		html.append(websites.containsKey(site) ? websites.get(site).optString("event_name") : "").append("</h1>");
		if (tables.containsKey(site)) {
			for (JSONObject r : table(site, "srv_conversation_posts")) {
				html.append("<p>").append(r.optString("post_text")).append("</p>");
			}
		}
		return html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
	}

	/** Parses multipart/form-data: text parts as strings, file parts as {file name, bytes}. */
	static Map<String, Object> multipart(byte[] body, String type) {
		Map<String, Object> parts = new LinkedHashMap<>();
		byte[] delimiter = ("--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"))
				.getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length + 2;
			int next = indexOf(body, delimiter, start);
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (next < 0 || headerEnd < 0) {
				break;
			}
			String head = new String(body, start, headerEnd - start, StandardCharsets.ISO_8859_1);
			byte[] data = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
			Matcher name = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(head);
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (name.find()) {
				parts.put(name.group(1), file.find() ? new Object[]{file.group(1), data}
						: new String(data, StandardCharsets.UTF_8));
			}
			at = next;
		}
		return parts;
	}

	static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ---------------------------------------------------------------- loading the event

	static void load(File dir) throws Exception {
		Map<String, List<JSONObject>> common = tablesIn(dir);
		List<JSONObject> sites = common.remove("tb_websites");
		if (sites == null) {
			throw new IllegalArgumentException("no tb_websites.json in " + dir);
		}
		websites.clear();
		tables.clear();
		deleted.clear();
		loaded.clear();
		offline = false;
		for (JSONObject w : sites) {
			String id = w.optString("website_id");
			Map<String, List<JSONObject>> own = new HashMap<>();
			for (Map.Entry<String, List<JSONObject>> e : common.entrySet()) {
				own.put(e.getKey(), copy(e.getValue()));
			}
			if (new File(dir, id).isDirectory()) {
				own.putAll(tablesIn(new File(dir, id)));
				own.remove("tb_websites");
			}
			websites.put(id, w);
			tables.put(id, own);
			clock = max(clock, w.optString("updated_date"));
			for (List<JSONObject> rows : own.values()) {
				for (JSONObject r : rows) {
					clock = max(clock, r.optString("updated_date"));
				}
			}
		}
		users = rowsOf(new File(dir, "users.json"));
		for (JSONObject u : users) {
			if (u.optString("user_id").isEmpty()) {
				u.put("user_id", String.valueOf(nextId(users, "user_id")));
			}
		}
		settings = new File(dir, "server.json").isFile() ? new JSONObject(read(new File(dir, "server.json"))) : new JSONObject();
		eventDir = dir;
		uploadDir = Files.createTempDirectory("eventserver-uploads").toFile();
		String now = stamp();
		for (String id : websites.keySet()) {
			loaded.put(id, now);
		}
	}

	static Map<String, List<JSONObject>> tablesIn(File dir) throws Exception {
		Map<String, List<JSONObject>> found = new HashMap<>();
		File[] files = dir.listFiles((d, n) -> (n.startsWith("tb_") || n.startsWith("srv_")) && n.endsWith(".json"));
		for (File f : files == null ? new File[0] : files) {
			found.put(f.getName().substring(0, f.getName().length() - 5), rowsOf(f));
		}
		return found;
	}

	static List<JSONObject> rowsOf(File f) throws Exception {
		List<JSONObject> rows = new ArrayList<>();
		if (f.isFile()) {
			JSONArray a = new JSONArray(read(f));
			for (int i = 0; i < a.length(); i++) {
				rows.add(a.getJSONObject(i));
			}
		}
		return rows;
	}

	// ---------------------------------------------------------------- helpers

	static JSONObject env(Object result, String message, String error) {
		try {
			return new JSONObject().put("result", result).put("message", message).put("error", error);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static String token(String site, String email) {
		String token = Long.toHexString(Double.doubleToLongBits(Math.random())) + "-" + (++tokens);
		sessions.put(token, new String[]{site, email});
		return token;
	}

	/** The user of a login token; null for a token of generate_token. */
	static JSONObject user(String[] session) {
		return session[1] == null ? null : userFor(session[1], session[0]);
	}

	/** A user of the website, or of its parent, or of every website. */
	static JSONObject userFor(String email, String site) {
		String parent = websites.containsKey(site) ? websites.get(site).optString("parent_id") : "";
		for (JSONObject u : users) {
			String w = u.optString("website_id");
			if (u.optString("email").equalsIgnoreCase(email) && !email.isEmpty()
					&& (w.isEmpty() || w.equals(site) || w.equals(parent))) {
				return u;
			}
		}
		return null;
	}

	static List<JSONObject> table(String site, String name) {
		return tables.get(site).computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** Stores what the app sent in a table of the server's own, with who sent it and when. */
	static void record(String site, JSONObject user, String table, JSONObject b) throws JSONException {
		JSONObject r = new JSONObject(b.toString());
		r.put("sent_by", user == null ? "" : user.optString("email"));
		table(site, table).add(touch(r));
	}

	static JSONObject find(List<JSONObject> rows, String... keysAndValues) {
		for (JSONObject r : rows) {
			boolean match = true;
			for (int i = 0; i < keysAndValues.length; i += 2) {
				match &= r.optString(keysAndValues[i]).equals(keysAndValues[i + 1]);
			}
			if (match) {
				return r;
			}
		}
		return null;
	}

	static long nextId(List<JSONObject> rows, String key) {
		long max = 0;
		for (JSONObject r : rows) {
			try {
				max = Math.max(max, Long.parseLong(r.optString(key)));
			} catch (NumberFormatException e) {
				// not a number: not counted
			}
		}
		return max + 1;
	}

	static JSONObject touch(JSONObject row) throws JSONException {
		return row.put("updated_date", stamp());
	}

	/** Now, but always later than any date handed out or held, so no change hides behind one. */
	static String stamp() {
		Date now = new Date();
		try {
			if (!clock.isEmpty() && DATE.format(now).compareTo(clock) <= 0) {
				now = new Date(DATE.parse(clock).getTime() + 1000);
			}
		} catch (java.text.ParseException e) {
			// a date of another format: now
		}
		return clock = DATE.format(now);
	}

	static String max(String a, String b) {
		return b != null && b.compareTo(a) > 0 ? b : a;
	}

	/** A copy whose nested objects and arrays are JSON text (the app stores only plain values). */
	static JSONObject flat(JSONObject row, String keep) throws JSONException {
		JSONObject c = new JSONObject();
		for (String k : names(row)) {
			Object v = row.get(k);
			c.put(k, (v instanceof JSONObject || v instanceof JSONArray) && !k.equals(keep) ? v.toString() : v);
		}
		return c;
	}

	static List<JSONObject> copy(List<JSONObject> rows) throws JSONException {
		List<JSONObject> c = new ArrayList<>();
		for (JSONObject r : rows) {
			c.add(new JSONObject(r.toString()));
		}
		return c;
	}

	static List<String> names(JSONObject o) {
		List<String> names = new ArrayList<>();
		o.keys().forEachRemaining(names::add);
		return names;
	}

	/** The rows of a JSON array as maps of plain Java values. */
	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> list(String json) {
		try {
			return (List<Map<String, Object>>) toJava(new JSONArray(json));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static Object toJava(Object v) {
		if (v instanceof JSONObject) {
			Map<String, Object> m = new LinkedHashMap<>();
			for (String k : names((JSONObject) v)) {
				m.put(k, toJava(((JSONObject) v).opt(k)));
			}
			return m;
		}
		if (v instanceof JSONArray) {
			List<Object> l = new ArrayList<>();
			for (int i = 0; i < ((JSONArray) v).length(); i++) {
				l.add(toJava(((JSONArray) v).opt(i)));
			}
			return l;
		}
		return v == JSONObject.NULL ? null : v;
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		for (String p : raw == null ? new String[0] : raw.split("&")) {
			int eq = p.indexOf('=');
			q.put(decode(eq < 0 ? p : p.substring(0, eq)), eq < 0 ? "" : decode(p.substring(eq + 1)));
		}
		return q;
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	static String enc(String s) {
		try {
			return URLEncoder.encode(String.valueOf(s), "UTF-8");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	static String read(InputStream in) throws IOException {
		try (InputStream i = in) {
			return i == null ? "" : new String(i.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
