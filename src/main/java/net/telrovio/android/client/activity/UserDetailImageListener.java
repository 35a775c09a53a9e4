/*
 * Image callback for the profile screen. It sets each loaded drawable on the ImageView the loader
 * passes in, which here is the avatar view, and does nothing when asked for a placeholder.
 */
package net.telrovio.android.client.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import net.telrovio.android.client.util.ImageCallback;

final class UserDetailImageListener implements ImageCallback {
	final UserDetailActivity activity;

	UserDetailImageListener(UserDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void showPlaceholder(String url, ImageView view) {
	}

	@Override
	public final void showImage(String url, int width, ImageView view, Drawable drawable) {
		view.setImageDrawable(drawable);
	}
}
