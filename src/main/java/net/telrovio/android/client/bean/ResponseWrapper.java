/*
 * Mutable pair of a BlogUser header and an Article body, both public fields.
 */
package net.telrovio.android.client.bean;

public final class ResponseWrapper {
	public BlogUser header;
	public Article  body;
}
