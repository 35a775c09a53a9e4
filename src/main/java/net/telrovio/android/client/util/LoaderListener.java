/*
 * Receives download outcomes for the loader's GET operations. Each outcome finds the pending
 * LoadRequest by operation id and passes a drawable or a placeholder call to the loader's
 * callback. The request is then removed so the same position and URL can be loaded again.
 */
package net.telrovio.android.client.util;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.alverel.httpoperation.HandledResult;
import com.alverel.httpoperation.OperationListenerAdapter;

final class LoaderListener extends OperationListenerAdapter {
	final ImageLoader loader;

	LoaderListener(ImageLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void onNotOkay(long operationId, Bundle extras, int code,
			String message) {
		super.onNotOkay(operationId, extras, code, message);
		// The operation id equals the request id that LoadTask stored through putRequest.
		LoadRequest request = loader.getRequest(operationId);
		loader.callback.showPlaceholder(request.url,
				(ImageView) request.imageRef.get());
		// The HTTP status code and URL are logged after the placeholder is shown.
		Log.e("il", "onNotOkay code:" + code + "url:" + request.url);
		loader.removeRequest(operationId);
	}

	@Override
	public final void onResult(long operationId, Bundle extras,
			HandledResult result) {
		super.onResult(operationId, extras, result);
		LoadRequest request = loader.getRequest(operationId);
		Log.e("np", "listeer" + loader.callback + ",info:" + request);
		// The cast expects result.obj to be a Drawable; the view may be null if it was collected.
		loader.callback.showImage(request.url, request.position,
				(ImageView) request.imageRef.get(), (Drawable) result.obj);

		// Removing the entry ends the pending state that isPending checks.
		loader.removeRequest(operationId);
	}

	@Override
	public final void onStateChanged(long operationId, Bundle extras,
			int state, Object userData) {
		super.onStateChanged(operationId, extras, state, userData);

	}

}
