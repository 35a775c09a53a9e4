/*
 * Mutable holder of one page of untyped entries, with a BlogUser, a type reference, a total count
 * and paging numbers.
 */
package net.telrovio.android.client.bean;

import java.util.List;

public final class TopicPage {
	public BlogUser user;
	public List entries;
	public ItemRef articleType;
	public int totalCount;
	public int pageNo;
	public int pageSize;
}
