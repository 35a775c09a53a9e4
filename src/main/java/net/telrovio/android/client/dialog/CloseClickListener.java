/*
 * Closes the loading dialog on click, then notifies its dismiss callback if one was set; dismiss
 * always runs before the callback.
 */
package net.telrovio.android.client.dialog;

import android.view.View;

final class CloseClickListener implements View.OnClickListener
	{
		final LoadingDialogFragment dialog;

		CloseClickListener(LoadingDialogFragment dialog)
		{
			super();
			this.dialog = dialog;
		}

		@Override
		public final void onClick(View v)
		{

			dialog.dismiss();
			
			if (dialog.listener != null)
				dialog.listener.onDismissed();
		}
	}
