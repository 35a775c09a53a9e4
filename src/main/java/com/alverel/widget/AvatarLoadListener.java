/*
 * Image-loading callback for AvatarGrid that puts either the loaded drawable or the default avatar
 * into the target ImageView, then invalidates the whole grid so it redraws.
 */
package com.alverel.widget;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import net.telrovio.android.client.R;
import net.telrovio.android.client.util.ImageCallback;

final class AvatarLoadListener implements ImageCallback {
    final AvatarGrid avatarGrid;

    AvatarLoadListener(final AvatarGrid grid) {
        this.avatarGrid = grid;
    }

    @Override
    public final void showImage(final String url, final int state, final ImageView imageView, final Drawable drawable) {
        // The url and state arguments are ignored, and the drawable is shown as given.
        imageView.setImageDrawable(drawable);
        this.avatarGrid.invalidate();
    }

    @Override
    public final void showPlaceholder(final String string, final ImageView imageView) {
        imageView.setImageResource(R.drawable.default_avatar);
        this.avatarGrid.invalidate();
    }
}
