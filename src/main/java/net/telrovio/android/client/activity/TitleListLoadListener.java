/*
 * Handles a page load for TitleListActivity. Both outcomes dismiss the dialog tagged "loading",
 * and an error then shows a network error dialog. For page 1 the result replaces the adapter's
 * items; any other page appends them, with result.obj passed as an Integer. Afterwards menu item 1
 * is given its normal view back if it was showing the progress bar.
 */
package net.telrovio.android.client.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alverel.httpoperation.HandledResult;

import java.io.IOException;

import net.telrovio.android.client.DialogErrorListener;
import net.telrovio.android.client.dialog.NetworkErrorDialogFragment;
import net.telrovio.android.client.util.DialogHelper;

final class TitleListLoadListener extends DialogErrorListener{

	private final TitleListActivity titleListActivity;
	
	TitleListLoadListener(TitleListActivity titleListActivity, FragmentActivity activity){
		super(activity);
		this.titleListActivity = titleListActivity;
	}
	
	@Override
	public void onError(long requestId, Bundle bundle, IOException exception) {
		super.onError(requestId, bundle, exception);
		DialogHelper.dismissDialog(titleListActivity.getSupportFragmentManager(), "loading");
		NetworkErrorDialogFragment fragment = new NetworkErrorDialogFragment();
		fragment.show(titleListActivity.getSupportFragmentManager(), "NET_WORK_ERROR");
	}

	@Override
	public void onResult(long requestId, Bundle bundle, HandledResult result) {
		// Dismissed before the null check, so a null result still closes the loading dialog but
		// leaves the data unchanged.
		DialogHelper.dismissDialog(titleListActivity.getSupportFragmentManager(), "loading");
		if(result != null){
			if(bundle.getInt("page") == 1)
				titleListActivity.adapter.replaceItems(result.results, (Integer)result.obj);
			else
				titleListActivity.adapter.appendItems(result.results, (Integer)result.obj);
			//reset progress
			if(titleListActivity.menu.findItem(1).getActionView() == titleListActivity.progressBar){
				// Clearing the action view and enabling the item again undoes the progress state,
				// so item 1 can be clicked again.
				titleListActivity.menu.findItem(1).setActionView(null);
				titleListActivity.menu.findItem(1).setEnabled(true);
			}
		}
	}
	
}
