/*
 * Gives one AvatarGrid cell a pressed look: on touch down it sets the platform list selector
 * background if the position is inside readers, and on up or cancel it removes the background.
 */
package com.alverel.widget;

import android.view.MotionEvent;
import android.view.View;

final class AvatarItemTouchListener implements View.OnTouchListener {
    final AvatarGrid avatarGrid;
    private final int position;

    AvatarItemTouchListener(final AvatarGrid grid, final int position) {
        this.avatarGrid = grid;
        this.position = position;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        // Only cells within readers get the pressed background.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.position < this.avatarGrid.readers.size()) {
                view.setBackgroundResource(android.R.drawable.list_selector_background);
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            // Cleared for every cell, including ones that never got the selector background.
            view.setBackgroundDrawable(null);
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling, including
        // its click listener, still runs.
        return false;
    }
}
