/*
 * On the acknowledge button, finishes the host activity first and then dismisses the error dialog,
 * so an error ends the whole screen.
 */
package net.telrovio.android.client.dialog;

import android.view.View;

final class NetworkErrorClickListener implements View.OnClickListener
	{
		final NetworkErrorDialogFragment dialog;

		NetworkErrorClickListener(NetworkErrorDialogFragment dialog)
		{
			super();
			this.dialog = dialog;
		}

		@Override
		public final void onClick(View v)
		{
			dialog.getActivity().finish();
			dialog.dismiss();
		}
	}
