/*
 * Android service that runs operations on a thread pool and stops itself once idle. Each operation
 * raises taskCounter when its run starts and lowers it when it finishes. When the counter reaches
 * zero, the service stops at once if stopAfterDone was called. Otherwise it schedules a stop
 * idleTime minutes later, which the next doRequest cancels.
 */
package com.alverel.httpoperation;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.alverel.httpoperation.util.LogUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpOperationService extends Service {

	private ExecutorService httpExecutor;
	private OperationDispatcher mDispatcher;
	/**
	 * The pool rejects a task only when all maximumPoolSize threads are busy and the ten-slot
	 * queue is full; such a task then gets its own thread outside the pool.
	 */
	private RejectedExecutionHandler rejectedExecutionHandler = new RejectedExecutionHandler() {

		@Override
		public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
			new Thread(r).start();
			logUtil.logE("operation Rejected running in new Thread!\n"
					+ r.toString());
		}
	};
	private BlockingQueue pendingRequests = new LinkedBlockingQueue(10);
	protected int NEVER_SHUT_DOWN = -1;
	private int idleTime = 30;
	private int taskCounter = 0;
	private Handler mHandler = new Handler();
	private boolean stopAfterDone = false;
	private Runnable stopServiceRun = new Runnable() {

		@Override
		public void run() {
			stopSelf();
		}
	};
	LogUtil logUtil;

	synchronized void decreaseCounter() {
		taskCounter--;
		System.out.println("couter:" + taskCounter);
		if (taskCounter <= 0) {
			if (stopAfterDone) {
				stopSelf();
			} else {
				if (idleTime != NEVER_SHUT_DOWN) {
					// Converts minutes to milliseconds: the default 30 gives 30 * 60 * 1000 =
					// 1,800,000 ms.
					mHandler.postDelayed(stopServiceRun, idleTime * 60 * 1000);
				}
			}
		}
	}

	void doRequest(AbstractOperation op) {
		if (httpExecutor == null) {
			// Pool sizes are read from the dispatcher only here, on the first request, so later
			// changes to them do not affect this pool.
			httpExecutor = new ThreadPoolExecutor(mDispatcher.corePoolSize,
					mDispatcher.maximumPoolSize, mDispatcher.keepAliveTime,
					TimeUnit.SECONDS, pendingRequests, rejectedExecutionHandler);
		}
		mHandler.removeCallbacks(stopServiceRun);

		op.setServiceAndHandler(this,  mDispatcher.mHandler);
		httpExecutor.execute(op);
	}

	synchronized int getCounter() {
		return taskCounter;
	}

	synchronized void increaseCounter() {
		taskCounter++;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mDispatcher = OperationDispatcher.getInstance();
		logUtil = new LogUtil("OperationService", mDispatcher.showLog);
		mDispatcher.onServiceStarted(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (httpExecutor != null) {
			httpExecutor.shutdownNow();
		}
		System.out.println("shutting down");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		return Service.START_NOT_STICKY;
	}

	/**
	 * -1 disables the idle stop and 0 posts the stop with no delay; anything below -1 is rejected.
	 */
	protected void setIdleInMinute(int minutes) {
		if (minutes < NEVER_SHUT_DOWN) {
			throw new IllegalArgumentException("must be bigger than -1");
		}
		this.idleTime = minutes;
	}

	/**
	 * Stops right away if nothing is running; otherwise the flag makes the last decreaseCounter
	 * call stopSelf.
	 */
	void stopAfterDone() {
		if (getCounter() <= 0) {
			mHandler.post(stopServiceRun);
		}
		stopAfterDone = true;
	}

	void stopServiceNow() {
		stopSelf();
	}
}
