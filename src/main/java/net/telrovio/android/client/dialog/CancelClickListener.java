/*
 * Click handler that only dismisses the save-image dialog it was built with, so nothing is
 * written.
 */
package net.telrovio.android.client.dialog;

import android.view.View;

final class CancelClickListener implements View.OnClickListener
	{
		final SaveImageDialogFragment dialog;

		CancelClickListener(SaveImageDialogFragment dialog)
		{
			super();
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v)
		{
			dialog.dismiss();
		}
	}
