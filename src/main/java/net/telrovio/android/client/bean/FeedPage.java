/*
 * Mutable holder of an Author, an untyped list of items and a total.
 */
package net.telrovio.android.client.bean;

import java.util.List;

public final class FeedPage {
	public Author author;
	public List items;
	public int total;
}
