/*
 * Handles the "later" button of the new-version dialog: a forced update finishes the whole host
 * activity, otherwise only the dialog is dismissed.
 */
package net.telrovio.android.client.dialog;

import android.view.View;

final class LaterClickListener implements View.OnClickListener
	{
		final NewVersionDialogFragment dialog;

		LaterClickListener(NewVersionDialogFragment dialog)
		{
			super();
			this.dialog = dialog;
		}

		@Override
		public final void onClick(View v)
		{
			if (dialog.version.forceUpdate)
			{
				dialog.getActivity().finish();
				
			}
			else
			{
				dialog.dismiss();
			}
		}
	}
