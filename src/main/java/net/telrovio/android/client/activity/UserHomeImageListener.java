/*
 * Image callback for the home screen. Any loaded drawable is set on the activity's avatar view,
 * whichever ImageView the loader passes in. A placeholder request is only logged as an error,
 * together with its URL.
 */
package net.telrovio.android.client.activity;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import net.telrovio.android.client.util.ImageCallback;

final class UserHomeImageListener implements ImageCallback {
	final UserHomeActivity activity;

	UserHomeImageListener(UserHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void showPlaceholder(String url, ImageView view) {
		Log.e("", "failed:" + url);
	}

	@Override
	public final void showImage(String url, int width, ImageView imageView,Drawable drawable) {
		this.activity.avatarView.setImageDrawable(drawable);
	}
}
