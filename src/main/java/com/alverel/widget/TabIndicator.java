/*
 * A strip under a row of tabs: a thin line along the bottom and a filled block over the current
 * tab, with each tab given an equal share of the width. selectTab animates the block with a
 * Scroller from the old tab's slot to the new one and notifies the listener. onDraw keeps
 * invalidating while the animation runs, then draws the block at rest.
 */
package com.alverel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.Scroller;

final class TabIndicator extends View {
	final ScrollTab scrollTab;
	TabSelectListener listener;
	/**
	 * Picks how the block is drawn at rest: 0 at the tab's slot, 1 or 2 shifted by offset tab
	 * widths, and any other value draws no block.
	 */
	private int mode;
	private float offset;

	public TabIndicator(final ScrollTab tab, final Context context) {
		super(context);
		this.mode = 0;
		this.offset = 0.0f;
		this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.current = 0;
		this.tabCount = 1;
		this.scroller = null;
		this.scrollTab = tab;
		this.linePaint.setColor(Color.rgb(20, 90, 40));
		this.indicatorPaint.setColor(Color.rgb(20, 90, 40));
		this.linePaint.setStrokeWidth(4);
		this.indicatorPaint.setStrokeWidth(10);
		this.scroller = new Scroller(this.getContext());
	}

	Paint linePaint;
	Paint indicatorPaint;
	int current;
	int tabCount;
	Scroller scroller;

	public final void selectTab(final int index) {
		if (index != this.current) {
			// An unfinished animation is stopped first, and the new one starts from the old tab's
			// slot rather than from where the block was.
			this.scroller.forceFinished(true);
			// Integer tab width: 1080 px and 4 tabs give 270, so moving from tab 1 to tab 3
			// scrolls from x 270 by 540 to 810.
			final int n = this.getWidth() / this.tabCount;
			this.scroller.startScroll(this.current * n, 0, n * (index - this.current), 0);
			// Adds 500 ms to the Scroller's default duration.
			this.scroller.extendDuration(500);
			this.current = index;

			// There is no null check, so a listener must be set; selecting the current index
			// returns early and sends no callback.
			this.listener.onTabSelected(index);
			this.invalidate();
		}
	}

	@Override
	protected final void onDraw(final Canvas canvas) {
		super.onDraw(canvas);

		final int width = this.getWidth();
		final int height = this.getHeight();

		// A 4 px line centred 2 px above the bottom, across the full width.
		canvas.drawLine(0.0f, (float) (height - 2), (float) width,
				(float) (height - 2), this.linePaint);

		if (this.current >= 0) {
			final int n = width / this.tabCount;
			// computeScrollOffset advances the animation and returns true while it runs, and
			// invalidating each frame keeps the animation moving.
			if (this.scroller.computeScrollOffset()) {
				canvas.drawRect((float) this.scroller.getCurrX(), 0.0f,
						(float) (n + this.scroller.getCurrX()), (float) height,
						this.indicatorPaint);
				this.invalidate();
			} else {

				switch (this.mode) {
				case 0:
					canvas.drawRect((float) (this.current * n), 0.0f,
							(float) (n * (this.current + 1)), (float) height,
							this.indicatorPaint);
					break;
				case 2:
				case 1:
					// The offset is in tab widths: at current 1 and offset 0.5 the block spans
					// 1.5n to 2.5n.
					canvas.drawRect(n * (this.current + this.offset), 0.0f,
							n * (this.current + 1 + this.offset),
							(float) height, this.indicatorPaint);
					break;
				}
			}

		}
	}
}
