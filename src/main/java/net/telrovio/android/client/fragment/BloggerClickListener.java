/*
 * Opens PosterDisplayActivity when the poster image of RecommendedBloggerFragment is tapped,
 * passing the loaded page's author name as POSTER_ID.
 */
package net.telrovio.android.client.fragment;

import android.content.Intent;
import android.view.View;

import net.telrovio.android.client.activity.PosterDisplayActivity;

final class BloggerClickListener implements View.OnClickListener {
    final RecommendedBloggerFragment fragment;

    BloggerClickListener(final RecommendedBloggerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        // posterData stays null until RecommendedBloggerCallback stores a response, so taps before
        // then do nothing.
        if (this.fragment.posterData != null) {
            final Intent intent = new Intent(this.fragment.getActivity(), PosterDisplayActivity.class);
            intent.putExtra("POSTER_ID", this.fragment.posterData.author.name);
            this.fragment.startActivity(intent);
        }
    }
}
