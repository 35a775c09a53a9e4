/*
 * Base for one HTTP request that runs on a worker thread and reports back to a listener on the
 * dispatcher's handler thread. A subclass implements handleOperation, and run wraps it between the
 * service's counter calls. parse turns the body into a HandledResult through a fresh instance of
 * the handler class. The listener is held only weakly, so each send method checks it before
 * posting and again when the posted task runs. setServiceAndHandler must be called before run for
 * results to reach the listener; with no handler set, nothing is delivered.
 */
package com.alverel.httpoperation;

import android.os.Bundle;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public abstract class AbstractOperation implements Runnable {

	/**
	 * Stays -1 until a subclass reads the response entity; HttpEntity reports a negative length
	 * when the length is unknown.
	 */
	protected long contentLength = -1;
	protected String url;
	protected Class mHandlerClass;
	/**
	 * Weak so that a queued or running operation does not keep the listener alive; subclasses
	 * treat a cleared reference as a background load.
	 */
	WeakReference mCallback;
	protected long id;
	protected Bundle extras;
	public String mEncoding = "UTF-8";
	public String cacheKey;
	public Cachable cacher;

	public boolean showLog;

	private Handler mHandler;
	private HttpOperationService mService;
	protected List headers;

	protected abstract void handleOperation();

	public AbstractOperation(long id, String url, Class handlerClass,
			OperationListener callback) {
		this.id = id;
		this.url = url;
		this.mHandlerClass = handlerClass;
		this.mCallback = new WeakReference(callback);
	}

	/**
	 * The list is created on first use; repeated keys are kept, so each pair becomes its own
	 * request header.
	 */
	public void addHeader(String key, String value) {
		if (headers == null) {
			headers = new LinkedList();
		}
		headers.add(new BasicNameValuePair(key, value));
	}

	public long getContentLength() {
		return contentLength;
	}

	public Bundle getExtras() {
		return extras;
	}

	protected OperationListener getOperationListener() {
		return (OperationListener) mCallback.get();
	}

	/**
	 * Picks the first non-null source in the order stream, string, object, and returns null when
	 * all three are null. A failed handler instantiation is reported to the listener directly on
	 * the calling thread, not through the handler, and also yields null.
	 */
	protected HandledResult parse(String bodyStr, InputStream is, Object obj) {
		HandledResult res = null;
		try {
			Handleable handler = (Handleable) mHandlerClass.newInstance();
			if (handler != null) {
				if (is != null) {
					res = handler.handle(is, extras, this);
				} else if (bodyStr != null) {
					res = handler.handle(bodyStr, extras, this);
				} else if (obj != null) {
					res = handler.handle(obj, extras, this);
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			OperationListener listener = (OperationListener) mCallback.get();
			if (listener != null) {
				listener.onError(id, extras, e);
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
			OperationListener listener = (OperationListener) mCallback.get();
			if (listener != null) {
				listener.onError(id, extras, e);
			}
		}
		return res;
	}

	@Override
	public void run() {
		// mService is null when the operation runs through OperationExecutor, so only service-run
		// operations count toward the service's idle shutdown.
		if (mService != null) {
			mService.increaseCounter();
		}
		handleOperation();
		if (mService != null) {
			mService.decreaseCounter();
		}
	}

	/**
	 * Because e is typed as IOException here, the call inside resolves to the IOException overload
	 * of onError.
	 */
	protected void sendExceptionMsg(final IOException e) {
		if (mCallback.get() == null || mHandler == null)
			return;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mCallback.get() != null) {
					((OperationListener) mCallback.get()).onError(
							AbstractOperation.this.id, extras, e);
				}
			}
		});
	}

	protected void sendExceptionMsg(final Exception e) {
		if (mCallback.get() == null || mHandler == null)
			return;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mCallback.get() != null) {
					((OperationListener) mCallback.get()).onError(
							AbstractOperation.this.id, extras, e);
				}
			}
		});
	}

	protected void sendNotOkayMsg(final int statusCode, final String content) {
		if (mCallback.get() == null || mHandler == null)
			return;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mCallback.get() != null) {
					((OperationListener) mCallback.get()).onNotOkay(
							AbstractOperation.this.id, extras, statusCode, content);
				}
			}
		});
	}

	protected void sendSuccessMsg(final HandledResult result) {
		if (mCallback.get() == null || mHandler == null) {
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mCallback.get() != null) {
					((OperationListener) mCallback.get()).onResult(
							AbstractOperation.this.id, extras, result);
				}
			}
		});
	}

	public void setExtras(Bundle extras) {
		this.extras = extras;
	}

	public void setOperationListener(OperationListener callback) {
		this.mCallback = new WeakReference(callback);
	}

	void setServiceAndHandler(HttpOperationService service, Handler handler) {
		mService = service;
		mHandler = handler;
	}

	/**
	 * The extras parameter shadows the field, so the listener receives the bundle passed here and
	 * not the operation's own extras.
	 */
	public void updateState(final int state, final Bundle extras, final Object obj) {

        if (mCallback.get() == null || mHandler == null) {
			return;
		}
		mHandler.post(new Runnable() {

			@Override
			public void run() {
                if (mCallback.get() != null) {
					((OperationListener) mCallback.get()).onStateChanged(
							AbstractOperation.this.id, extras, state, obj);
				}
			}
		});
	}
}
