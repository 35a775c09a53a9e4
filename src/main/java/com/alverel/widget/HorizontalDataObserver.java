/*
 * Keeps a HorizontalListView in step with its adapter. On a change it refreshes the list's state
 * while holding the list's lock and re-applies the empty view; on invalidation it resets the list.
 * Both paths then redraw and relayout.
 */
package com.alverel.widget;

import android.database.DataSetObserver;

final class HorizontalDataObserver extends DataSetObserver {
	final HorizontalListView listView;

	HorizontalDataObserver(final HorizontalListView view) {
		this.listView = view;
	}

	@Override
	public final void onChanged() {
		// This is the same monitor that onScroll in HorizontalGestureListener holds while changing
		// nextX.
		synchronized (this.listView) {
			HorizontalListView.refreshState(this.listView);
		}
		this.listView.setEmptyView(this.listView.getEmptyView());
		this.listView.invalidate();
		this.listView.requestLayout();
	}

	@Override
	public final void onInvalidated() {
		this.listView.reset();
		this.listView.invalidate();
		this.listView.requestLayout();
	}
}
