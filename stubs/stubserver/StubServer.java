// Stand-in for the app's own HTTP server (ApiUrls.primaryUrl), plus its update-check, crash-report and startup-image hosts.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.function.ToLongFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import stubserver.Store.FavGroup;
import stubserver.Store.Msg;
import stubserver.Store.Session;
import stubserver.Store.Sub;
import stubserver.Store.SubGroup;
import stubserver.Store.User;

public final class StubServer implements HttpHandler {

	static final class Fail extends RuntimeException {
		final int status;

		Fail(int status, String text) {
			super(text);
			this.status = status;
		}
	}

	static final class Bin {
		final byte[] data;
		final String type, etag;

		Bin(byte[] data, String type, String etag) {
			this.data = data;
			this.type = type;
			this.etag = etag;
		}
	}

	static final class Req {
		String method, path, base, text;
		byte[] raw;
		final Map<String, String> q = new HashMap<String, String>(), cookies = new HashMap<String, String>();
		final List<String> setCookies = new ArrayList<String>();
		HttpExchange ex;
		Session s;
		User u;

		JSONObject b() {
			try {
				return text.trim().startsWith("{") ? new JSONObject(text) : new JSONObject();
			} catch (JSONException e) {
				throw new Fail(400, "Bad JSON");
			}
		}

		JSONArray arr() {
			try {
				return text.trim().startsWith("[") ? new JSONArray(text) : new JSONArray();
			} catch (JSONException e) {
				throw new Fail(400, "Bad JSON");
			}
		}

		String q(String k, String dflt) {
			return q.containsKey(k) ? q.get(k) : dflt;
		}

		int qi(String k, int dflt) {
			try {
				return Integer.parseInt(q.get(k));
			} catch (Exception e) {
				return dflt;
			}
		}
	}

	final Store store;
	private final HttpServer http;
	private final Upload upload;

