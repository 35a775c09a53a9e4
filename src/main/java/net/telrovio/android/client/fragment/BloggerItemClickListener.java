package net.telrovio.android.client.fragment;

import android.view.View;
import android.widget.AdapterView;

import net.telrovio.android.client.util.UserNavigator;

final class BloggerItemClickListener implements AdapterView.OnItemClickListener {
    final RecommendedBloggerFragment fragment;

    BloggerItemClickListener(final RecommendedBloggerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
        // Opens the home of the blogger at the tapped row, using that entry's blog url.
        UserNavigator.openUserHome(this.fragment.getActivity(), this.fragment.bloggerAdapter.getBlogger(position).blogUrl);
    }
}
