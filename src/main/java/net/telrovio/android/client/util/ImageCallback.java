/*
 * Receives ImageLoader results: a drawable for a list position, or a call to show a placeholder.
 */
package net.telrovio.android.client.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface ImageCallback {

	void showImage(String url, int position, ImageView imageView,
			Drawable drawable);

	void showPlaceholder(String url, ImageView imageView);

}
