/*
 * Menu click handler that opens the user detail screen of the article's author through
 * UserNavigator.openUserDetail.
 */
package net.telrovio.android.client.activity;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener;

import net.telrovio.android.client.util.UserNavigator;

final class ArticleShareMenuListener implements OnMenuItemClickListener{

	private final ArticleContentActivity articleContentActivity;
	
	ArticleShareMenuListener(ArticleContentActivity articleContentActivity){
		this.articleContentActivity = articleContentActivity;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// author is null until the article result arrives, so clicks before then are ignored.
		if (articleContentActivity.author != null) {
			UserNavigator.openUserDetail(articleContentActivity, articleContentActivity.author.blogUrl);
		}
		return false;
	}
	
}
