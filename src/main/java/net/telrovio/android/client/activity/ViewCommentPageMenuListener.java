/*
 * Menu click handler that requests the next page of comments, 40 per page, unless every comment
 * has already loaded.
 */
package net.telrovio.android.client.activity;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener;

final class ViewCommentPageMenuListener implements OnMenuItemClickListener{

	private final ViewCommentActivity viewCommentActivity;
	
	ViewCommentPageMenuListener(ViewCommentActivity viewCommentActivity){
		this.viewCommentActivity = viewCommentActivity;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// With every comment loaded the click returns true and nothing is requested.
		if(viewCommentActivity.comments.size() >= viewCommentActivity.commentTotal)
			return true;
		// With 40 comments loaded, 40/40 + 1 requests page 2.
		viewCommentActivity.loadPage(viewCommentActivity.comments.size()/40 + 1);
		return false;
	}
	
}
