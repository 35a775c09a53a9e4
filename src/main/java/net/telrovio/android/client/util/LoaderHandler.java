/*
 * Delivers cache hits to the loader's callback on the thread whose looper this handler was created
 * on, so views are touched there.
 */
package net.telrovio.android.client.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

final class LoaderHandler extends Handler {
	final ImageLoader loader;

	LoaderHandler(ImageLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		LoadRequest request = (LoadRequest) msg.obj;
		Log.e("imageLoader", "callback" + request.url + "\n"
				+ loader.callback);
		// A null drawable means the cached file could not be decoded.
		if (request.drawable != null) {
			loader.callback.showImage(request.url, request.position,
					(ImageView) request.imageRef.get(), request.drawable);
		} else {
			loader.callback.showPlaceholder(request.url, (ImageView) request.imageRef.get());
		}
	}
}
