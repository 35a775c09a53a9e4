/*
 * Dismiss callback that finishes the ArticleContentActivity passed in, so dismissing the dialog it
 * is attached to also closes the article screen.
 */
package net.telrovio.android.client.activity;

import net.telrovio.android.client.dialog.DismissCallback;

final class ArticleFinishListener implements DismissCallback{

	private final ArticleContentActivity articleContentActivity;
	
	ArticleFinishListener(ArticleContentActivity articleContentActivity){
		this.articleContentActivity = articleContentActivity;
	}
	
	@Override
	public void onDismissed() {
		articleContentActivity.finish();
	}
	
}
