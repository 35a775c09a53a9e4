/*
 * Dismiss callback that finishes the Activity it was given, so closing the dialog also closes that
 * screen.
 */
package net.telrovio.android.client.activity;

import android.app.Activity;

import net.telrovio.android.client.dialog.DismissCallback;

public final class ActivityFinishListener implements DismissCallback{

	Activity activity;
	
	public ActivityFinishListener(Activity activity){
		this.activity = activity;
	}
	
	@Override
	public void onDismissed() {
		activity.finish();
	}
	
}
