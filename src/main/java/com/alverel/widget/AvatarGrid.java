/*
 * Shows up to six readers as avatar-and-name items in a grid of two columns of three. The six item
 * views are inflated once when the view is built. setReaders then fills the first children from
 * the list, passes each avatar URL to the image loader with its position, and blanks the unused
 * slots. Each avatar gets click and touch listeners built with this grid and its index.
 */
package com.alverel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import net.telrovio.android.client.R;
import net.telrovio.android.client.bean.BlogUser;
import net.telrovio.android.client.util.DensityUtil;
import net.telrovio.android.client.util.ImageCallback;
import net.telrovio.android.client.util.ImageLoader;

public class AvatarGrid extends ViewGroup {

	private final static int padding = DensityUtil.dpToPx(12.0F);

	AdapterView.OnItemClickListener onItemClickListener;// item单击事件监听器

	/**
	 * A raw list. getReader casts each element to BlogUser, and its index refers to this list, not
	 * to the child views.
	 */
	List readers = new ArrayList();

	private ImageCallback avatarLoadListener = new AvatarLoadListener(this);

	private ImageLoader avatarLoader = new ImageLoader(avatarLoadListener);

	public AvatarGrid(Context context) {
		super(context);
		initViews();
	}

	public AvatarGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		View v;
		// Exactly six children are added; onLayout and setReaders reach children 0 to 5 by index
		// without checking the count.
		for (int i = 0; i < 6; i++) {
			v = LayoutInflater.from(getContext()).inflate(
					R.layout.reader_avatar_item, null);
			final AvatarView avatarView = (AvatarView) v
					.findViewById(R.id.reader_avatar);
			avatarView.setImageResource(R.drawable.blank);
			avatarView.setOnClickListener(new AvatarItemClickListener(this,
					i, avatarView));
			avatarView
					.setOnTouchListener(new AvatarItemTouchListener(this, i));
			avatarView.setBackgroundDrawable(null);
			addView(v);
		}
	}

	public final BlogUser getReader(int index) {
		return (BlogUser) readers.get(index);
	}

	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {

		onItemClickListener = listener;
	}

	public final void setReaders(List readers) {

		// The list itself is kept. With null, the children keep whatever they last showed.
		this.readers = readers;

		if (this.readers != null) {

			int total = readers.size();
			// Capped at six, so with nine readers only the first six are shown.
			if (total > 6) {
				total = 6;
			}

			for (int i = 0; i < total; i++) {
				final BlogUser reader = (BlogUser) readers.get(i);
				AvatarView v = (AvatarView) getChildAt(i).findViewById(
						R.id.reader_avatar);
				avatarLoader.load(reader.photoUrl, i, v);
				v.setImageResource(R.drawable.default_avatar);
				((SingleLineVerText) getChildAt(i).findViewById(R.id.reader_name))
						.setText(reader.name);
			}

			// With four readers, children 4 and 5 get the blank image and an empty name.
			if (total < 6) {
				for (; total < 6; total++) {
					((AvatarView) getChildAt(total).findViewById(
							R.id.reader_avatar)).setImageResource(R.drawable.blank);
					((SingleLineVerText) getChildAt(total).findViewById(
							R.id.reader_name)).setText("");
				}
			}
		}
	}

	/**
	 * 六个子视图分两列排布，每列3个；每行高为总高度的四分之一。
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// With width 480, height 400 and padding 24, left items span x 24 to 216 and right items
		// 240 to 456. Rows are 0–100, 100–200 and 200–300, so the bottom quarter stays empty.
		int width = getWidth();

		int rowHeight = (int) (getHeight() / 4.0f);

		int left, right;
		for (int i = 0; i < 3; i++) {
			left = padding;
			right = width / 2 - padding;

			View v = this.getChildAt(i);
			v.layout(left, i * rowHeight, right, (i + 1) * rowHeight);
		}

		for (int i = 3; i < 6; i++) {

			left = width / 2;
			right = width - padding;

			int n = i - 3;

			this.getChildAt(i).layout(left, n * rowHeight, right,
					(n + 1) * rowHeight);
		}
	}

	/**
	 * 宽度取子视图最大高度与56dp中较大者的两倍，再加上间距和内边距。
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (getChildCount() == 1) {
				// do nothing
			} else {
				// A height spec of 0 is UNSPECIFIED with size 0, so each child reports the height
				// it wants. The width comes from the last laid-out width, not from
				// widthMeasureSpec.
				child.measure(MeasureSpec.makeMeasureSpec(
						getWidth() / getChildCount() - 1,
						MeasureSpec.EXACTLY), 0);
			}
		}

		int desiredHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			desiredHeight = Math.max(child.getMeasuredHeight(), desiredHeight);
		}

		Log.e("desiredHeight:", "--" + desiredHeight);

		// The incoming width spec is ignored. For example, with a tallest child of 100 px, 56dp at
		// 112 px and padding 24, the width is 112 × 2 + 72 = 296 plus the view's own padding.
		int desiredWidth = Math.max(DensityUtil.dpToPx(56.0F), desiredHeight) * 2
				+ padding * 3 + getPaddingLeft() + getPaddingRight();

		// The height is the spec's size whatever its mode.
		int height = MeasureSpec.getSize(heightMeasureSpec);

		setMeasuredDimension(desiredWidth, height);
	}
}
