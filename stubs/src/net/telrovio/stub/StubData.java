package net.telrovio.stub;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Part of the stand-in for the blog and portal servers (phone.blogsite.example,
 * phone.portal.example): the users, article types, articles, comments, posters, recommendations and
 * version that it serves, read from stubs/data/stub-data.properties. Repeated articles and the
 * comments are made from the rules that the file gives.
 */
final class StubData {

	static final String FILE = "stubs/data/stub-data.properties";

	/** The profile fields of a user's detail, in the order that the detail answer gives them. */
	static final String[] DETAIL_FIELDS = { "BLOGHAYIG", "BIRTHDAY", "COMPANY", "HOMETOWN", "ADDRESS",
			"POSTCODE", "TEL", "INTEREST", "BOLJOO", "QQ", "MSN", "EMAIL", "DESIRE", "FAITH", "LIKEHUMUN",
			"MAXIM", "LIKEMUSIC", "LIKEBOOK", "LIKESINGER" };

	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	static final class User {
		String blogUrl, id, blogName, name, sex, photo, active;
		List<String> readers;
		Map<String, String> detail = new LinkedHashMap<String, String>();
	}

	static final class Article {
		String id, author, type, title, date, content, active;
		int read, comments;
		List<String> readers;
	}

	static final class Poster {
		String id, img, content;
	}

	final Map<String, String> types = new LinkedHashMap<String, String>();
	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, Article> articles = new LinkedHashMap<String, Article>();
	final Map<String, Poster> posters = new LinkedHashMap<String, Poster>();
	final List<String> recommendedArticles;
	final String articlesPoster;
	final List<String> recommendedBlogs;
	final String blogsPoster;
	final List<String> commentWriters;
	final String commentText;
	final int hiddenEvery;
	final int latestVersion, minimumVersion;
	final String versionDescription, versionDate;
	final int packageSize;

	private final Properties p = new Properties();

	StubData() throws IOException {
		try (Reader r = Files.newBufferedReader(Paths.get(FILE), StandardCharsets.UTF_8)) {
			p.load(r);
		}
		for (String id : list("types")) {
			types.put(id, get("type." + id));
		}
		for (String blogUrl : list("users")) {
			String k = "user." + blogUrl + ".";
			User u = new User();
			u.blogUrl = blogUrl;
			u.id = get(k + "id");
			u.blogName = get(k + "blogName");
			u.name = get(k + "name");
			u.sex = get(k + "sex");
			u.photo = get(k + "photo");
			u.active = get(k + "active");
			u.readers = list(k + "readers");
			for (String f : DETAIL_FIELDS) {
				u.detail.put(f, p.getProperty(k + f, ""));
			}
			users.put(blogUrl, u);
		}
		for (String group : list("articles")) {
			String k = "article." + group + ".";
			List<String> ids = list(k + "ids");
			LocalDateTime date = LocalDateTime.parse(get(k + "date"), DATE);
			for (int i = 0; i < ids.size(); i++) {
				String n = String.valueOf(i + 1);
				Article a = new Article();
				a.id = ids.get(i);
				a.author = user(get(k + "author")).blogUrl;
				a.type = get(k + "type");
				a.title = get(k + "title").replace("{n}", n);
				a.date = date.plusDays(i).format(DATE);
				a.read = Integer.parseInt(get(k + "read"));
				a.readers = list(k + "readers");
				a.comments = Integer.parseInt(get(k + "comments"));
				a.content = get(k + "content").replace("{n}", n);
				a.active = p.getProperty(k + "active", "1");
				if (!types.containsKey(a.type)) {
					throw new IllegalStateException("unknown type " + a.type + " in " + k);
				}
				articles.put(a.id, a);
			}
		}
		for (String id : list("posters")) {
			Poster poster = new Poster();
			poster.id = id;
			poster.img = get("poster." + id + ".img");
			poster.content = get("poster." + id + ".content");
			posters.put(id, poster);
		}
		recommendedArticles = list("recommend.articles");
		articlesPoster = get("recommend.articles.poster");
		recommendedBlogs = list("recommend.blogs");
		blogsPoster = get("recommend.blogs.poster");
		commentWriters = list("comment.writers");
		commentText = get("comment.text");
		hiddenEvery = Integer.parseInt(get("comment.hiddenEvery"));
		latestVersion = Integer.parseInt(get("version.latest"));
		minimumVersion = Integer.parseInt(get("version.minimum"));
		versionDescription = get("version.description");
		versionDate = get("version.date");
		packageSize = Integer.parseInt(get("package.size"));
		// every name that one entry gives for another must be there
		for (User u : users.values()) {
			u.readers.forEach(this::user);
		}
		for (Article a : articles.values()) {
			a.readers.forEach(this::user);
		}
		for (String id : recommendedArticles) {
			if (!articles.containsKey(id)) {
				throw new IllegalStateException("unknown article " + id);
			}
		}
		recommendedBlogs.forEach(this::user);
		commentWriters.forEach(this::user);
		for (String id : new String[] { articlesPoster, blogsPoster }) {
			if (!posters.containsKey(id)) {
				throw new IllegalStateException("unknown poster " + id);
			}
		}
	}

	/** The articles of one type, and of one author when blogUrl is not null: newest first. */
	List<Article> articlesOf(String type, String blogUrl) {
		List<Article> found = new ArrayList<Article>();
		for (Article a : articles.values()) {
			if (a.type.equals(type) && (blogUrl == null || a.author.equals(blogUrl))) {
				found.add(a);
			}
		}
		found.sort(Comparator.comparing((Article a) -> a.date).thenComparing(a -> Integer.parseInt(a.id))
				.reversed());
		return found;
	}

	private User user(String blogUrl) {
		User u = users.get(blogUrl);
		if (u == null) {
			throw new IllegalStateException("unknown user " + blogUrl + " in " + FILE);
		}
		return u;
	}

	private String get(String key) {
		String v = p.getProperty(key);
		if (v == null) {
			throw new IllegalStateException(key + " missing in " + FILE);
		}
		return v;
	}

	/** A comma separated list; "a-b" stands for the numbers from a to b. */
	private List<String> list(String key) {
		List<String> out = new ArrayList<String>();
		for (String s : get(key).split(",")) {
			s = s.trim();
			int dash = s.indexOf('-', 1);
			if (dash > 0 && s.matches("\\d+-\\d+")) {
				int to = Integer.parseInt(s.substring(dash + 1));
				for (int i = Integer.parseInt(s.substring(0, dash)); i <= to; i++) {
					out.add(String.valueOf(i));
				}
			} else if (!s.isEmpty()) {
				out.add(s);
			}
		}
		return out;
	}
}
