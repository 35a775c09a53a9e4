/*
 * Menu click handler that looks up the fragment added under tag "tag" in MainActivity and calls
 * its onFinished.
 */
package net.telrovio.android.client.activity;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener;

import net.telrovio.android.client.fragment.ReloadCallback;

final class MainFragmentTagMenuListener implements OnMenuItemClickListener{

	private final MainActivity mainActivity;
	
	MainFragmentTagMenuListener(MainActivity mainActivity){
		this.mainActivity = mainActivity;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// The cast requires the current "tag" fragment to implement ReloadCallback;
		// MainTabSelectListener adds each tab fragment under that tag.
		ReloadCallback callback = (ReloadCallback) mainActivity.getSupportFragmentManager().findFragmentByTag("tag");
		callback.onFinished();
		return false;
	} 
	
}
