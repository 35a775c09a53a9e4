package com.alverel.widget;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CopyOfMTextViewTest {

	private static int darkPixels(View view) {
		Bitmap shot = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.WHITE);
		view.draw(new Canvas(shot));
		int dark = 0;
		for (int x = 0; x < 600; x++) {
			for (int y = 0; y < 400; y++) {
				dark += Color.red(shot.getPixel(x, y)) < 100 ? 1 : 0;
			}
		}
		return dark;
	}

	@Test
	public void drawsItsText() {
		CopyOfMTextView view = new CopyOfMTextView(RuntimeEnvironment.getApplication(), null);
		view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// the first draw lays the text out, later ones redraw the lines it recorded
		assertTrue(darkPixels(view) > 500);
		assertTrue(darkPixels(view) > 500);
	}
}
