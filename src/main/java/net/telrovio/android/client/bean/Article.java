package net.telrovio.android.client.bean;

import java.util.List;

/**
 * One article as the parsers fill it. The list parsers set only some fields (the user's article
 * list only id and title); the rest stay null or 0.
 */
public final class Article {
	public String id;
	public String articleId;
	public String title;
	public String typeName;
	public String date;
	public int readCount;
	public int commentCount;
	public String contents;
	/**
	 * The readers, as BlogUser.
	 */
	public List relatedUsers;
	public String authorName;
	public String blogUrl;
	public String active;

	public void setAuthorName(String name) {
		authorName = name;
	}

	/**
	 * The text shown after the title in a list row: the author's name, or nothing when the list
	 * gave none.
	 */
	public String getSummary() {
		return authorName == null ? "" : " " + authorName;
	}
}
