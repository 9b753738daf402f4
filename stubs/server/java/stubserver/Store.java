/*
 * Stand-in for the backend's database: the in-memory store of the replacement server (stubserver.StubServer),
 * seeded from stubserver/seed.json. Paths in it are relative to the server base.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class Store {

	public static class Price { int price_id; String price_name; double album_price; double programs_price; int type; }
	public static class Program { int programs_id; String programs_name; String programs_content; String audio; int duration; String pic_path; List<String> picList = new ArrayList<String>(); }
	public static class Album {
		int album_id, cp_id, age_min, age_max, play_num, download_num, listening_num, trial;
		String album_name, author, announcer, outline, cover, big_cover, create_time, update_time;
		boolean paid;
		Price price;
		List<String> categories = new ArrayList<String>(), tags = new ArrayList<String>();
		List<Program> programs = new ArrayList<Program>();
		transient Set<Integer> listeners = new HashSet<Integer>();
	}
	public static class Cp { int cp_id, type, subscibe_num; String name, nick_name, avatar, outline; }
	public static class Special { int special_id, type_id; String special_name, special_pic, dynamic, discrible; List<Integer> albums = new ArrayList<Integer>(); }
	public static class Comment { int comment_id, album_id, user_id; String nickname, avatar, content, create_time; }
	public static class Praise { int cp_id, user_id, type; String nickname, create_time; double number; }
	public static class Message { int message_id, type, to; String title, content, url, create_time; }
	public static class PlayLog { int play_log_id, album_id, programs_index, play_duration; long time; }
	public static class PrepaidLog { String order_sn, order_info, create_time; double price; }
	public static class User {
		int user_id, flower, coin, is_aulit, phone_aulit;
		String username, phone, password, nickname, avatar, sex, birthday, vip_start_date, vip_end_date, push_tag;
		Set<String> devices = new HashSet<String>(), third = new HashSet<String>();
		List<Integer> favorites = new ArrayList<Integer>(), subscriptions = new ArrayList<Integer>(), purchases = new ArrayList<Integer>(), readMessages = new ArrayList<Integer>();
		List<PlayLog> playLogs = new ArrayList<PlayLog>();
		List<PrepaidLog> prepaidLogs = new ArrayList<PrepaidLog>();
		transient Map<Integer, Long> favTime = new HashMap<Integer, Long>(), subTime = new HashMap<Integer, Long>();
	}
	static class Seed {
		JsonObject config, splash, version;
		List<JsonObject> categories, ranks, focus, hotKeywords, faq, apps, recharge;
		List<Cp> cps; List<Album> albums; List<Special> specials; List<Integer> recommend;
		List<Message> messages; List<Comment> comments; List<Praise> praises; List<User> users;
	}

	final Seed seed;
	final Map<Integer, Album> albums = new LinkedHashMap<Integer, Album>();
	final Map<Integer, Program> programs = new HashMap<Integer, Program>();
	final Map<Integer, Cp> cps = new LinkedHashMap<Integer, Cp>();
	final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	final Map<String, User> guests = new HashMap<String, User>();
	final List<Comment> comments;
	final List<Praise> praises;
	final List<JsonObject> reports = new ArrayList<JsonObject>(), statistics = new ArrayList<JsonObject>();
	final List<long[]> events = new ArrayList<long[]>(); // {album_id, kind 1 play/2 download/3 favorite/4 comment, epoch s}
	final Map<String, String[]> smsCodes = new HashMap<String, String[]>(); // phone#type -> {code, expiry ms}
	final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
	final Map<String, Long> playSeen = new HashMap<String, Long>();
	private int nextUserId, nextId = 1000;

	int nextId() { return nextId++; }
	private final Random random = new Random();

	Store() {
		Reader in = new InputStreamReader(Store.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8);
		seed = new Gson().fromJson(in, Seed.class);
		for (Album a : seed.albums) {
			a.listeners = new HashSet<Integer>();
			albums.put(a.album_id, a);
			for (Program p : a.programs) programs.put(p.programs_id, p);
		}
		for (Cp c : seed.cps) cps.put(c.cp_id, c);
		comments = seed.comments;
		for (Comment c : comments) c.comment_id = nextId++;
		praises = seed.praises;
		long now = now();
		for (User u : seed.users) {
			u.favTime = new HashMap<Integer, Long>();
			u.subTime = new HashMap<Integer, Long>();
			for (int i = 0; i < u.favorites.size(); i++) u.favTime.put(u.favorites.get(i), now - 86400 * (i + 1));
			for (int i = 0; i < u.subscriptions.size(); i++) u.subTime.put(u.subscriptions.get(i), now - 86400 * (i + 1));
			for (int i = 0; i < u.playLogs.size(); i++) { u.playLogs.get(i).play_log_id = nextId++; u.playLogs.get(i).time = now - 3600 * (i + 1); }
			users.put(u.user_id, u);
		}
		nextUserId = seed.config.get("firstUserId").getAsInt();
	}

	static long now() { return System.currentTimeMillis() / 1000; }

	static String time(long sec) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(sec * 1000)); }

	static long sec(String time) {
		try { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000; } catch (ParseException e) { return 0; }
	}

	static String hash(String password) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) { throw new RuntimeException(e); }
	}

	/** Test-only: credits a user's coin balance (no request of the protocol can do this). */
	public synchronized void credit(int userId, int coin) { users.get(userId).coin += coin; }

	/** Test-only: the code of the last SMS sent to a phone for a type (what the user reads in it), or null. */
	public synchronized String smsCode(String phone, String type) { String[] c = smsCodes.get(phone + "#" + type); return c == null ? null : c[0]; }

	/** Test-only: an account with this phone (also its username) and password, as registering makes it; its user id. */
	public synchronized int addUser(String phone, String password, String sex) {
		User u = newUser();
		u.phone = phone; u.username = phone; u.password = hash(password); u.sex = sex;
		u.is_aulit = 1; u.phone_aulit = 1;
		return u.user_id;
	}

	/** Test-only: publishes an app version (version_no, must) for SDS_GET_VERSION_INFO (no request of the protocol can do this). */
	public synchronized void publishVersion(String versionNo, int must) { seed.version.addProperty("version_no", versionNo); seed.version.addProperty("must", must); }

	/** Test-only: the user's play-log entry for an album at a program and second, as the player's statistics upload leaves it. */
	public synchronized void playLog(int userId, int albumId, int programsIndex, int seconds) {
		PlayLog log = new PlayLog();
		log.play_log_id = nextId++; log.album_id = albumId; log.programs_index = programsIndex; log.play_duration = seconds; log.time = now();
		users.get(userId).playLogs.add(log);
	}

	/** Test-only: marks an account's phone as not bound (phone_aulit 0). */
	public synchronized void unbindPhone(int userId) { users.get(userId).phone_aulit = 0; }

	/** Test-only: a program's audio file goes missing from the server (its media requests answer 404). */
	public synchronized void loseAudio(int programId) { programs.get(programId).audio = "missing.mp3"; }

	/** Test-only: a user's coin balance. */
	public synchronized int coin(int userId) { return users.get(userId).coin; }

	/** Test-only: the play/download statistics uploads received so far, as sent. */
	public synchronized List<JsonObject> statistics() { return new ArrayList<JsonObject>(statistics); }
	/** Test-only: the feedback reports received so far, as stored. */
	public synchronized List<JsonObject> reports() { return new ArrayList<JsonObject>(reports); }

	synchronized User autoRegister(int userId, String imei) {
		User u = users.get(userId);
		if (u != null) return u;
		User g = imei == null ? null : guests.get(imei);
		// a guest that has since registered or bound a third-party account is no longer this device's guest
		if (g != null && g.phone == null && g.password == null && g.third.isEmpty()) return g;
		u = newUser();
		if (imei != null) { u.devices.add(imei); guests.put(imei, u); }
		return u;
	}

	synchronized User newUser() {
		User u = new User();
		u.user_id = nextUserId++;
		u.nickname = "宝宝" + u.user_id;
		u.sex = "";
		u.flower = seed.config.get("starterFlower").getAsInt();
		u.push_tag = "user_" + u.user_id;
		users.put(u.user_id, u);
		return u;
	}

	User userByPhone(String phone) {
		for (User u : users.values()) if (phone != null && phone.equals(u.phone)) return u;
		return null;
	}

	User userByName(String name) {
		for (User u : users.values()) if (name != null && (name.equals(u.username) || name.equals(u.phone))) return u;
		return null;
	}

	String sendSms(String phone, String type) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone + "#" + type, new String[] { code, String.valueOf(System.currentTimeMillis() + 600000) });
		System.out.println("[stubserver] SMS to " + phone + " (type " + type + "): code " + code);
		return code;
	}

	boolean checkCode(String phone, String type, String code, boolean consume) {
		String[] c = smsCodes.get(phone + "#" + type);
		boolean ok = c != null && c[0].equals(code) && Long.parseLong(c[1]) > System.currentTimeMillis();
		if (ok && consume) smsCodes.remove(phone + "#" + type);
		return ok;
	}

	/** Album info side effect: the user's play-log entry and the play counters (debounced per user/album). */
	void played(User u, Album a) {
		if (u == null) return;
		PlayLog log = null;
		for (PlayLog l : u.playLogs) if (l.album_id == a.album_id) log = l;
		if (log == null) {
			log = new PlayLog();
			log.play_log_id = nextId++;
			log.album_id = a.album_id;
			log.programs_index = 1;
			u.playLogs.add(log);
		}
		log.time = now();
		a.listeners.add(u.user_id);
		Long seen = playSeen.get(u.user_id + "#" + a.album_id);
		if (seen == null || seen < now() - 60) {
			a.play_num++;
			events.add(new long[] { a.album_id, 1, now() });
			playSeen.put(u.user_id + "#" + a.album_id, now());
		}
	}

	int favoriteCount(int albumId) {
		int n = 0;
		for (User u : users.values()) if (u.favorites.contains(albumId)) n++;
		return n;
	}

	int commentCount(int albumId) {
		int n = 0;
		for (Comment c : comments) if (c.album_id == albumId) n++;
		return n;
	}

	int subscriberCount(int cpId) {
		int n = 0;
		for (User u : users.values()) if (u.subscriptions.contains(cpId)) n++;
		return n;
	}

	/** Number of events of a kind on an album since a time. */
	int eventCount(int albumId, int kind, long since) {
		int n = 0;
		for (long[] e : events) if (e[0] == albumId && e[1] == kind && e[2] >= since) n++;
		return n;
	}
}
