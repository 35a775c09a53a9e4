/*
 * Plain mutable holder of three strings: a name, an image URL and a home URL.
 */
package net.telrovio.android.client.bean;

public final class Author {
	public String name;
	public String imageUrl;
	public String homeUrl;
}
