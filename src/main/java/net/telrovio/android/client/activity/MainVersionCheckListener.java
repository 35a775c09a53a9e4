/*
 * Handles the outcome of a version check started from MainActivity. Errors close the loading
 * dialog and show a network error dialog. For request id 5 the VersionBean decides the rest. A new
 * version closes the loading dialog, shows NewVersionDialogFragment with the bean and records
 * hasNewVersion true in VersionCheckState. Otherwise the state records false, and
 * NoNewVersionDialogFragment is shown only when the request was not an automatic check.
 */
package net.telrovio.android.client.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.alverel.httpoperation.HandledResult;

import java.io.IOException;

import net.telrovio.android.client.DialogErrorListener;
import net.telrovio.android.client.bean.VersionBean;
import net.telrovio.android.client.dialog.NetworkErrorDialogFragment;
import net.telrovio.android.client.dialog.NewVersionDialogFragment;
import net.telrovio.android.client.dialog.NoNewVersionDialogFragment;
import net.telrovio.android.client.global.VersionCheckState;

final class MainVersionCheckListener extends DialogErrorListener{

	final MainActivity mainActivity;
	
	MainVersionCheckListener(MainActivity mainActivity, FragmentActivity activity){
		super(activity);
		this.mainActivity = mainActivity;
	}
	
	@Override
	public void onError(long requestId, Bundle bundle, IOException exception) {
		super.onError(requestId, bundle, exception);
		mainActivity.dismissLoadingDialog();
		NetworkErrorDialogFragment fragment = new NetworkErrorDialogFragment();
		fragment.show(mainActivity.getSupportFragmentManager(), "NET_WORK_ERROR");
	}

	@Override
	public void onResult(long requestId, Bundle bundle, HandledResult result) {
		// Results for any other request id are ignored.
		if(requestId == 5L){
			VersionBean version = (VersionBean) result.obj;
			if(version.newVersionAvailable){
				mainActivity.dismissLoadingDialog();
				Bundle args = new Bundle();
				// The bean is passed as a Parcelable fragment argument, so the dialog fragment
				// still has it if the system recreates it.
				args.putParcelable("version", version);
				NewVersionDialogFragment dialogFragment = new NewVersionDialogFragment();
				dialogFragment.setArguments(args);
				FragmentTransaction transaction = mainActivity.getSupportFragmentManager().beginTransaction();
				dialogFragment.show(transaction, "version");
				VersionCheckState.getInstance().hasNewVersion = true;
			}else{
				// With a null bundle, or with AUTHO_CHECK true, the loading dialog is left alone
				// and no dialog is shown; only the state below is updated.
				if(bundle != null && !bundle.getBoolean("AUTHO_CHECK")){
					mainActivity.dismissLoadingDialog();
					NoNewVersionDialogFragment fragment = new NoNewVersionDialogFragment();
					fragment.show(mainActivity.getSupportFragmentManager(), "noNewVersion");
				}
				VersionCheckState.getInstance().hasNewVersion = false;
			}
		}
		
	}
	
}
