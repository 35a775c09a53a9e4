/*
 * Image viewer with an overlay action bar that switches between two panes, the image view fragment
 * and a folder browser fragment. showViewImage and showFolderBrowser toggle the two containers and
 * flip the menu items: ids 1 to 3 belong to the image pane and ids 4 and 5 to the browser pane.
 * Both methods therefore need onCreateOptionsMenu to have stored menu first. showSaveDialog pairs
 * the browser's current directory with the viewer's current bitmap in a SaveImageDialogFragment.
 * While the browser is visible, the back key calls goUp and switches to the image pane when goUp
 * returns false.
 */
package net.telrovio.android.client.activity;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.alverel.widget.FontIcon;

import net.telrovio.android.client.R;
import net.telrovio.android.client.dialog.SaveImageDialogFragment;
import net.telrovio.android.client.fragment.FolderBrowserFragment;
import net.telrovio.android.client.fragment.ViewImageFragment;
import net.telrovio.android.client.util.ActionBarStyler;

public class ViewImageActivity extends SherlockFragmentActivity {
	ViewImageFragment viewImageFragment;
	FolderBrowserFragment folderBrowserFragment;
	Menu menu;
	/**
	 * menu stays null until onCreateOptionsMenu runs, and the two pane switchers dereference it.
	 */
	public ViewImageActivity() {
		super();
		menu = null;
	}

	/**
	 * Needs both fragment fields, which onCreate sets from the layout.
	 */
	static void showSaveDialog(ViewImageActivity activity) {
		SaveImageDialogFragment saveDialog = new SaveImageDialogFragment();
		saveDialog.setDirectory(activity.folderBrowserFragment.getCurrentDirectory());
		saveDialog.setBitmap(activity.viewImageFragment.getCurrentBitmap());
		saveDialog.show(activity.getSupportFragmentManager(), "save");
	}

	public final void showFolderBrowser() {
		this.findViewById(R.id.folder_browser_container).setVisibility(View.VISIBLE);
		this.findViewById(R.id.view_image_container).setVisibility(View.GONE);
		// Hides the image-pane items 1 to 3 and shows the browser items 4 and 5.
		menu.findItem(2).setVisible(false);
		menu.findItem(1).setVisible(false);
		menu.findItem(3).setVisible(false);
		menu.findItem(4).setVisible(true);
		menu.findItem(5).setVisible(true);
	}

	public final void showViewImage() {
		this.findViewById(R.id.folder_browser_container).setVisibility(View.GONE);
		this.findViewById(R.id.view_image_container).setVisibility(View.VISIBLE);
		// The exact reverse of showFolderBrowser: items 1 to 3 are shown and items 4 and 5 hidden.
		menu.findItem(2).setVisible(true);
		menu.findItem(1).setVisible(true);
		menu.findItem(3).setVisible(true);
		menu.findItem(4).setVisible(false);
		menu.findItem(5).setVisible(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, which is why this comes
		// first.
		this.requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		ActionBarStyler.applyTheme(this);
		try {
	    	// Looks up the platform's action-bar title view by name. getIdentifier returns 0 when
	    	// nothing matches, so the second lookup retries with no type or package. If the view
	    	// is still not found, the exception from title.setTextColor is caught and the title
	    	// keeps its default look.
	    	int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
	    	if (titleId == 0) {
	    	    titleId = Resources.getSystem().getIdentifier("action_bar_title", "", null);
	    	}
	    	TextView title = (TextView)findViewById(titleId);
	    	title.setTextColor(Color.WHITE);
	    	title.setPadding(12, 0, 12, 0);
	
	    }
	    catch (Exception e) {
	        // Nothing to do.
	    }
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_view_image);
		
		// Both fragments are declared in the layout, so they can be found by id right after
		// setContentView.
		this.viewImageFragment = (ViewImageFragment)getSupportFragmentManager().findFragmentById(R.id.viewimage_ragment);
		this.folderBrowserFragment = (FolderBrowserFragment)getSupportFragmentManager().findFragmentById(R.id.folder_browser_ragment);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		// Items 1, 2 and 3 start visible and items 4 and 5 hidden, the same state showViewImage
		// sets.
		menu.add(0, 1, 0, "").setIcon(R.drawable.back_light)
				.setOnMenuItemClickListener(new ViewImageSaveMenuListener(this)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(0, 2, 0, "").setIcon(R.drawable.forward_light).setOnMenuItemClickListener(new ViewImageShareMenuListener(this)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		// One FontIcon is reused. Its icon name is changed before each toDrawable call, so each
		// item takes the name set just before it.
		FontIcon icon = new FontIcon();
		icon.setSmallFontSize();
		icon.setIconName("icon_image");
		menu.add(0, 4, 0, "download").setIcon(icon.toDrawable()).setOnMenuItemClickListener(new ViewImageDeleteMenuListener(this)).setVisible(false).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		icon.setIconName("icon_download");
		menu.add(0, 3, 0, "download").setIcon(icon.toDrawable()).setOnMenuItemClickListener(new ViewImageCopyMenuListener(this)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		icon.setIconName("icon_floppy");
		menu.add(0, 5, 0, "download").setIcon(icon.toDrawable()).setOnMenuItemClickListener(new ViewImageOpenMenuListener(this)).setVisible(false).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed while the folder browser container is visible. Otherwise it gets
		// the default handling from super.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(this.findViewById(R.id.folder_browser_container).getVisibility() == View.VISIBLE) {
				// back leaves the folder browser once it can go no higher
				if(!folderBrowserFragment.goUp()) {
					this.showViewImage();
				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Home finishes the activity and still passes the item on to super.
		if(item.getItemId() == android.R.id.home) {
			this.finish();
		}
		
		return super.onOptionsItemSelected(item);
	}
}
