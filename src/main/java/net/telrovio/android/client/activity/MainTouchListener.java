/*
 * Touch handler on the main screen that hides the popup on any touch. It consumes the event only
 * if the popup fragment still reports itself visible afterwards.
 */
package net.telrovio.android.client.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class MainTouchListener implements OnTouchListener{

	private final MainActivity mainActivity;
	
	MainTouchListener(MainActivity mainActivity){
		this.mainActivity = mainActivity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		mainActivity.hidePopup();
		return mainActivity.popupFragment.isVisible();
	}
	
}
