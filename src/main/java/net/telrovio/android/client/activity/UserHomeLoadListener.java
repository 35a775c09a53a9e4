/*
 * Handles the user home request for UserHomeActivity, implementing OperationListener directly.
 * Every failure path dismisses the loading dialog and shows a network error dialog: an
 * IOException, another Exception or a non-OK response. A result stores the user, fills the info
 * text and category list, and loads the avatar. State change notifications are ignored.
 */
package net.telrovio.android.client.activity;

import android.os.Bundle;
import android.util.Log;

import com.alverel.httpoperation.HandledResult;
import com.alverel.httpoperation.OperationListener;

import java.io.IOException;

import net.telrovio.android.client.bean.TopicDetail;
import net.telrovio.android.client.dialog.NetworkErrorDialogFragment;

final class UserHomeLoadListener implements OperationListener{

	private final UserHomeActivity userHomeActivity;
	
	UserHomeLoadListener(UserHomeActivity userHomeActivity){
		this.userHomeActivity = userHomeActivity;
	}
	
	@Override
	public void onError(long requestId, Bundle bundle, IOException exception) {
		UserHomeActivity.dismissLoadingDialog(userHomeActivity);
		NetworkErrorDialogFragment fragment = new NetworkErrorDialogFragment();
		fragment.show(userHomeActivity.getSupportFragmentManager(), "NET_WORK_ERROR");
	}

	@Override
	public void onResult(long requestId, Bundle bundle, HandledResult result) {
		// The loading dialog is closed even when result is null, in which case nothing else
		// changes.
		UserHomeActivity.dismissLoadingDialog(userHomeActivity);
		if(result != null){
			TopicDetail box = (TopicDetail) result.obj;
			// user must be stored before the avatar load below reads photoUrl from it; the share
			// menu and category clicks also read it.
			userHomeActivity.user = box.user;
			userHomeActivity.infoView.setText(box.user.toInfo());
			userHomeActivity.categoryAdapter.setEntries(box.replies);
			userHomeActivity.imageLoader.load(userHomeActivity.user.photoUrl, 0, userHomeActivity.avatarView);
		}
	}
	@Override
	public void onError(long requestId, Bundle bundle, Exception exception) {
		UserHomeActivity.dismissLoadingDialog(userHomeActivity);
		new NetworkErrorDialogFragment().show(userHomeActivity.getSupportFragmentManager(), "NET_WORK_ERROR");
	}
	@Override
	public void onNotOkay(long requestId, Bundle bundle, int responseCode,
			String responseMessage) {
		UserHomeActivity.dismissLoadingDialog(userHomeActivity);
		new NetworkErrorDialogFragment().show(userHomeActivity.getSupportFragmentManager(), "NET_WORK_ERROR");
		// String.valueOf turns a null message into the text "null", so the log call never gets a
		// null message.
		Log.e("", String.valueOf(responseMessage));
		
	}
	/**
	 * Progress updates are not shown.
	 */
	@Override
	public void onStateChanged(long requestId, Bundle bundle,
			int statCode, Object statInfo) {
		
	}
}
