/*
 * Handles a page of comments for ViewCommentActivity. Both outcomes dismiss the dialog tagged
 * "loading", and errors then show a network error dialog. A result is appended to the activity's
 * comments list, with the total read from the bundle's "total". The whole list is then rebuilt
 * into one text and set on commentTextView.
 */
package net.telrovio.android.client.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alverel.httpoperation.HandledResult;

import java.io.IOException;

import net.telrovio.android.client.DialogErrorListener;
import net.telrovio.android.client.R;
import net.telrovio.android.client.bean.ArticleInfo;
import net.telrovio.android.client.dialog.NetworkErrorDialogFragment;
import net.telrovio.android.client.util.DialogHelper;

final class ViewCommentLoadListener extends DialogErrorListener{

	private final ViewCommentActivity viewCommentActivity;
	
	ViewCommentLoadListener(ViewCommentActivity viewCommentActivity, FragmentActivity activity){
		super(activity);
		this.viewCommentActivity = viewCommentActivity;
	}
	
	@Override
	public void onError(long requestId, Bundle bundle, IOException exception) {
		super.onError(requestId, bundle, exception);
		DialogHelper.dismissDialog(viewCommentActivity.getSupportFragmentManager(), "loading");
		NetworkErrorDialogFragment fragment = new NetworkErrorDialogFragment();
		fragment.show(viewCommentActivity.getSupportFragmentManager(), "NET_WORK_ERROR");
	}

	@Override
	public void onResult(long requestId, Bundle bundle, HandledResult result) {
		DialogHelper.dismissDialog(viewCommentActivity.getSupportFragmentManager(), "loading");
		if(result != null){
			// The total comes from the request bundle, not from the result;
			// ViewCommentPageMenuListener compares the list size against it.
			viewCommentActivity.commentTotal = bundle.getInt("total");
			StringBuilder text = new StringBuilder();
			viewCommentActivity.comments.addAll(result.results);
			// Once the loaded count reaches the total, for example 35 loaded of 35, menu item 1 is
			// greyed and disabled so no further page is asked for.
			if(viewCommentActivity.comments.size() >= viewCommentActivity.commentTotal){
				viewCommentActivity.menu.findItem(1).setIcon(R.drawable.read_more_gray);
				viewCommentActivity.menu.findItem(1).setEnabled(false);
			}
			// The text is rebuilt from every stored comment, not only the new page, because
			// setText replaces the view's whole text.
			for(ArticleInfo info: viewCommentActivity.comments){
				text.append(info.author).append(" ").append("").append(":")
					.append("\n");
				// summary is added through nullToEmpty only for entries whose commentCount is 0.
				if(info.commentCount == 0){
					text.append(ViewCommentActivity.nullToEmpty(info.summary));
				}else{
					text.append("");
				}
				text.append("");
			}
			viewCommentActivity.commentTextView.setText(text.toString());
		}
	}
	
}
