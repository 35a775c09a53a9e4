/*
 * Item click handler for the reader grid on the article screen: tapping position n opens the home
 * page of the reader at position n in avatarGrid, using that reader's blogUrl.
 */
package net.telrovio.android.client.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import net.telrovio.android.client.util.UserNavigator;

final class ArticleRelatedItemClickListener implements OnItemClickListener{

	private final ArticleContentActivity articleContentActivity;
	
	ArticleRelatedItemClickListener(ArticleContentActivity articleContentActivity){
		this.articleContentActivity = articleContentActivity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		UserNavigator.openUserHome(articleContentActivity, articleContentActivity.avatarGrid.getReader(position).blogUrl);
	}
	
}
