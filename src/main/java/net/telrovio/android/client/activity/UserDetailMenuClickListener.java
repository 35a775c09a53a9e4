/*
 * Action-bar handler for the profile screen. Once a result has set the activity's user field, it
 * opens that user's home through UserNavigator with the blog URL; before then the tap is ignored.
 */
package net.telrovio.android.client.activity;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener;

import net.telrovio.android.client.util.UserNavigator;

final class UserDetailMenuClickListener implements OnMenuItemClickListener {
	final UserDetailActivity activity;

	UserDetailMenuClickListener(UserDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem menuItem) {
		if (activity.user != null) {
			UserNavigator.openUserHome(activity, activity.user.blogUrl);
		}
		return false;
	}
}
