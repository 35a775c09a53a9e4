/*
 * Public fields that describe an icon: its key, start and end indexes, url, edges and size.
 */
package com.alverel.widget;

public class IconSpec {
	public String key;
	public int start, end;
	public String url;
	public int top, left, right, bottom;
	public int width, height;
}
