/*
 * Item click handler for the title list. Tapping a record opens ArticleContentActivity with that
 * record's id as "article_id". Tapping the position just past the records loads the next page, at
 * 40 items per page, so with 80 loaded page 3 is requested.
 */
package net.telrovio.android.client.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class TitleListItemClickListener implements OnItemClickListener{

	private final TitleListActivity titleListActivity;
	
	TitleListItemClickListener(TitleListActivity titleListActivity){
		this.titleListActivity = titleListActivity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		
		// the position right after the loaded items loads the next page
		if(position == titleListActivity.adapter.size())
			titleListActivity.loadPage(titleListActivity.adapter.size()/40 + 1);
		else{
			Intent intent = new Intent(titleListActivity, ArticleContentActivity.class);
			intent.putExtra("article_id", titleListActivity.adapter.getRecord(position).id);
			titleListActivity.startActivity(intent);
		}
	}

	
	
}
