/*
 * Menu click handler that calls the static ViewImageActivity.showSaveDialog with the activity it
 * holds, then returns false without consuming the click.
 */
package net.telrovio.android.client.activity;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener;

final class ViewImageOpenMenuListener implements OnMenuItemClickListener{

	private final ViewImageActivity viewImageActivity;
	
	
	ViewImageOpenMenuListener(ViewImageActivity viewImageActivity){
		this.viewImageActivity = viewImageActivity;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		ViewImageActivity.showSaveDialog(viewImageActivity);
		return false;
	}
	
}
