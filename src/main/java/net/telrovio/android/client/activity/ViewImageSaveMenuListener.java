/*
 * Menu click handler that steps the image viewer back by calling showPrevious on the activity's
 * viewImageFragment, then returns false.
 */
package net.telrovio.android.client.activity;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener;

final class ViewImageSaveMenuListener implements OnMenuItemClickListener{

	private final ViewImageActivity viewImageActivity;
	
	ViewImageSaveMenuListener(ViewImageActivity viewImageActivity){
		this.viewImageActivity = viewImageActivity;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		viewImageActivity.viewImageFragment.showPrevious();
		return false;
	}
	
}
