/*
 * Confirms the save-image dialog. Only when the bitmap is written does it dismiss the dialog and
 * tell the host's FolderBrowserFragment that the save finished; a failed save keeps the dialog
 * open.
 */
package net.telrovio.android.client.dialog;

import android.view.View;

import net.telrovio.android.client.R;
import net.telrovio.android.client.fragment.FolderBrowserFragment;

final class SaveClickListener implements View.OnClickListener
	{
		final SaveImageDialogFragment dialog;

		SaveClickListener(SaveImageDialogFragment dialog)
		{
			super();
			this.dialog = dialog;
		}

		@Override
		public final void onClick(View v)
		{
			if (dialog.saveBitmap())
			{
				dialog.dismiss();
				
				FolderBrowserFragment browserFragment = (FolderBrowserFragment) dialog.getActivity().getSupportFragmentManager().findFragmentById(R.id.folder_browser_ragment);
				
				browserFragment.onFinished();
			}
			
		}
	}
