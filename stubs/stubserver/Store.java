// Stand-in for the app server's data: in-memory users, sessions, sites, articles, messages, and their JSON forms.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Store {

	static final String SYSTEM = "system_message";

	static final class Session {
		String sid, uid, xsrf;
		JSONObject pendingSns;
	}

	static final class User {
		String id, email = "", phone = "", password = "", activateCode, roleTitle = "user", avatar = "";
		boolean activated, appliedWeixinMoments;
		long createAt;
		int inviteCount;
		JSONObject sns = new JSONObject(), social = new JSONObject(), config = new JSONObject();
		final List<SubGroup> groups = new ArrayList<SubGroup>();
		final List<FavGroup> favs = new ArrayList<FavGroup>();
		final Map<String, Long> followees = new LinkedHashMap<String, Long>();
		final Map<String, Long> readAt = new HashMap<String, Long>(), likeAt = new HashMap<String, Long>(),
				favAt = new HashMap<String, Long>();
		final Set<String> opened = new HashSet<String>();
		final Map<String, String> favGroup = new HashMap<String, String>(), codes = new HashMap<String, String>();
	}

	static final class SubGroup {
		String id, title, stackType = "all";
		boolean isPublic;
		final List<Sub> subs = new ArrayList<Sub>();
	}

	static final class Sub {
		String id, siteId;
		boolean isSpecial, isIgnored;
		long readAllAt;
	}

	static final class FavGroup {
		String id, userId, title, description = "", avatar = "";
		long createAt, publicAt;
		boolean isPublic;
	}

	static final class Msg {
		String id, sender, receiver, text, type;
		long createAt;
		boolean read;
		final Set<String> hiddenFor = new HashSet<String>();
	}

	final Map<String, Session> sessions = new HashMap<String, Session>();
	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, JSONObject> sites = new LinkedHashMap<String, JSONObject>();
	final Map<String, JSONObject> articles = new LinkedHashMap<String, JSONObject>();
	final Map<String, Long> time = new HashMap<String, Long>();   // createAt of sites and articles by _id
	final List<Msg> messages = new ArrayList<Msg>();
	final List<JSONObject> feedbacks = new ArrayList<JSONObject>(), crashes = new ArrayList<JSONObject>(),
			kindleOutbox = new ArrayList<JSONObject>();
	final Map<String, String> upTokens = new HashMap<String, String>();   // token -> key
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	final Map<String, String> fileTypes = new HashMap<String, String>();
	JSONObject release;
	final Random random = new Random();
	private long idCounter = System.currentTimeMillis();

	Store() throws Exception {
		JSONObject data = new JSONObject(readData());
		long now = System.currentTimeMillis();
		release = data.getJSONObject("release");
		JSONArray a = data.getJSONArray("sites");
		for (int i = 0; i < a.length(); i++) {
			JSONObject s = a.getJSONObject(i);
			sites.put(s.getString("_id"), s);
			time.put(s.getString("_id"), now - s.optLong("ageDays", 30) * 86400000L);
		}
		a = data.getJSONArray("articles");
		for (int i = 0; i < a.length(); i++) {
			JSONObject art = a.getJSONObject(i);
			articles.put(art.getString("_id"), art);
			time.put(art.getString("_id"), now - art.optLong("ageMinutes", 60) * 60000L);
		}
		a = data.getJSONArray("users");
		for (int i = 0; i < a.length(); i++) {
			JSONObject j = a.getJSONObject(i);
			User u = newUser(j.optString("email"), j.optString("phone"), j.getString("password"), j.getString("name"));
			u.activated = true;
			u.social.put("gender", j.optString("gender", "male"));
			u.social.put("description", j.optString("description"));
			JSONArray subs = j.optJSONArray("subscribes");
			for (int k = 0; subs != null && k < subs.length(); k++) {
				subscribe(u, u.groups.get(0), subs.getString(k));
			}
			JSONArray likes = j.optJSONArray("likes");
			for (int k = 0; likes != null && k < likes.length(); k++) {
				u.likeAt.put(likes.getString(k), now - (k + 1) * 600000L);
			}
			u.groups.get(0).isPublic = j.optBoolean("publicGroup");
			JSONArray favs = j.optJSONArray("favorites");
			for (int k = 0; favs != null && k < favs.length(); k++) {
				FavGroup g = new FavGroup();
				g.id = newId();
				g.userId = u.id;
				g.title = favs.getJSONObject(k).getString("title");
				g.isPublic = favs.getJSONObject(k).optBoolean("public");
				g.createAt = g.publicAt = now;
				u.favs.add(g);
				JSONArray arts = favs.getJSONObject(k).getJSONArray("articles");
				for (int m = 0; m < arts.length(); m++) {
					u.favAt.put(arts.getString(m), now - (m + 1) * 600000L);
					u.favGroup.put(arts.getString(m), g.id);
				}
			}
			JSONArray follows = j.optJSONArray("follows");
			for (int k = 0; follows != null && k < follows.length(); k++) {
				u.followees.put(byEmail(follows.getString(k)).id, now);
			}
		}
	}

	private static String readData() throws Exception {
		InputStream in = Store.class.getResourceAsStream("/stubserver/data.json");
		if (in == null) {
			return new String(Files.readAllBytes(new File("stubs/stubserver/data.json").toPath()), "UTF-8");
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	// ---------------------------------------------------------------- helpers

	String newId() {
		return String.format("%024x", ++idCounter);
	}

	String code() {
		return String.format("%06d", random.nextInt(1000000));
	}

	static String iso(long t) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date(t));
	}

	/** The ISO time, or {@code dflt} when empty or unparsable. */
	static long parseIso(String s, long dflt) {
		if (s == null || s.isEmpty()) {
			return dflt;
		}
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			return f.parse(s).getTime();
		} catch (Exception e) {
			return dflt;
		}
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder b = new StringBuilder();
			for (byte x : d) {
				b.append(String.format("%02x", x & 0xff));
			}
			return b.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static String abs(String url, String base) {
		return url != null && url.startsWith("/") ? base + url : url;
	}

	/** A solid-colour PNG of w x h pixels. */
	static byte[] png(int w, int h, int rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			DeflaterOutputStream z = new DeflaterOutputStream(raw);
			byte[] row = new byte[1 + w * 3];
			for (int x = 0; x < w; x++) {
				row[1 + x * 3] = (byte) (rgb >> 16);
				row[2 + x * 3] = (byte) (rgb >> 8);
				row[3 + x * 3] = (byte) rgb;
			}
			for (int y = 0; y < h; y++) {
				z.write(row);
			}
			z.close();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(out);
			d.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream hd = new DataOutputStream(ihdr);
			hd.writeInt(w);
			hd.writeInt(h);
			hd.write(new byte[] {8, 2, 0, 0, 0});
			chunk(d, "IHDR", ihdr.toByteArray());
			chunk(d, "IDAT", raw.toByteArray());
			chunk(d, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void chunk(DataOutputStream d, String type, byte[] data) throws Exception {
		d.writeInt(data.length);
		byte[] t = type.getBytes("US-ASCII");
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}

	// ---------------------------------------------------------------- lookups and changes

	User newUser(String email, String phone, String password, String name) throws JSONException {
		User u = new User();
		u.id = newId();
		u.email = email;
		u.phone = phone;
		u.password = password;
		u.createAt = System.currentTimeMillis();
		u.activateCode = code();
		u.social.put("name", name);
		u.config.put("allSitesShowStyle", "list").put("promptMarkAllAsRead", true).put("hideUnreadCount", false)
				.put("kindle", new JSONObject().put("format", "mobi").put("email", "").put("ccAccountEmail", false)
						.put("count", 20).put("enable", false).put("pushTime", 7).put("mailFrom", "kindle@newsreader.example"));
		SubGroup g = new SubGroup();
		g.id = newId();
		g.title = "Default";
		u.groups.add(g);
		users.put(u.id, u);
		sysMessage(u.id, "Welcome, " + name + "!");
		return u;
	}

	User byEmail(String login) {
		for (User u : users.values()) {
			if (!login.isEmpty() && (login.equalsIgnoreCase(u.email) || login.equals(u.phone))) {
				return u;
			}
		}
		return null;
	}

	User bySns(String provider, String id) {
		for (User u : users.values()) {
			JSONObject s = u.sns.optJSONObject(provider);
			if (s != null && id.equals(s.optString("id"))) {
				return u;
			}
		}
		return null;
	}

	static boolean passwordMatches(User u, String given) {
		return !u.password.isEmpty() && (u.password.equals(given) || md5(u.password).equals(given));
	}

	JSONObject siteByUrl(String url) {
		for (JSONObject s : sites.values()) {
			if (s.optString("url").equals(url)) {
				return s;
			}
		}
		return null;
	}

	JSONObject findArticle(JSONObject ref) {
		JSONObject a = articles.get(ref.optString("_id"));
		if (a != null) {
			return a;
		}
		for (JSONObject x : articles.values()) {
			if (x.optString("url").equals(ref.optString("url"))) {
				JSONObject s = sites.get(x.optString("siteId"));
				if (ref.optString("siteUrl").isEmpty() || s.optString("url").equals(ref.optString("siteUrl"))) {
					return x;
				}
			}
		}
		return null;
	}

	Sub findSub(User u, String siteId) {
		for (SubGroup g : u.groups) {
			for (Sub s : g.subs) {
				if (s.siteId.equals(siteId)) {
					return s;
				}
			}
		}
		return null;
	}

	Sub subscribe(User u, SubGroup g, String siteId) {
		Sub s = findSub(u, siteId);
		if (s == null) {
			s = new Sub();
			s.id = newId();
			s.siteId = siteId;
			s.readAllAt = System.currentTimeMillis() - 30 * 86400000L;
			g.subs.add(s);
		}
		return s;
	}

	SubGroup group(User u, String id) {
		for (SubGroup g : u.groups) {
			if (g.id.equals(id)) {
				return g;
			}
		}
		return null;
	}

	FavGroup favGroup(String id) {
		for (User u : users.values()) {
			for (FavGroup g : u.favs) {
				if (g.id.equals(id)) {
					return g;
				}
			}
		}
		return null;
	}

	Msg message(String sender, String receiver, String text, String type) {
		Msg m = new Msg();
		m.id = newId();
		m.sender = sender;
		m.receiver = receiver;
		m.text = text;
		m.type = type;
		m.createAt = System.currentTimeMillis();
		messages.add(m);
		return m;
	}

	void sysMessage(String uid, String text) {
		message(SYSTEM, uid, text, "sys");
	}

	List<JSONObject> siteArticles(String siteId) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject a : articles.values()) {
			if (a.optString("siteId").equals(siteId)) {
				l.add(a);
			}
		}
		return l;
	}

	int usersCount(String siteId) {
		int n = 0;
		for (User u : users.values()) {
			n += findSub(u, siteId) != null ? 1 : 0;
		}
		return n;
	}

	int unread(User u, Sub s) {
		int n = 0;
		for (JSONObject a : siteArticles(s.siteId)) {
			String id = a.optString("_id");
			n += time.get(id) > s.readAllAt && !u.readAt.containsKey(id) ? 1 : 0;
		}
		return n;
	}

	// ---------------------------------------------------------------- JSON forms

	JSONObject site(JSONObject s, String base) throws JSONException {
		JSONObject j = new JSONObject(s.toString());
		j.remove("ageDays");
		String id = s.getString("_id");
		for (String k : new String[] {"favicon", "avatar"}) {
			j.put(k, abs(s.optString(k), base));
		}
		int recent = 0;
		List<JSONObject> arts = siteArticles(id);
		for (JSONObject a : arts) {
			recent += time.get(a.optString("_id")) > System.currentTimeMillis() - 86400000L ? 1 : 0;
		}
		j.put("usersCount", usersCount(id)).put("articleCount", arts.size());
		j.put("updateCount", new JSONArray().put(new JSONObject().put("count", recent)));
		j.put("createAt", iso(time.get(id)));
		return j;
	}

	JSONObject article(JSONObject a, User me, boolean content, String base) throws JSONException {
		String id = a.getString("_id");
		JSONObject s = sites.get(a.optString("siteId"));
		long t = time.get(id);
		int reads = 0, likes = 0, favs = 0;
		for (User u : users.values()) {
			reads += u.opened.contains(id) ? 1 : 0;
			likes += u.likeAt.containsKey(id) ? 1 : 0;
			favs += u.favAt.containsKey(id) ? 1 : 0;
		}
		JSONObject j = new JSONObject().put("_id", id).put("url", a.optString("url")).put("title", a.optString("title"))
				.put("author", a.optString("author")).put("time", iso(t)).put("createAt", iso(t))
				.put("summary", a.optString("summary")).put("type", s.optString("type")).put("siteTitle", s.optString("title"))
				.put("siteId", s.optString("_id")).put("siteUrl", s.optString("url")).put("readCount", reads)
				.put("likeCount", likes).put("favoriteCount", favs).put("__v", 0);
		JSONArray imgs = new JSONArray(), src = a.optJSONArray("images");
		for (int i = 0; src != null && i < src.length(); i++) {
			JSONObject im = src.getJSONObject(i);
			imgs.put(new JSONObject().put("url", abs(im.getString("url"), base)).put("width", im.getInt("width"))
					.put("height", im.getInt("height")).put("id", id + "-" + i));
		}
		j.put("images", imgs);
		if (imgs.length() > 0) {
			j.put("feature_image", imgs.getJSONObject(0).getString("url"));
		}
		if (content) {
			j.put("content", a.optString("content").replace("=\"/", "=\"" + base + "/"));
		}
		if (me != null) {
			j.put("isRead", me.readAt.containsKey(id)).put("isLike", me.likeAt.containsKey(id))
					.put("isFavorite", me.favAt.containsKey(id));
			if (me.readAt.containsKey(id)) {
				j.put("readAt", iso(me.readAt.get(id)));
			}
			if (me.likeAt.containsKey(id)) {
				j.put("likeAt", iso(me.likeAt.get(id)));
			}
			if (me.favAt.containsKey(id)) {
				j.put("favoriteAt", iso(me.favAt.get(id)));
				String g = me.favGroup.get(id);
				j.put("favoriteId", g == null ? "" : g);
			}
		}
		return j;
	}

	JSONObject favGroup(FavGroup g, String base) throws JSONException {
		int n = 0;
		User owner = users.get(g.userId);
		for (String v : owner.favGroup.values()) {
			n += v.equals(g.id) ? 1 : 0;
		}
		JSONObject j = new JSONObject().put("_id", g.id).put("userId", g.userId).put("title", g.title)
				.put("description", g.description).put("articleCount", n).put("createAt", iso(g.createAt))
				.put("isPublic", g.isPublic).put("avatar", abs(g.avatar, base))
				.put("creator", new JSONObject().put("social", new JSONObject().put("name", owner.social.optString("name"))));
		if (g.isPublic) {
			j.put("publicAt", iso(g.publicAt));
		}
		return j;
	}

	JSONObject subscribe(User u, Sub s, boolean unread, String base) throws JSONException {
		JSONObject j = new JSONObject().put("_id", s.id).put("title", sites.get(s.siteId).optString("title"))
				.put("isSpecial", s.isSpecial).put("isIgnored", s.isIgnored).put("readAllAt", iso(s.readAllAt))
				.put("site", site(sites.get(s.siteId), base));
		return unread ? j.put("unReadCount", unread(u, s)) : j;
	}

	JSONObject subGroup(User u, SubGroup g, boolean unread, String base) throws JSONException {
		JSONArray subs = new JSONArray();
		for (Sub s : g.subs) {
			subs.put(subscribe(u, s, unread, base));
		}
		return new JSONObject().put("_id", g.id).put("title", g.title).put("stackType", g.stackType)
				.put("isPublic", g.isPublic).put("subscribes", subs);
	}

	int followers(User u) {
		int n = 0;
		for (User x : users.values()) {
			n += x.followees.containsKey(u.id) ? 1 : 0;
		}
		return n;
	}

	JSONObject people(User u, Long followAt, boolean full, String base) throws JSONException {
		JSONObject social = new JSONObject(u.social.toString());
		social.remove("interests");
		JSONObject j = new JSONObject().put("_id", u.id).put("__v", 0).put("likeCount", u.likeAt.size())
				.put("followerCount", followers(u)).put("followeeCount", u.followees.size())
				.put("role", new JSONObject().put("title", u.roleTitle)).put("social", social);
		if (followAt != null) {
			j.put("followAt", iso(followAt));
		}
		if (!u.avatar.isEmpty()) {
			j.put("avatar", new JSONObject().put("url", abs(u.avatar, base)));
		}
		if (full) {
			JSONArray favs = new JSONArray(), cats = new JSONArray();
			for (FavGroup g : u.favs) {
				if (g.isPublic) {
					favs.put(favGroup(g, base));
				}
			}
			for (SubGroup g : u.groups) {
				if (g.isPublic) {
					JSONArray ss = new JSONArray();
					for (Sub s : g.subs) {
						ss.put(site(sites.get(s.siteId), base));
					}
					cats.put(new JSONObject().put("title", g.title).put("sites", ss));
				}
			}
			j.put("publicFavorites", favs).put("publicCategories", cats);
		}
		return j;
	}

	JSONObject profile(User u, String base) throws JSONException {
		int subs = 0;
		JSONArray stack = new JSONArray(), favs = new JSONArray(), followee = new JSONArray();
		for (SubGroup g : u.groups) {
			subs += g.subs.size();
			stack.put(subGroup(u, g, true, base));
		}
		for (FavGroup g : u.favs) {
			favs.put(favGroup(g, base));
		}
		for (Map.Entry<String, Long> e : u.followees.entrySet()) {
			followee.put(people(users.get(e.getKey()), e.getValue(), false, base));
		}
		JSONObject j = new JSONObject().put("_id", u.id).put("email", u.email).put("phone", u.phone)
				.put("inviteCode", u.id).put("favoriteCount", u.favAt.size()).put("readCount", (long) u.opened.size())
				.put("subscribesCount", subs).put("likeCount", (long) u.likeAt.size()).put("inviteCount", (long) u.inviteCount)
				.put("followerCount", (long) followers(u)).put("followeeCount", (long) u.followees.size())
				.put("activated", u.activated)
				.put("role", new JSONObject().put("title", u.roleTitle).put("appliedWeixinMoments", u.appliedWeixinMoments))
				.put("sns", u.sns).put("social", u.social).put("config", u.config)
				.put("favorites", favs).put("siteStack", stack).put("followee", followee);
		if (!u.avatar.isEmpty()) {
			j.put("avatar", new JSONObject().put("url", abs(u.avatar, base)));
		}
		return j;
	}

	static void merge(JSONObject into, JSONObject from) throws JSONException {
		for (Iterator<String> it = from.keys(); it.hasNext(); ) {
			String k = it.next();
			Object v = from.get(k);
			if (v instanceof JSONObject && into.opt(k) instanceof JSONObject) {
				merge(into.getJSONObject(k), (JSONObject) v);
			} else {
				into.put(k, v);
			}
		}
	}
}
