/*
 * Shows a paged list of articles as vertical single-line rows. replaceItems installs a first page
 * and appendItems adds a later one; both record totalCount and refresh. While fewer than
 * totalCount items are loaded, a footer row of view type 2 shows the next range to load, so footer
 * and article views are never recycled into each other.
 */
package net.telrovio.android.client.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alverel.widget.SingleLineVerText;

import java.util.ArrayList;
import java.util.List;

import net.telrovio.android.client.R;
import net.telrovio.android.client.bean.Article;
import net.telrovio.android.client.global.TelrovioApplication;

public final class PagedLineAdapter extends BaseAdapter {
	Context context = null;
	private List items = new ArrayList();

	private int totalCount = 0;
	private LayoutInflater inflater = null;
	
	public PagedLineAdapter(Context context) {
		this.context = context;
		// context must be an Activity or this cast throws ClassCastException.
		inflater = ((Activity) context).getLayoutInflater();
	}

	
	public final int size(){
		return items == null ? 0 : items.size();
	}
	
	public final Article getRecord(int index) {
		return (Article) items.get(index);
	}
	
	public final void replaceItems(List articles, int totalCount) {
		// The list is kept by reference, so later appendItems calls add into the caller's list.
		items = articles;
		this.totalCount = totalCount;
		notifyDataSetChanged();
	}

	public final List getItems() {
		return items;
	}

	public final void appendItems(List articles, int totalCount) {
		items.addAll(articles);
		this.totalCount = totalCount;
		notifyDataSetChanged();
	}

	// one extra footer row while fewer than totalCount items are loaded
	@Override
	public final int getCount() {
		// Example: 40 loaded with totalCount 95 gives 41 rows, the last being the footer.
		return items.size() < totalCount ? items.size() + 1 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}
	
	@Override
	public final int getItemViewType(int position) {
		// Example: 40 items, totalCount 95, getCount 41, so position 40 is type 2 and positions
		// 0..39 are type 1.
		return items.size() != totalCount && position >= getCount() - 1 ? 2 : 1;
	}
	
	@Override
	public final int getViewTypeCount() {
		// rows are type 1, the footer type 2
		return 3;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.one_line, null);
			SingleLineVerText newText = (SingleLineVerText) convertView.findViewById(R.id.vertext);
			DisplayMetrics metrics = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
			newText.setFixedSize(metrics.heightPixels);
		}
		final SingleLineVerText singleLineVerText =  (SingleLineVerText) convertView.findViewById(R.id.vertext);
		if (getItemViewType(position) == 1) 
		{
			final  Article article =  (Article) items.get(position);
			 
			singleLineVerText.setCentered(false);
			singleLineVerText.setBackgroundColor(Color.WHITE);
			// Even positions pass the gray item color and odd positions pass 0, giving alternating
			// row shading.
			if(position%2 == 0){
				int bgColor = TelrovioApplication.instance.getResources().getColor(R.color.item_bg_gray);
				 
				 singleLineVerText.setTextWithColor(String.valueOf(article.title) + article.getSummary(),bgColor);
				
			}else{
				 singleLineVerText.setTextWithColor(String.valueOf(article.title) + article.getSummary(),0);
			}
		} else {
					// footer row: next range to load and the total
					singleLineVerText.setCentered(true);
					// Example: 40 items and total 95 give rangeEnd 80; with 80 items, 120 exceeds
					// 95, so it is capped at 95.
					int rangeEnd = (items.size() + 40) > totalCount ? totalCount : (items.size() + 40);
					singleLineVerText.setBackgroundColor(TelrovioApplication.instance.getResources().getColor(R.color.item_bg_gray));
					singleLineVerText.setText((items.size() + 1) + "" + rangeEnd + "" + totalCount);
		}
		return singleLineVerText;
	}
}
