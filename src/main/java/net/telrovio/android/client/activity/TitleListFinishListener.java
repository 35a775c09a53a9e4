/*
 * Dismiss callback for the title list: after the dialog closes, the activity finishes only when
 * its adapter holds no items; otherwise the list stays open.
 */
package net.telrovio.android.client.activity;

import net.telrovio.android.client.dialog.DismissCallback;

final class TitleListFinishListener implements DismissCallback{

	private final TitleListActivity titleListActivity;
	
	TitleListFinishListener(TitleListActivity titleListActivity){
		this.titleListActivity = titleListActivity;
	}
	
	@Override
	public void onDismissed() {
		//exit title list if no data.
		if(titleListActivity.adapter.getCount() == 0)
			titleListActivity.finish();
	}
	
}
