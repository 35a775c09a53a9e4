/*
 * Seek bar listener for the font size setting screen. Only the end of a drag has an effect: it
 * applies the new size to the preview text and saves it in the application settings.
 */
package net.telrovio.android.client.activity;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import net.telrovio.android.client.global.TelrovioApplication;

final class FontSizeSeekBarListener implements OnSeekBarChangeListener{

	private final FontSizeSettingActivity fontSizeSettingActivity;
	
	FontSizeSeekBarListener(FontSizeSettingActivity fontSizeSettingActivity){
		this.fontSizeSettingActivity = fontSizeSettingActivity;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Progress is offset by 20, so progress 0 gives size 20 and progress 10 gives 30.
		int size = seekBar.getProgress() + 20; 
		fontSizeSettingActivity.previewView.setTextSize(size);
		TelrovioApplication.instance.getSettings().setFontSize(size);
	}
	
}
