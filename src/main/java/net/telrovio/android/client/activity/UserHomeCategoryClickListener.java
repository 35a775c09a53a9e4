/*
 * Item click handler on the user home category list. It opens UserArticleListActivity with the
 * user's blogUrl as "blog_url" and the tapped entry's title as "category_id".
 */
package net.telrovio.android.client.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class UserHomeCategoryClickListener implements OnItemClickListener{

	private final UserHomeActivity userHomeActivity;
	
	UserHomeCategoryClickListener(UserHomeActivity userHomeActivity){
		this.userHomeActivity = userHomeActivity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(userHomeActivity, UserArticleListActivity.class);
		// user is set by UserHomeLoadListener when the home data arrives, and is read here without
		// a null check.
		intent.putExtra("blog_url", userHomeActivity.user.blogUrl);
		intent.putExtra("category_id", userHomeActivity.categoryAdapter.getEntry(position).title);
		userHomeActivity.startActivity(intent);
	}
	
}
