/*
 * Pans and zooms CropImageView by editing its imageMatrix. A down event saves the matrix and start
 * point, and later moves rebuild the matrix from that saved copy plus the total offset or pinch
 * ratio, so errors do not pile up. touchMode holds the state: 0 idle, 1 drag, 2 pinch zoom. A down
 * inside cancelBounds or okBounds instead scales by a fixed step around the view centre. After
 * each other event the vertical scale is copied into currentScale and the view is redrawn.
 */
package com.alverel.widget;

import android.graphics.Matrix;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

final class CropTouchListener implements View.OnTouchListener {
    final CropImageView cropImageView;

    CropTouchListener(final CropImageView view) {
        this.cropImageView = view;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {// 主要的触摸事件监听器
    	switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:

			cropImageView.savedMatrix.set(cropImageView.imageMatrix);
			cropImageView.startPoint.set(event.getX(), event.getY());

			if (cropImageView.cancelBounds != null
					&& cropImageView.okBounds != null) {
				cropImageView.cancelPressed = cropImageView.cancelBounds
						.contains((int) event.getX(), (int) event.getY());
				cropImageView.okPressed = cropImageView.okBounds
						.contains((int) event.getX(), (int) event.getY());

				if (cropImageView.cancelPressed || cropImageView.okPressed) {
					// Cancel shrinks by 0.8 and ok enlarges by 1.2, so two cancel taps give 0.8 ×
					// 0.8 = 0.64 of the size; returning true skips the currentScale update at the
					// end.
					float step = cropImageView.cancelPressed ? 0.8f : 1.2f;
					cropImageView.imageMatrix.postScale(step, step,
							cropImageView.getWidth() / 2.0f,
							cropImageView.getHeight() / 2.0f);
					cropImageView.invalidate();
					return true;
				}
			}

			// drag mode
			cropImageView.touchMode = 1;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			cropImageView.lastDistance = cropImageView.getSpacing(event);

			Log.d("cutImageView", "oldDist=" + cropImageView.lastDistance);
			// Pinches with the fingers 10 px apart or less are ignored, which also keeps the
			// divisor of the scale ratio below above 10.
			if (cropImageView.lastDistance > 10f) {
				cropImageView.savedMatrix.set(cropImageView.imageMatrix);
				cropImageView.calcMidPoint(cropImageView.midPoint, event);
				// zoom mode
				cropImageView.touchMode = 2;
				Log.d("cutImageView", "mode=ZOOM");
			}

			break;
		case MotionEvent.ACTION_UP:
		// Lifting any finger ends both drag and zoom, and the remaining finger does not drag again
		// until a new down event.
		case MotionEvent.ACTION_POINTER_UP:
			cropImageView.cancelPressed = false;
			cropImageView.okPressed = false;
			cropImageView.touchMode = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (cropImageView.touchMode == 1) {
				cropImageView.imageMatrix.set(cropImageView.savedMatrix);
				cropImageView.imageMatrix.postTranslate(event.getX()
						- cropImageView.startPoint.x, event.getY()
						- cropImageView.startPoint.y); // 创建平移类效果
			} else if (cropImageView.touchMode == 2) {
				float distance = cropImageView.getSpacing(event);
				Log.d("cutImageView", "newDist=" + distance);
				if (distance > 10f) {
					cropImageView.imageMatrix.set(cropImageView.savedMatrix);
					// Ratio to the spacing at pointer down: if the fingers spread from 100 to 150
					// px, the scale is 1.5 around the saved midpoint.
					float scale = distance / cropImageView.lastDistance;
					cropImageView.imageMatrix.postScale(scale, scale,
							cropImageView.midPoint.x, cropImageView.midPoint.y);// 縮放
					Log.e("mid", "x:" + cropImageView.midPoint.x + "y:"
							+ cropImageView.midPoint.y);
				}
			}
			break;
		}

		float[] values = new float[20];
		cropImageView.imageMatrix.getValues(values);
		// Only MSCALE_Y is read, so with uniform scaling currentScale tracks the overall zoom.
		cropImageView.currentScale = values[Matrix.MSCALE_Y];
		cropImageView.invalidate();
		return false;
    }
}
