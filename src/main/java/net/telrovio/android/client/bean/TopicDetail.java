/*
 * Mutable holder of a BlogUser with untyped lists of likes and replies.
 */
package net.telrovio.android.client.bean;

import java.util.List;

public final class TopicDetail {
	public BlogUser user;
	public List likes;
	public List replies;
}
