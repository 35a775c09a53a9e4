/*
 * Handles taps on the recommended article list of RecommendedArticlesFragment. A tap on a record
 * opens ArticleContentActivity with that record's id, and a tap on the row after the last record
 * asks the fragment for the next page.
 */
package net.telrovio.android.client.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import net.telrovio.android.client.activity.ArticleContentActivity;

final class ArticleItemClickListener implements AdapterView.OnItemClickListener {
    final RecommendedArticlesFragment fragment;

    ArticleItemClickListener(final RecommendedArticlesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
        // The row whose position equals the record count follows the last record. Pages hold 20,
        // so 40 records give 1 + 40/20 = page 3, which loadPage appends.
        if (position == this.fragment.articleAdapter.size()) {
            this.fragment.loadPage(1 + this.fragment.articleAdapter.size() / 20, false);
        } else {
            final Intent intent = new Intent(this.fragment.getActivity(), ArticleContentActivity.class);
            intent.putExtra("article_id", this.fragment.articleAdapter.getRecord(position).id);
            Log.e("article id", "id:" + this.fragment.articleAdapter.getRecord(position).id);
            this.fragment.startActivity(intent);
        }
    }
}
