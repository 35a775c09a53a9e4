/*
 * Sizes the poster view of RecommendedBloggerFragment from the bundled sample image on the first
 * layout pass after each view creation, before any real poster has loaded.
 */
package net.telrovio.android.client.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import net.telrovio.android.client.R;

final class BloggerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final RecommendedBloggerFragment fragment;

    BloggerLayoutListener(final RecommendedBloggerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // One-time sizing per reset of posterSized, and it needs an attached activity. Height follows
        // add_sample's ratio: a 600×300 sample at width 720 gives 360.
        if (!this.fragment.posterSized && this.fragment.getActivity() != null) {
            final Bitmap bitmap = BitmapFactory.decodeResource(this.fragment.getActivity().getResources(), R.drawable.add_sample);
            final int width = this.fragment.rootView.getWidth();
            this.fragment.posterView.setLayoutParams(new LinearLayout.LayoutParams(width, bitmap.getHeight() * width / bitmap.getWidth()));
            // onCreateView clears this flag, so the sizing runs once per view creation and later
            // layout passes return early.
            this.fragment.posterSized = true;
        }
    }
}
