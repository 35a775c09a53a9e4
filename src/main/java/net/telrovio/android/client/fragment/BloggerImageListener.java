/*
 * Takes the poster image from the ImageLoader of RecommendedBloggerFragment, shows it, and sizes
 * the poster view to the root view's width while keeping the image's aspect ratio. Placeholders
 * are ignored.
 */
package net.telrovio.android.client.fragment;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.telrovio.android.client.util.ImageCallback;

final class BloggerImageListener implements ImageCallback {
    final RecommendedBloggerFragment fragment;

    BloggerImageListener(final RecommendedBloggerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showImage(final String url, final int position, final ImageView imageView, final Drawable drawable) {
        imageView.setImageDrawable(drawable);
        final int width = this.fragment.rootView.getWidth();
        final Rect bounds = new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Height is intrinsic height × width / intrinsic width in integer math, so a 400×200 image
        // at width 1080 gives 540.
        this.fragment.posterView.setLayoutParams(new LinearLayout.LayoutParams(width, bounds.height() * width / bounds.width()));
    }

    @Override
    public void showPlaceholder(final String url, final ImageView imageView) {
    }
}
