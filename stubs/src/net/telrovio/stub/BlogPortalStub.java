package net.telrovio.stub;

import static net.telrovio.stub.StubBodies.obj;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A stand-in for the blog and portal servers (phone.blogsite.example, phone.portal.example), which
 * can't be had here. It listens on the loopback address, port 80 (stubs/hosts maps both names
 * there, through -Djdk.net.hosts.file=stubs/hosts), and computes each route's JSON from
 * stubs/data/stub-data.properties and the request's form fields and query: look-ups by blogUrl,
 * articleID, articleType and posterID (an unknown one gets 404), pages and totals, per-type counts,
 * and the request's version against the latest. It also serves solid colour PNG placeholder
 * pictures (/pic/WxH/RRGGBB.png) and the package file of a version. Run by hand with main(), or
 * from tests with start() and stop().
 */
public final class BlogPortalStub {

	static final String BLOG = "phone.blogsite.example";
	static final String PORTAL = "phone.portal.example";

	private static final Pattern PICTURE = Pattern.compile("/pic/(\\d{1,4})x(\\d{1,4})/([0-9a-fA-F]{6})\\.png");

	private static HttpServer server;
	private static ExecutorService executor;
	private static StubData data;
	/** Set by setLatestVersion; 0 while the data's versions hold. */
	private static volatile int latestVersion, minimumVersion;

	private BlogPortalStub() {
	}

	/** An answer other than 200 with JSON. */
	private static final class Refusal extends Exception {
		final int status;

