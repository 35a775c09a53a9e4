/*
 * Applies delivered avatar images only to rows still inside the list's visible range, so a
 * recycled ImageView keeps its current image rather than one meant for an earlier row;
 * placeholders do nothing.
 */
package net.telrovio.android.client.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import net.telrovio.android.client.util.ImageCallback;

final class VisibleRangeImageCallback implements ImageCallback{
		final BloggerListAdapter adapter;
		VisibleRangeImageCallback(BloggerListAdapter adapter){
			this.adapter = adapter;
		}
		
		@Override
		public final void showImage(String url, int position, ImageView imageView,
				Drawable drawable) {
			// only apply the image if its row is still on screen
			int first = adapter.listView.getFirstVisiblePosition();
			int last =  adapter.listView.getLastVisiblePosition();
			// Example: visible positions 3..7 and position 9 mean the image is dropped.
			if(first <= position && last >= position){
				imageView.setImageDrawable(drawable);
			}
		}
		
		@Override
		public final void showPlaceholder(String url, ImageView view) {
			
		}
	}
