/*
 * Menu click handler that opens the detail screen of the user on the home page through
 * UserNavigator.openUserDetail.
 */
package net.telrovio.android.client.activity;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener;

import net.telrovio.android.client.util.UserNavigator;

final class UserHomeShareMenuListener implements OnMenuItemClickListener{

	private final UserHomeActivity userHomeActivity;
	
	UserHomeShareMenuListener(UserHomeActivity userHomeActivity){
		this.userHomeActivity = userHomeActivity;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// user is null until UserHomeLoadListener has stored a result, so earlier clicks do
		// nothing.
		if (userHomeActivity.user != null) {
			UserNavigator.openUserDetail(userHomeActivity, userHomeActivity.user.blogUrl);
		}
		return false;
	}
	
}
