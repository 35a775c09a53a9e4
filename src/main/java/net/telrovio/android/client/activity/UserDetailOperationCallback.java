/*
 * Result handler for the profile request. Both outcomes first dismiss the "loading" dialog. An
 * IOException then shows a network error dialog. A non-null result is taken as a BlogUser, stored
 * on the activity, rendered into both text views and used to start loading the avatar.
 */
package net.telrovio.android.client.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alverel.httpoperation.HandledResult;

import java.io.IOException;

import net.telrovio.android.client.DialogErrorListener;
import net.telrovio.android.client.bean.BlogUser;
import net.telrovio.android.client.dialog.NetworkErrorDialogFragment;

final class UserDetailOperationCallback  extends DialogErrorListener {
	final UserDetailActivity userDetailActivity;

	UserDetailOperationCallback(UserDetailActivity userDetailActivity,FragmentActivity activity) {
		super(activity);
		this.userDetailActivity = userDetailActivity;
	}

	@Override
	public final void onError(long id, Bundle extra, IOException e) {
		UserDetailActivity.dismissLoadingDialog(this.userDetailActivity);
		
		NetworkErrorDialogFragment errorDialog = new NetworkErrorDialogFragment();
		// Shown under an empty tag, unlike the "loading" dialog that dismissLoadingDialog looks
		// up.
		errorDialog.show(this.userDetailActivity.getSupportFragmentManager(), "");
	}

	@Override
	public final void onResult(long id, Bundle bundle, HandledResult result) {
		UserDetailActivity.dismissLoadingDialog(this.userDetailActivity);
		// A null result only dismisses the dialog and leaves the views as they were.
		if (result != null) {
			// Expects UserDetailParser to place a BlogUser in obj.
			final BlogUser user = (BlogUser) result.obj;
			// Storing the user is what lets UserDetailMenuClickListener open the home screen.
			this.userDetailActivity.user = user;
			this.userDetailActivity.infoView.setText(user.toInfo());
			this.userDetailActivity.imageLoader.load(user.photoUrl, 0, this.userDetailActivity.avatarView);
			// Joins the fields with no separator between them. String concatenation turns a null
			// field into the text "null", so blogHayig "a" followed by a null birthday gives
			// "anull".
			String detailInfo = "";
			detailInfo += user.blogHayig + "";
			detailInfo += user.birthday + "";
			detailInfo += user.company + "";
			detailInfo +=  user.hometown + "";
			detailInfo += user.address + "";
			detailInfo += user.postcode + "";
			detailInfo += user.tel + "";
			
			detailInfo += user.interest + "";
			detailInfo += user.boljoo + "";
			detailInfo += user.qq + "";
			detailInfo += user.msn + "";
			detailInfo += user.email + "";
			detailInfo += user.desire + "";
			detailInfo += user.faith + "";
			detailInfo += user.likeHumun + "";
			
			detailInfo += user.maxim + "";
			detailInfo += user.likeMusic + "";
			detailInfo += user.likeBook+"";
			detailInfo += user.likeSinger+"";
			detailInfo += user.sex + "";
			detailInfo += user.blogUrl+"";
			// A single newline ends the combined text.
			detailInfo +="\n";
			this.userDetailActivity.userDetailInfoView.setText(detailInfo);
			
		}
	}
}
