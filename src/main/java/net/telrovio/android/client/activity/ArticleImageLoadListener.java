/*
 * Image loader callback for article content: a loaded drawable is set straight into the target
 * view, and nothing is drawn as a placeholder while loading.
 */
package net.telrovio.android.client.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import net.telrovio.android.client.util.ImageCallback;

final class ArticleImageLoadListener implements ImageCallback{

	private final ArticleContentActivity articleContentActivity;
	
	ArticleImageLoadListener(ArticleContentActivity articleContentActivity){
		this.articleContentActivity = articleContentActivity;
	}
	
	@Override
	public void showImage(String url, int index, ImageView view,
			Drawable drawable) {
		view.setImageDrawable(drawable);
	}

	@Override
	public void showPlaceholder(String url, ImageView view) {
		
	}
	
}
