/*
 * Menu click handler that calls showFolderBrowser on the ViewImageActivity it holds, then returns
 * false so the click is not marked consumed.
 */
package net.telrovio.android.client.activity;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener;

final class ViewImageCopyMenuListener implements OnMenuItemClickListener{

	private final ViewImageActivity viewImageActivity;
	
	ViewImageCopyMenuListener(ViewImageActivity viewImageActivity){
		this.viewImageActivity = viewImageActivity;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		viewImageActivity.showFolderBrowser();
		return false;
	}
	
}
