/*
 * Shows an article's comments as text in one view, fetched in pages of 40 by posting the
 * "article_id" extra to the comment list endpoint. loadPage shows the shared loading dialog
 * through DialogHelper and gives the operation to ViewCommentLoadListener. The "ReadMore"
 * action-bar item is handled by ViewCommentPageMenuListener. commentTotal, comments and menu are
 * package fields that these helper classes can reach.
 */
package net.telrovio.android.client.activity;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.alverel.httpoperation.OperationDispatcher;
import com.alverel.httpoperation.PostOperation;
import com.alverel.widget.MTextView;

import java.util.ArrayList;
import java.util.List;

import net.telrovio.android.client.R;
import net.telrovio.android.client.DialogErrorListener;
import net.telrovio.android.client.bean.ArticleInfo;
import net.telrovio.android.client.dialog.DismissCallback;
import net.telrovio.android.client.dialog.LoadingDialogFragment;
import net.telrovio.android.client.parser.CommentParser;
import net.telrovio.android.client.util.ActionBarStyler;
import net.telrovio.android.client.util.DialogHelper;

public class ViewCommentActivity extends SherlockFragmentActivity {
	int commentTotal;
	MTextView commentTextView;
	Menu menu;
	LoadingDialogFragment loadingDialog;
	
	private DialogErrorListener resultHandler = new ViewCommentLoadListener(this, this);
	
	List<ArticleInfo> comments;

	/**
	 * Created in the constructor, so the dialog and an empty comment list exist before onCreate
	 * and are reused by every loadPage call.
	 */
	public ViewCommentActivity() {
		super();
		loadingDialog = new LoadingDialogFragment();
		comments = new ArrayList<ArticleInfo>();
	}

	/**
	 * Maps null to "" and returns any other string unchanged: null gives "", and "ab" gives "ab".
	 */
	static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	final void loadPage(int page) {
		String articleId = this.getIntent().getStringExtra("article_id");
        // Unlike the other screens, this method makes no OperationDispatcher.init call before the
        // getInstance below.
        PostOperation operation = new PostOperation(0, "http://phone.blogsite.example/leaveWord/leaveWord!list.action?", CommentParser.class, resultHandler);
		operation.addBasicNameValuePairs("articleID", articleId);
		operation.addBasicNameValuePairs("page", String.valueOf(page));
		operation.addBasicNameValuePairs("pageSize",
				String.valueOf(40));
		// The extras are left empty, so unlike the article list the page number is not copied to
		// the result.
		Bundle extras = new Bundle();
		operation.setExtras(extras);
		DialogHelper.showDialog(this.getSupportFragmentManager(),
				loadingDialog, "loading");
		OperationDispatcher.getInstance().request(operation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarStyler.applyTheme(this);
		setContentView(R.layout.activity_view_comment);

		// pageLoadListener is declared at the bottom of the class, but it is initialized at
		// construction, so it is non-null here.
		loadingDialog.setListener(pageLoadListener);
		
		commentTextView = (MTextView) findViewById(R.id.comment_text);
		// The view starts with two spaces until comment text is set.
		commentTextView.setText("  ");
		loadingDialog.setListener(new ActivityFinishListener(this));
		loadPage(1);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Keeps the menu so the item with id 1 can be reached after creation.
		this.menu = menu;
		// Group 0, item id 1, order 0.
		menu.add(0, 1, 0, "ReadMore")
		.setIcon(R.drawable.read_more)
		.setOnMenuItemClickListener(
				new ViewCommentPageMenuListener(this)).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home) {
			this.finish();
		}
		return super.onOptionsItemSelected(item);
	}

	private DismissCallback pageLoadListener = new ViewCommentFinishListener(this);


}
