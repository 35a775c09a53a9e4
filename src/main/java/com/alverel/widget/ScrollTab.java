/*
 * Lays out a row of equal-width tab buttons with an indicator strip below them, and the indicator
 * stays the last child. setTabs replaces all children with the given buttons plus a new indicator,
 * and gives each button a click listener that carries its index. onMeasure measures each tab at
 * the parent width divided by the tab count. onLayout places the tabs side by side at the tallest
 * child's height, at least 42 px, with the 8 px indicator just beneath.
 */
package com.alverel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class ScrollTab extends ViewGroup
{
	TabIndicator tabBar;

	/**
	 * Height of the tallest child as last measured, but never less than 42 px.
	 */
	private int getDesiredHeight() {

		int desiredHeight = 0;
		for (int i = 0; i < this.getChildCount(); i++) {
			desiredHeight = Math
					.max(getChildAt(i).getMeasuredHeight(), desiredHeight);
		}
		Log.e("desiredHeight:", "--" + desiredHeight);

		return Math.max(42, desiredHeight);

	}

	public ScrollTab(Context ctx)
	{
		super(ctx);
		initTabBar();
	}

	public ScrollTab(Context ctx, AttributeSet atts)
	{
		super(ctx, atts);
		initTabBar();
	}

	/**
	 * With the indicator as the only child, onLayout puts it 50 px from the top.
	 */
	private void initTabBar() {
		tabBar = new TabIndicator(this, this.getContext());

		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, 24);
		tabBar.setLayoutParams(lp);
		this.addView(tabBar);

	}

	public final void setTabListener(TabSelectListener listener) {
		this.tabBar.listener = listener;
	}

	/**
	 * Widths set here come from getWidth(), which is 0 before the first layout; onMeasure and
	 * onLayout assign the real sizes.
	 */
	public final void setTabs(View[] buttons)
	{
		this.removeAllViewsInLayout();

		int tabWidth = this.getWidth() / buttons.length;
		for (int i = 0; i < buttons.length; i++)
		{
			buttons[i].setOnClickListener(new TabClickListener(this, i));
			LayoutParams lp = new LayoutParams(tabWidth, LayoutParams.WRAP_CONTENT);
			buttons[i].setLayoutParams(lp);
			this.addView(buttons[i]);
		}

		// A new indicator is added after the buttons so it stays the last child. It keeps the
		// listener set so far.
		TabSelectListener listener = this.tabBar.listener;
		this.tabBar = new TabIndicator(this, this.getContext());
		this.tabBar.listener = listener;

		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, 24);
		this.tabBar.setLayoutParams(lp);
		this.tabBar.tabCount = buttons.length;
		this.tabBar.invalidate();
		this.addView(this.tabBar);
		this.requestLayout();
		this.invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		Log.e("onlayout", getChildCount()+"l:" + left + "t:" + top + "r:"
				+ right + "b:" + bottom);

		int width = right - left;


		// The child count includes the indicator, so 1 means there are no tabs and the indicator
		// alone is placed at 50 px.
		if (getChildCount() != 1) {

			// Integer division, so for example 100 px and 3 tabs gives 33 px each.
			int tabWidth = width / (this.getChildCount() - 1);

			int desiredHeight = this.getDesiredHeight();

			for (int i = 0; i < this.getChildCount() - 1; i++) {
				getChildAt(i).layout(i * tabWidth, 0,
						(i + 1) * tabWidth, desiredHeight);
			}

			// The indicator spans the full width, 8 px tall, directly below the tabs.
			getChildAt(getChildCount() - 1).layout(0,
					desiredHeight, width, desiredHeight + 8);
		} else {
			getChildAt(getChildCount() - 1).layout(0, 50, width,
					50 + 8);
		}
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		for (int i = 0; i < this.getChildCount(); i++) {
			View child = getChildAt(i);

			if (getChildCount() != 1) {

				// The width is the spec's width over the tabs, as onLayout gives them; childCount
				// includes the indicator. For example, 480 px with 4 children gives 160. A height
				// spec of 0 is UNSPECIFIED.
				child.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec)
						/ (getChildCount() - 1), MeasureSpec.EXACTLY), 0);
			}

		}
		// The final size overrides the one from super: the full spec width, and the tallest child
		// plus 10 px, so at least 52 px.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), this
				.getDesiredHeight()
				+ 10);

	}
}
