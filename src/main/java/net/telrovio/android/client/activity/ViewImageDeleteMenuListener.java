/*
 * Menu click handler that calls showViewImage on the ViewImageActivity it holds, then returns
 * false so the click is not marked consumed.
 */
package net.telrovio.android.client.activity;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener;

final class ViewImageDeleteMenuListener implements OnMenuItemClickListener{

	private final ViewImageActivity viewImageActivity;
	
	ViewImageDeleteMenuListener(ViewImageActivity viewImageActivity){
		this.viewImageActivity = viewImageActivity;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) { 
		viewImageActivity.showViewImage();
		return false;
	}
	
}
