/*
 * Holds an image with its placement data: a bitmap whose size is cached when it is set, a bounds
 * rectangle, and public id, url, index, range and type fields.
 */
package com.alverel.widget;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class ImageItem {
	private Bitmap bitmap;

	public int id;
	public String url;
	public int index;
	public int status;
	public int start, end;
	/**
	 * 1 for an image, 2 for flash.
	 */
	public int type;
	

	private Rect bounds = new Rect();
	private int width, height;


	/**
	 * Returns the live Rect, so callers change the bounds in place.
	 */
	public final Rect getRect() {
		return bounds;
	}

	/**
	 * A null bitmap is stored and then throws a NullPointerException, which leaves width, height
	 * and status unchanged.
	 */
	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		
		status = 1;
	}

	public final Bitmap getBitmap() {
		return bitmap;
	}


	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

}
