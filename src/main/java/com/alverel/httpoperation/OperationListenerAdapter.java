/*
 * Listener base whose callbacks do nothing except the two onError overloads, which log the id as
 * an error and the exception as a warning; subclasses override only the callbacks they need.
 */
package com.alverel.httpoperation;

import android.os.Bundle;

import com.alverel.httpoperation.util.LogUtil;

import java.io.IOException;

public class OperationListenerAdapter implements OperationListener {

	@Override
	public void onStateChanged(long id, Bundle extras, int what, Object obj) {
	}

	@Override
    public void onResult(long id, Bundle extras, HandledResult result) {

	}

	LogUtil logger = new LogUtil("OperationListenerAdapter", true);

	@Override
    public void onError(long id, Bundle extras, IOException e) {
		logger.logE("id:" + id);
		logger.logW(e);
	}

	@Override
    public void onError(long id, Bundle extras, Exception e) {
		logger.logE("id:" + id);
		logger.logW(e);
	}

	@Override
    public void onNotOkay(long id, Bundle extras, int code, String msg) {

	}
}
