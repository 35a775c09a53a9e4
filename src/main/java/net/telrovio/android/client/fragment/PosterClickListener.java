/*
 * Opens PosterDisplayActivity when the poster of RecommendedArticlesFragment is tapped, passing
 * the loaded page's author name as POSTER_ID.
 */
package net.telrovio.android.client.fragment;

import android.content.Intent;
import android.view.View;

import net.telrovio.android.client.activity.PosterDisplayActivity;

final class PosterClickListener implements View.OnClickListener {
    final RecommendedArticlesFragment fragment;

    PosterClickListener(final RecommendedArticlesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        // posterData is null until RecommendedArticlesCallback stores the first page, so taps
        // before then are ignored.
        if (this.fragment.posterData != null) {
            final Intent intent = new Intent(this.fragment.getActivity(), PosterDisplayActivity.class);
            intent.putExtra("POSTER_ID", this.fragment.posterData.author.name);
            this.fragment.startActivity(intent);
        }
    }
}
