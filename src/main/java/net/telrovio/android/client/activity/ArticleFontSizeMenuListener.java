/*
 * Menu click handler that starts FontSizeSettingActivity from the article screen and asks for a
 * result.
 */
package net.telrovio.android.client.activity;

import android.content.Intent;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener;

final class ArticleFontSizeMenuListener implements OnMenuItemClickListener{

	private final ArticleContentActivity articleContentActivity;
	
	ArticleFontSizeMenuListener(ArticleContentActivity articleContentActivity) {
		this.articleContentActivity = articleContentActivity;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		Intent intent = new Intent(articleContentActivity, FontSizeSettingActivity.class);
		// Request code 10 identifies this request when the result comes back to
		// ArticleContentActivity.
		articleContentActivity.startActivityForResult(intent, 10);
		return false;
	}
	
}
