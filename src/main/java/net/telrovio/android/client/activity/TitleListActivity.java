package net.telrovio.android.client.activity;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.alverel.httpoperation.OperationDispatcher;
import com.alverel.httpoperation.PostOperation;
import com.alverel.widget.HorizontalListView;

import net.telrovio.android.client.DialogErrorListener;
import net.telrovio.android.client.R;
import net.telrovio.android.client.adapter.PagedLineAdapter;
import net.telrovio.android.client.dialog.LoadingDialogFragment;
import net.telrovio.android.client.parser.TitleParser;
import net.telrovio.android.client.util.ActionBarStyler;
import net.telrovio.android.client.util.DialogHelper;

public class TitleListActivity extends SherlockFragmentActivity {

	PagedLineAdapter adapter;
	Menu menu;
	ProgressBar progressBar;
	private HorizontalListView titleListView;
	private LoadingDialogFragment loadingDialog;

	private DialogErrorListener resultListener = new TitleListLoadListener(this, this);

	private AdapterView.OnItemClickListener itemClickListener = new TitleListItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarStyler.applyTheme(this);
		getSupportActionBar().setTitle(getIntent().getStringExtra("category_name"));
		loadingDialog = new LoadingDialogFragment();
		loadingDialog.setListener(new TitleListFinishListener(this));
		setContentView(R.layout.title_list);

		progressBar = new ProgressBar(this);
		titleListView = (HorizontalListView) findViewById(R.id.title_listview);
		adapter = new PagedLineAdapter(this);
		titleListView.setListAdapter(adapter);
		titleListView.setOnItemClickListener(itemClickListener);
	}

	final void loadPage(int page) {
		String categoryId = getIntent().getStringExtra("category_id");
		PostOperation operation = new PostOperation(0, "http://phone.portal.example/home/article!list.action?", TitleParser.class, resultListener);
		operation.addBasicNameValuePairs("articleType", categoryId);
		operation.addBasicNameValuePairs("page", String.valueOf(page));
		operation.addBasicNameValuePairs("pageSize", String.valueOf(40));
		Bundle extras = DialogErrorListener.createDialogArgs();
		extras.putInt("page", page);
		operation.setExtras(extras);
		DialogHelper.showDialog(getSupportFragmentManager(), loadingDialog, "loading");
		OperationDispatcher.getInstance().request(operation);
		menu.findItem(1).setActionView(progressBar);
		menu.findItem(1).setEnabled(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean first = this.menu == null;
		this.menu = menu;
		menu.add(0, 1, 0, "Refresh")
				.setIcon(R.drawable.refresh)
				.setOnMenuItemClickListener(new TitleListRefreshMenuListener(this))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		// The first page is asked for once the menu is made: TitleListLoadListener resets its
		// item, which holds the progress while a page loads.
		if (first) {
			loadPage(1);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home) {
			this.finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
