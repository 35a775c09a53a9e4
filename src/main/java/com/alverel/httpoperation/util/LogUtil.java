/*
 * Wraps Android logging with one tag and a debug switch, and each method writes only when debug is
 * true. logD logs at info level, and out prints to standard output as tag:<tag>--><msg>.
 */
package com.alverel.httpoperation.util;

import android.util.Log;

public class LogUtil {

	private String tag;
	private boolean debug;

	public LogUtil(String tag, boolean debug) {
		super();
		this.tag = tag;
		this.debug = debug;
	}

	public void logD(String msg) {
		if (debug)
			Log.i(tag, msg);
	}

	public void logE(String msg) {
		if (debug)
			Log.e(tag, msg);
	}

	public void logI(String msg) {
		if (debug)
			Log.i(tag, msg);
	}

	public void logV(String msg) {
		if (debug)
			Log.v(tag, msg);
	}

	public void logW(String msg) {
		if (debug)
			Log.w(tag, msg);
	}

	public void logW(Throwable t) {
		if (debug)
			Log.w(tag, t);
	}

	public void out(String msg) {
		if (debug)
			System.out.println("tag:" + tag + "-->" + msg);
	}
}
