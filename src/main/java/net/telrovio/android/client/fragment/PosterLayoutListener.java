/*
 * Gives the poster view of RecommendedArticlesFragment a provisional size from the bundled sample
 * image on the first layout pass after each view creation, before the real poster arrives.
 */
package net.telrovio.android.client.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import net.telrovio.android.client.R;

final class PosterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final RecommendedArticlesFragment fragment;

    PosterLayoutListener(final RecommendedArticlesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        if (!this.fragment.posterSized && this.fragment.getActivity() != null) {
            final Bitmap bitmap = BitmapFactory.decodeResource(this.fragment.getActivity().getResources(), R.drawable.add_sample);
            final int width = this.fragment.rootView.getWidth();
            // The width is the full root width and the height follows the sample's ratio, so a
            // 400×100 sample at width 1000 gives 250.
            this.fragment.posterView.setLayoutParams(new LinearLayout.LayoutParams(width, bitmap.getHeight() * width / bitmap.getWidth()));
            // Later layout passes return early until onCreateView clears the flag.
            this.fragment.posterSized = true;
        }
    }
}
