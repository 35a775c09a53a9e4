/*
 * Handles taps in the user's article list. A tap on the extra item after the records requests
 * another page. Any other tap opens that record's content screen, passing its id as the
 * "article_id" extra.
 */
package net.telrovio.android.client.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ArticleListItemClickListener implements
		AdapterView.OnItemClickListener {
	final UserArticleListActivity activity;

	ArticleListItemClickListener(UserArticleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// the item after the last record loads the next page
		if (position == activity.articleAdapter.size()) {
			// Assumes pages of 40, the page size loadPage sends. With 80 records loaded, 80/40+1
			// requests page 3.
			activity.loadPage(activity.articleAdapter.size() / 40
					+ 1);
		} else {
			Intent intent = new Intent(activity, ArticleContentActivity.class);
			intent.putExtra("article_id", activity.articleAdapter
					.getRecord(position).id);
			activity.startActivity(intent);
		}
	}
}
