package net.telrovio.android.client.util;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import net.telrovio.android.client.R;

public final class ActionBarStyler {
	public static void applyTheme(SherlockFragmentActivity act){
		 // A theme only affects views inflated after it is set, so call this before
		 // setContentView.
		 act.setTheme(R.style.Theme_Sherlock_Light);

		 act.getSupportActionBar().setIcon(R.drawable.actionbar_logo);
		 act.getSupportActionBar().setBackgroundDrawable(act.getResources().getDrawable(R.drawable.action_bar_bg));
		 // Empty title, so the action bar shows only the logo.
		 act.getSupportActionBar().setTitle("");

		 act.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
}
