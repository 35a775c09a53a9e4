/*
 * Dismiss callback that finishes ViewCommentActivity, so closing the dialog it is registered with
 * also leaves the comment screen.
 */
package net.telrovio.android.client.activity;

import net.telrovio.android.client.dialog.DismissCallback;

final class ViewCommentFinishListener implements DismissCallback{

	private final ViewCommentActivity viewCommentActivity;
	
	ViewCommentFinishListener(ViewCommentActivity viewCommentActivity){
		this.viewCommentActivity = viewCommentActivity;
	}
	
	@Override
	public void onDismissed() {
		viewCommentActivity.finish();
	}
	
}
