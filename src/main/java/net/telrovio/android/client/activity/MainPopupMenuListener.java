/*
 * Menu click handler that shows MainActivity's popup fragment. It replaces the contents of the
 * pop_cantainer view with that fragment under tag "popup", animated with popup_show and
 * popup_hide.
 */
package net.telrovio.android.client.activity;

import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener;

import net.telrovio.android.client.R;

final class MainPopupMenuListener implements OnMenuItemClickListener{

	private final MainActivity mainActivity;
	
	MainPopupMenuListener(MainActivity mainActivity){
		this.mainActivity = mainActivity;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		FragmentTransaction transaction = mainActivity.getSupportFragmentManager().beginTransaction();
		// setCustomAnimations is called before replace because it only applies to the operations
		// that follow it in the transaction.
		transaction.setCustomAnimations(R.anim.popup_show, R.anim.popup_hide)
			.replace(R.id.pop_cantainer, mainActivity.popupFragment,"popup")
			.commit();
		return false;
	}
	
}
