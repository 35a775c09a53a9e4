/*
 * Decides what a tap on an item in the article content does. Media items open outside the app
 * through a web player page. Any other item opens ViewImageActivity with the full list of content
 * image urls and the tapped index.
 */
package net.telrovio.android.client.activity;

import android.content.Intent;
import android.net.Uri;

import com.alverel.widget.ImageItem;
import com.alverel.widget.ItemPredicate;

final class ArticleImageClickListener implements ItemPredicate{
	
	private final ArticleContentActivity articleContentActivity;
	
	ArticleImageClickListener(ArticleContentActivity articleContentActivity){
		this.articleContentActivity = articleContentActivity;
	}
	
	@Override
	public boolean test(ImageItem item, int index) {
		// type 2: media item, opened in the web player
		if(item.type == 2){
			// The item url is percent-encoded with Uri.encode so that it stays a single query
			// parameter value.
			Uri url = Uri.parse("http://m.blog.example/player.jsp?url=" + Uri.encode(item.url));
			Intent intent = new Intent(Intent.ACTION_VIEW, url);
			articleContentActivity.startActivity(intent);
		}else{
			Intent intent = new Intent(articleContentActivity, ViewImageActivity.class);
			intent.putExtra("URLS", articleContentActivity.contentView.getImageUrls());
			intent.putExtra("CURRENT", index);
			articleContentActivity.startActivity(intent);
		}			
		// Always returns true, so every tap is reported as handled.
		return true;
	}

}
