/*
 * Handles loading an Author for PosterDisplayActivity. Every outcome first dismisses the
 * activity's loading dialog. An IOException or a null result then shows a network error dialog. A
 * result clears the title and puts the author's homeUrl into the content view.
 */
package net.telrovio.android.client.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.alverel.httpoperation.HandledResult;

import java.io.IOException;

import net.telrovio.android.client.DialogErrorListener;
import net.telrovio.android.client.bean.Author;
import net.telrovio.android.client.dialog.NetworkErrorDialogFragment;

final class PosterLoadListener extends DialogErrorListener{

	private final PosterDisplayActivity posterDisplayActivity;
	
	PosterLoadListener(PosterDisplayActivity posterDisplayActivity, FragmentActivity activity){
		super(activity);
		this.posterDisplayActivity = posterDisplayActivity;
	}
	
	@Override
	public void onError(long requestId, Bundle bundle, IOException exception) {
		super.onError(requestId, bundle, exception);
		posterDisplayActivity.loadingDialog.dismiss();
		NetworkErrorDialogFragment fragment = new NetworkErrorDialogFragment();
		fragment.show(posterDisplayActivity.getSupportFragmentManager(), "NET_WORK_ERROR");
	}

	@Override
	public void onResult(long requestId, Bundle bundle, HandledResult result) {
		
		// A null result is treated the same as a network failure.
		if(result == null){
			Log.e("tag", "");
			posterDisplayActivity.loadingDialog.dismiss();
			new NetworkErrorDialogFragment().show(posterDisplayActivity.getSupportFragmentManager(), "NET_WORK_ERROR");
		}else{
			posterDisplayActivity.loadingDialog.dismiss();
			// result.obj is cast to Author, so the request must produce an Author object.
			Author author = (Author) result.obj;
			posterDisplayActivity.titleView.setText("");
			posterDisplayActivity.contentView.setText(author.homeUrl);
		}
	}
	
}
