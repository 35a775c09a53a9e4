package com.alverel.widget;

import android.view.MotionEvent;
import android.view.View;

final class AvatarItemTouchListener implements View.OnTouchListener {
    final AvatarGrid avatarGrid;
    private final int position;

    AvatarItemTouchListener(final AvatarGrid grid, final int i) {
        this.avatarGrid = grid;
        this.position = i;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL; only cells within readers
        // get the pressed background.
        if (motionEvent.getAction() == 0) {
            if (this.position < this.avatarGrid.readers.size()) {
                view.setBackgroundResource(android.R.drawable.list_selector_background);
            }
        } else if (motionEvent.getAction() == 1 || motionEvent.getAction() == 3) {
            view.setBackgroundDrawable(null);
        }
        // Returns false so the click listener still receives the event.
        return false;
    }
}
