/*
 * Shows a blog user's profile. onCreate posts the "blog_url" extra to the detail endpoint and
 * shows a loading dialog tagged "loading". UserDetailOperationCallback later dismisses that dialog
 * through dismissLoadingDialog, fills the text views and asks the ImageLoader for the avatar. The
 * fetched BlogUser is kept in user, which the action-bar item reads to open that user's home
 * screen.
 */
package net.telrovio.android.client.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.alverel.httpoperation.OperationDispatcher;
import com.alverel.httpoperation.PostOperation;
import com.alverel.widget.MTextView;

import net.telrovio.android.client.R;
import net.telrovio.android.client.DialogErrorListener;
import net.telrovio.android.client.bean.BlogUser;
import net.telrovio.android.client.dialog.LoadingDialogFragment;
import net.telrovio.android.client.parser.UserDetailParser;
import net.telrovio.android.client.util.ActionBarStyler;
import net.telrovio.android.client.util.ImageCallback;
import net.telrovio.android.client.util.ImageLoader;

public class UserDetailActivity extends SherlockFragmentActivity {
	ImageView avatarView;
	MTextView infoView;
	MTextView userDetailInfoView;
	BlogUser user;
	
	private LoadingDialogFragment loadingDialog;

	/**
	 * This activity is passed twice: once as the screen whose views the callback fills, and once
	 * as the FragmentActivity its DialogErrorListener base needs.
	 */
	private DialogErrorListener resultHandler = new UserDetailOperationCallback(this, this);

	
	private ImageCallback imageLoadListener = new UserDetailImageListener(this);
	
	/**
	 * Built at construction with the listener above, which sets each loaded drawable on the
	 * ImageView it is handed.
	 */
	ImageLoader imageLoader =
		new ImageLoader( imageLoadListener );
	
	static void dismissLoadingDialog(UserDetailActivity activity) {
		// Looks the dialog up by tag rather than through the field, so it acts on whatever
		// "loading" fragment the manager holds. When none is attached, the lookup gives null and
		// nothing happens.
		LoadingDialogFragment dialog = (LoadingDialogFragment)activity.getSupportFragmentManager().findFragmentByTag("loading");
		if(dialog != null) {
			dialog.dismiss();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarStyler.applyTheme(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		loadingDialog = new LoadingDialogFragment();
		setContentView(R.layout.user_detial);
		avatarView = (ImageView)this.findViewById(R.id.avatar_imageview);
		infoView = (MTextView)this.findViewById(R.id.info_textview);
		userDetailInfoView = (MTextView)this.findViewById(R.id.user_detail_info_text);
		
		// The finish listener is attached before the dialog is shown at the end of onCreate.
		loadingDialog.setListener(new ActivityFinishListener(this));
		
		String blogUrl = this.getIntent().getStringExtra("blog_url");
        PostOperation operation = new PostOperation(0, "http://phone.blogsite.example/blog/blog!detail.action?", UserDetailParser.class, resultHandler);
		operation.addBasicNameValuePairs("blogUrl", blogUrl);
		// The extras come from DialogErrorListener.createDialogArgs instead of an empty Bundle.
		operation.setExtras(DialogErrorListener.createDialogArgs());
		// init precedes getInstance, which is used two lines below.
		OperationDispatcher.init(getApplication());
		loadingDialog.show(getSupportFragmentManager(), "loading");
		OperationDispatcher.getInstance().request(operation);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The only item, always in the action bar. It opens the user's home once the profile has
		// loaded into user; before that its click does nothing.
		menu.add("Home")
				.setIcon(R.drawable.list)
				.setOnMenuItemClickListener(new UserDetailMenuClickListener(this))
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
