/*
 * Mutable layout record for one item: scale, angle, offset, index, count, visibility, vertical
 * extent, x, range and link flag.
 */
package com.alverel.widget;

public final class ItemBounds {
	public float scale;
	public float angle;
	public float dx, dy;
	public int index;
	public int count;
	public boolean visible = false;
	public float top, bottom, height;
	public float x;
	public int start, end;
	public boolean isLink;
}
