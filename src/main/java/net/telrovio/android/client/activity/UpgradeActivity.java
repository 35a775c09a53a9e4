package net.telrovio.android.client.activity;

import android.os.Bundle;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import net.telrovio.android.client.R;
import net.telrovio.android.client.bean.VersionBean;
import net.telrovio.android.client.global.ProgressCallback;
import net.telrovio.android.client.global.UpdateManager;
import net.telrovio.android.client.util.ActionBarStyler;

public class UpgradeActivity extends SherlockFragmentActivity {

	ProgressBar progressBar;

	private ProgressCallback progressListener = new UpgradeProgressListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarStyler.applyTheme(this);
		setContentView(R.layout.activity_upgrade);
		progressBar = (ProgressBar) findViewById(R.id.upgrade_progressbar);

		VersionBean version = (VersionBean) getIntent().getParcelableExtra("version");
		UpdateManager manager = UpdateManager.getInstance();
		manager.progressCallback = progressListener;
		manager.download(version.downUrl);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home) {
			this.finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
