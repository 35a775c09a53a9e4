/*
 * Mirrors upgrade progress on the activity's progress bar; state 4 finishes the activity, yet max
 * and progress are still applied to the bar after the finish call.
 */
package net.telrovio.android.client.activity;

import net.telrovio.android.client.global.ProgressCallback;

final class UpgradeProgressListener implements ProgressCallback	
	{
		final UpgradeActivity activity;
		
		UpgradeProgressListener(UpgradeActivity activity)
		{
			this.activity = activity;
		}
		
		@Override
		public final void onProgress(int state, int progress, int max)
		{
			switch (state)
			{
				case 4:
					activity.finish();
					break; 
			}

			activity.progressBar.setMax(max);
			activity.progressBar.setProgress(progress);
		}
	}
