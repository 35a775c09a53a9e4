package com.alverel.httpoperation;

import android.os.Bundle;

import java.io.IOException;

/**
 * Receives an operation's outcome on the dispatcher's thread.
 */
public interface OperationListener {

	void onStateChanged(long id, Bundle extras, int what, Object obj);

	void onResult(long id, Bundle extras, HandledResult result);

	void onError(long id, Bundle extras, IOException e);

	void onError(long id, Bundle extras, Exception e);

	void onNotOkay(long id, Bundle extras, int code, String msg);
}
