/*
 * Menu click handler that opens ViewCommentActivity for the article shown in
 * ArticleContentActivity, by copying the "article_id" extra from that activity's starting intent
 * into a new intent.
 */
package net.telrovio.android.client.activity;

import android.content.Intent;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener;

final class ArticleCommentMenuListener implements OnMenuItemClickListener{

	private final ArticleContentActivity articleContentActivity;
	
	ArticleCommentMenuListener(ArticleContentActivity articleContentActivity) {
		this.articleContentActivity = articleContentActivity;
	}
	
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		String articleId = articleContentActivity.getIntent().getStringExtra("article_id");
		Intent intent=new Intent(articleContentActivity, ViewCommentActivity.class);
		intent.putExtra("article_id", articleId);
		articleContentActivity.startActivity(intent);
		// Returns false, so the click is not reported as consumed by this handler.
		return false;
	}

}
