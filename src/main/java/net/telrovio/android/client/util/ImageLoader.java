/*
 * Loads images for list positions from a disk cache or through the operation dispatcher and
 * reports them to an ImageCallback. load queues a LoadTask on one worker thread. On a cache miss
 * the task stores the request in requests by id and dispatches a download, which LoaderListener
 * later looks up by the same id. The callback must be set, because the handler and listener call
 * it without checks.
 */
package net.telrovio.android.client.util;

import android.os.Handler;
import android.widget.ImageView;

import com.alverel.httpoperation.OperationDispatcher;
import com.alverel.httpoperation.OperationListener;
import com.alverel.httpoperation.util.LogUtil;

import net.telrovio.android.client.global.CacheDirectory;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {
	LogUtil log = new LogUtil("ImageLoader", true);
	OperationDispatcher dispatcher = OperationDispatcher.getInstance();
	Handler mainHandler = new LoaderHandler(this);
	OperationListener resultListener = new LoaderListener(this);
	/**
	 * Pending downloads keyed by request id; reach this map only through the synchronized helpers.
	 */
	HashMap requests = new HashMap();
	ImageCallback callback;

	synchronized LoadRequest getRequest(long id) {
		return (LoadRequest) requests.get(id);
	}

	synchronized void removeRequest(long id) {
		requests.remove(id);
	}

	synchronized final void putRequest(long id, LoadRequest request) {
		requests.put(id, request);
	}

	private synchronized boolean isPending(LoadRequest request) {
		return requests.containsValue(request);
	}

	/**
	 * One worker thread, so cache lookups and dispatches run one at a time in call order.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	File cacheDir = CacheDirectory.getCacheDirectory();

	public final void setCacheDir(File dir) {
		cacheDir = dir;
	}

	public ImageLoader() {
	}

	public ImageLoader(ImageCallback callback) {
		this.callback = callback;
	}

	public final void load(String url, int position, ImageView imageView) {
		log.out("position:" + position);
		// This time in milliseconds becomes the request id and map key.
		long requestTime = System.currentTimeMillis();
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		LoadRequest request = new LoadRequest(this, url, position, imageView);
		// Matching uses position and URL through LoadRequest.equals, so a download that is still
		// pending is not queued a second time.
		if (!isPending(request)) {
			if (url == null) {
				return;
			}
			executor.execute(new LoadTask(this, requestTime, request));

		} else {
			return;
		}

	}

}
