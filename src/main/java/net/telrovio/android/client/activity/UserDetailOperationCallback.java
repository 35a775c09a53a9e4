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
			this.activity2.infoView.setText(user.getInfoText());
			this.activity2.imageLoader.load(user.avatarUrl, 0, this.activity2.avatarView);
			String detailInfo = "";
			detailInfo += user.birthYear + "";
			detailInfo += user.birthMonth + "";
			detailInfo += user.birthDay + "";
			detailInfo +=  user.bloodType + "";
			detailInfo += user.constellation + "";
			detailInfo += user.height + "";
			detailInfo += user.weight + "";
			
			detailInfo += user.skinColor + "";
			detailInfo += user.hairStyle + "";
			detailInfo += user.bodyType + "";
			detailInfo += user.occupation + "";
			detailInfo += user.personalInfo + "";
			detailInfo += user.familyInfo + "";
			detailInfo += user.loveStartYear + "";
			detailInfo += user.loveStartMonth + "";
			
			detailInfo += user.childStatus + "";
			detailInfo += user.childTime + "";
			detailInfo += user.workPlace+"";
			detailInfo += user.workInfo+"";
			detailInfo += user.otherBloodType + "";
			detailInfo += user.otherInfo+"";
			detailInfo +="\n";
			this.activity2.userDetailInfoView.setText(detailInfo);
			
		}
	}
}
