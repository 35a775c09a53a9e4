/*
 * Draws markup text as vertical columns that run left to right, each read top to bottom. setText
 * parses the markup through MarkupParser into a builder that carries spans, and marks the layout
 * stale. The next onDraw breaks the text into lines as long as the visible height and draws each
 * line as a column on a canvas rotated 90 degrees. It also records where link and image spans
 * landed. onMeasure reports the width reached by the last draw, and onTouchEvent hit-tests the
 * recorded spans, passing tapped images to the listener and opening link URLs. setText must run
 * before getImageSpans or setImageBitmap, which read text directly.
 */
package com.alverel.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.telrovio.android.client.R;
import net.telrovio.android.client.global.TelrovioApplication;
import net.telrovio.android.client.util.MarkupParser;

public class MTextView extends View {

	/**
	 * Kept so that setTextSize can run setText again on the same markup.
	 */
	private String rawText;
	private SpannableStringBuilder text;

	/**
	 * Parser result held from setText until onDraw next breaks lines and reads its newline
	 * positions, then dropped.
	 */
	private ItemGroup parsed;

	/**
	 * Broken lines, one column each; null means onDraw must break the text again.
	 */
	private List lines;

	/**
	 * Width reached by the last draw and reported by onMeasure; until the first draw it is 6 px.
	 */
	private float contentWidth = 6;

	/**
	 * Set when content changes so that the next onDraw asks for a layout once, letting onMeasure
	 * pick up the new contentWidth.
	 */
	private boolean dirty = true;

	/**
	 * Width of one column: the width of M in textPaint plus 4 px, set in the constructors and in
	 * setTextSize.
	 */
	float cellWidth = 0;

	private float textSize = TelrovioApplication.instance.getSettings().getFontSize();

	/**
	 * Field initializers run after the View superclass constructor, so getContext() already works
	 * here. This placeholder is drawn for type 1 images whose bitmap is missing or recycled.
	 */
	private Bitmap picBitmap = BitmapFactory.decodeResource(
			getContext().getResources(), R.drawable.pic);

	/**
	 * Placeholder for image spans of any other type.
	 */
	private Bitmap videoBitmap = BitmapFactory.decodeResource(getContext()
			.getResources(), R.drawable.video);

	/**
	 * Image spans drawn in the last pass, cleared and refilled by each onDraw and hit-tested by
	 * onTouchEvent; empty before the first draw.
	 */
	private LinkedList<ImageItem> imageSpans = new LinkedList<ImageItem>();

	/**
	 * Link and emoji spans met in the last pass, with the screen bounds onDraw gave them; a span
	 * that wraps over several lines is added once per line.
	 */
	private LinkedList<IconSpec> linkSpans = new LinkedList<IconSpec>();

	public MTextView(Context context) {
		super(context);
		// textPaint is declared lower down, but its initializer runs before this body, so it can
		// be configured here.
		Typeface tf = Typeface.createFromAsset(this.getContext().getAssets(),
				"MenksoftQagan.ttf");
		textPaint.setTypeface(tf);
		textPaint.setTextSize(textSize);
		textPaint.setColor(Color.BLACK);

		linkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linkPaint.setTypeface(tf);
		linkPaint.setTextSize(textSize);
		linkPaint.setColor(Color.BLUE);

		cellWidth = textPaint.measureText("M") + 4;

		clipBounds = new Rect();
		matrix = new Matrix();
		iconRect = new Rect();
		picRect = new Rect();
	}

	public MTextView(Context context, AttributeSet atts) {
		super(context, atts);
		Typeface tf = Typeface.createFromAsset(this.getContext().getAssets(),
				"MenksoftQagan.ttf");
		textPaint.setTypeface(tf);
		textPaint.setTextSize(textSize);
		textPaint.setColor(Color.BLACK);
		linkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linkPaint.setTypeface(tf);
		linkPaint.setTextSize(textSize);
		linkPaint.setColor(Color.BLUE);
		cellWidth = textPaint.measureText("M") + 4;

		this.clipBounds = new Rect();
		this.matrix = new Matrix();
		iconRect = new Rect();
		picRect = new Rect();
	}

