/*
 * Plain mutable holder for one article's title, author, summary and comment count.
 */
package net.telrovio.android.client.bean;

public final class ArticleInfo {
	public String title;
	public String author;
	public int commentCount;
	public String summary;
}
