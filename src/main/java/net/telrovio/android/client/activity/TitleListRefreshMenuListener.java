/*
 * Menu click handler that reloads the title list from page 1, which makes TitleListLoadListener
 * replace the adapter's items rather than append to them.
 */
package net.telrovio.android.client.activity;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener;

final class TitleListRefreshMenuListener implements OnMenuItemClickListener{

	private final TitleListActivity titleListActivity;
	
	TitleListRefreshMenuListener(TitleListActivity titleListActivity){
		this.titleListActivity = titleListActivity;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		titleListActivity.loadPage(1);
		
		return false;
	}
	
}
