/*
 * Touch handler on the loading dialog's root view. It dismisses the dialog and fires its callback
 * when a press lands in the top-right square. The side of that square is the dialog's close-area
 * size, converted from dp to pixels.
 */
package net.telrovio.android.client.dialog;

import android.view.MotionEvent;
import android.view.View;

import net.telrovio.android.client.util.DensityUtil;

final class CloseTouchListener implements View.OnTouchListener
	{
		final LoadingDialogFragment dialog;
		
		private final View view;

		CloseTouchListener(LoadingDialogFragment dialog, View view)
		{
			super();	
			this.view = view;
			this.dialog = dialog;
		}
		
		@Override
		public final boolean onTouch(View v, MotionEvent event)
		{
			// A press in the top-right corner closes the dialog
			if (event.getAction() == MotionEvent.ACTION_DOWN && event.getX() > view.getWidth() - DensityUtil.dpToPx(dialog.closeAreaSize) && event.getY() < DensityUtil.dpToPx(dialog.closeAreaSize))
			{
				dialog.dismiss();
				
				if (dialog.listener != null)
					dialog.listener.onDismissed();
			}
			
			// Returns false so the touch is never consumed here.
			return false;
		}
	}
