/*
 * Runnable whose only action is to call requestLayout on a HorizontalListView.
 */
package com.alverel.widget;

final class LayoutRequester implements Runnable {
	final HorizontalListView listView;

	LayoutRequester(final HorizontalListView view) {
		this.listView = view;
	}

	@Override
	public final void run() {
		this.listView.requestLayout();
	}
}
