/*
 * Carries one image load through the loader: the URL, the list position and the target view, plus
 * the drawable once it is decoded from cache.
 */
package net.telrovio.android.client.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

final class LoadRequest {
	final ImageLoader loader;
	String url;
	int position;
	/**
	 * A weak reference, so a pending request does not keep the view alive; get may return null
	 * later.
	 */
	WeakReference imageRef;
	Drawable drawable;

	LoadRequest(ImageLoader loader, String url, int position, ImageView imageView) {
		this.loader = loader;
		this.url = url;
		this.position = position;
		imageRef = new WeakReference(imageView);
	}

	@Override
	public final boolean equals(Object o) {
		if (o instanceof LoadRequest) {
			LoadRequest request = (LoadRequest) o;
			// Equal when position and URL match; otherwise the check falls back to identity.
			if (request.position == position && request.url.equals(url)) {
				return true;
			}
		}
		return super.equals(o);
	}
}