	private StubServer(int port, int uploadPort) throws Exception {
		store = new Store();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		http.createContext("/", this);
		http.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stubserver");
				t.setDaemon(true);
				return t;
			}
		}));
		upload = new Upload(store, uploadPort);
		http.start();
	}

	/** Starts the server on 127.0.0.1:port (0 = a free port) with its upload listener on a free port. */
	public static StubServer start(int port) {
		return start(port, 0);
	}

	public static StubServer start(int port, int uploadPort) {
		try {
			StubServer s = new StubServer(port, uploadPort);
			System.out.println("stubserver listening on " + s.baseUrl() + " (upload port " + s.uploadPort() + ")");
			return s;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public int uploadPort() {
		return upload.socket.getLocalPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	/** The _id of the user with this email or phone, or null. */
	public String userId(String login) {
		synchronized (store) {
			User u = store.byEmail(login);
			return u == null ? null : u.id;
		}
	}

	/** Sends the user a system message, as the server's own events do. */
	public void sysMessage(String uid, String text) {
		synchronized (store) {
			store.sysMessage(uid, text);
		}
	}

	/** Seeds an activated user, as data.json does; returns its _id. */
	public String addUser(String email, String password, String name) {
		synchronized (store) {
			try {
				User u = store.newUser(email, "", password, name);
				u.activated = true;
				return u.id;
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The activation code last sent to login (by mail or SMS), as the person reads it. */
	public String sentActivationCode(String login) {
		synchronized (store) {
			User u = store.byEmail(login);
			return u == null ? null : u.activateCode;
		}
	}

	/** The team answers the feedback that says message: it is marked solved. */
	public void confirmFeedback(String message) {
		synchronized (store) {
			for (JSONObject f : store.feedbacks) {
				if (f.optString("message").equals(message)) {
					try {
						f.put("confirmed", true);
					} catch (JSONException e) {
						throw new RuntimeException(e);
					}
				}
			}
		}
	}

	/** The bind or unbind verification code last sent to receiver (by mail or SMS), as the person reads it. */
	public String sentVerifyCode(String receiver) {
		synchronized (store) {
			for (User u : store.users.values()) {
				for (Map.Entry<String, String> c : u.codes.entrySet()) {
					if (c.getKey().endsWith(":" + receiver)) {
						return c.getValue();
					}
				}
			}
			return null;
		}
	}

	public void stop() {
		http.stop(0);
		try {
			upload.socket.close();
		} catch (IOException ignored) {
		}
	}

	/** Arguments: [port [uploadPort]]. */
	public static void main(String[] args) {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? Integer.parseInt(args[1]) : 0);
	}

	// ---------------------------------------------------------------- HTTP plumbing

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Req r = new Req();
		int status = 200;
		Object res;
		try {
			r.ex = ex;
			r.method = ex.getRequestMethod();
			r.path = ex.getRequestURI().getRawPath();
			String host = ex.getRequestHeaders().getFirst("Host");
			r.base = host != null ? "http://" + host : baseUrl();
			form(ex.getRequestURI().getRawQuery(), r.q);
			List<String> cookieHeaders = ex.getRequestHeaders().get("Cookie");
			for (int h = 0; cookieHeaders != null && h < cookieHeaders.size(); h++) {
				for (String c : cookieHeaders.get(h).split(";")) {
					int i = (c = c.trim()).indexOf('=');
					if (i > 0 && i < c.length() - 1) {
						r.cookies.put(c.substring(0, i), c.substring(i + 1));
					}
				}
			}
			r.raw = read(ex.getRequestBody());
			r.text = new String(r.raw, r.path.equals("/user/follow") || r.path.equals("/user/unfollow")
					? "ISO-8859-1" : "UTF-8");
			synchronized (store) {
				r.s = store.sessions.get(r.cookies.get("Metrix-sid"));
				r.u = r.s != null && r.s.uid != null ? store.users.get(r.s.uid) : null;
				res = route(r);
			}
		} catch (Fail f) {
			status = f.status;
			res = f.getMessage();
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			res = String.valueOf(e);
		}
		for (String c : r.setCookies) {
			ex.getResponseHeaders().add("Set-Cookie", c);
		}
		byte[] out;
		if (res instanceof Bin) {
			Bin bin = (Bin) res;
			if (bin.etag != null) {
				ex.getResponseHeaders().set("ETag", bin.etag);
				if (bin.etag.equals(ex.getRequestHeaders().getFirst("If-None-Match"))) {
					ex.sendResponseHeaders(304, -1);
					ex.close();
					return;
				}
			}
			ex.getResponseHeaders().set("Content-Type", bin.type);
			out = bin.data;
		} else {
			boolean json = res instanceof JSONObject || res instanceof JSONArray;
			ex.getResponseHeaders().set("Content-Type", (json ? "application/json" : "text/plain") + "; charset=utf-8");
			out = String.valueOf(res).getBytes("UTF-8");
		}
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	/** Adds the pairs of a query string or url-encoded form body (may be null) to into. */
	private static Map<String, String> form(String text, Map<String, String> into) throws IOException {
		for (String kv : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
			int i = kv.indexOf('=');
			into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
					i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
		return into;
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			b.write(buf, 0, n);
		}
		return b.toByteArray();
	}

	private static User me(Req r) {
		if (r.u == null) {
			throw new Fail(403, "Login Required");
		}
		return r.u;
	}

	private static String need(JSONObject b, String key) {
		String v = b.optString(key);
		if (v.isEmpty()) {
			throw new Fail(400, key + " required");
		}
		return v;
	}

	/** Gives the request a session (new sid if it has none) bound to {@code u}, and sets the session cookies. */
	private void issue(Req r, User u) {
		if (r.s == null) {
			r.s = new Session();
			r.s.sid = Long.toHexString(store.random.nextLong()) + Long.toHexString(System.nanoTime());
			r.s.xsrf = Long.toHexString(store.random.nextLong());
			store.sessions.put(r.s.sid, r.s);
		}
		r.s.uid = u == null ? null : u.id;
		r.u = u;
		SimpleDateFormat f = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		String tail = "; Path=/; Expires=" + f.format(new Date(System.currentTimeMillis() + 365 * 86400000L));
		r.setCookies.add("Metrix-sid=" + r.s.sid + tail);
		r.setCookies.add("user=" + (u == null ? "" : u.id) + tail);
		r.setCookies.add("XSRF-TOKEN=" + r.s.xsrf + tail);
	}

	private static final JSONObject OK = new JSONObject();

	// ---------------------------------------------------------------- routes

	private Object route(Req r) throws Exception {
		String p = r.path;
		if (p.startsWith("/article/content/")) {
			JSONObject a = store.articles.get(p.substring(17));
			if (a == null) {
				throw new Fail(404, "Article not found");
			}
			return store.article(a, r.u, true, r.base);
		}
		if (p.startsWith("/img/")) {
			Matcher m = Pattern.compile("/img/(\\d{1,4})x(\\d{1,4})/([0-9a-fA-F]{6})\\.png").matcher(p);
			if (!m.matches()) {
				throw new Fail(404, "No such image");
			}
			return new Bin(Store.png(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
					Integer.parseInt(m.group(3), 16)), "image/png", null);
		}
		if (p.startsWith("/files/")) {
			String key = URLDecoder.decode(p.substring(7), "UTF-8");
			if (!store.files.containsKey(key)) {
				throw new Fail(404, "No such file");
			}
			return new Bin(store.files.get(key), store.fileTypes.get(key), "\"" + Upload.etag(store.files.get(key)) + "\"");
		}
		if (p.startsWith("/article/") && r.method.equals("GET")) {
			JSONObject a = store.articles.get(p.substring(9));
			if (a == null) {
				throw new Fail(404, "Article not found");
			}
			return new Bin(("<html><head><meta charset=\"utf-8\"><title>" + a.optString("title") + "</title></head><body><h1>"
					+ a.optString("title") + "</h1>" + store.article(a, null, true, r.base).getString("content")
					+ "</body></html>").getBytes("UTF-8"), "text/html; charset=utf-8", null);
		}
		switch (p) {
			// ------------------------------------------------ hosts besides the API
			case "/app/startup.png": {
				byte[] png = Store.png(360, 640, 0x1e88e5);
				return new Bin(png, "image/png", "\"" + Upload.etag(png) + "\"");
			}
			// The three downloadable reading fonts: copies of TTFs this machine has, read when asked for.
			case "/app/fonts/SourceHanSans.ttf":
			case "/app/fonts/MicrosoftYahei.ttf":
			case "/app/fonts/HiraginoSansGB.ttf": {
				// Each requested name is served from a DejaVu file instead: Sans, Serif and Sans
				// Condensed, in the order of the cases. DejaVu fonts have no CJK glyphs, unlike
				// the CJK fonts these file names stand for. On a machine without the DejaVu
				// directory, every one of the three answers 404 rather than a font.
				String name = p.contains("SourceHan") ? "DejaVuSans" : p.contains("Yahei") ? "DejaVuSerif" : "DejaVuSansCondensed";
				java.io.File f = new java.io.File("/usr/share/fonts/truetype/dejavu/" + name + ".ttf");
				if (!f.isFile()) {
					throw new Fail(404, "No such font");
				}
				return new Bin(java.nio.file.Files.readAllBytes(f.toPath()), "font/ttf", null);
			}
			case "/api/check":
			case "/api/check/":
				if (r.method.equals("POST")) {
					store.release = r.b();
				}
				return new JSONObject(store.release.toString()).put("url",
						Store.abs(store.release.optString("url"), r.base));
			case "/api/crash/":
				return crash(r);
			case "/signup":
				return new Bin(("<html><body><p>Invite code " + r.q("inviteCode", "") + ": sign up in the app.</p></body></html>")
						.getBytes("UTF-8"), "text/html; charset=utf-8", null);
			case "/resetpassword/":
				return resetPage(r);
			default:
				return api(r, p);
		}
	}

	/** The forgot-password page the app opens in the browser: sets a new password for an existing account. */
	private Bin resetPage(Req r) throws Exception {
		String note = "";
		if (r.method.equals("POST")) {
			Map<String, String> f = form(r.text, new HashMap<String, String>());
			User u = store.byEmail(f.getOrDefault("account", "").trim());
			String pass = f.getOrDefault("password", "");
			if (u != null && !pass.isEmpty()) {
				u.password = pass;
			}
			note = "<p>" + (u == null ? "账号不存在" : pass.isEmpty() ? "请输入新密码" : "密码已重置，请用新密码登录") + "</p>";
		}
		return new Bin(("<html><head><meta charset=\"utf-8\"><title>找回密码</title></head><body><h1>找回密码</h1>" + note
				+ "<form method=\"post\"><p>邮箱或手机号 <input name=\"account\"></p>"
				+ "<p>新密码 <input type=\"password\" name=\"password\"></p><p><button>重置密码</button></p></form></body></html>")
				.getBytes("UTF-8"), "text/html; charset=utf-8", null);
	}

	private Object crash(Req r) throws Exception {
		if (r.method.equals("GET")) {
			return new JSONArray(store.crashes);
		}
		JSONObject c = new JSONObject().put("receivedAt", Store.iso(System.currentTimeMillis()));
		for (Upload.Part part : Upload.parse(r.raw, r.ex.getRequestHeaders().getFirst("Content-Type"))) {
			if (part.filename != null) {
				c.put("file", part.filename).put("log", part.text());
			} else {
				c.put(part.name, part.text());
			}
		}
		if (!c.has("log")) {
			throw new Fail(400, "No crash log");
		}
		store.crashes.add(c);
		System.out.println("stubserver: crash report " + c.optString("file") + " version " + c.optString("version"));
		return "OK";
	}

	private Object api(Req r, String p) throws Exception {
		JSONObject b;
		User u;
		switch (p) {
			// ------------------------------------------------ A. accounts
			case "/login": {
				b = r.b();
				u = store.byEmail(b.optString("username"));
				if (u == null || !Store.passwordMatches(u, b.optString("password"))) {
					throw new Fail(400, "Wrong username or password");
				}
				issue(r, u);
				return store.profile(u, r.base);
			}
			case "/logout":
				me(r);
				store.sessions.remove(r.s.sid);
				return OK;
			case "/user/profile":
				return store.profile(me(r), r.base);
			case "/register": {
				b = r.b();
				String name = need(b, "username"), pass = need(b, "password");
				boolean email = name.contains("@");
				if (!(email ? name.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") : name.matches("\\+?\\d{5,15}"))) {
					throw new Fail(400, "Invalid email or phone number");
				}
				if (store.byEmail(name) != null) {
					throw new Fail(409, "Account already exists");
				}
				u = store.newUser(email ? name : "", email ? "" : name, pass,
						email ? name.substring(0, name.indexOf('@')) : "user" + name.substring(name.length() - 4));
				User inviter = store.users.get(b.optString("inviteCode"));
				if (inviter != null && inviter != u) {
					inviter.inviteCount++;
					store.sysMessage(inviter.id, u.social.optString("name") + " joined with your invitation");
				}
				// Nothing is mailed or texted here, where the server being imitated sends the code
				// to the account's address or phone. The code is only printed and kept on the
				// user, where sentActivationCode reads it back.
				System.out.println("stubserver: activation code for " + name + ": " + u.activateCode);
				issue(r, u);
				return store.profile(u, r.base);
			}
			case "/genActivateCode":
				u = me(r);
				if (u.activated) {
					throw new Fail(400, "Already activated");
				}
				u.activateCode = store.code();
				System.out.println("stubserver: activation code for " + u.email + u.phone + ": " + u.activateCode);
				return OK;
			case "/activate":
				u = me(r);
				if (!u.activated && !r.b().optString("activateCode").equals(u.activateCode)) {
					throw new Fail(400, "Wrong activation code");
				}
				u.activated = true;
				return store.profile(u, r.base);
			case "/resetPassword": {
				u = me(r);
				b = r.b();
				String name = b.optString("username");
				if (!name.isEmpty() && !name.equalsIgnoreCase(u.email) && !name.equals(u.phone)) {
					throw new Fail(400, "Wrong account");
				}
				if (!Store.passwordMatches(u, b.optString("oldPass"))) {
					throw new Fail(400, "Wrong password");
				}
				u.password = need(b, "newPass");
				return OK;
			}
			case "/user/updateSocialInfo": {
				u = me(r);
				b = r.b();
				for (Iterator<String> it = b.keys(); it.hasNext(); ) {
					String k = it.next(), v = b.getString(k);
					if (k.equals("name")) {
						if (!v.matches("[A-Za-z0-9_\\-\\u4e00-\\u9fa5]{3,30}")) {
							throw new Fail(400, "Invalid name");
						}
						for (User x : store.users.values()) {
							if (x != u && v.equals(x.social.optString("name"))) {
								throw new Fail(409, "Name already taken");
							}
						}
					} else if (k.equals("gender") && !v.matches("male|female|")) {
						throw new Fail(400, "Invalid gender");
					} else if (!k.matches("name|gender|birthday|address|description")) {
						throw new Fail(400, "Unknown field " + k);
					}
				}
				Store.merge(u.social, b);
				return OK;
			}
			case "/user/updateConfig": {
				u = me(r);
				b = r.b();
				JSONObject k = b.optJSONObject("kindle");
				if (k != null && k.optBoolean("enable") && k.optString("format").equals("mobi")
						&& !k.optString("email").matches(".*@(kindle|duokan)\\..*")) {
					throw new Fail(400, "Kindle email must be a @kindle or @duokan address");
				}
				Store.merge(u.config, b);
				return OK;
			}
			case "/qiniu/upToken": {
				u = me(r);
				b = r.b();
				String type = b.optString("type"), key = need(b, "key");
				if (type.equals("userAvatar") ? !key.equals("user-" + u.id + "-avatar")
						: !type.equals("siteAvatar") || !u.favs.contains(store.favGroup(key))) {
					throw new Fail(400, "Bad upload key");
				}
				String policy = new JSONObject().put("scope", "matrix-avatar:" + key)
						.put("deadline", System.currentTimeMillis() / 1000 + 3600).toString();
				// A real Qiniu upload token is the access key, a URL-safe Base64 HMAC-SHA1
				// signature of the encoded policy, and the encoded policy, joined by colons. In
				// this stub the middle part is only a random hex number, so no secret signs the
				// policy. The token is just remembered in store.upTokens against the allowed key,
				// and that lookup is all that ties an upload to this request.
				String token = "stubak:" + Long.toHexString(store.random.nextLong()) + ":"
						+ java.util.Base64.getUrlEncoder().encodeToString(policy.getBytes("UTF-8"));
				store.upTokens.put(token, key);
				return new JSONObject().put("uptoken", token).put("token", token).put("bucketUrl", r.base + "/files");
			}
			case "/user/avatar":
				u = me(r);
				u.avatar = uploaded(need(r.b(), "url"));
				return OK;
			case "/user/applyWeixinMomentsVip":
				u = me(r);
				u.appliedWeixinMoments = true;
				u.roleTitle = "vip";
				return store.profile(u, r.base);
			case "/user/subscribeForInterest": {
				u = me(r);
				JSONArray in = r.b().optJSONArray("interests");
				u.social.put("interests", in == null ? new JSONArray() : in);
				for (int i = 0; in != null && i < in.length(); i++) {
					for (JSONObject s : store.sites.values()) {
						JSONArray cats = s.optJSONArray("categories");
						if (cats != null && cats.length() > 0 && cats.getString(0).equalsIgnoreCase(in.getString(i))) {
							store.subscribe(u, u.groups.get(0), s.getString("_id"));
						}
					}
				}
				return store.profile(u, r.base);
			}
			// ------------------------------------------------ B. sites
			case "/user/recommend": {
				List<JSONObject> l = new ArrayList<JSONObject>();
				for (JSONObject s : store.sites.values()) {
					if (r.u == null || store.findSub(r.u, s.getString("_id")) == null) {
						l.add(s);
					}
				}
				sortSites(l, "mostPopular");
				return new JSONObject().put("sites", sites(l, 0, r.qi("limit", 20), r));
			}
			case "/site/explore": {
				String[][] sel = {{"random", "randomSites"}, {"editorRecommended", "editorRecommended"},
						{"recentlyAdded", "recentlyAdded"}, {"mostPopular", "mostPopular"}};
				JSONObject res = new JSONObject();
				for (String[] s : sel) {
					if (r.q.containsKey(s[0])) {
						List<JSONObject> l = new ArrayList<JSONObject>(store.sites.values());
						sortSites(l, s[0]);
						res.put(s[1], sites(l, 0, r.qi(s[0], 20), r));
					}
				}
				return res;
			}
			case "/site/search": {
				me(r);
				b = r.b();
				String kw = b.optString("keyword").toLowerCase(Locale.ROOT);
				List<JSONObject> l = new ArrayList<JSONObject>();
				for (JSONObject s : store.sites.values()) {
					if ((s.optString("title") + "\n" + s.optString("description") + "\n" + s.optString("url") + "\n"
							+ s.optJSONArray("tags")).toLowerCase(Locale.ROOT).contains(kw)) {
						l.add(s);
					}
				}
				sortSites(l, "mostPopular");
				return sites(l, b.optInt("skip"), b.optInt("limit", 100), r);
			}
			case "/site/categories":
				return counts("", "", 0, r.b().optInt("limit", 20));
			case "/site/subCategories":
				b = r.b();
				return counts(need(b, "category"), "", 1, b.optInt("limit", 20));
			case "/site/tag/list":
				return counts(r.q("category", ""), r.q("subCategory", ""), 2, r.qi("limit", 20));
			case "/site/findCategorySites": {
				b = r.b();
				List<JSONObject> l = new ArrayList<JSONObject>();
				for (JSONObject s : store.sites.values()) {
					if (inCategory(s, b.optString("category"), b.optString("subCategory"))
							&& (b.optString("tag").isEmpty() || list(s.optJSONArray("tags")).contains(b.optString("tag")))) {
						l.add(s);
					}
				}
				sortSites(l, "mostPopular");
				return sites(l, b.optInt("skip"), b.optInt("limit", 20), r);
			}
			case "/site/info": {
				JSONObject s = store.sites.get(r.b().optString("_id"));
				if (s == null) {
					throw new Fail(404, "Site not found");
				}
				return store.site(s, r.base);
			}
			case "/site/articles": {
				JSONObject s = store.siteByUrl(r.q("url", ""));
				if (s == null) {
					throw new Fail(404, "Site not found");
				}
				return articles(r, store.siteArticles(s.getString("_id")), byTime(),
						Store.parseIso(r.q("createAt", ""), Long.MAX_VALUE), 0, r.qi("limit", 20), "true".equals(r.q("content", "")));
			}
			case "/site/import/opml":
				return importOpml(r);
			case "/site/searchTask":
				return searchTask(r);
			// ------------------------------------------------ C. subscriptions
			case "/user/subscribes": {
				u = me(r);
				JSONArray a = new JSONArray();
				for (SubGroup g : u.groups) {
					a.put(store.subGroup(u, g, "true".equals(r.q("unReadCount", "")), r.base));
				}
				return a;
			}
			case "/user/subscribe": {
				u = me(r);
				b = r.b();
				JSONObject s = store.sites.get(b.optString("siteId"));
				if (s == null) {
					s = store.siteByUrl(need(b, "url"));
				}
				if (s == null) {
					s = new JSONObject().put("_id", store.newId()).put("url", b.getString("url"))
							.put("title", b.optString("title", b.getString("url"))).put("type", b.optString("type", "rss"))
							.put("description", "").put("showType", "summary").put("status", "new")
							.put("categories", new JSONArray()).put("tags", new JSONArray());
					store.sites.put(s.getString("_id"), s);
					store.time.put(s.getString("_id"), System.currentTimeMillis());
				}
				SubGroup g = store.group(u, b.optString("groupId"));
				if (g == null) {
					g = u.groups.isEmpty() ? addGroup(u, "Default") : u.groups.get(0);
				}
				Sub sub = store.subscribe(u, g, s.getString("_id"));
				return new JSONObject().put("subscribe", store.subscribe(u, sub, true, r.base));
			}
			case "/user/unsubscribe": {
				u = me(r);
				Sub sub = store.findSub(u, need(r.b(), "siteId"));
				for (SubGroup g : u.groups) {
					g.subs.remove(sub);
				}
				return OK;
			}
			case "/user/addGroup": {
				SubGroup g = addGroup(me(r), need(r.b(), "title"));
				return new JSONObject().put("_id", g.id).put("title", g.title).put("stackType", g.stackType)
						.put("isPublic", g.isPublic);
			}
			case "/user/removeGroup":
				u = me(r);
				if (u.groups.size() == 1 && u.groups.get(0).id.equals(r.b().optString("_id"))) {
					throw new Fail(400, "Can't remove the last group");
				}
				u.groups.remove(store.group(u, r.b().optString("_id")));
				return OK;
			case "/user/updateGroups": {
				u = me(r);
				JSONArray ids = r.b().optJSONArray("groups");
				List<SubGroup> order = new ArrayList<SubGroup>();
				for (int i = 0; ids != null && i < ids.length(); i++) {
					SubGroup g = store.group(u, ids.optString(i));
					if (g != null && !order.contains(g)) {
						order.add(g);
					}
				}
				for (SubGroup g : u.groups) {
					if (!order.contains(g)) {
						order.add(g);
					}
				}
				u.groups.clear();
				u.groups.addAll(order);
				return OK;
			}
			case "/user/updateGroup": {
				u = me(r);
				b = r.b();
				SubGroup g = ownGroup(u, b.optString("_id"));
				g.isPublic = b.optBoolean("isPublic", g.isPublic);
				g.title = b.optString("title", g.title);
				return OK;
			}
			case "/user/moveSubscribe": {
				u = me(r);
				b = r.b();
				Sub sub = ownSub(u, b.optString("_id"));
				SubGroup to = ownGroup(u, b.optString("to"));
				for (SubGroup g : u.groups) {
					g.subs.remove(sub);
				}
				to.subs.add(sub);
				return OK;
			}
			case "/user/updateSubscribe": {
				u = me(r);
				b = r.b();
				Sub sub = ownSub(u, b.optString("_id"));
				sub.isSpecial = b.optBoolean("isSpecial", sub.isSpecial);
				sub.isIgnored = b.optBoolean("isIgnored", sub.isIgnored);
				sub.readAllAt = Math.max(sub.readAllAt, Store.parseIso(b.optString("readAllAt"), 0));
				return OK;
			}
			// ------------------------------------------------ D. articles
			case "/article/findArticles":
				return new JSONObject().put("articles", findArticles(r, me(r), r.b()));
			case "/article/recommended": {
				b = r.b();
				List<JSONObject> l = new ArrayList<JSONObject>(store.articles.values());
				final Map<String, Integer> score = new HashMap<String, Integer>();
				for (JSONObject a : l) {
					String id = a.getString("_id");
					int n = 0;
					for (User x : store.users.values()) {
						n += (x.opened.contains(id) ? 1 : 0) + (x.likeAt.containsKey(id) ? 2 : 0) + (x.favAt.containsKey(id) ? 3 : 0);
					}
					score.put(id, n);
				}
				Collections.sort(l, (x, y) -> {
					int c = score.get(y.optString("_id")) - score.get(x.optString("_id"));
					return c != 0 ? c : Long.compare(store.time.get(y.optString("_id")), store.time.get(x.optString("_id")));
				});
				JSONArray a = new JSONArray();
				for (int i = b.optInt("skip"); i < l.size() && i < b.optInt("skip") + b.optInt("limit", 20); i++) {
					a.put(store.article(l.get(i), r.u, b.optBoolean("content", true), r.base));
				}
				return a;
			}
			case "/article/read": {
				u = me(r);
				JSONArray a = r.arr();
				for (int i = 0; i < a.length(); i++) {
					JSONObject art = store.findArticle(a.getJSONObject(i));
					if (art != null) {
						if (!u.readAt.containsKey(art.getString("_id"))) {
							u.readAt.put(art.getString("_id"), System.currentTimeMillis());
						}
						if (a.getJSONObject(i).optBoolean("opened")) {
							u.opened.add(art.getString("_id"));
						}
					}
				}
				return OK;
			}
			case "/article/like":
			case "/article/unlike":
			case "/article/favorite":
			case "/article/unFavorite": {
				u = me(r);
				JSONArray a = r.arr();
				for (int i = 0; i < a.length(); i++) {
					JSONObject art = store.findArticle(a.getJSONObject(i));
					if (art == null) {
						continue;
					}
					String id = art.getString("_id");
					long now = System.currentTimeMillis();
					if (p.equals("/article/like") && !u.likeAt.containsKey(id)) {
						u.likeAt.put(id, now);
					} else if (p.equals("/article/unlike")) {
						u.likeAt.remove(id);
					} else if (p.equals("/article/favorite")) {
						if (!u.favAt.containsKey(id)) {
							u.favAt.put(id, now);
						}
						setFavGroup(u, id, a.getJSONObject(i).optString("favoriteId"));
					} else if (p.equals("/article/unFavorite")) {
						u.favAt.remove(id);
						u.favGroup.remove(id);
					}
				}
				return OK;
			}
			case "/article/pushToKindle": {
				u = me(r);
				JSONObject k = u.config.getJSONObject("kindle");
				if (k.optString("email").isEmpty()) {
					throw new Fail(400, "Kindle email not set");
				}
				JSONObject req = new JSONObject().put("searchType", "all").put("limit", k.optInt("count", 20));
				JSONArray arts = findArticles(r, u, req), titles = new JSONArray();
				for (int i = 0; i < arts.length(); i++) {
					titles.put(arts.getJSONObject(i).getString("title"));
				}
				// No mail reaches the Kindle address: the push is only recorded in kindleOutbox,
				// holding the article titles rather than a built document, and then printed. The
				// "format" value is copied into the record but nothing is converted.
				store.kindleOutbox.add(new JSONObject().put("to", k.getString("email")).put("from", k.optString("mailFrom"))
						.put("cc", k.optBoolean("ccAccountEmail") ? u.email : "").put("format", k.optString("format"))
						.put("articles", titles).put("createAt", Store.iso(System.currentTimeMillis())));
				System.out.println("stubserver: kindle push of " + titles.length() + " articles to " + k.getString("email"));
				return new JSONObject().put("count", titles.length());
			}
			// ------------------------------------------------ E. favorites
			case "/user/favorites": {
				u = me(r);
				JSONArray a = new JSONArray();
				for (FavGroup g : u.favs) {
					a.put(store.favGroup(g, r.base));
				}
				return a;
			}
			case "/user/addFavorite": {
				u = me(r);
				FavGroup g = new FavGroup();
				g.id = store.newId();
				g.userId = u.id;
				g.title = need(r.b(), "title");
				g.createAt = System.currentTimeMillis();
				u.favs.add(g);
				return store.favGroup(g, r.base);
			}
			case "/user/updateFavorite": {
				u = me(r);
				b = r.b();
				FavGroup g = ownFav(u, b.optString("_id"));
				g.title = b.optString("title", g.title);
				g.description = b.optString("description", g.description);
				if (b.has("avatar")) {
					g.avatar = uploaded(b.getString("avatar"));
				}
				if (b.has("isPublic")) {
					g.isPublic = b.getBoolean("isPublic");
					g.publicAt = g.isPublic ? System.currentTimeMillis() : 0;
				}
				return OK;
			}
			case "/user/removeFavorite": {
				u = me(r);
				FavGroup g = ownFav(u, r.b().optString("_id"));
				u.favs.remove(g);
				u.favGroup.values().removeAll(Collections.singleton(g.id));
				return OK;
			}
			case "/favorite/lastest": {
				List<FavGroup> l = new ArrayList<FavGroup>();
				for (User x : store.users.values()) {
					for (FavGroup g : x.favs) {
						if (g.isPublic) {
							l.add(g);
						}
					}
				}
				Collections.sort(l, (x, y) -> Long.compare(y.publicAt, x.publicAt));
				JSONArray a = new JSONArray();
				int start = 0;
				for (int i = 0; i < l.size(); i++) {
					start = l.get(i).id.equals(r.q("skipAt", "")) ? i + 1 : start;
				}
				for (int i = start; i < l.size() && a.length() < r.qi("limit", 20); i++) {
					a.put(store.favGroup(l.get(i), r.base));
				}
				return a;
			}
			case "/article/findFavorite": {
				u = me(r);
				b = r.b();
				List<JSONObject> l = new ArrayList<JSONObject>();
				String gid = b.optString("favoriteId");
				for (String id : u.favAt.keySet()) {
					String g = u.favGroup.get(id);
					if (gid.isEmpty() || gid.equals("none") && g == null || gid.equals(g)) {
						l.add(store.articles.get(id));
					}
				}
				final User owner = u;
				return articles(r, l, a -> owner.favAt.get(a.optString("_id")), Store.parseIso(b.optString("skipAt"), Long.MAX_VALUE),
						0, b.optInt("limit", 20), b.optBoolean("content"));
			}
			case "/favorite/articles": {
				b = r.b();
				FavGroup g = store.favGroup(b.optString("_id"));
				if (g == null || !g.isPublic && (r.u == null || !r.u.id.equals(g.userId))) {
					throw new Fail(404, "Favorite group not found");
				}
				final User owner = store.users.get(g.userId);
				List<JSONObject> l = new ArrayList<JSONObject>();
				for (Map.Entry<String, String> e : owner.favGroup.entrySet()) {
					if (e.getValue().equals(g.id)) {
						l.add(store.articles.get(e.getKey()));
					}
				}
				return articles(r, l, a -> owner.favAt.get(a.optString("_id")), Store.parseIso(b.optString("skipAt"), Long.MAX_VALUE), 0,
						b.optInt("limit", 20), true);
			}
			case "/article/moveFavorite": {
				u = me(r);
				b = r.b();
				JSONObject art = store.findArticle(new JSONObject().put("siteUrl", b.optString("siteUrl")).put("url", need(b, "url")));
				if (art == null || !u.favAt.containsKey(art.getString("_id"))) {
					throw new Fail(400, "Not in your favorites");
				}
				String gid = b.optString("favoriteId");
				if (!gid.isEmpty() && !gid.equals("none")) {
					ownFav(u, gid);
				}
				setFavGroup(u, art.getString("_id"), gid);
				return OK;
			}
			// ------------------------------------------------ F. people
			case "/user/followee":
			case "/user/follower": {
				me(r);
				boolean followees = p.equals("/user/followee");
				User of = store.users.get(r.q(followees ? "follower" : "followee", ""));
				if (of == null) {
					throw new Fail(404, "No such user");
				}
				JSONArray a = new JSONArray();
				List<Object[]> l = new ArrayList<Object[]>();
				if (followees) {
					for (Map.Entry<String, Long> e : of.followees.entrySet()) {
						l.add(new Object[] {store.users.get(e.getKey()), e.getValue()});
					}
				} else {
					for (User x : store.users.values()) {
						if (x.followees.containsKey(of.id)) {
							l.add(new Object[] {x, x.followees.get(of.id)});
						}
					}
				}
				for (int i = r.qi("skip", 0); i < l.size() && a.length() < r.qi("limit", 1000); i++) {
					a.put(store.people((User) l.get(i)[0], (Long) l.get(i)[1], false, r.base));
				}
				return a;
			}
			case "/user/follow":
			case "/user/unfollow": {
				u = me(r);
				User other = store.users.get(need(r.b(), "followee"));
				if (other == null) {
					throw new Fail(404, "No such user");
				}
				if (other == u) {
					throw new Fail(400, "You can't follow yourself");
				}
				if (p.equals("/user/unfollow")) {
					u.followees.remove(other.id);
				} else if (!u.followees.containsKey(other.id)) {
					u.followees.put(other.id, System.currentTimeMillis());
					store.sysMessage(other.id, u.social.optString("name") + " followed you");
				}
				return OK;
			}
			case "/user/info": {
				User x = store.users.get(r.q("_id", ""));
				if (x == null) {
					throw new Fail(404, "No such user");
				}
				return store.people(x, r.u == null ? null : r.u.followees.get(x.id), true, r.base);
			}
			case "/user/search": {
				me(r);
				String kw = r.q("keyword", "").toLowerCase(Locale.ROOT);
				JSONArray a = new JSONArray();
				for (User x : store.users.values()) {
					if (a.length() < r.qi("limit", 100) && !kw.isEmpty()
							&& (x.social.optString("name") + "\n" + x.email).toLowerCase(Locale.ROOT).contains(kw)) {
						a.put(store.people(x, r.u.followees.get(x.id), false, r.base));
					}
				}
				return a;
			}
			case "/article/findFollow":
				return findFollow(r, me(r), r.b());
			// ------------------------------------------------ G. messages
			case "/message/list":
				return messageList(r, me(r));
			case "/message/listTalk": {
				u = me(r);
				String opp = need(new JSONObject(r.q), "opposite");
				long before = r.q.containsKey("skipAt") && !r.q("skipAt", "").isEmpty() ? Long.parseLong(r.q("skipAt", "")) : Long.MAX_VALUE;
				List<Msg> l = new ArrayList<Msg>();
				for (Msg m : talk(u, opp)) {
					if (m.createAt < before) {
						l.add(m);
					}
				}
				l = new ArrayList<Msg>(l.subList(Math.max(0, l.size() - r.qi("limit", 20)), l.size()));
				Collections.reverse(l);   // newest first: the client reverses the page for display
				JSONArray a = new JSONArray();
				for (Msg m : l) {
					a.put(chat(m));
					m.read = m.read || m.receiver.equals(u.id);
				}
				return a;
			}
			case "/message/send": {
				u = me(r);
				b = r.b();
				User to = store.users.get(need(b, "receiver"));
				if (to == null) {
					throw new Fail(404, "No such user");
				}
				Msg m = store.message(u.id, to.id, need(b, "message"), "msg");
				return new JSONObject().put("_id", m.id).put("createAt", Store.iso(m.createAt));
			}
			case "/message/remove":
				u = me(r);
				for (Msg m : store.messages) {
					if (m.id.equals(r.b().optString("_id")) && (m.sender.equals(u.id) || m.receiver.equals(u.id))) {
						m.hiddenFor.add(u.id);
					}
				}
				return OK;
			case "/message/removeTalk":
				u = me(r);
				for (Msg m : talk(u, need(r.b(), "opposite"))) {
					m.hiddenFor.add(u.id);
				}
				return OK;
			case "/message/clear":
			case "/message/markAllAsRead": {
				u = me(r);
				String type = need(r.b(), "type");
				for (Msg m : visible(u)) {
					if (m.type.equals(type)) {
						if (p.equals("/message/clear")) {
							m.hiddenFor.add(u.id);
						} else if (m.receiver.equals(u.id)) {
							m.read = true;
						}
					}
				}
				return OK;
			}
			case "/message/unReadCount":
			case "/message/count": {
				u = me(r);
				int n = 0;
				for (Msg m : visible(u)) {
					n += m.receiver.equals(u.id) && !m.read ? 1 : 0;
				}
				return new JSONObject().put("count", n);
			}
			// ------------------------------------------------ H. feedback
			case "/feedback/new": {
				b = r.b();
				String cat = b.optString("category");
				if (!cat.matches("newSite|feature|bug|other")) {
					throw new Fail(400, "Unknown category");
				}
				String[] ua = String.valueOf(r.ex.getRequestHeaders().getFirst("User-Agent")).split(",");
				store.feedbacks.add(new JSONObject().put("_id", store.newId()).put("category", cat).put("confirmed", false)
						.put("contact", b.optString("contact")).put("createAt", Store.iso(System.currentTimeMillis()))
						.put("message", need(b, "message")).put("client", ua[0]).put("version", ua.length > 1 ? ua[1] : "")
						.put("userId", r.u == null ? "" : r.u.id));
				return OK;
			}
			case "/user/feedback/list":
			case "/user/feedback/count": {
				u = me(r);
				JSONArray a = new JSONArray();
				for (int i = store.feedbacks.size() - 1; i >= 0; i--) {
					if (store.feedbacks.get(i).getString("userId").equals(u.id)) {
						a.put(store.feedbacks.get(i));
					}
				}
				if (p.endsWith("count")) {
					return new JSONObject().put("count", a.length());
				}
				JSONArray page = new JSONArray();
				for (int i = r.qi("skipAt", 0); i < a.length() && page.length() < r.qi("limit", 100); i++) {
					page.put(a.get(i));
				}
				return page;
			}
			// ------------------------------------------------ J. social accounts
			case "/loginSns":
				return loginSns(r, r.b());
			case "/user/createSnsAccount": {
				if (r.s == null || r.s.pendingSns == null) {
					throw new Fail(400, "No social account to create");
				}
				JSONObject sns = r.s.pendingSns;
				if (store.bySns(sns.getString("provider"), sns.getString("id")) != null) {
					throw new Fail(409, "Social account already registered");
				}
				u = store.newUser("", "", "", sns.getString("name"));
				u.activated = true;
				u.sns.put(sns.getString("provider"), new JSONObject().put("id", sns.getString("id")).put("name", sns.getString("name")));
				r.s.pendingSns = null;
				issue(r, u);
				return store.profile(u, r.base);
			}
			case "/user/bindsns": {
				u = me(r);
				if (r.s.pendingSns == null) {
					throw new Fail(400, "No social account to bind");
				}
				bindSns(u, r.s.pendingSns);
				r.s.pendingSns = null;
				return OK;
			}
			case "/user/sendBindOrUnbind": {
				u = me(r);
				b = r.b();
				String type = b.optString("type"), to = need(b, "receiver");
				if (!type.equals("phone") && !type.equals("email")) {
					throw new Fail(400, "Unknown type");
				}
				User holder = store.byEmail(to);
				if (b.optBoolean("isBind") ? holder != null : holder != u) {
					throw new Fail(409, b.optBoolean("isBind") ? "Already in use" : "Not bound to your account");
				}
				String c = store.code();
				u.codes.put(type + ":" + to, c);
				// As with activation, the verification code is only printed and stored under
				// "type:receiver" in the user's codes, not delivered to the receiver.
				// sentVerifyCode finds it by the ":receiver" suffix, and checkCode removes it once
				// it is used.
				System.out.println("stubserver: verify code for " + to + ": " + c);
				return OK;
			}
			case "/user/bind": {
				u = me(r);
				b = r.b();
				String type = b.optString("type"), id = need(b, "id");
				checkCode(u, type, id, b.optString("verifyCode"));
				if (store.byEmail(id) != null) {
					throw new Fail(409, "Already in use");
				}
				if (type.equals("email")) {
					u.email = id;
				} else {
					u.phone = id;
				}
				if (u.password.isEmpty()) {
					u.password = need(b, "password");
				}
				return OK;
			}
			case "/user/unbind": {
				u = me(r);
				b = r.b();
				String type = b.optString("type");
				int ids = (u.email.isEmpty() ? 0 : 1) + (u.phone.isEmpty() ? 0 : 1);
				if (type.equals("phone") || type.equals("email")) {
					checkCode(u, type, need(b, "id"), b.optString("verifyCode"));
					if (ids < 2) {
						throw new Fail(400, "Can't remove your only login");
					}
					if (type.equals("email")) {
						u.email = "";
					} else {
						u.phone = "";
					}
				} else {
					if (!u.sns.has(type)) {
						throw new Fail(400, "Not bound");
					}
					if (ids == 0 && u.sns.length() == 1) {
						throw new Fail(400, "Can't remove your only login");
					}
					u.sns.remove(type);
				}
				return OK;
			}
			default:
				throw new Fail(404, "Not found: " + p);
		}
	}

	// ---------------------------------------------------------------- route helpers

	private String uploaded(String url) {
		int i = url.indexOf("/files/");
		if (i >= 0 && !store.files.containsKey(url.substring(i + 7))) {
			throw new Fail(400, "File not uploaded");
		}
		return url;
	}

	private SubGroup addGroup(User u, String title) {
		SubGroup g = new SubGroup();
		g.id = store.newId();
		g.title = title;
		u.groups.add(g);
		return g;
	}

	private SubGroup ownGroup(User u, String id) {
		SubGroup g = store.group(u, id);
		if (g == null) {
			throw new Fail(404, "Group not found");
		}
		return g;
	}

	private static Sub ownSub(User u, String id) {
		for (SubGroup g : u.groups) {
			for (Sub s : g.subs) {
				if (s.id.equals(id)) {
					return s;
				}
			}
		}
		throw new Fail(404, "Subscription not found");
	}

	private static FavGroup ownFav(User u, String id) {
		for (FavGroup g : u.favs) {
			if (g.id.equals(id)) {
				return g;
			}
		}
		throw new Fail(404, "Favorite group not found");
	}

	private static void setFavGroup(User u, String articleId, String gid) {
		boolean own = false;
		for (FavGroup g : u.favs) {
			own |= g.id.equals(gid);
		}
		if (own) {
			u.favGroup.put(articleId, gid);
		} else {
			u.favGroup.remove(articleId);
		}
	}

	private ToLongFunction<JSONObject> byTime() {
		return a -> store.time.get(a.optString("_id"));
	}

	/** Articles with key below {@code before}, newest first, one page. */
	private JSONArray articles(Req r, Collection<JSONObject> arts, ToLongFunction<JSONObject> key, long before, int skip,
			int limit, boolean content) throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject a : arts) {
			if (key.applyAsLong(a) < before) {
				l.add(a);
			}
		}
		Collections.sort(l, (x, y) -> Long.compare(key.applyAsLong(y), key.applyAsLong(x)));
		JSONArray out = new JSONArray();
		for (int i = skip; i < l.size() && i < skip + limit; i++) {
			out.put(store.article(l.get(i), r.u, content, r.base));
		}
		return out;
	}

	private JSONArray findArticles(Req r, final User u, JSONObject b) throws JSONException {
		String type = b.optString("searchType", "all");
		long before = Store.parseIso(b.optString("skipAt"), Long.MAX_VALUE);
		int limit = b.optInt("limit", 20);
		boolean content = b.optBoolean("content");
		if (type.equals("history")) {
			return articles(r, pick(u.readAt.keySet()), a -> u.readAt.get(a.optString("_id")), before, 0, limit, content);
		}
		if (type.equals("favorite")) {
			return articles(r, pick(u.favAt.keySet()), a -> u.favAt.get(a.optString("_id")), before, 0, limit, content);
		}
		Map<String, Long> readAll = new LinkedHashMap<String, Long>();
		JSONArray subs = b.optJSONArray("subscribes");
		for (int i = 0; subs != null && i < subs.length(); i++) {
			JSONObject js = subs.getJSONObject(i);
			JSONObject site = js.optJSONObject("site") == null ? null : store.siteByUrl(js.getJSONObject("site").optString("url"));
			Sub s = site != null ? store.findSub(u, site.getString("_id")) : null;
			if (s == null) {
				try {
					s = ownSub(u, js.optString("_id"));
				} catch (Fail f) {
					continue;
				}
			}
			s.readAllAt = Math.max(s.readAllAt, Store.parseIso(js.optString("readAllAt"), 0));
			readAll.put(s.siteId, s.readAllAt);
		}
		if (subs == null || subs.length() == 0) {
			for (SubGroup g : u.groups) {
				for (Sub s : g.subs) {
					readAll.put(s.siteId, s.readAllAt);
				}
			}
		}
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (Map.Entry<String, Long> e : readAll.entrySet()) {
			for (JSONObject a : store.siteArticles(e.getKey())) {
				String id = a.getString("_id");
				if (!type.equals("unread") || store.time.get(id) > e.getValue() && !u.readAt.containsKey(id)) {
					l.add(a);
				}
			}
		}
		return articles(r, l, byTime(), before, 0, limit, content);
	}

	private List<JSONObject> pick(Collection<String> ids) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (String id : ids) {
			if (store.articles.containsKey(id)) {
				l.add(store.articles.get(id));
			}
		}
		return l;
	}

	private JSONArray findFollow(Req r, User u, JSONObject b) throws JSONException {
		List<String> who = list(b.optJSONArray("followee"));
		if (who.isEmpty()) {
			who.addAll(u.followees.keySet());
		}
		final List<Object[]> l = new ArrayList<Object[]>();   // liker, article id, likeAt
		long before = Store.parseIso(b.optString("skipAt"), Long.MAX_VALUE);
		for (String id : who) {
			User x = store.users.get(id);
			for (Map.Entry<String, Long> e : x == null ? Collections.<Map.Entry<String, Long>>emptySet() : x.likeAt.entrySet()) {
				if (e.getValue() < before && store.articles.containsKey(e.getKey())) {
					l.add(new Object[] {x, e.getKey(), e.getValue()});
				}
			}
		}
		Collections.sort(l, (x, y) -> Long.compare((Long) y[2], (Long) x[2]));
		JSONArray out = new JSONArray();
		for (int i = 0; i < l.size() && i < b.optInt("limit", 20); i++) {
			User liker = (User) l.get(i)[0];
			out.put(store.article(store.articles.get((String) l.get(i)[1]), u, b.optBoolean("content"), r.base)
					.put("likeAt", Store.iso((Long) l.get(i)[2]))
					.put("liker", store.people(liker, u.followees.get(liker.id), false, r.base)));
		}
		return out;
	}

	private List<Msg> visible(User u) {
		List<Msg> l = new ArrayList<Msg>();
		for (Msg m : store.messages) {
			if ((m.sender.equals(u.id) || m.receiver.equals(u.id)) && !m.hiddenFor.contains(u.id)) {
				l.add(m);
			}
		}
		return l;
	}

	/** Messages between u and opposite (or u's system messages), oldest first. */
	private List<Msg> talk(User u, String opposite) {
		List<Msg> l = new ArrayList<Msg>();
		for (Msg m : visible(u)) {
			if (m.sender.equals(opposite) || m.receiver.equals(opposite)) {
				l.add(m);
			}
		}
		return l;
	}

	private static JSONObject chat(Msg m) throws JSONException {
		return new JSONObject().put("_id", m.id).put("sender", m.sender).put("receiver", m.receiver).put("message", m.text)
				.put("read", m.read).put("type", m.type).put("createAt", Store.iso(m.createAt)).put("__v", 0);
	}

	private JSONArray messageList(Req r, User u) throws JSONException {
		int skip = r.qi("skip", 0), limit = r.qi("limit", 20);
		JSONArray out = new JSONArray();
		List<Msg> mine = visible(u);
		Collections.reverse(mine);
		if (r.q("type", "msg").equals("sys")) {
			for (Msg m : mine) {
				if (m.type.equals("sys") && skip-- <= 0 && out.length() < limit) {
					out.put(chat(m));
				}
			}
			return out;
		}
		Map<String, List<Msg>> byOpp = new LinkedHashMap<String, List<Msg>>();
		for (Msg m : mine) {
			if (m.type.equals("msg")) {
				String opp = m.sender.equals(u.id) ? m.receiver : m.sender;
				if (!byOpp.containsKey(opp)) {
					byOpp.put(opp, new ArrayList<Msg>());
				}
				byOpp.get(opp).add(m);
			}
		}
		for (Map.Entry<String, List<Msg>> e : byOpp.entrySet()) {
			if (skip-- > 0 || out.length() >= limit) {
				continue;
			}
			Msg last = e.getValue().get(0);
			int unread = 0;
			for (Msg m : e.getValue()) {
				unread += m.receiver.equals(u.id) && !m.read ? 1 : 0;
			}
			out.put(new JSONObject().put("type", "msg").put("createAt", Store.iso(last.createAt)).put("message", last.text)
					.put("sender", last.sender).put("read", last.read).put("unReadCount", unread)
					.put("opposite", store.people(store.users.get(e.getKey()), u.followees.get(e.getKey()), false, r.base)));
		}
		return out;
	}

	private Object loginSns(Req r, JSONObject b) throws JSONException {
		String provider = b.optString("provider");
		if (!provider.matches("qq|weixin|weibo")) {
			throw new Fail(400, "Unknown provider");
		}
		// The openid, or when it is empty the access token itself, is taken as the social account
		// id. No call is made to the provider to check the token, whereas an OAuth login gets the
		// user's id from the provider only after it accepts the token. So any non-empty string
		// logs in or creates a distinct account here.
		String id = b.optString("openid").isEmpty() ? need(b, "accessToken") : b.getString("openid");
		JSONObject sns = new JSONObject().put("provider", provider).put("id", id)
				.put("name", provider + "_" + (id.length() > 6 ? id.substring(id.length() - 6) : id));
		User known = store.bySns(provider, id);
		if (b.optBoolean("bindNew")) {
			User u = me(r);
			if (known != null && known != u) {
				throw new Fail(409, "This account is bound to another user");
			}
			bindSns(u, sns);
			return OK;
		}
		issue(r, known);
		if (known == null) {
			r.s.pendingSns = sns;
			return new JSONObject();
		}
		return store.profile(known, r.base);
	}

	private void bindSns(User u, JSONObject sns) throws JSONException {
		User known = store.bySns(sns.getString("provider"), sns.getString("id"));
		if (known != null && known != u) {
			throw new Fail(409, "This account is bound to another user");
		}
		u.sns.put(sns.getString("provider"), new JSONObject().put("id", sns.getString("id")).put("name", sns.getString("name")));
	}

	private static void checkCode(User u, String type, String id, String code) {
		if (!type.equals("phone") && !type.equals("email")) {
			throw new Fail(400, "Unknown type");
		}
		if (code.isEmpty() || !code.equals(u.codes.get(type + ":" + id))) {
			throw new Fail(400, "Wrong verification code");
		}
		u.codes.remove(type + ":" + id);
	}

	private Object importOpml(Req r) throws Exception {
		User u = me(r);
		String token = r.q("_csrf", r.ex.getRequestHeaders().getFirst("X-XSRF-TOKEN"));
		if (token == null || !token.equals(r.s.xsrf)) {
			throw new Fail(403, "Bad XSRF token");
		}
		int n = 0;
		for (Upload.Part part : Upload.parse(r.raw, r.ex.getRequestHeaders().getFirst("Content-Type"))) {
			if (!"opml".equals(part.name)) {
				continue;
			}
			Matcher m = Pattern.compile("<outline[^>]*>").matcher(part.text());
			while (m.find()) {
				Matcher url = Pattern.compile("xmlUrl=\"([^\"]+)\"").matcher(m.group());
				if (url.find()) {
					Matcher title = Pattern.compile("(?:title|text)=\"([^\"]*)\"").matcher(m.group());
					JSONObject s = store.siteByUrl(url.group(1));
					if (s == null) {
						s = new JSONObject().put("_id", store.newId()).put("url", url.group(1)).put("type", "rss")
								.put("title", title.find() ? title.group(1) : url.group(1)).put("status", "new")
								.put("categories", new JSONArray()).put("tags", new JSONArray());
						store.sites.put(s.getString("_id"), s);
						store.time.put(s.getString("_id"), System.currentTimeMillis());
					}
					store.subscribe(u, u.groups.isEmpty() ? addGroup(u, "Default") : u.groups.get(0), s.getString("_id"));
					n++;
				}
			}
		}
		return new JSONObject().put("count", n);
	}

	/** The search-socket task (rss / weixin / weibo / zhihu) answered over HTTP. */
	private Object searchTask(Req r) throws JSONException {
		me(r);
		JSONObject b = r.b();
		String type = b.optString("type"), kw = b.optString("keyword").trim();
		JSONObject res = new JSONObject().put("task", new JSONObject().put("type", type).put("requestId", b.optInt("requestId")));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject s : store.sites.values()) {
			if (!s.optString("type").equals(type) || kw.isEmpty()) {
				continue;
			}
			if (type.equals("rss") ? s.optString("url").equals(kw)
					: (s.optString("title") + "\n" + s.optString("description") + "\n" + s.optString("weixinId"))
							.toLowerCase(Locale.ROOT).contains(kw.toLowerCase(Locale.ROOT))) {
				found.add(s);
			}
		}
		if (type.equals("rss") && !kw.startsWith("http://") && !kw.startsWith("https://")) {
			return res.put("error", "Enter the feed address, starting with http://");
		}
		if (found.isEmpty()) {
			return res.put("error", "Nothing found for " + kw);
		}
		sortSites(found, "mostPopular");
		res.put("sites", sites(found, 0, 20, r));
		res.put("articles", articles(r, store.siteArticles(found.get(0).getString("_id")), byTime(),
				Store.parseIso(b.optString("date"), Long.MAX_VALUE), 0, 20, false));
		return res;
	}

	private static List<String> list(JSONArray a) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; a != null && i < a.length(); i++) {
			l.add(a.optString(i));
		}
		return l;
	}

	private static boolean inCategory(JSONObject s, String cat, String sub) {
		List<String> c = list(s.optJSONArray("categories"));
		return (cat.isEmpty() || c.size() > 0 && c.get(0).equals(cat)) && (sub.isEmpty() || c.size() > 1 && c.get(1).equals(sub));
	}

	/** Names with site counts: categories (level 0), sub-categories of cat (1) or tags in cat/sub (2). */
	private JSONArray counts(String cat, String sub, int level, int limit) throws JSONException {
		final Map<String, Integer> n = new LinkedHashMap<String, Integer>();
		for (JSONObject s : store.sites.values()) {
			List<String> c = list(s.optJSONArray("categories"));
			List<String> names = level == 0 ? c.subList(0, Math.min(1, c.size()))
					: !inCategory(s, cat, sub) ? Collections.<String>emptyList()
					: level == 1 ? c.subList(Math.min(1, c.size()), c.size()) : list(s.optJSONArray("tags"));
			for (String name : names) {
				n.put(name, n.containsKey(name) ? n.get(name) + 1 : 1);
			}
		}
		List<String> names = new ArrayList<String>(n.keySet());
		if (level == 2) {
			Collections.sort(names, (x, y) -> n.get(y) - n.get(x));
		}
		JSONArray a = new JSONArray();
		for (int i = 0; i < names.size() && i < limit; i++) {
			a.put(new JSONObject().put("name", names.get(i)).put("sitesCount", n.get(names.get(i))));
		}
		return a;
	}

	private void sortSites(List<JSONObject> l, String how) {
		if (how.equals("random")) {
			Collections.shuffle(l, store.random);
			return;
		}
		if (how.equals("editorRecommended")) {
			for (Iterator<JSONObject> it = l.iterator(); it.hasNext(); ) {
				if (it.next().optString("recommendAt").isEmpty()) {
					it.remove();
				}
			}
		}
		final Map<String, Long> key = new HashMap<String, Long>();
		for (JSONObject s : l) {
			String id = s.optString("_id");
			key.put(id, how.equals("recentlyAdded") ? store.time.get(id)
					: how.equals("editorRecommended") ? Store.parseIso(s.optString("recommendAt"), 0)
					: store.usersCount(id) * 1000L + store.siteArticles(id).size());
		}
		Collections.sort(l, (x, y) -> Long.compare(key.get(y.optString("_id")), key.get(x.optString("_id"))));
	}

	private JSONArray sites(List<JSONObject> l, int skip, int limit, Req r) throws JSONException {
		JSONArray a = new JSONArray();
		for (int i = skip; i < l.size() && i < skip + limit; i++) {
			a.put(store.site(l.get(i), r.base));
		}
		return a;
	}
}
