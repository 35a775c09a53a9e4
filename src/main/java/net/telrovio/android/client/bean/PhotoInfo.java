/*
 * Mutable holder of a URL, a thumbnail URL, a title and a count.
 */
package net.telrovio.android.client.bean;

public final class PhotoInfo {
	public String url;
	public String thumbUrl;
	public String title;
	public int count;
}