	/**
	 * Returns the index of the last space from index down to begIndex + 1, or -1. begIndex itself
	 * is never returned, so breakLines always gets a count of at least 1 and moves forward.
	 */
	private static int findSpace(char[] chars, int index, int begIndex) {
		while (index > begIndex) {
			if (chars[index] == ' ') {
				return index;
			}
			index--;
		}
		return -1;

	}

	/**
	 * Splits one paragraph into lines whose text fits in clip - 20 px, breaking before the last
	 * space that fits, or mid-word when the window has none. The space stays at the start of the
	 * next line: with ab cd and room for 4 chars, the space at index 2 is found and the lines are
	 * ab and " cd". An empty paragraph yields one empty line.
	 */
	private ArrayList breakLines(String original, int clip) {
		LinkedList lines = new LinkedList();
		int len;
		int foundIndex = 0;

		len = original.length();
		char[] chars = original.toCharArray();

		for (int posi = 0; posi < len || len == 0;) {
			if (len == 0) {
				lines.add("");
				break;
			}

			float[] widths = new float[1];

			// At least one character a line, even when none fits.
			int count = Math.max(1, this.textPaint.breakText(chars, posi, len - posi, clip
					- 20, widths));

			foundIndex = posi + count - 1;

			foundIndex = findSpace(chars, foundIndex, posi);

			// The rest fits, so it is taken whole, spaces and all.
			if ((len - posi) <= count) {
				count = len - posi;
			} else if (foundIndex != -1) {
				count = foundIndex - posi;
			}

			String s = new String(chars, posi, count);
			lines.add(s);

			posi += count;
		}
		return new ArrayList(lines);
	}

	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint linkPaint;

	Rect clipBounds;
	private Matrix matrix;
	private Rect iconRect;
	Rect picRect;

	/**
	 * Returns every ImageItem span in text, unlike imageSpans, which holds only those drawn in the
	 * last pass.
	 */
	public final List<ImageItem> getImageSpans() {

		ImageItem[] res = text.getSpans(0, text.length(), ImageItem.class);
		List l = new ArrayList(res.length);

		for (ImageItem s : res) {
			l.add(s);
		}
		return l;
	}

	/**
	 * Sizes below 20 are raised to 20, so 12 becomes 20. The column width is recomputed and the
	 * markup is parsed again, which clears lines so that the next draw breaks them again; with no
	 * text set yet, setText returns at once.
	 */
	public final void setTextSize(float size) {
		this.textSize = size;

		if (this.textSize < 20) {
			this.textSize = 20;
		}

		textPaint.setTextSize(this.textSize);
		linkPaint.setTextSize(this.textSize);

		cellWidth = textPaint.measureText("M") + 4;


		this.setText(rawText);
	}

