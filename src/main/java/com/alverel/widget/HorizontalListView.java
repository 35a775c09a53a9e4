package com.alverel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * The project's horizontal list: the adapter's views laid out left to right, dragged and flung
 * sideways. Views that scroll out are kept per view type and handed back to the adapter.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	ListAdapter adapter;
	/**
	 * Adapter position just left of the first child, -1 at the start of the list.
	 */
	int leftViewIndex = -1;
	/**
	 * Adapter position just right of the last child.
	 */
	private int rightViewIndex = 0;
	/**
	 * Scroll position asked for by drags and flings, applied at the next layout.
	 */
	int nextX;
	private int currentX;
	private int maxX = Integer.MAX_VALUE;
	/**
	 * Left edge of the first child before the next shift.
	 */
	private int displayOffset = 0;
	private boolean dataChanged = false;
	int pressedColor = 0xFF99CCFF;
	OnItemClickListener onItemClickListener;
	OnItemSelectedListener onItemSelectedListener;
	OnItemLongClickListener onItemLongClickListener;
	private Scroller scroller;
	private GestureDetector gestureDetector;
	private DataSetObserver dataObserver = new HorizontalDataObserver(this);
	private SparseArray<LinkedList<View>> recycled = new SparseArray<LinkedList<View>>();

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new HorizontalGestureListener(this));
	}

	static void refreshState(HorizontalListView view) {
		view.dataChanged = true;
	}

	private void initView() {
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
		recycled.clear();
	}

	synchronized void reset() {
		initView();
		removeAllViewsInLayout();
		requestLayout();
	}

	boolean handleDown() {
		scroller.forceFinished(true);
		return true;
	}

	boolean handleFling(float velocityX) {
		synchronized (this) {
			scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}

	public void setListAdapter(ListAdapter listAdapter) {
		setAdapter(listAdapter);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter listAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = listAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		reset();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		super.setOnItemClickListener(listener);
		onItemClickListener = listener;
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		super.setOnItemSelectedListener(listener);
		onItemSelectedListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		super.setOnItemLongClickListener(listener);
		onItemLongClickListener = listener;
	}

	@Override
	public int getFirstVisiblePosition() {
		return leftViewIndex + 1;
	}

	@Override
	public int getLastVisiblePosition() {
		return rightViewIndex - 1;
	}

	@Override
	public int getPositionForView(View view) {
		View child = view;
		while (child != null && child.getParent() != this) {
			child = child.getParent() instanceof View ? (View) child.getParent() : null;
		}
		int index = indexOfChild(child);
		return index < 0 ? INVALID_POSITION : leftViewIndex + 1 + index;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		if (dataChanged) {
			int oldX = currentX;
			initView();
			removeAllViewsInLayout();
			nextX = oldX;
			dataChanged = false;
		}
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		if (nextX <= 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		if (nextX >= maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		int dx = currentX - nextX;
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		currentX = nextX;
		// A running fling, or data that shrank under the scroll position, needs another pass.
		if (!scroller.isFinished() || currentX > maxX) {
			post(new LayoutRequester(this));
		}
	}

	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			recycle(leftViewIndex + 1, child);
			removeViewInLayout(child);
			leftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			recycle(rightViewIndex - 1, child);
			removeViewInLayout(child);
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void fillList(int dx) {
		View last = getChildAt(getChildCount() - 1);
		int edge = last == null ? displayOffset : last.getRight();
		while (edge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
			edge += obtainView(rightViewIndex, -1).getMeasuredWidth();
			if (rightViewIndex == adapter.getCount() - 1) {
				maxX = Math.max(0, currentX + edge - getWidth());
			}
			rightViewIndex++;
		}
		View first = getChildAt(0);
		edge = first == null ? displayOffset : first.getLeft();
		while (edge + dx > 0 && leftViewIndex >= 0) {
			int width = obtainView(leftViewIndex, 0).getMeasuredWidth();
			edge -= width;
			displayOffset -= width;
			leftViewIndex--;
		}
	}

	private void positionItems(int dx) {
		displayOffset += dx;
		int left = displayOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int width = child.getMeasuredWidth();
			child.layout(left, 0, left + width, child.getMeasuredHeight());
			left += width;
		}
	}

	private View obtainView(int position, int index) {
		LinkedList<View> pool = recycled.get(adapter.getItemViewType(position));
		View child = adapter.getView(position, pool == null ? null : pool.poll(), this);
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, index, params, true);
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
		return child;
	}

	private void recycle(int position, View child) {
		int type = adapter.getItemViewType(position);
		if (type == ITEM_VIEW_TYPE_IGNORE) {
			return;
		}
		LinkedList<View> pool = recycled.get(type);
		if (pool == null) {
			pool = new LinkedList<View>();
			recycled.put(type, pool);
		}
		pool.offer(child);
	}
}
