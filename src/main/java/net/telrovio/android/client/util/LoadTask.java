/*
 * Background step of one image load. It decodes the cached file if one exists and posts it to the
 * loader's handler, or else registers the request and dispatches a GET handled by GetPicHandler,
 * with the cache directory and file name in its extras.
 */
package net.telrovio.android.client.util;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;

import com.alverel.httpoperation.GetOperation;
import com.alverel.httpoperation.util.GetPicHandler;

import java.io.File;

final class LoadTask implements Runnable {
	final ImageLoader loader;
	long requestId;
	LoadRequest request;

	LoadTask(ImageLoader loader, long id, LoadRequest request) {
		this.loader = loader;
		this.requestId = id;
		this.request = request;
	}

	@Override
	public final void run() {

		// The file name is the uppercase SHA-1 hex of the URL's bytes in the default charset, the
		// same name passed as fileName below.
		File imgFile = new File(loader.cacheDir,
				Sha1.sha1Hex(request.url
						.getBytes()));
		if (imgFile.exists()) {
			// createFromPath gives null if the file cannot be decoded, and LoaderHandler then
			// shows the placeholder.
			request.drawable = Drawable.createFromPath(imgFile.getAbsolutePath());
			loader.mainHandler.obtainMessage(1, request).sendToTarget();
			Log.e("imageLoader", "loading from cache dir-------");
		} else {
			// Registering before dispatch lets LoaderListener find this request by the operation
			// id when the result arrives.
			loader.putRequest(requestId, request);
			GetOperation operation = new GetOperation(requestId, request.url,
					GetPicHandler.class, loader.resultListener);
			Bundle extras = new Bundle();
			extras.putString("cacheDir", loader.cacheDir.getAbsolutePath());
			extras.putString("fileName",
					Sha1.sha1Hex(request.url.getBytes()));

			operation.setExtras(extras);
			loader.dispatcher.request(operation);
		}
	}
}
