/*
 * Shows ItemRef entries as vertical single-line texts built in code rather than inflated. Each
 * text is fixed to the parent view's height or to 120dp depending on fullHeight.
 */
package net.telrovio.android.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alverel.widget.SingleLineVerText;

import java.util.List;

import net.telrovio.android.client.bean.ItemRef;
import net.telrovio.android.client.util.DensityUtil;

public final class TextListAdapter extends BaseAdapter {
	private List entries;
	Context context;
	private View parentView;
	private boolean fullHeight = false;
	
	public TextListAdapter(Context context, View parent, boolean fullHeight) {
		this.context = context;
		parentView = parent;
		this.fullHeight = fullHeight;
	}
	
	public final ItemRef getEntry(int index){
		return (ItemRef)entries.get(index);
	}
	
	public final void setEntries(List entries){
		this.entries = entries;
		notifyDataSetChanged();
	}
	
	
	@Override
	public final int getCount() {
		return entries == null ? 0 : entries.size();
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
	public final View getView(int position, View convertView, ViewGroup parent) {
		final ItemRef entry = (ItemRef) entries.get(position);
		SingleLineVerText text = null;
		if (convertView == null) {
			// The size is set only on creation, so recycled texts keep it and parentView's height
			// is read at that moment.
			text = new SingleLineVerText(context);
			if(fullHeight){
				text.setFixedSize(parentView.getHeight());
			}else{
				text.setFixedSize(DensityUtil.dpToPx(120.0F));
			}	
		}else{
			text = (SingleLineVerText) convertView;
		}
		// Example: index 3 shows url(3); index -1 shows the url alone.
		if(entry.index >= 0){
			text.setText(entry.url + "(" + entry.index + ")");
		}else{
			text.setText(entry.url);
		}
		return text;
	}
}
