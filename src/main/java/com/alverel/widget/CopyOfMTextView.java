/*
 * Draws text turned by 90 degrees so that lines run down the view, using a font from the assets
 * and breaking lines at spaces. The first onDraw both lays out and draws the text, storing one
 * ItemBounds per line with its character range, top and bottom. Later draws search those bounds
 * for the lines inside the clip and draw only those. Ranges carrying a WidgetTask span are links,
 * and their task is executed instead of their text being drawn.
 */
package com.alverel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class CopyOfMTextView extends View {

	private TextMetrics mPos = new TextMetrics();
	private boolean mLayoutPending = false;

	private float mLineHeight = 24;

	private ArrayList<ItemBounds> mItemBounds = new ArrayList<ItemBounds>();

	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private SpannableStringBuilder mSpannable;

	private Paint mUnderlinePaint;

	public CopyOfMTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		Typeface mFont = Typeface.createFromAsset(getContext().getAssets(),
				"MenksoftQagan.ttf");
		mTextPaint.setTypeface(mFont);
		// The text size equals mLineHeight, so each line advances by exactly the text size in
		// pixels.
		mTextPaint.setTextSize(mLineHeight);
		mTextPaint.setColor(Color.BLACK);

		mUnderlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mUnderlinePaint.setTypeface(mFont);
		mUnderlinePaint.setTextSize(mLineHeight);
		mUnderlinePaint.setColor(Color.BLUE);
		mUnderlinePaint.setUnderlineText(true);

		text = "abasdfasd\n asdf\n asdf werw\nerw 2342342  5234234\t234234 "
				+ "234234\n"
				+ " 234234234234 alsjdf asdjlf  lasjdf alsjdf aaasdfasdf   asdlfuwoeur  asdfasdfasdf\n"
				+ " weoruworuwoe werwerwer   o2ueowueo\n"
				+ "ruwoeur290374  234927394234234  234234 za\n"
				+ "sdfasdf  2342342  asdfa dsfasdf 23423423 jgjgjut7 7654757 kjgk\n"
				+ "jguituit  kgjkgiu78575  jkgjkig75986  868698 ujgiutui8765785  kjgiujgkj 9865986\n"
				+ " ijugiutgui 9868698  jkghijg k 98769856898768 jkgitgiutiu 9876986 jgiugiuy 8986996oi6yt8 iutguiti 987698698 iugtiukjugtiug iutiu iu "
				+ "kgyoiuyoyasdfasdfasdf   weoruworuwoe werwerwer   o2ueowueoruwoeur290374  234927394234234  234234 zasdfasdf  2342342  asdfa dsfasdf 23423423 jgjgjut7 7654757 kjgkjguituit  kgjkgiu78575  jkgjkig75986  868698 ujgiutui8765785  kjgiujgkj 9865986  ijugiutgui 9868698  jkghijg k 98769856898768 jkgitgiutiu 9876986 jgiugiuy 8986996oi6yt8 iutguiti 987698698 iugtiu ";

		mSpannable = new SpannableStringBuilder(text);
		// Layout runs on the next onDraw. Nothing else in the class sets this flag to true again,
		// so the bounds are computed once.
		mLayoutPending = true;
		invalidate();
	}

	String text;

	// 找到最近一个空格
	private int findBreak(int offset, int end) {

		// The search starts after offset, so a piece that begins with a space runs on to the next
		// space. For "ab cd", offset 0 gives 2, and offset 2 gives 5, the end.
		for (int i = offset + 1; i < end; i++) {
			if (mSpannable.charAt(i) == ' ')
				return i;
		}
		return end;
	}

	private void drawLines(Canvas canvas, Rect dirty) {
		Log.e("mt", "rect");

		mPos.y = mLineHeight;
		int left = dirty.left;
		int right = dirty.right;
		int mid = 0;
		int lineIndex = 0;
		// After the 90-degree turn, a point drawn at (x, -y) lands on screen at (y, x), so a
		// line's y span is compared with the clip's left and right edges.
		int rightSentinel = mItemBounds.size() - 1;

		if (mItemBounds.isEmpty() == false) {
			int length = mSpannable.length();
			int indexMid = 0;
			int loop = 0;

			indexMid = length - 1;
			// Moves lineIndex toward the first line whose bottom reaches the clip's left edge, and
			// stops if the midpoint passes the last line.
			while (mItemBounds.get(lineIndex).bottom < left) {
				mid = (left + indexMid) / 2;
				Log.e("mt", "right: rightSentinal" + "mid:" + mid + "first:"
						+ lineIndex);
				Log.e("siez:",
						"right" + mItemBounds.get(lineIndex).bottom + ":" + left);

				if (mid > mItemBounds.size() - 1)
					break;

				if (mItemBounds.get(mid).bottom < left)
					lineIndex = mid;
				else
					indexMid = mid;
			}

			loop = 0;
			indexMid = 0;
			// Pulls rightSentinel back toward the last line whose top is not past the clip's right
			// edge, for at most twelve rounds.
			while (mItemBounds.get(rightSentinel).top > right) {
				mid = (indexMid + rightSentinel) / 2;
				Log.e("mt", "right:" + indexMid + "mid:" + mid + "first:"
						+ rightSentinel);
				Log.e("siez:",
						"right" + mItemBounds.get(lineIndex).top + ":" + dirty.top);

				if (mid > mItemBounds.size() - 1) {
					break;
				}

				if (mItemBounds.get(mid).top > right)
					rightSentinel = mid;
				else
					indexMid = mid;

				if (loop > 10)
					break;
				loop += 1;
			}
		}

		ItemBounds b = mItemBounds.get(lineIndex);
		mPos.y = b.bottom - b.height;
		mPos.start = b.start;
		for (int i = lineIndex; i <= rightSentinel; i++) {
			b = mItemBounds.get(i);
			mPos.y = b.top;
			mPos.x = b.x;
			// Plain lines are drawn at (x, -top); a link line only runs its first WidgetTask span.
			if (!b.isLink) {
				canvas.drawText(mSpannable, b.start, b.end, mPos.x, -mPos.y,
						mTextPaint);
			} else {
				// draw a link

				WidgetTask[] links = mSpannable.getSpans(b.start, b.end,
						WidgetTask.class);

				mPos.start = b.start;

				mPos.x = b.x;

				links[0].execute();
			}

		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Rect dirty = canvas.getClipBounds();

		if (mSpannable == null) {
			return;
		}

		canvas.rotate(90);
		mPos.viewHeight = getHeight();
		mPos.lineHeight = mLineHeight;

		if (mLayoutPending) {
			// After the turn, lines run along the view's height, so the usable line length is the
			// height less padding at both ends.
			float width = getHeight() - mPos.padding * 2;
			int end = mSpannable.length();
			mItemBounds.clear();
			mPos.y = mLineHeight;
			int i = 0;
			int breakPos;
			for (i = 0; i < end;) {
				Log.e("mt", "line outer:" + i);
				int textPos = i;

				ItemBounds item = new ItemBounds();
				item.x = mPos.x;
				while (mPos.x <= width) {
					Log.e("mt", "line inner :" + mPos.x);
					float charsHorizontalProgress = 0;
					breakPos = findBreak(i, end);
					WidgetTask[] links = mSpannable.getSpans(i, breakPos,
							WidgetTask.class);

					if (links.length != 0) {
						int linkStart = mSpannable.getSpanStart(links[0]);

						// Only a link that starts exactly at i is taken. It becomes its own item,
						// its task runs, and layout resumes after its end.
						if (linkStart == i) {
							item.isLink = true;
							item.start = linkStart;
							item.end = mSpannable.getSpanEnd(links[0]);

							mPos.resetLine();
							links[0].execute();
							i = item.end;
							break;
						}
					}

					item.top = mPos.y;
					charsHorizontalProgress = mTextPaint.measureText(mSpannable,
							i, breakPos);
					// A piece that overflows the line but would fit on an empty one is not drawn
					// here. The line ends, and the piece starts the next item.
					if ((charsHorizontalProgress + mPos.x) > width) {
						// Of a single word wider than the whole line, the characters breakText fits
						// into the rest of the line are drawn. The remaining characters continue on
						// the next line.
						if (charsHorizontalProgress + mPos.padding > width) {
							// a long English word in last line
							breakPos = i + mTextPaint.breakText(mSpannable, i, breakPos,
									true, width - mPos.x, null);
							// For example, with a line length of 300, mPos.x at 100 and a 400-px
							// word, breakText fits the characters that take up to 200 px. Those
							// are drawn here, and i moves past them.
							canvas.drawText(mSpannable, i, breakPos, mPos.x,
									-mPos.y, mTextPaint);
							i = breakPos;
							mPos.resetLine();
							item.top = mPos.y;
							item.bottom = mPos.y + mLineHeight;
							mPos.y += mLineHeight;
						} else {
							mPos.resetLine();
							item.top = mPos.y;
							item.bottom = mPos.y + mLineHeight;
							mPos.y += mLineHeight;
						}
						break;
					}

					canvas.drawText(mSpannable, i, breakPos, mPos.x, -mPos.y,
							mTextPaint);

					i = breakPos;
					// A newline ends the line. i stays on the '\n', so the next piece begins with
					// it because findBreak searches after i.
					if (i == end || mSpannable.charAt(i) == '\n') {
						// a '\n' at the end of line
						mPos.resetLine();
						item.top = mPos.y;
						item.bottom = mPos.y + mLineHeight;
						mPos.y += mLineHeight;
						break;
					}

					// A piece measuring under 0.1 px still advances x by a full mLineHeight.
					mPos.x += charsHorizontalProgress < 0.1 ? mLineHeight
							: charsHorizontalProgress;
					item.top = mPos.y;
					item.bottom = mPos.y + mLineHeight;
				}
				item.start = textPos;
				item.end = i;
				mItemBounds.add(item);
			}

			if (mLayoutPending) {
				mLayoutPending = false;
			}
		} else {
			// Later frames redraw from the stored bounds; the layout frame already drew the text
			// while measuring it.
			drawLines(canvas, dirty);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// fixed width of 600, height taken from the spec
		this.setMeasuredDimension(600, MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {

		}
		return super.onTouchEvent(event);

	}

}