		Refusal(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	/**
	 * Starts the server on the loopback address, port 80; does nothing while it is running. The
	 * server and the version set below belong to this loaded copy of the class (Robolectric loads
	 * one copy per sandbox).
	 */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			if (data == null) {
				data = new StubData();
			}
			HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
			executor = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "blog-portal-stub");
				t.setDaemon(true);
				return t;
			});
			s.setExecutor(executor);
			s.createContext("/", BlogPortalStub::handle);
			s.start();
			server = s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Stops the server and frees the port (the servers are down); does nothing when stopped. */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
			executor = null;
		}
	}

	/**
	 * Sets the latest version code that the version check offers, and the oldest version code that
	 * may still run: a client older than minimum must upgrade. (1, 1), the data's, is up to date for
	 * the app's versionCode 1; a latest of 0 goes back to the data's.
	 */
	public static void setLatestVersion(int latest, int minimum) {
		minimumVersion = minimum;
		latestVersion = latest;
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("Stand-in for " + BLOG + " and " + PORTAL + " on "
				+ server.getAddress() + "; stop it with Ctrl-C");
		Thread.currentThread().join();
	}

	private static void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String type = "application/json; charset=UTF-8";
		byte[] body;
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
			String path = ex.getRequestURI().getPath();
			String method = ex.getRequestMethod();
			Matcher pic = PICTURE.matcher(path);
			if ((host.equals(BLOG) || host.equals(PORTAL)) && pic.matches()) {
				needGet(method);
				body = picture(pic);
				type = "image/png";
			} else if (host.equals(PORTAL) && path.equals("/version/version!download.action")) {
				needGet(method);
				body = packageFile(params(ex));
				type = "application/vnd.android.package-archive";
			} else {
				if (!method.equals("GET") && !method.equals("POST")) {
					throw new Refusal(405, method + " not allowed");
				}
				body = StubBodies.json(route(host + path, params(ex))).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Refusal r) {
			status = r.status;
			type = "text/plain; charset=UTF-8";
			body = (status + " " + r.getMessage() + "\n").getBytes(StandardCharsets.UTF_8);
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			type = "text/plain; charset=UTF-8";
			body = ("500 " + e + "\n").getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	private static void needGet(String method) throws Refusal {
		if (!method.equals("GET")) {
			throw new Refusal(405, method + " not allowed");
		}
	}

	/** The query's fields, then the form body's (x-www-form-urlencoded, UTF-8) over them. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> m = new HashMap<String, String>();
		decode(ex.getRequestURI().getRawQuery(), m);
		decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), m);
		return m;
	}

	private static void decode(String s, Map<String, String> m) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			if (!k.isEmpty()) {
				m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			}
		}
	}

	private static Object route(String route, Map<String, String> q) throws Refusal {
		switch (route) {
		case BLOG + "/blog/blog!articleList.action":
			return userArticles(q);
		case BLOG + "/blog/blog!detail.action":
			return userDetail(user(q));
		case BLOG + "/blog/blog!view.action":
			return userHome(user(q));
		case BLOG + "/leaveWord/leaveWord!list.action":
			return comments(q);
		case BLOG + "/article/article!view.action":
			return article(article(q));
		case PORTAL + "/home/articleType!list.action":
			return categories();
		case PORTAL + "/home/article!list.action":
			return categoryArticles(q);
		case PORTAL + "/poster/poster!blogList.action":
			return recommendedBlogs();
		case PORTAL + "/poster/poster!articleList.action":
			return recommendedArticles(q);
		case PORTAL + "/poster/poster!view.action":
			return poster(q);
		case PORTAL + "/version/version!check.action":
			return version(q);
		default:
			throw new Refusal(404, "no route " + route);
		}
	}

	// ---- look-ups

	private static StubData.User user(Map<String, String> q) throws Refusal {
		return known(data.users.get(q.get("blogUrl")), "blog", q.get("blogUrl"));
	}

	private static StubData.Article article(Map<String, String> q) throws Refusal {
		return known(data.articles.get(q.get("articleID")), "article", q.get("articleID"));
	}

	private static String articleType(Map<String, String> q) throws Refusal {
		String id = q.get("articleType");
		known(data.types.get(id), "article type", id);
		return id;
	}

	private static <T> T known(T found, String what, String id) throws Refusal {
		if (found == null) {
			throw new Refusal(404, "unknown " + what + " " + id);
		}
		return found;
	}

	private static int number(Map<String, String> q, String name, int missing) throws Refusal {
		String v = q.get(name);
		if (v == null || v.isEmpty()) {
			return missing;
		}
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			throw new Refusal(400, name + " is not a number: " + v);
		}
	}

	/** The items of the requested page (page from 1, pageSize; 1 and 20 when not given). */
	private static <T> List<T> page(List<T> all, Map<String, String> q) throws Refusal {
		int page = number(q, "page", 1);
		int size = number(q, "pageSize", 20);
		if (page < 1 || size < 1) {
			throw new Refusal(400, "page and pageSize start at 1");
		}
		long from = (long) (page - 1) * size;
		if (from >= all.size()) {
			return new ArrayList<T>();
		}
		return all.subList((int) from, (int) Math.min(all.size(), from + size));
	}

	// ---- answers

	private static Map<String, Object> head(StubData.User u) {
		return obj("BLOGNAME", u.blogName, "NAME", u.name, "SEX", u.sex, "BLOGURL", u.blogUrl, "PHOTOURL", u.photo);
	}

	private static List<Object> readers(List<String> blogUrls) {
		List<Object> out = new ArrayList<Object>();
		for (String blogUrl : blogUrls) {
			StubData.User u = data.users.get(blogUrl);
			out.add(obj("NAME", u.name, "BLOGURL", u.blogUrl, "PHOTOURL", u.photo));
		}
		return out;
	}

	private static Object userArticles(Map<String, String> q) throws Refusal {
		StubData.User u = user(q);
		String type = articleType(q);
		List<StubData.Article> all = data.articlesOf(type, u.blogUrl);
		List<Object> items = new ArrayList<Object>();
		for (StubData.Article a : page(all, q)) {
			items.add(obj("ID", a.id, "TITLE", a.title));
		}
		return obj("USER", head(u), "ARTICLETYPE", obj("ID", type, "NAME", data.types.get(type)), "TOTAL",
				all.size(), "PAGE", number(q, "page", 1), "PAGESIZE", number(q, "pageSize", 20), "ARTICLES",
				items);
	}

	private static Object userDetail(StubData.User u) {
		Map<String, Object> m = obj("BLOGNAME", u.blogName, "NAME", u.name, "BLOGURL", u.blogUrl, "PHOTOURL", u.photo);
		m.putAll(u.detail);
		m.put("SEX", u.sex);
		return m;
	}

	private static Object userHome(StubData.User u) {
		List<Object> types = new ArrayList<Object>();
		for (Map.Entry<String, String> t : data.types.entrySet()) {
			int count = data.articlesOf(t.getKey(), u.blogUrl).size();
			if (count > 0) {
				types.add(obj("ID", t.getKey(), "NAME", t.getValue(), "ARTICLESUM", count));
			}
		}
		return obj("USER", head(u), "ARTICLETYPE", types, "READUSER", readers(u.readers));
	}

	private static Object comments(Map<String, String> q) throws Refusal {
		StubData.Article a = article(q);
		List<Integer> numbers = new ArrayList<Integer>();
		for (int n = 1; n <= a.comments; n++) {
			numbers.add(n);
		}
		List<Object> items = new ArrayList<Object>();
		for (int n : page(numbers, q)) {
			StubData.User writer = data.users.get(data.commentWriters.get((n - 1) % data.commentWriters.size()));
			String text = data.commentText.replace("{n}", String.valueOf(n)).replace("{title}", a.title);
			int status = data.hiddenEvery > 0 && n % data.hiddenEvery == 0 ? 1 : 0;
			items.add(obj("ID", a.id + String.format("%03d", n), "CONTENT", text, "NAME", writer.name, "STATUS",
					status));
		}
		return obj("LEAVEWORDS", items, "TOTAL", a.comments);
	}

	private static Object article(StubData.Article a) {
		return obj("USER", head(data.users.get(a.author)), "ARTICLE",
				obj("ID", a.id, "ARTICLETYPENAME", data.types.get(a.type), "TITLE", a.title, "IMPORTDATE", a.date,
						"READ", a.read, "REPLY", a.comments, "CONTENT", a.content),
				"READUSER", readers(a.readers));
	}

	private static Object categories() {
		List<Object> types = new ArrayList<Object>();
		for (Map.Entry<String, String> t : data.types.entrySet()) {
			types.add(obj("ID", t.getKey(), "NAME", t.getValue()));
		}
		return obj("ARTICLETYPE", types);
	}

	private static Object categoryArticles(Map<String, String> q) throws Refusal {
		List<StubData.Article> all = data.articlesOf(articleType(q), null);
		List<Object> items = new ArrayList<Object>();
		for (StubData.Article a : page(all, q)) {
			items.add(obj("ID", a.id, "TITLE", a.title, "NAME", data.users.get(a.author).name));
		}
		return obj("TOTAL", all.size(), "ARTICLES", items);
	}

	private static Map<String, Object> posterRef(String id) {
		return obj("ID", id, "IMG", data.posters.get(id).img);
	}

	private static Object recommendedBlogs() {
		List<Object> blogs = new ArrayList<Object>();
		for (String blogUrl : data.recommendedBlogs) {
			StubData.User u = data.users.get(blogUrl);
			blogs.add(obj("ID", u.id, "PHOTOURL", u.photo, "NAME", u.name, "BLOGURL", u.blogUrl, "ACTIVE", u.active,
					"SEX", u.sex));
		}
		return obj("TOTAL", blogs.size(), "BLOGS", blogs, "POSTER", posterRef(data.blogsPoster));
	}

	private static Object recommendedArticles(Map<String, String> q) throws Refusal {
		List<Object> items = new ArrayList<Object>();
		for (String id : page(data.recommendedArticles, q)) {
			StubData.Article a = data.articles.get(id);
			StubData.User u = data.users.get(a.author);
			items.add(obj("ID", a.id, "TITLE", a.title, "ARTICLEID", a.id, "NAME", u.name, "BLOGURL", u.blogUrl,
					"ACTIVE", a.active));
		}
		return obj("TOTAL", data.recommendedArticles.size(), "ARTICLES", items, "POSTER",
				posterRef(data.articlesPoster));
	}

	private static Object poster(Map<String, String> q) throws Refusal {
		StubData.Poster p = known(data.posters.get(q.get("posterID")), "poster", q.get("posterID"));
		return obj("ID", p.id, "CONTENT", p.content);
	}

	private static int latest() {
		return latestVersion > 0 ? latestVersion : data.latestVersion;
	}

	private static Object version(Map<String, String> q) throws Refusal {
		int version = number(q, "version", -1);
		if (version < 0) {
			throw new Refusal(400, "version missing");
		}
		int latest = latest();
		int minimum = latestVersion > 0 ? minimumVersion : data.minimumVersion;
		if (latest <= version) {
			return obj("ISNEWVERSIONAVAILABLE", false);
		}
		return obj("ISNEWVERSIONAVAILABLE", true, "VERSION", String.valueOf(latest), "DOWNURL",
				"http://" + PORTAL + "/version/version!download.action?version=" + latest, "DESCRIPTION",
				data.versionDescription, "IMPORTDATE", data.versionDate, "ISMUSTUPGRADE", version < minimum);
	}

	private static byte[] packageFile(Map<String, String> q) throws Refusal, IOException {
		int version = number(q, "version", -1);
		if (version < 1 || version > latest()) {
			throw new Refusal(404, "no package of version " + q.get("version"));
		}
		return StubBodies.packageFile(version, data.packageSize);
	}

	private static byte[] picture(Matcher m) throws Refusal, IOException {
		int w = Integer.parseInt(m.group(1));
		int h = Integer.parseInt(m.group(2));
		if (w < 1 || h < 1 || w > 1024 || h > 1024) {
			throw new Refusal(404, "no picture of " + w + "x" + h);
		}
		return StubBodies.png(w, h, Integer.parseInt(m.group(3), 16));
	}
}
