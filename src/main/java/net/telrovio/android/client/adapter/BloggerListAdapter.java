/*
 * Feeds a horizontal list with blogger rows, each showing a user's info and name as vertical text
 * and an avatar. The avatar starts as the default drawable and is replaced when the ImageLoader
 * delivers the photo. Delivery goes through VisibleRangeImageCallback, which reads this adapter's
 * listView to skip rows that are no longer visible.
 */
package net.telrovio.android.client.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alverel.widget.HorizontalListView;
import com.alverel.widget.SingleLineVerText;

import java.util.List;

import net.telrovio.android.client.R;
import net.telrovio.android.client.bean.BlogUser;
import net.telrovio.android.client.global.TelrovioApplication;
import net.telrovio.android.client.util.DensityUtil;
import net.telrovio.android.client.util.ImageCallback;
import net.telrovio.android.client.util.ImageLoader;

public final class BloggerListAdapter extends BaseAdapter{
	/**
	 * Field initializers run in textual order, so callback must be declared before imageLoader or
	 * the loader would receive null.
	 */
	private ImageCallback callback = new VisibleRangeImageCallback(this);
	ImageLoader imageLoader = new ImageLoader(callback);
	private List bloggers = null;
	HorizontalListView listView;
	
	public BloggerListAdapter(HorizontalListView listView) {
		this.listView = listView;
	}
	
	/**
	 * bloggers stays null until setBloggers runs, so calling this earlier throws
	 * NullPointerException.
	 */
	public final BlogUser getBlogger(int index){
		return (BlogUser)bloggers.get(index);
	}
	
	public final void setBloggers(List bloggers){
		this.bloggers = bloggers;
		notifyDataSetChanged();
	}
	
	@Override
	public final int getCount() {
		return bloggers == null ? 0 : bloggers.size();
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
		if (convertView == null) {
			BloggerViewHolder bloggerViewHolder =  new BloggerViewHolder();
			convertView = LayoutInflater.from(TelrovioApplication.instance).inflate(R.layout.blogger_item, null);
			bloggerViewHolder.userInfo = (SingleLineVerText)convertView.findViewById(R.id.userinfo_textview);
			bloggerViewHolder.userInfo.resetTextColor();
			bloggerViewHolder.userInfo.setTextSize(DensityUtil.dpToPx(24.0F));
			// The list height is read only when a row is first inflated; before layout it is 0.
			bloggerViewHolder.userInfo.setFixedSize(listView.getHeight());
			bloggerViewHolder.avatar = (ImageView)convertView.findViewById(R.id.avatar_imageview);
			bloggerViewHolder.userName =(SingleLineVerText)convertView.findViewById(R.id.username_textview);
			convertView.setTag(bloggerViewHolder);
		}
		BlogUser blogUser = (BlogUser)bloggers.get(position);
		BloggerViewHolder holder = (BloggerViewHolder) convertView.getTag();
		// Appending "" turns a null value into the text "null" instead of passing null to setText.
		holder.userInfo.setText(blogUser.toInfo() + "");
		// A recycled row still holds the previous row's avatar, so it is reset before the new load
		// starts.
		holder.avatar.setImageResource(R.drawable.default_avatar);
		holder.userName.setText(blogUser.name + "");
		// The position travels with the request so the callback can check it against the visible
		// range.
		imageLoader.load(blogUser.photoUrl, position, holder.avatar);
		return convertView;
	}
}
