/*
 * Turns gestures from a GestureDetector into HorizontalListView behaviour. Down and fling go back
 * to the list, and a scroll adds the horizontal distance to nextX under the list's lock and
 * requests a layout. Taps and long presses find the child under the touch point and report it with
 * adapter position leftViewIndex + 1 + child index. A tapped child gets the list's pressedColor,
 * which a posted BackgroundClearer, SingleLineVerText's own flash or the next single tap up takes
 * away.
 */
package com.alverel.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView listView;
    /**
     * The last child a confirmed tap painted with pressedColor; onSingleTapUp clears its
     * background.
     */
    View pressedView;
    
    HorizontalGestureListener(final HorizontalListView view) {
    	this.pressedView = null;
        this.listView = view;
    }
    
    @Override
    public final boolean onDown(final MotionEvent motionEvent) {
        return this.listView.handleDown();
    }
    
    @Override
    public final boolean onFling(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float velocityX, final float velocityY) {
        return this.listView.handleFling(velocityX);
    }
    
    @Override
    public final void onLongPress(final MotionEvent motionEvent) {
        final Rect rect = new Rect();
        final int childCount = this.listView.getChildCount();
        int n = 0;
        while (n < childCount) {
            final View child = this.listView.getChildAt(n);
            final int left = child.getLeft();
            final int right = child.getRight();
            rect.set(left, child.getTop(), right, child.getBottom());
            // The first child whose rectangle holds the point wins, and a press on no child does
            // nothing.
            if (rect.contains((int)motionEvent.getX(), (int)motionEvent.getY())) {
                if (this.listView.onItemLongClickListener != null) {
                    // With leftViewIndex 4, the third child (n = 2) is reported as position 4 + 1
                    // + 2 = 7, and the adapter id is looked up at that same position.
                    this.listView.onItemLongClickListener.onItemLongClick(this.listView, child, this.listView.leftViewIndex + 1 + n, this.listView.adapter.getItemId(n + (this.listView.leftViewIndex + 1)));
                    return;
                }
                return;
            }
            else {
                ++n;
            }
        }
    }
    
    @Override
    public final boolean onScroll(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float distanceX, final float distanceY) {
        // Keeps ancestors from intercepting the rest of this gesture once a scroll starts.
        this.listView.getParent().requestDisallowInterceptTouchEvent(true);
        synchronized (this.listView) {
            // distanceX is the previous x minus the current x, so dragging left gives a positive
            // value and increases nextX.
            this.listView.nextX += (int)distanceX;
        }
        this.listView.requestLayout();
        return true;
    }
    
    @Override
    public final boolean onSingleTapConfirmed(final MotionEvent motionEvent) {
        final Rect rect = new Rect();
        int n = 0;
        while (n < this.listView.getChildCount()) {
            final View child = this.listView.getChildAt(n);
            final int left = child.getLeft();
            final int right = child.getRight();
            rect.set(left, child.getTop(), right, child.getBottom());
            if (rect.contains((int)motionEvent.getX(), (int)motionEvent.getY())) {
                this.pressedView = child;
                this.pressedView.setBackgroundColor(this.listView.pressedColor);
                // A SingleLineVerText flashes its own highlight for 200 ms, while other views have
                // their background cleared by BackgroundClearer after 200 ms.
                if (this.pressedView instanceof SingleLineVerText) {
                    ((SingleLineVerText)this.pressedView).flashHighlight();
                }
                else {
                    this.listView.getHandler().postDelayed(new BackgroundClearer(this, this.pressedView), 200L);
                }
                // One tap fires the click and selected listeners, click first, and the method
                // returns true either way.
                if (this.listView.onItemClickListener != null) {
                    this.listView.onItemClickListener.onItemClick(this.listView, child, this.listView.leftViewIndex + 1 + n, this.listView.adapter.getItemId(this.listView.leftViewIndex + 1 + n));
                }
                if (this.listView.onItemSelectedListener != null) {
                    this.listView.onItemSelectedListener.onItemSelected(this.listView, child, this.listView.leftViewIndex + 1 + n, this.listView.adapter.getItemId(this.listView.leftViewIndex + 1 + n));
                    return true;
                }
                break;
            }
            else {
                ++n;
            }
        }
        return true;
    }
    
    @Override
    public final boolean onSingleTapUp(final MotionEvent motionEvent) {
        // When the detector waits out a possible double tap, this runs before
        // onSingleTapConfirmed, so it clears the view pressed by the previous tap.
        if (this.pressedView != null) {
            this.pressedView.setBackgroundDrawable(null);
        }
        return super.onSingleTapUp(motionEvent);
    }
}
