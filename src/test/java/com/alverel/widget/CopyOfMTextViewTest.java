/*
 * Checks that CopyOfMTextView, laid out 100 px wide, draws the same pixels every time, both at a
 * height where the text runs past the view and at one where it all fits. It then walks the line
 * bounds the view keeps in its private mItemBounds field.
 */
package com.alverel.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CopyOfMTextViewTest {

	private static Bitmap draw(View view) {
		// The bitmap is 600 px wide, wider than the 100 px view, so ink drawn outside the view's
		// width is counted too.
		Bitmap shot = Bitmap.createBitmap(600, view.getHeight(), Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.WHITE);
		view.draw(new Canvas(shot));
		return shot;
	}

	private static int darkPixels(Bitmap shot) {
		int dark = 0;
		for (int x = 0; x < shot.getWidth(); x++) {
			for (int y = 0; y < shot.getHeight(); y++) {
				// Only the red channel is read: on white (255) a pixel counts as ink when its red
				// is below 100.
				dark += Color.red(shot.getPixel(x, y)) < 100 ? 1 : 0;
			}
		}
		return dark;
	}

	// The first draw lays the text out, later ones redraw the lines it recorded. At 400 some words
	// fill a line exactly or are wider than it; at 800 every line is on screen.
	@Test
	public void laterDrawsRepeatTheFirstWithWholeWords() {
		// Kept from the last pass of the loop, so the line checks below run on the 800 px view.
		CopyOfMTextView view = null;
		for (int height : new int[] {400, 800}) {
			view = new CopyOfMTextView(RuntimeEnvironment.getApplication(), null);
			view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			Bitmap first = draw(view);
			assertTrue(darkPixels(first) > 500);
			assertTrue(first.sameAs(draw(view)));
		}
		// lines follow each other, end at a space and the last one at the text's last character
		int start = 0;
		for (ItemBounds line : ReflectionHelpers.<List<ItemBounds>>getField(view, "mItemBounds")) {
			assertEquals(start, line.start);
			start = line.end;
			assertTrue(start == view.text.length() || view.text.charAt(start) == ' ');
		}
		// After the loop, start is the last line's end, so this proves the lines cover the whole
		// text rather than just following each other.
		assertEquals(view.text.length(), start);
	}
}
