/*
 * Opens UpgradeActivity with the dialog's VersionBean as the "version" extra. The dialog is
 * dismissed only for an optional update; a forced update leaves it open.
 */
package net.telrovio.android.client.dialog;

import android.content.Intent;
import android.view.View;

import net.telrovio.android.client.activity.UpgradeActivity;

final class UpgradeClickListener implements View.OnClickListener
	{
		final NewVersionDialogFragment dialog;

		UpgradeClickListener(NewVersionDialogFragment dialog)
		{
			super();
			this.dialog = dialog;
		}

		@Override
		public final void onClick(View v)
		{
			Intent intent = new Intent(dialog.getActivity(),	UpgradeActivity.class);
			intent.putExtra("version", dialog.version);
			
			dialog.startActivity(intent);
			
			if (!dialog.version.forceUpdate)
				dialog.dismiss();
		}
	}
