/*
 * Shows a bitmap under a 240-pixel crop square centred in the view, with one Matrix placing the
 * image. zoom, rotate and reset change imageMatrix, and every touch event goes to a
 * CropTouchListener built with this view; the package-private matrix and touch fields are open to
 * other classes in this package. onDraw applies the fit that setBitmap leaves pending. In crop
 * mode it then raises the scale and shifts the image so it covers the square. Finally it draws the
 * image, a dark mask around the square, a white border and, when both button bitmaps are set,
 * cancel and ok buttons.
 */
package com.alverel.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class CropImageView extends ImageView {

	private Bitmap bitmap;
	/**
	 * Set on each crop-mode draw to the image's current scale, including the clamp.
	 */
	float currentScale;

	private Bitmap cancelButton;
	private Bitmap okButton;
	private Bitmap cancelButtonPressed;
	private Bitmap okButtonPressed;
	boolean okPressed;
	boolean cancelPressed;

	private boolean needsFit = false;
	private boolean cropMode = true;
	private Paint maskPaint = new Paint();
	private Paint borderPaint;
	private Path borderPath;

	private View.OnTouchListener touchListener;

	Matrix imageMatrix;
	Matrix savedMatrix;
	PointF startPoint, midPoint;
	float lastDistance;
	int touchMode;

	Rect cancelBounds;
	Rect okBounds;

	public CropImageView(Context context) {
		super(context);
		// 蒙版填充色，半透明的黑
		maskPaint.setAlpha(0);
		// setColor sets all four channels, so the alpha in effect is the 150 given here, not the 0
		// set just before.
		maskPaint.setColor(Color.argb(150, 50, 50, 50));
		// 裁剪框线
		borderPaint = new Paint();
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStrokeWidth(2);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPath = new Path();

		imageMatrix = new Matrix();
		savedMatrix = new Matrix();
		startPoint = new PointF();
		midPoint = new PointF();
		touchMode = 0;

		cancelBounds = new Rect();
		okBounds = new Rect();

		touchListener = new CropTouchListener(this);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 蒙版填充色，半透明的黑
		maskPaint.setAlpha(0);
		maskPaint.setColor(Color.argb(150, 50, 50, 50));
		// 裁剪框线
		borderPaint = new Paint();
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStrokeWidth(2);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPath = new Path();

		imageMatrix = new Matrix();
		savedMatrix = new Matrix();
		startPoint = new PointF();
		midPoint = new PointF();
		touchMode = 0;

		cancelBounds = new Rect();
		okBounds = new Rect();

		touchListener = new CropTouchListener(this);
	}

	public CropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 蒙版填充色，半透明的黑
		maskPaint.setAlpha(0);
		maskPaint.setColor(Color.argb(150, 50, 50, 50));
		// 裁剪框线
		borderPaint = new Paint();
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStrokeWidth(2);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPath = new Path();

		imageMatrix = new Matrix();
		savedMatrix = new Matrix();
		startPoint = new PointF();
		midPoint = new PointF();
		touchMode = 0;

		cancelBounds = new Rect();
		okBounds = new Rect();

		touchListener = new CropTouchListener(this);
	}

	// 两个触点之间的距离
	static float getSpacing(MotionEvent event) {
		// Needs at least two pointers. Pointers at (0,0) and (30,40) give 50.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	// 两个触点的中点
	static void calcMidPoint(PointF point, MotionEvent event) {
		// Pointers at (0,0) and (30,40) give (15,20).
		point.set((event.getX(0) + event.getX(1)) / 2.0F,
				(event.getY(0) + event.getY(1)) / 2.0F);
	}

	/**
	 * Sets scale and translation outright and keeps the skew slots. A bitmap under 240 on either
	 * side is scaled up: 120×300 gives s = max(2, 0.8) = 2, so 240×600. It is centred across the
	 * view and vertically on the square. With a height of 800, t = 280 and translateY = 280 − (600
	 * − 240)/2 = 100, so the image spans 100 to 700 around the square's 280 to 520.
	 */
	private void fitToMinimum(float startScale) {
		if (bitmap != null) {
			// 缩放到至少覆盖240的裁剪框
			float s = startScale;
			if (bitmap.getWidth() < 240 || bitmap.getHeight() < 240) {
				s = Math.max(240.0f / bitmap.getWidth(), 240.0f / bitmap.getHeight());
			}
			float[] v = new float[20];
			imageMatrix.getValues(v);
			int W = getWidth();
			int H = getHeight();
			int d = 240;
			float t = (float) ((H - d) / 2.0);
			v[Matrix.MTRANS_X] = (W - bitmap.getWidth() * s) / 2.0f;
			v[Matrix.MTRANS_Y] = t - (bitmap.getHeight() * s - d) / 2;
			v[Matrix.MSCALE_X] = s;
			v[Matrix.MSCALE_Y] = s;
			imageMatrix.setValues(v);
		}
	}

	public final Bitmap getBitmap() {
		return bitmap;
	}

	public final void zoom(float factor) {

		// Scales around the view centre on top of the current matrix; in crop mode the next draw
		// raises the scale again if the image no longer covers the square.
		imageMatrix.postScale(factor, factor, getWidth() / 2.0f,
				getHeight() / 2.0f);
		invalidate();
	}

	public final void rotate(int degree) {

		imageMatrix.postRotate(degree, getWidth() / 2.0f, getHeight() / 2.0f);
		invalidate();
	}

	public final void setBitmap(Bitmap bitmap) {

		this.bitmap = bitmap;
		imageMatrix.reset();
		// This 1.1 scale is replaced at the next draw, where needsFit makes fitToMinimum set the
		// scale outright.
		imageMatrix.postScale(1.1f, 1.1f);
		needsFit = true;
		invalidate();
	}

	public final void hideCropFrame() {
		// There is no invalidate here, so the mask, border and clamp disappear at the next redraw.
		cropMode = false;
	}

	public final void reset() {

		imageMatrix.reset();
		// Fits at once instead of at draw time, so it relies on the view already having its size.
		fitToMinimum(1.0F);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (bitmap == null) {
			Log.e(this.getClass().toString(), "bitmap null");
		} else {
			if (needsFit) {
				fitToMinimum(1.0F);
				needsFit = false;
			}
			
			//确保240*240的框里铺了图片。
			if (cropMode && bitmap != null) {

				float[] v = new float[20];
				imageMatrix.getValues(v);
				// The scale of a turned image: a turn of 90 degrees leaves it in the skew slots.
				currentScale = (float) Math.hypot(v[Matrix.MSCALE_Y], v[Matrix.MSKEW_X]);

				float currentTransX = v[Matrix.MTRANS_X];
				float currentTransY = v[Matrix.MTRANS_Y];
				int W = getWidth();
				int H = getHeight();
				int d = 240;
				float l = (float) ((W - d) / 2.0);
				float r = W - l;
				float t = (float) ((H - d) / 2.0);
				float b = t + d;

				// Scale is clamped first because the checks below use the edges at the updated
				// currentScale. If either scaled side is 240 or less, the scale is raised so the
				// shorter side covers the square.
				if (bitmap.getWidth() * currentScale <= d || bitmap.getHeight() * currentScale <= d) {

					// For example, a 200×400 bitmap at scale 1 has 200 ≤ 240, so k = max(1.2, 0.6)
					// / 1 = 1.2, giving 240×480. A side of exactly 240 gives k = 1.
					float k = Math.max((float) d / bitmap.getWidth(), (float) d
							/ bitmap.getHeight()) / currentScale;
					currentScale *= k;
					// The skew slots hold the turn, so they scale with the scale slots.
					v[Matrix.MSCALE_X] *= k;
					v[Matrix.MSKEW_X] *= k;
					v[Matrix.MSKEW_Y] *= k;
					v[Matrix.MSCALE_Y] *= k;
				}

				// The image's edges as drawn: a turn moves them away from the translation.
				RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
				Matrix scaled = new Matrix();
				scaled.setValues(v);
				scaled.mapRect(shown);

				// Each edge check shifts from the translation read before clamping. With W at 480,
				// l = 120; if the image's left edge is at 150, translateX drops by 30 so the edge
				// sits on the square's left side.
				if (shown.left > l) // if scrolling right, keep left border
										// over crop
										// area
					v[Matrix.MTRANS_X] = currentTransX + l - shown.left;
				if (shown.top > t) // if scrolling down, keep top border
										// over crop
										// area
					v[Matrix.MTRANS_Y] = currentTransY + t - shown.top;
				if (shown.right < r) // keep
																			// right
																			// border
																			// over
																			// crop
																			// area
					v[Matrix.MTRANS_X] = currentTransX + r - shown.right;
				if (shown.bottom < b) // keep
																			// bottom
																			// border
																			// over
																			// crop
																			// area
					v[Matrix.MTRANS_Y] = currentTransY + b - shown.bottom;
				imageMatrix.setValues(v);
			}

			int W = getWidth();
			int H = getHeight();
			int d = 240;
			float l = (float) ((W - d) / 2.0);
			float r = W - l;
			float t = (float) ((H - d) / 2.0);
			float b = t + d;

			if (bitmap != null) {
				canvas.drawBitmap(bitmap, imageMatrix, maskPaint);
			}
			if (cropMode) {
				int width = getWidth();
				int height = getHeight();
				// The four strips cover everything outside the square without overlapping: a top
				// strip right of l, a full-height strip left of l, a strip right of the square and
				// a bottom strip right of l.
				canvas.drawRect(l, 0, width, t, maskPaint);
				canvas.drawRect(0, 0, l, height, maskPaint);
				canvas.drawRect(r, t, width, b, maskPaint);
				canvas.drawRect(l, b, width, height, maskPaint);

				borderPath.reset();
				borderPath.moveTo(l, t);
				borderPath.lineTo(r, t);
				borderPath.lineTo(r, b);
				borderPath.lineTo(l, b);
				borderPath.lineTo(l, t);
				borderPath.close();
				canvas.drawPath(borderPath, borderPaint);
			}

			// draw buttons
			if (cancelButton != null && okButton != null) {
				int cancelLeft = W / 2 - cancelButton.getWidth();

				// The buttons sit 14 px below the square, with cancel ending and ok starting at
				// the horizontal centre. Both bounds use the cancel button's height.
				int top = (int) (b + 14f);
				int right = W / 2;
				cancelBounds.set(cancelLeft, top, cancelLeft
						+ cancelButton.getWidth(), top
						+ cancelButton.getHeight());
				okBounds.set(right, top, right + okButton.getWidth(), top
						+ cancelButton.getHeight());

				if (cancelPressed)
					canvas.drawBitmap(cancelButtonPressed, cancelLeft, top,
							maskPaint);
				else
					canvas.drawBitmap(cancelButton, cancelLeft, top, maskPaint);

				if (okPressed)
					canvas.drawBitmap(okButtonPressed, right, top, maskPaint);
				else
					canvas.drawBitmap(okButton, right, top, maskPaint);

			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true claims every event, so the view keeps receiving the rest of a gesture;
		// ImageView's own touch handling is never called.
		touchListener.onTouch(this, event);
		return true;
	}
}
