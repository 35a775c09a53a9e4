/*
 * Shows a blog user's articles for one category, fetched by HTTP POST in pages of 40. onCreate
 * builds the loading dialog, image loader and list adapter, then calls loadPage(1). loadPage reads
 * "blog_url" and "category_id" from the launching Intent, posts them with the page number, and
 * gives the operation to an ArticleListListener. ArticleListItemClickListener calls loadPage again
 * for later pages. For that reason the adapter, dialog and loader fields are package-visible to
 * these helper classes.
 */
package net.telrovio.android.client.activity;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.alverel.httpoperation.OperationDispatcher;
import com.alverel.httpoperation.OperationListener;
import com.alverel.httpoperation.PostOperation;
import com.alverel.widget.HorizontalListView;
import com.alverel.widget.MTextView;

import net.telrovio.android.client.R;
import net.telrovio.android.client.adapter.PagedLineAdapter;
import net.telrovio.android.client.bean.BlogUser;
import net.telrovio.android.client.dialog.LoadingDialogFragment;
import net.telrovio.android.client.parser.UserArticleListParser;
import net.telrovio.android.client.util.ActionBarStyler;
import net.telrovio.android.client.util.ImageCallback;
import net.telrovio.android.client.util.ImageLoader;

public class UserArticleListActivity extends SherlockFragmentActivity {

	ImageLoader imageLoader;
	ImageView avatarImageView;
	MTextView userInfoView;
	BlogUser user;
	PagedLineAdapter articleAdapter;
	private HorizontalListView articleListView;
	
	/**
	 * Field initializers run at construction, so this listener already exists when onCreate builds
	 * the ImageLoader.
	 */
	private ImageCallback imageLoadListener = new ArticleImageListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before loadPage(1) at the end of onCreate, because loadPage shows this dialog.
		loadingDialog = new LoadingDialogFragment();
		loadingDialog.setListener(new ActivityFinishListener(this));
		imageLoader = new ImageLoader(imageLoadListener);
		ActionBarStyler.applyTheme(this);
		setContentView(R.layout.user_article_list);
		
		avatarImageView = (ImageView)findViewById(R.id.useravatar_imageview);
		userInfoView = (MTextView)findViewById(R.id.userinfo_textview);
		articleListView = (HorizontalListView)findViewById(R.id.article_listview);
		articleAdapter = new PagedLineAdapter(this);
		articleListView.setListAdapter(articleAdapter);
		articleListView.setOnItemClickListener(itemClickListener );
		// Runs last, so the adapter and list view already exist before any page result can come
		// back.
		loadPage(1);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home) {
			this.finish();
		}
		// Returns false even after finishing on home, so the item is reported as not consumed.
		return false;
	}
	
	/**
	 * Shared by every loadPage call and shown under the tag "loading" each time.
	 */
	LoadingDialogFragment loadingDialog;
	
	final void loadPage(int page) {
		
		String blogUrl = this.getIntent().getStringExtra("blog_url");
		String categoryId = this.getIntent().getStringExtra("category_id");
		// The page and pageSize sent here must stay in step with the division by 40 in
		// ArticleListItemClickListener.
		PostOperation operation = new PostOperation(0, "http://phone.blogsite.example/blog/blog!articleList.action?", UserArticleListParser.class, resultListener);
		operation.addHeader("telrovioPhoneClient", "1");
		operation.addBasicNameValuePairs("blogUrl", blogUrl);
		operation.addBasicNameValuePairs("articleType", categoryId);
		operation.addBasicNameValuePairs("page", String.valueOf(page));
		operation.addBasicNameValuePairs("pageSize", String.valueOf(40));
		// Runs on every request, so getInstance below always follows an init call.
		OperationDispatcher.init(this.getApplication());
		Bundle extras = new Bundle();
		// The requested page number is copied into the operation's extras, where the result
		// callback can read it.
		extras.putInt("page", page);
		operation.setExtras(extras);
		loadingDialog.show(this.getSupportFragmentManager(), "loading");
		OperationDispatcher.getInstance().request(operation);
		
	}
	
	/**
	 * Initialized at construction, like itemClickListener, so both are non-null when onCreate and
	 * loadPage use them.
	 */
	private OperationListener resultListener = new ArticleListListener(this);
	
	private AdapterView.OnItemClickListener itemClickListener = new ArticleListItemClickListener(this);
}
