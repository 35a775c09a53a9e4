/*
 * Image-load callback for the user article list: it leaves the view untouched while a load is
 * pending and, once the drawable arrives, sets it straight onto the target ImageView.
 */
package net.telrovio.android.client.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import net.telrovio.android.client.util.ImageCallback;

final class ArticleImageListener implements ImageCallback
	{
		
		final UserArticleListActivity activity;

		ArticleImageListener(UserArticleListActivity activity)
		{
			this.activity = activity;
		}
		
		@Override
		public final void showPlaceholder(String url, ImageView imageView)
		{
			
		}

		@Override
		public final void showImage(String url, int type, ImageView imageView, Drawable drawable)
		{
			imageView.setImageDrawable(drawable);
		}
		
	}
