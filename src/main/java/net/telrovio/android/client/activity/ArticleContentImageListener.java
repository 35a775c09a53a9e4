/*
 * Receives image-load callbacks for an article page and hands each loaded bitmap, with its URL, to
 * the activity's content view rather than to the ImageView the loader passes in.
 */
package net.telrovio.android.client.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import net.telrovio.android.client.util.ImageCallback;

final class ArticleContentImageListener implements ImageCallback {
	final ArticleContentActivity activity;

	ArticleContentImageListener(ArticleContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void showPlaceholder(String url, ImageView view) {
	}

	@Override
	public final void showImage(String url, int width, ImageView view,
			Drawable drawable) {

		// The drawable must be a BitmapDrawable, or this cast fails.
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		activity.contentView.setImageBitmap(bitmap, url);
	}
}
