/*
 * In-process alternative to HttpOperationService, used when no service class is set. It builds the
 * same kind of thread pool lazily on the first request and passes a null service, so run skips the
 * idle counter. Any rejected task runs on a new thread. Pool sizes are read only at that first
 * request.
 */
package com.alverel.httpoperation;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OperationExecutor {
	private ExecutorService httpExecutor;
	private OperationDispatcher mDispatcher;
	private RejectedExecutionHandler rejectedExecutionHandler = new RejectedExecutionHandler() {

		@Override
		public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
			new Thread(r).start();
		}
	};
	private BlockingQueue pendingRequests = new LinkedBlockingQueue(10);

	OperationExecutor(OperationDispatcher dispatch) {
		mDispatcher = dispatch;
	}

	void doRequest(AbstractOperation op) {
		if (httpExecutor == null) {
			httpExecutor = new ThreadPoolExecutor(mDispatcher.corePoolSize,
					mDispatcher.maximumPoolSize, mDispatcher.keepAliveTime,
					TimeUnit.SECONDS, pendingRequests, rejectedExecutionHandler);
		}
		op.setServiceAndHandler(null,  mDispatcher.mHandler);
		httpExecutor.execute(op);
	}

}
