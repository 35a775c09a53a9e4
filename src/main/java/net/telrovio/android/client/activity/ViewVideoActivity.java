/*
 * Hands video playback off to another app. It reads the "url" extra, logs it, encodes it into the
 * query of a player page and starts a VIEW intent for that address. The WebView from the layout is
 * looked up but never loaded.
 */
package net.telrovio.android.client.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import net.telrovio.android.client.R;
import net.telrovio.android.client.util.ActionBarStyler;

public class ViewVideoActivity extends SherlockFragmentActivity {

	WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarStyler.applyTheme(this);
		setContentView(R.layout.activity_view_video);
		String url = this.getIntent().getStringExtra("url");
		Log.e("tag", "url:" +url);
		webView = (WebView)findViewById(R.id.video_webview);

		// Uri.encode escapes the video URL, so its own "?", "&" and "/" stay inside the single url
		// parameter.
		Uri uri = Uri.parse("http://m.blogsite.example/player.jsp?url="+Uri.encode(url));
		Intent intent = new Intent(Intent.ACTION_VIEW,uri);
		startActivity(intent);
	}


}
