package net.telrovio.android.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import net.telrovio.android.client.R;
import net.telrovio.android.client.util.ActionBarStyler;

public class SplashActivity extends SherlockFragmentActivity {

	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarStyler.applyTheme(this);
		setContentView(R.layout.splash);
		handler.postDelayed(new SplashFinishRunnable(this), 1500);
	}

	final void intentToMain() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
