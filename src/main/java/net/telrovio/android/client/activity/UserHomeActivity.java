/*
 * Shows a blog user's home screen: the avatar, the info text and a horizontal list of categories.
 * onCreate posts the "blog_url" extra to the view endpoint behind a loading dialog tagged
 * "loading", and gives the operation to UserHomeLoadListener; dismissLoadingDialog finds that
 * dialog by its tag. The image loader caches into a private "images" directory and passes each
 * image to UserHomeImageListener, which always writes to avatarView. Category taps go to
 * UserHomeCategoryClickListener, and the action-bar item goes to UserHomeShareMenuListener.
 */
package net.telrovio.android.client.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.alverel.httpoperation.OperationDispatcher;
import com.alverel.httpoperation.OperationListener;
import com.alverel.httpoperation.PostOperation;
import com.alverel.widget.HorizontalListView;
import com.alverel.widget.MTextView;

import net.telrovio.android.client.R;
import net.telrovio.android.client.adapter.TextListAdapter;
import net.telrovio.android.client.bean.BlogUser;
import net.telrovio.android.client.dialog.LoadingDialogFragment;
import net.telrovio.android.client.parser.UserHomeParser;
import net.telrovio.android.client.util.ActionBarStyler;
import net.telrovio.android.client.util.ImageCallback;
import net.telrovio.android.client.util.ImageLoader;

public class UserHomeActivity extends SherlockFragmentActivity {

	ImageLoader imageLoader;
	ImageView avatarView;
	MTextView infoView;
	private HorizontalListView categoryListView;
	TextListAdapter categoryAdapter;
	BlogUser user;
	private LoadingDialogFragment loadingDialog;
	

	private ImageCallback imageLoadListener = new UserHomeImageListener(this);
	
	OperationListener resultListener = new UserHomeLoadListener(this);
	
	private AdapterView.OnItemClickListener itemClickListener = new UserHomeCategoryClickListener(this);
	
	/**
	 * Finds the dialog by tag rather than through the field. A null lookup, meaning no dialog is
	 * attached, does nothing.
	 */
	static void dismissLoadingDialog(UserHomeActivity activity) {
		LoadingDialogFragment dialog = (LoadingDialogFragment)activity.getSupportFragmentManager().findFragmentByTag("loading");
		if(dialog != null) {
			dialog.dismiss();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarStyler.applyTheme(this);
		
		loadingDialog = new LoadingDialogFragment();
		setContentView(R.layout.user_home);

		avatarView = (ImageView)this.findViewById(R.id.useravatar_imageview);
		infoView = (MTextView)this.findViewById(R.id.userinfo_textview);
		categoryListView = (HorizontalListView)this.findViewById(R.id.category_listview);
		// The adapter is given the list view as well as the activity.
		categoryAdapter = new TextListAdapter(this, categoryListView, true);
		categoryListView.setListAdapter(categoryAdapter);
		categoryListView.setOnItemClickListener(itemClickListener);
		String blogUrl = this.getIntent().getStringExtra("blog_url");
        PostOperation operation = new PostOperation(0, "http://phone.blogsite.example/blog/blog!view.action?", UserHomeParser.class, resultListener);
		operation.addBasicNameValuePairs("blogUrl", blogUrl);
		// init precedes getInstance in the request two lines below.
		OperationDispatcher.init(this.getApplication());
		loadingDialog.show(this.getSupportFragmentManager(), "loading");
		OperationDispatcher.getInstance().request(operation);
		loadingDialog.setListener(new ActivityFinishListener(this));
		
		// getDir returns the app-private "images" directory, creating it if needed, and the loader
		// uses it as its cache.
		imageLoader = new ImageLoader(imageLoadListener);
		imageLoader.setCacheDir(this.getDir("images", Context.MODE_PRIVATE));

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The only item, always shown in the action bar. Its clicks go to
		// UserHomeShareMenuListener.
		menu.add("Detail;")
				.setIcon(R.drawable.user_detail)
				.setOnMenuItemClickListener(new UserHomeShareMenuListener(this))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home) {
			this.finish();
		}
		
		// Home finishes the activity and still passes the item on to super.
		return super.onOptionsItemSelected(item);
	}

	
}
