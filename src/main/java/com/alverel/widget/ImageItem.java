package com.alverel.widget;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class ImageItem {
	private Bitmap bitmap;

	public int id;
	public String url;
	public int index;
	public int status;
	

	private Rect bounds = new Rect();
	private int width, height;


	public final Rect getBounds() {
		return bounds;
	}

	/**
	 * The bitmap must be non-null. Its size is cached, and status becomes 1.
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

}
