package net.telrovio.android.client.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alverel.httpoperation.HandledResult;

import java.io.IOException;

import net.telrovio.android.client.DialogErrorListener;
import net.telrovio.android.client.bean.BlogUser;
import net.telrovio.android.client.dialog.NetworkErrorDialogFragment;

final class UserDetailOperationCallback  extends DialogErrorListener {
	final UserDetailActivity activity2;

	UserDetailOperationCallback(UserDetailActivity activity,FragmentActivity activity1) {
		super(activity1);
		activity2 = activity;
	}

	@Override
	public final void onError(long id, Bundle extra, IOException e) {
		UserDetailActivity.dismissLoadingDialog(this.activity2);
		
		NetworkErrorDialogFragment errorDialog = new NetworkErrorDialogFragment();
		errorDialog.show(this.activity2.getSupportFragmentManager(), "");
	}

	@Override
	public final void onResult(long id, Bundle bundle, HandledResult result) {
		UserDetailActivity activity = this.activity2;
		UserDetailActivity.dismissLoadingDialog(this.activity2);
		if (result != null) {
			final BlogUser user = (BlogUser) result.obj;
			this.activity2.user = user;
			this.activity2.infoView.setText(user.toInfo());
			this.activity2.imageLoader.load(user.photoUrl, 0, this.activity2.avatarView);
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
			detailInfo +="\n";
			this.activity2.userDetailInfoView.setText(detailInfo);
			
		}
	}
}
