package net.telrovio.android.client.activity;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.alverel.httpoperation.OperationDispatcher;
import com.alverel.httpoperation.PostOperation;
import com.alverel.widget.MTextView;

import net.telrovio.android.client.DialogErrorListener;
import net.telrovio.android.client.R;
import net.telrovio.android.client.dialog.LoadingDialogFragment;
import net.telrovio.android.client.parser.PosterParser;
import net.telrovio.android.client.util.ActionBarStyler;

public class PosterDisplayActivity extends SherlockFragmentActivity {

	LoadingDialogFragment loadingDialog;
	MTextView titleView;
	MTextView contentView;

	private DialogErrorListener resultListener = new PosterLoadListener(this, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarStyler.applyTheme(this);
		loadingDialog = new LoadingDialogFragment();
		setContentView(R.layout.activity_poster_display);

		titleView = (MTextView) findViewById(R.id.poster_title_textview);
		contentView = (MTextView) findViewById(R.id.poster_content_textview);
		loadingDialog.setListener(new ActivityFinishListener(this));

		String posterId = getIntent().getStringExtra("POSTER_ID");
		PostOperation operation = new PostOperation(0, "http://phone.portal.example/poster/poster!view.action?", PosterParser.class, resultListener);
		operation.addBasicNameValuePairs("posterID", posterId);
		operation.setExtras(DialogErrorListener.createDialogArgs());
		loadingDialog.show(getSupportFragmentManager(), "loading");
		OperationDispatcher.getInstance().request(operation);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home) {
			this.finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
