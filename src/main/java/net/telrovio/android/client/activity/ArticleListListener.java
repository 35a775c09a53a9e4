/*
 * Receives the outcome of a request for a user's article page and writes it back into the
 * activity's fields and views. Every outcome first dismisses the activity's loading dialog. A
 * result updates the stored user, the info text and the adapter, then starts the avatar load. An
 * I/O error, any other exception or a non-OK status shows a network error dialog instead.
 */
package net.telrovio.android.client.activity;

import android.os.Bundle;
import android.util.Log;

import com.alverel.httpoperation.HandledResult;
import com.alverel.httpoperation.OperationListener;

import net.telrovio.android.client.bean.TopicPage;
import net.telrovio.android.client.dialog.NetworkErrorDialogFragment;

import java.io.IOException;

final class ArticleListListener implements OperationListener
	{
		
		final UserArticleListActivity activity;

		ArticleListListener(UserArticleListActivity activity)
		{
			this.activity = activity;
		}
		
		@Override
		public final void onStateChanged(long taskId, Bundle argument, int state,
				Object object)
		{
			
		}

		@Override
		public final void onResult(long taskId, Bundle argument, HandledResult result)
		{
			activity.loadingDialog.dismiss();

			// A null result skips every view update, but the dialog has already been dismissed
			// above.
			if (result != null) 
			{
				int page = argument.getInt("page");
				TopicPage topicPage = (TopicPage) result.obj;
				
				activity.user = topicPage.user;
				
				activity.userInfoView.setText(topicPage.user.toInfo());
				
				// Page 0 replaces the list and any other page appends; a bundle without a "page"
				// key reads as 0 and so replaces.
				if (page == 0)
				{
					activity.articleAdapter.replaceItems(topicPage.entries, topicPage.totalCount);
				}
				else
				{
					activity.articleAdapter.appendItems(topicPage.entries, topicPage.totalCount);
				}
				
				// Swaps the page's entries for whatever list the adapter now holds.
				topicPage.entries = activity.articleAdapter.getItems();
				
				// Load avatar
				activity.imageLoader.load(activity.user.photoUrl, 0, activity.avatarImageView);
			}
		}

		@Override
		public final void onError(long taskId, Bundle argument, IOException e)
		{
			e.printStackTrace();
			activity.loadingDialog.dismiss();

			(new NetworkErrorDialogFragment()).show(activity.getSupportFragmentManager(), "NET_WORK_ERROR");
		}

		@Override
		public final void onError(long taskId, Bundle argument, Exception e)
		{
			e.printStackTrace();
			activity.loadingDialog.dismiss();
			(new NetworkErrorDialogFragment()).show(activity.getSupportFragmentManager(), "NET_WORK_ERROR");
		}

		@Override
		public final void onNotOkay(long taskId, Bundle argument, int code,
				String content)
		{
			activity.loadingDialog.dismiss();
			(new NetworkErrorDialogFragment()).show(activity.getSupportFragmentManager(), "NET_WORK_ERROR");
			Log.e("", content + "");
		}
	}