	/**
	 * Gives the first image span whose url matches a bitmap rotated -90 degrees, so that the +90
	 * canvas rotation in onDraw shows it upright. The bitmap is scaled so that its original width
	 * becomes 240 px: a 480 px wide bitmap is scaled by 0.5.
	 */
	public final void setImageBitmap(Bitmap bm, String url) {
		ImageItem[] res = text.getSpans(0, text.length(), ImageItem.class);

		for (ImageItem s : res) {
			if (s.url.equals(url)) {
				float maxWidth = 240.0f;

				float scale = maxWidth / bm.getWidth();

				Matrix matrix = new Matrix();
				matrix.postRotate(-90);
				matrix.postScale(scale, scale);

				s.setBitmap(Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm
						.getHeight(), matrix, true));

				dirty = true;
				this.invalidate();
				break;
			}
		}
	}

	private ItemPredicate listener;

	public final void setListener(ItemPredicate l) {
		listener = l;
	}

	/**
	 * Null is ignored and keeps the current content. Otherwise the plain text gets its spans by
	 * scanning for [ and handing each known tag to MarkupParser.
	 */
	public final void setText(String markup) {
		if (markup == null) {
			return;
		}

		this.rawText = markup;
		this.parsed = MarkupParser.parseMarkup(markup);
		this.text = new SpannableStringBuilder(parsed.plainText);

		for (int i = 0; i < this.text.length();) {
			// Re-read on each pass so that the search sees text as the last apply call left it;
			// each apply call returns the index the scan resumes from.
			String s = this.text.toString();
			int x = s.indexOf("[", i);

			if (x < 0) {
				break;
			}

			s = s.substring(x);

			if (s.startsWith("[em")) {
				i = MarkupParser.applyEmoji(this.text);
			} else if (s.startsWith("[img")) {
				i = MarkupParser.applyImage(this.text);
			} else if (s.startsWith("[swf")) {
				i = MarkupParser.applyFlash(this.text);
			} else if (s.startsWith("[url")) {
				i = MarkupParser.applyLink(this.text);
			} else {
				// not a known tag, continue after this bracket
				i = x + 1;
			}
		}

		this.text.append(' ');

		// Forces onDraw to break lines again for the new text.
		lines = null;

		dirty = true;

		this.invalidate();

	}

	/**
	 * Truncates, so 20.7 returns 20.
	 */
	public final int getTextSize() {
		return (int) this.textSize;
	}

	/**
	 * imageSpans is filled during onDraw, so this list is empty until the view has drawn. Type 1
	 * spans are the ones drawn with the picture placeholder.
	 */
	public final ArrayList getImageUrls() {
		ArrayList ret = new ArrayList();

		for (ImageItem is : this.imageSpans) {
			if (is.type == 1) {
				ret.add(is.url);
			}
		}

		return ret;
	}

	/**
	 * Only plain text turns white; link text keeps the blue of linkPaint.
	 */
	public final void setTextColorWhite() {
		this.textPaint.setColor(Color.WHITE);
		this.invalidate();
	}

	/**
	 * Line i becomes a column whose screen x is tmpX. tmpX advances one column per text line, or
	 * by the image size for image lines. After canvas.rotate(90), drawing at (tmpY, -tmpX) lands
	 * at screen (tmpX, tmpY), which is why span left and right hold tmpX and span top and bottom
	 * hold tmpY.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.getClipBounds(clipBounds);

		// Lines are broken lazily because their length is the clip bottom, the visible height,
		// known only when drawing; a bottom of 800 lets each line fill 780 px.
		if (lines == null) {
			if (text == null) {
				return;
			}
			String s = text.toString();

			int clip = clipBounds.bottom;

			List finalLines = new LinkedList();

			if (parsed.newlines != null) {
				s = MarkupParser.insertNewlines(parsed.newlines, s);
			}
			// Dropped once its newlines are in s; the next setText supplies a new one.
			parsed = null;
			String[] paragraphs = s.split("\n");

			for (int i = 0; i < paragraphs.length; i++) {
				finalLines.addAll(breakLines(paragraphs[i], clip));
			}

			lines = finalLines;
			// The new lines can change contentWidth, so layout runs again.
			requestLayout();
		}

		int posi = 0;
		IconSpec[] links;

		// lines are drawn as vertical columns on a canvas rotated by 90 degrees
		canvas.rotate(90);

		imageSpans.clear();
		linkSpans.clear();

		// The first column starts one cell plus 12 px from the left edge; tmpY, reset for each
		// line, is the distance down the column.
		float tmpX = 10 + 2 + cellWidth;
		int len = 0;

		for (int i = 0; i < lines.size(); i++) {
			float tmpY = 12;

			boolean drawn = false;

			String s = (String) lines.get(i);

			// posi is the running sum of the earlier lines' lengths, used as this line's offset
			// into text for span lookups.
			if (i == 0) {
				posi = 0;
			} else {
				posi = posi + ((String) lines.get(i - 1)).length();
			}

			len = s.length();

			if (!"".equals(s)) {

				links = text.getSpans(posi, posi + s.length(), IconSpec.class);
				if (links.length != 0) {
					drawn = true;

					int mPos;

					mPos = posi;

					for (int x = 0; x < links.length; x++) {
						IconSpec l = links[x];
						int spanStart = text.getSpanStart(links[x]);
						int spanEnd = text.getSpanEnd(links[x]);
						this.linkSpans.add(links[x]);

						// left is set on the line where the span starts, and right and bottom on
						// the line where it ends, so a wrapped span's bounds cover every column
						// between.
						if (spanStart >= posi) {
							links[x].left = (int) tmpX;
							if (spanEnd <= posi + len) {

								links[x].left = (int) tmpX;
								// One column: right equals left, and top to bottom covers the span.
								links[x].right = (int) tmpX;

								canvas.drawText(text, mPos, spanStart, tmpY, -tmpX,
										textPaint);
								tmpY += textPaint.measureText(text, mPos, spanStart);
								links[x].top = (int) tmpY;
								if (l.getClass() != EmsIcon.class) {

									canvas.drawText(text, spanStart, spanEnd, tmpY, -tmpX,
											linkPaint);
									tmpY += linkPaint.measureText(text, spanStart, spanEnd);
								} else
								{
									EmsIcon icon = (EmsIcon) l;
									float cellDesc = textPaint
											.getFontMetrics().descent;
									this.iconRect.top = (int) (cellDesc + (-tmpX - this.cellWidth));
									this.iconRect.left = (int) tmpY;
									this.iconRect.right = (int) (this.iconRect.left + this.cellWidth);
									this.iconRect.bottom = (int) (this.iconRect.top + this.cellWidth);

									canvas
											.drawBitmap(icon.getBitmap(), null,
													iconRect, linkPaint);
									tmpY += this.cellWidth;
								}

								links[x].bottom = (int) tmpY;

							} else {
								canvas.drawText(text, mPos, spanStart, tmpY, -tmpX,
										textPaint);
								float tmpLength = textPaint.measureText(text,
										mPos, spanStart);

								if (l.getClass() != EmsIcon.class) {
									tmpY += tmpLength;
									links[x].top = (int) tmpY;
									canvas.drawText(text, spanStart, posi + len, tmpY,
											-tmpX, linkPaint);
								} else {
									this.picRect.top = (int) (-tmpX);
									this.picRect.left = (int) tmpY;
									this.picRect.right = (int) (this.picRect.left + this.cellWidth);
									this.picRect.bottom = (int) (this.picRect.top + this.cellWidth);


									canvas.drawBitmap(picBitmap, null,
											this.picRect, linkPaint);
									tmpY += this.cellWidth;
								}


								mPos = posi + len;

							}
						} else {
							if (spanEnd <= posi + len) {

								if (l.getClass() != EmsIcon.class) {
									canvas.drawText(text, mPos, spanEnd, tmpY,
											-tmpX, linkPaint);

									tmpY += textPaint.measureText(text, mPos,
											spanEnd);
								} else {
									EmsIcon icon = (EmsIcon) l;
									this.iconRect.top = (int) (-tmpX);
									this.iconRect.left = (int) tmpY;
									this.iconRect.right = (int) (this.iconRect.left + this.cellWidth);
									this.iconRect.bottom = (int) (this.iconRect.top + this.cellWidth);


									canvas
											.drawBitmap(icon.getBitmap(), null,
													iconRect, linkPaint);

									tmpY += this.cellWidth;
								}
								links[x].bottom = (int) (tmpY);

								links[x].right = (int) (tmpX);
							} else {
								if (l.getClass() == EmsIcon.class) {
									EmsIcon icon = (EmsIcon) l;
									this.iconRect.top = (int) (-tmpX);
									this.iconRect.left = (int) tmpY;
									this.iconRect.right = (int) (this.iconRect.left + this.cellWidth);
									this.iconRect.bottom = (int) (this.iconRect.top + this.cellWidth);


									canvas
											.drawBitmap(icon.getBitmap(), null,
													iconRect, linkPaint);

								} else {

									canvas.drawText(text, mPos, posi + len,
											tmpY, -tmpX, linkPaint);
									tmpY += textPaint.measureText(text, mPos,
											posi + len);
								}
								tmpY += this.cellWidth;
								mPos = posi + len;
							}
						}

						// After a span that ends on this line, the text runs up to the next span,
						// or to the line's end.
						if (spanEnd <= posi + len) {
							if (x < links.length - 1) {
								canvas.drawText(text, spanEnd,
										links[x + 1].start, tmpY, -tmpX,
										textPaint);
								tmpY += textPaint.measureText(text, spanEnd,
										links[x + 1].start);
								mPos = links[x + 1].start;
							} else
							{
								canvas.drawText(text, spanEnd, posi + len, tmpY,
										-tmpX, textPaint);
								mPos = posi + len;
							}
						}
					}
					// A line with link spans still takes a single column.
					tmpX += this.cellWidth;

				}

				// Image spans are looked for only on lines that have no link spans.
				if (!drawn) {
					ImageItem[] images = text
							.getSpans(posi, posi + s.length(),
									ImageItem.class);
					if (images.length != 0) {
						drawn = true;

						for (int x = 0; x < images.length; x++) {
							ImageItem img = images[x];

							Rect r = img.getRect();

							Bitmap res;
							int resHeight = 0;

							// A missing or recycled bitmap falls back to the placeholder for the
							// span's type.
							if (img.getBitmap() == null
									|| img.getBitmap().isRecycled()) {
								if (img.type == 1) {
									res = this.picBitmap;
								} else {
									res = this.videoBitmap;

								}

								resHeight = res.getHeight();

							} else {
								res = img.getBitmap();

								resHeight = img.getHeight();
							}

							// Each image starts two cells past tmpX, and the next line starts one
							// cell past it. With cellWidth 20, tmpX 100 and resHeight 240: imgLeft
							// is 140, imgRight is 380, the bounds run from 160 to 400, and the
							// next tmpX is 400.
							float imgLeft = cellWidth + tmpX + cellWidth;
							float imgRight = imgLeft + resHeight;
							// The tap bounds are the picture as drawn below, a column to the right.
							r.set((int) (imgLeft + cellWidth), 16, (int) (imgRight + cellWidth), 16 + res.getWidth());

							imageSpans.add(images[x]);

							matrix.reset();
							matrix.postTranslate(16, -r.right);

							canvas.drawBitmap(res, matrix, null);

							tmpX = imgRight + cellWidth;
						}
					}
				}
			}

			// Plain lines are drawn only if their column meets the clip bounds, which were taken
			// before the rotation. tmpX advances anyway, so contentWidth stays the full width, and
			// empty lines draw nothing but still take a column.
			if (!drawn) {
				if (cellWidth + tmpX >= clipBounds.left
						&& tmpX <= clipBounds.right) {
					canvas.drawText((String) lines.get(i), 12, -tmpX,
							textPaint);
				}
				tmpX += this.cellWidth;
			}
		}

		this.contentWidth = tmpX;
		// requestLayout runs once per content change, not on every draw.
		if (dirty) {

			requestLayout();

			dirty = false;

		}
	}

	/**
	 * Width is what the last draw reached, so a content change shows its new width only after a
	 * draw and the layout it requests; height is whatever the parent offers.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension((int) this.contentWidth, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean res = false;

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// For a hit image, a listener that returns false ends the handling. True moves on to
			// the next image and then to the links. With no listener, the event is not consumed.
			// The listener gets the image's index in getImageUrls(), which holds type 1 spans only.
			for (int i = 0; i < this.imageSpans.size(); i++) {

				ImageItem im = this.imageSpans.get(i);
				Rect r = im.getRect();

				if (r.contains(x, y)) {
					if (listener != null) {
						if (!listener.test(im, getImageUrls().indexOf(im.url))) {
							return res;
						} else {
							continue;
						}
					} else {
						return res;
					}
				}

			}
			// A link is hit unless x falls outside its columns, or y is above the span's top in
			// its first column or below its bottom in its last column; the columns between are hit
			// over their whole length.
			for (IconSpec iS : this.linkSpans) {
				if (iS.left > x
						|| iS.right + cellWidth < x
						|| (x >= iS.left && x <= (int) (iS.left + cellWidth)
								&& (y < iS.top || (iS.left == iS.right && y > iS.bottom)))
						|| (x >= iS.right && x <= iS.right + cellWidth && y > iS.bottom)) {
					continue;
				}

				// An emoji span without a url consumes the tap without opening anything. Others
				// open their url through ACTION_VIEW, which needs the context to be an Activity;
				// any exception, including that cast, is printed and the tap still counts as
				// handled.
				if (!(iS instanceof EmsIcon) || iS.url != null) {
					try {
						Uri u = Uri.parse(iS.url);

						Intent i = new Intent(Intent.ACTION_VIEW, u);
						((Activity) this.getContext()).startActivity(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return true;
			}

			// Nothing was hit, so the default View handling decides.
			res = super.onTouchEvent(event);

		} else {
			res = super.onTouchEvent(event);

		}

		return res;
	}
}
