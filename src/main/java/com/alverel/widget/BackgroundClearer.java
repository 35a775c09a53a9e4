/*
 * Delayed task that removes a view's background; HorizontalGestureListener posts it 200 ms after a
 * tap to end the pressed highlight.
 */
package com.alverel.widget;

import android.view.View;

final class BackgroundClearer implements Runnable {
	final HorizontalGestureListener gestureListener;
	private final View view;
	
	BackgroundClearer(final HorizontalGestureListener listener, final View v) {
		this.gestureListener = listener;
		this.view = v;
	}
	
	@Override
	public final void run() {
		this.view.setBackgroundDrawable(null);
	}
}
