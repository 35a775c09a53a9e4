/*
 * Click handler for one AvatarGrid cell that forwards the click to the grid's item listener, but
 * only when the cell's position falls inside the grid's readers list.
 */
package com.alverel.widget;

import android.view.View;

final class AvatarItemClickListener implements View.OnClickListener {
    final AvatarGrid avatarGrid;
    private final int position;
    private final AvatarView avatarView;

    AvatarItemClickListener(final AvatarGrid grid, final int position, final AvatarView avatarView) {
        this.avatarGrid = grid;
        this.position = position;
        this.avatarView = avatarView;
    }

    @Override
    public final void onClick(final View view) {
        if (this.position < this.avatarGrid.readers.size()) {
            // The parent is passed as null and the id as 0, so the grid's listener cannot rely on
            // either.
            this.avatarGrid.onItemClickListener.onItemClick(null, avatarView, this.position, 0L);
        }
    }
}
