package net.telrovio.android.client.adapter;

import android.widget.ImageView;

import com.alverel.widget.SingleLineVerText;

/**
 * Caches the three views of a blogger row so they are found only once per inflated view.
 */
final class BloggerViewHolder {
	ImageView avatar = null;
	SingleLineVerText userInfo = null;
	SingleLineVerText userName = null;
}
