/*
 * Gives a SherlockFragmentActivity the light Sherlock theme and a styled action bar with a custom
 * icon and background, an empty title and the home-as-up affordance enabled.
 */
package net.telrovio.android.client.util;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import net.telrovio.android.client.R;

public final class ActionBarStyler {
	public static void applyTheme(SherlockFragmentActivity activity){
		 // A theme set after the activity's views are inflated does not restyle them.
		 activity.setTheme(R.style.Theme_Sherlock_Light);

		 activity.getSupportActionBar().setIcon(R.drawable.actionbar_logo);
		 activity.getSupportActionBar().setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.action_bar_bg));
		 activity.getSupportActionBar().setTitle("");

		 activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
}
