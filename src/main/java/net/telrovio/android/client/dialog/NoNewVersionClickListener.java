/*
 * Dismisses the no-new-version dialog when its acknowledge button is clicked, and does nothing
 * else.
 */
package net.telrovio.android.client.dialog;

import android.view.View;

final class NoNewVersionClickListener implements View.OnClickListener
	{
		final NoNewVersionDialogFragment dialog;

		NoNewVersionClickListener(NoNewVersionDialogFragment dialog)
		{
			super();
			this.dialog = dialog;
		}

		@Override
		public final void onClick(View v)
		{
			dialog.dismiss();
		}
	}
