/*
 * Draws a real MTextView into a white bitmap and reads the pixels to check the text colours, where
 * an inline emoji and pictures land, and that the tap bounds the view keeps match what it drew.
 * Positions are computed from the view's cellWidth with a 12 px offset, so the tests follow its
 * column layout. Taps go through dispatchTouchEvent, and opened links are read back from the
 * activity's shadow.
 */
package com.alverel.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import net.telrovio.android.client.global.TelrovioApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What MTextView draws, read from the pixels of the real view drawn into a bitmap. */
@RunWith(RobolectricTestRunner.class)
public class MTextViewTest {

	private static Bitmap draw(MTextView view, int width, int height) {
		// The width is unspecified so the view measures itself; layout then forces the exact size
		// the bitmap has.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		Bitmap shot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.WHITE);
		view.draw(new Canvas(shot));
		return shot;
	}

	/**
	 * A link long enough to wrap into the next column, followed by the [em1em] emoji markup.
	 */
	private static final String WRAPPED_LINK =
			"Results on [url href=http://www.blogsite.example/naadam]the results page[/url] [em1em]";

	@Test
	public void aLinkAcrossTwoColumnsKeepsItsColoursTheEmojiAfterItAndItsTapBoundsInPlace() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MTextView view = new MTextView(activity);
		view.setText(WRAPPED_LINK);
		// a column holds "Results on the", the next " results page" and the emoji
		Bitmap shot = draw(view, 300, 330);
		// the second column's baseline; its descenders reach 8 px to the left of it
		float secondBaseline = 12 + 2 * view.cellWidth;
		int lastBlack = -1;
		int firstBlue = Integer.MAX_VALUE;
		int iconRight = -1;
		// The scan runs x outer, y inner, so iconRight ends as the rightmost x holding an emoji
		// pixel.
		int[] pixels = pixels(shot);
		for (int x = 0; x < shot.getWidth(); x++) {
			for (int y = 0; y < shot.getHeight(); y++) {
				int c = pixels[y * shot.getWidth() + x];
				// Black means all three channels are below 80; blue counts only left of
				// secondBaseline - 10, inside the first column, so the link's blue in the second
				// column cannot lower firstBlue.
				boolean black = Color.red(c) < 80 && Color.green(c) < 80 && Color.blue(c) < 80;
				if (black) {
					// no placeholder character is printed beside the emoji
					assertTrue(x < secondBaseline - 10);
					lastBlack = Math.max(lastBlack, y);
				} else if (Color.blue(c) > 200 && Color.red(c) < 80 && x < secondBaseline - 10) {
					firstBlue = Math.min(firstBlue, y);
				} else if (Color.red(c) > 200 && Color.blue(c) < 100) {
					iconRight = x;
				}
			}
		}
		// the text before the link is black, the link's part blue and after it
		assertTrue(lastBlack >= 0 && lastBlack < firstBlue);
		// the emoji stands in the link's second column, not in a third one
		assertTrue(iconRight > secondBaseline && iconRight < secondBaseline + view.cellWidth);
		// in the first column a tap on "Results on" opens nothing, a tap on "the" opens the link
		float firstColumn = 12 + 1.5f * view.cellWidth;
		// y = lastBlack / 2 falls inside the black "Results on" run, and firstBlue + 4 falls just
		// inside the blue "the"; only ACTION_DOWN is sent, and that alone must open the link.
		tap(view, firstColumn, lastBlack / 2);
		assertNull(shadowOf(activity).getNextStartedActivity());
		tap(view, firstColumn, firstBlue + 4);
		assertEquals(Uri.parse("http://www.blogsite.example/naadam"), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void aLinkIsDrawnAtTheTextSizeSetAfterTheViewWasMade() {
		MTextView resized = new MTextView(RuntimeEnvironment.getApplication());
		resized.setText(WRAPPED_LINK);
		// This view gets size 38 after its text is set, while madeAt38 takes the stored size 38
		// when it is built; equal bitmaps show the link is drawn at the later size.
		resized.setTextSize(38);
		TelrovioApplication.instance.getSettings().setFontSize(38);
		MTextView madeAt38 = new MTextView(RuntimeEnvironment.getApplication());
		madeAt38.setText(WRAPPED_LINK);
		assertTrue(draw(madeAt38, 300, 400).sameAs(draw(resized, 300, 400)));
	}

	@Test
	public void aPictureTapBoundsAreWhereItIsDrawn() {
		MTextView view = new MTextView(RuntimeEnvironment.getApplication());
		view.setText("Pictures\n[img]wide[/img]\n[img]tall[/img]");
		// Solid red and solid green pictures let every drawn pixel of each one be found by an
		// exact colour match.
		int[] colours = { Color.RED, Color.GREEN };
		view.setImageBitmap(picture(300, 200, colours[0]), "wide");
		view.setImageBitmap(picture(200, 300, colours[1]), "tall");
		Bitmap shot = draw(view, 900, 500);
		int[] pixels = pixels(shot);
		for (int i = 0; i < 2; i++) {
			Rect drawn = new Rect();
			for (int p = 0; p < pixels.length; p++) {
				if (pixels[p] == colours[i]) {
					// The flat index becomes x = p % 900 and y = p / 900 for the 900 px wide shot,
					// e.g. p = 1805 is x 5, y 2; the union grows to the exact drawn rectangle.
					drawn.union(p % 900, p / 900, p % 900 + 1, p / 900 + 1);
				}
			}
			// The spans are expected in text order, wide first and tall second.
			assertEquals(drawn, view.getImageSpans().get(i).getRect());
		}
	}

	// collapsed below a character's height, the text is still broken into columns and drawn
	@Test
	public void aViewLowerThanACharacterIsDrawn() {
		MTextView view = new MTextView(RuntimeEnvironment.getApplication());
		view.setText("ab");
		// Passes if measuring, layout and drawing throw nothing; there is nothing to assert.
		draw(view, 300, 10);
	}

	private static void tap(View view, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	private static int[] pixels(Bitmap shot) {
		int[] pixels = new int[shot.getWidth() * shot.getHeight()];
		shot.getPixels(pixels, 0, shot.getWidth(), 0, 0, shot.getWidth(), shot.getHeight());
		return pixels;
	}

	private static Bitmap picture(int width, int height, int colour) {
		Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		picture.eraseColor(colour);
		return picture;
	}
}
