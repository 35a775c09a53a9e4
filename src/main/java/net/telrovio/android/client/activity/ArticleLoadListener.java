/*
 * Handles the result of loading an article into ArticleContentActivity. On a network error it
 * closes the loading dialog and shows a network error dialog. A non-null result is stored as the
 * activity's ResponseWrapper. It then fills the author line, content, title and counters, starts
 * loading the content images and avatar, and disables the comment menu item when there are no
 * comments. A null result only closes the loading dialog.
 */
package net.telrovio.android.client.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.alverel.httpoperation.HandledResult;
import com.alverel.widget.ImageItem;

import java.io.IOException;

import net.telrovio.android.client.DialogErrorListener;
import net.telrovio.android.client.R;
import net.telrovio.android.client.bean.ResponseWrapper;
import net.telrovio.android.client.dialog.NetworkErrorDialogFragment;

final class ArticleLoadListener extends DialogErrorListener{

	private final ArticleContentActivity articleContentActivity;
	
	ArticleLoadListener(ArticleContentActivity articleContentActivity, FragmentActivity activity){
		super(activity);
		this.articleContentActivity = articleContentActivity;
	}
	
	@Override
	public void onError(long requestId, Bundle bundle, IOException exception) {
		// Superclass handling runs first, then the activity's loading dialog is closed so the
		// error dialog is not shown under it.
		super.onError(requestId, bundle, exception);
		articleContentActivity.dismissLoadingDialog();
		NetworkErrorDialogFragment fragment = new NetworkErrorDialogFragment();
		fragment.show(articleContentActivity.getSupportFragmentManager(), "NET_WORK_ERROR");
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResult(long requestId, Bundle bundle, HandledResult result) {
		
		// Checked with isVisible so dismiss is only called while the dialog is showing.
		if(articleContentActivity.loadingDialog.isVisible())
			articleContentActivity.loadingDialog.dismiss();
		if(result != null){
			ResponseWrapper wrapper = (ResponseWrapper) result.obj;
			articleContentActivity.response = wrapper;
			// Menu item 1 gets the comment_gray icon and is disabled when commentCount is zero or
			// negative; this needs the activity's menu to exist already.
			if(wrapper.body.commentCount <= 0){
				articleContentActivity.menu.findItem(1).setIcon(R.drawable.comment_gray);
				articleContentActivity.menu.findItem(1).setEnabled(false);
			}
			// Setting author here lets the author-based menu listeners act, since they check it
			// for null first.
			articleContentActivity.author = wrapper.header;
			articleContentActivity.userInfoView.setText(wrapper.header.toInfo());
			articleContentActivity.contentView.setText(wrapper.body.contents);
			//preload
			
			for(ImageItem item: articleContentActivity.contentView.getImageSpans()){
				// type 1: image item
				if(item.type == 1){
					// A null target view means nothing is displayed here; the call only starts
					// loading type 1 images ahead of time.
					articleContentActivity.contentImageLoader.load(item.url, 0, null);
				}
			}
			
			articleContentActivity.avatarImageLoader.load(articleContentActivity.author.photoUrl, 0, articleContentActivity.avatarView);
			articleContentActivity.avatarGrid.setReaders(wrapper.body.relatedUsers);
			articleContentActivity.secondLineView.setVisibility(View.VISIBLE);
			articleContentActivity.titleView.setText(wrapper.body.title);
			// Shown as read count, a slash, then comment count; for example 120 reads and 3
			// comments give "120 / 3".
			articleContentActivity.readInfoView.setText(wrapper.body.readCount + " / " + wrapper.body.commentCount);
		}
	}
	
}
