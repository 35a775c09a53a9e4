/*
 * Menu click handler that moves the image viewer forward by calling showNext on the activity's
 * viewImageFragment, then returns false.
 */
package net.telrovio.android.client.activity;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener;

final class ViewImageShareMenuListener implements OnMenuItemClickListener{

	private final ViewImageActivity viewImageActivity;
	
	ViewImageShareMenuListener(ViewImageActivity viewImageActivity){
		this.viewImageActivity = viewImageActivity;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		viewImageActivity.viewImageFragment.showNext();
		return false;
	}
	
}
