/*
 * Receives image-loading results for the image viewer. It puts the loaded bitmap into the
 * fragment's imageView and then calls showLoadedImage. On failure it shows the load_image_failed
 * resource instead.
 */
package net.telrovio.android.client.fragment;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import net.telrovio.android.client.R;
import net.telrovio.android.client.util.ImageCallback;

final class ViewImageListener implements ImageCallback
{
    ViewImageListener(ViewImageFragment viewer)
    {
        this.viewer = viewer;
    }

    @Override
    public final void showImage(String url, int index, ImageView view, Drawable drawable)
    {
        // A result for any index other than currentIndex is dropped. This keeps a late load for an
        // image the user has already left from replacing the one on screen.
        if (index == viewer.currentIndex)
        {
            // The cast assumes a BitmapDrawable; any other Drawable type throws
            // ClassCastException.
            BitmapDrawable d = (BitmapDrawable) drawable;
            viewer.imageView.setBitmap(d.getBitmap());
            viewer.showLoadedImage();
        }
    }

    @Override
    public final void showPlaceholder(String imageUrl, ImageView view)
    {
        // Unlike showImage, this path does not compare against currentIndex.
        viewer.imageView.setBitmap(BitmapFactory.decodeResource(viewer.getResources(), R.drawable.load_image_failed));
        viewer.showLoadedImage();
    }

    final ViewImageFragment viewer;
}
