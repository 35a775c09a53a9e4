/*
 * Takes the poster image from the ImageLoader of RecommendedArticlesFragment, shows it, and sets
 * the poster view to the width of the root_layout view with the image's aspect ratio. Placeholders
 * are left alone.
 */
package net.telrovio.android.client.fragment;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.telrovio.android.client.R;
import net.telrovio.android.client.util.ImageCallback;

final class RecommendedPosterImageListener implements ImageCallback {
    final RecommendedArticlesFragment fragment;

    RecommendedPosterImageListener(final RecommendedArticlesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showImage(final String url, final int position, final ImageView imageView, final Drawable drawable) {
        imageView.setImageDrawable(drawable);
        final int width = this.fragment.findView(R.id.root_layout).getWidth();
        final Rect bounds = new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Integer math runs height first, so a 640×320 image at width 720 gives 320 × 720 / 640 =
        // 360.
        this.fragment.posterView.setLayoutParams(new LinearLayout.LayoutParams(width, bounds.height() * width / bounds.width()));
    }

    @Override
    public void showPlaceholder(final String url, final ImageView imageView) {
    }
}
