package net.telrovio.android.client.activity;

import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.alverel.widget.MTextView;

import net.telrovio.android.client.R;
import net.telrovio.android.client.global.TelrovioApplication;
import net.telrovio.android.client.util.ActionBarStyler;

public class FontSizeSettingActivity extends SherlockFragmentActivity {

	MTextView previewView;
	private SeekBar fontSizeSeekBar;

	private OnSeekBarChangeListener seekBarListener = new FontSizeSeekBarListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarStyler.applyTheme(this);
		setContentView(R.layout.activity_font_size_setting);

		previewView = (MTextView) findViewById(R.id.preview_textview);
		previewView.setText(getString(R.string.font_size_preview));
		fontSizeSeekBar = (SeekBar) findViewById(R.id.font_size_seekbar);
		// the size is the progress + 20
		fontSizeSeekBar.setProgress(TelrovioApplication.instance.getSettings().getFontSize() - 20);
		fontSizeSeekBar.setOnSeekBarChangeListener(seekBarListener);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home) {
			this.finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
