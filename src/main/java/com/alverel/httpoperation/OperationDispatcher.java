/*
 * Process-wide entry point that queues operations and hands them to an in-process
 * OperationExecutor or to a started HttpOperationService, depending on whether a service class was
 * set. init must run before getInstance returns anything but null. Because the Handler is made in
 * the constructor, listener callbacks run on the thread that called init. When a service is needed
 * but not running, request starts it, and the queue waits until the service calls
 * onServiceStarted, which drains it.
 */
package com.alverel.httpoperation;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class OperationDispatcher {

	private static OperationDispatcher instance;
	private DefaultHttpClient mClient;
	int maximumPoolSize = 20;
	int corePoolSize = 4;
	long keepAliveTime = 120;
	OperationExecutor mOperationExecutor;

	private Application mApplication;
	private WeakReference operationService;
	/**
	 * Holds operations only until they are handed on; add throws IllegalStateException once ten
	 * are waiting.
	 */
	BlockingQueue pendingRequests = new LinkedBlockingQueue(10);

	protected Class serviceClass;
	protected boolean showLog = false;

	Handler mHandler = new Handler();

	private OperationDispatcher(Application app) {
		this.mApplication = app;
	}

	private void dispatchOperations() {
		while (pendingRequests.peek() != null) {
			AbstractOperation op = (AbstractOperation) pendingRequests.remove();
			((HttpOperationService) operationService.get()).doRequest(op);
		}
	}

	public static OperationDispatcher getInstance() {
		return instance;
	}

	private void handleRequests() {
		if (serviceClass == null) {
			if (mOperationExecutor == null) {
				mOperationExecutor = new OperationExecutor(this);
			}
			while (pendingRequests.peek() != null) {
				AbstractOperation op = (AbstractOperation) pendingRequests
						.remove();
				mOperationExecutor.doRequest(op);
			}
		} else {
			// A null or collected reference means no live service. startService leads to the
			// service's onCreate, which calls onServiceStarted and drains the queue at that point.
			if (operationService == null || operationService.get() == null) {

				mApplication.startService(new Intent(mApplication,
						serviceClass));
			} else {
				dispatchOperations();
			}
		}
	}

	public static void init(Application app) {
		instance = new OperationDispatcher(app);
	}

	public Application getApplication() {
		return mApplication;
	}

	/**
	 * Built once and reused until shutdownHttpClient. The thread-safe connection manager lets
	 * several pool threads share this client when operations are given it through setHttpClient.
	 */
	public DefaultHttpClient getThreadSafeDefaultHttpClient() {
		if (mClient == null) {
			HttpParams params = new BasicHttpParams();

			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.DEFAULT_CONTENT_CHARSET);
			HttpProtocolParams.setUseExpectContinue(params, true);

			// Create and initialize scheme registry
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

			// Create an HttpClient with the ThreadSafeClientConnManager.
			// This connection manager must be used if more than one thread will
			// be using the HttpClient.
			ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
			mClient = new DefaultHttpClient(cm, params);
		}
		return mClient;
	}

	void onServiceStarted(HttpOperationService service) {
		operationService = new WeakReference(service);
		handleRequests();
	}

	public void request(AbstractOperation op) {
		// Every request gets this fixed header before being queued, added after any headers the
		// caller already set.
		op.addHeader("telrovioPhoneClient", "1");
		pendingRequests.add(op);
		handleRequests();
	}

	protected void setCorePoolSize(int size) {
		if (size <= 0) {
			throw new IllegalArgumentException();
		}
		corePoolSize = size;
	}

	protected void setMaxPoolSize(int size) {
		maximumPoolSize = size;
	}

	protected void setOperationService(Class service) {
		serviceClass = service;
	}

	/**
	 * Clearing mClient makes the next getThreadSafeDefaultHttpClient call build a new client.
	 */
	public void shutdownHttpClient() {
		if (mClient != null && mClient.getConnectionManager() != null) {
			mClient.getConnectionManager().shutdown();
			mClient = null;

		}
	}

	/**
	 * Does nothing when no service has started or the service has been collected, as in executor
	 * mode.
	 */
	public void stopAfterDone() {
		if (operationService != null && operationService.get() != null) {
			((HttpOperationService) operationService.get()).stopAfterDone();
		}
	}

	public void stopServiceNow() {
		if (operationService != null && operationService.get() != null) {
			((HttpOperationService) operationService.get()).stopServiceNow();
		}
	}

}
