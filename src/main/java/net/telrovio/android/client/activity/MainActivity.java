package net.telrovio.android.client.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.alverel.httpoperation.OperationDispatcher;
import com.alverel.httpoperation.PostOperation;
import com.alverel.widget.ScrollTab;
import com.alverel.widget.TabSelectListener;

import net.telrovio.android.client.DialogErrorListener;
import net.telrovio.android.client.R;
import net.telrovio.android.client.dialog.LoadingDialogFragment;
import net.telrovio.android.client.dialog.MainMoreFragment;
import net.telrovio.android.client.fragment.CategoryFragment;
import net.telrovio.android.client.fragment.RecommendedArticlesFragment;
import net.telrovio.android.client.fragment.RecommendedBloggerFragment;
import net.telrovio.android.client.parser.VersionParser;
import net.telrovio.android.client.util.ActionBarStyler;
import net.telrovio.android.client.util.DialogHelper;

public class MainActivity extends SherlockFragmentActivity {

	Fragment[] tabFragments = { new RecommendedArticlesFragment(),
			new RecommendedBloggerFragment(), new CategoryFragment() };

	Fragment popupFragment = new MainMoreFragment();

	private ScrollTab scrollTab;
	private LoadingDialogFragment loadingDialog;

	private TabSelectListener tabSelectListener = new MainTabSelectListener(this);

	private View.OnTouchListener touchListener = new MainTouchListener(this);

	private DialogErrorListener versionListener = new MainVersionCheckListener(this, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarStyler.applyTheme(this);
		loadingDialog = new LoadingDialogFragment();
		setContentView(R.layout.activity_main);

		scrollTab = (ScrollTab) findViewById(R.id.main_tab);
		int[] titles = { R.string.tab_recommended_articles,
				R.string.tab_recommended_bloggers, R.string.tab_categories };
		final View[] tabs = new View[titles.length];
		for (int i = 0; i < titles.length; i++) {
			TextView tab = new TextView(this);
			tab.setText(titles[i]);
			tab.setGravity(Gravity.CENTER);
			tabs[i] = tab;
		}
		// setTabs sizes the tabs by the bar's width, known once it is laid out
		scrollTab.post(new Runnable() {
			@Override
			public void run() {
				scrollTab.setTabs(tabs);
				// setTabs makes a new indicator, which takes the listener
				scrollTab.setTabListener(tabSelectListener);
			}
		});
		findViewById(R.id.pop_cantainer).setOnTouchListener(touchListener);

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.cantainer, tabFragments[0], "tag").commit();
		checkVersion(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, "Refresh")
				.setIcon(R.drawable.refresh)
				.setOnMenuItemClickListener(new MainFragmentTagMenuListener(this))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(0, 2, 0, "More")
				.setIcon(R.drawable.more)
				.setOnMenuItemClickListener(new MainPopupMenuListener(this))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	public final void hidePopup() {
		if (popupFragment.isAdded()) {
			getSupportFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.popup_show, R.anim.popup_hide)
					.remove(popupFragment).commit();
		}
	}

	/**
	 * Asks the server whether a newer version than this one exists. An automatic check shows no
	 * loading dialog and, when up to date, no answer.
	 */
	public final void checkVersion(boolean auto) {
		int versionCode = 0;
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		PostOperation operation = new PostOperation(5, "http://phone.portal.example/version/version!check.action?", VersionParser.class, versionListener);
		operation.addBasicNameValuePairs("version", String.valueOf(versionCode));
		Bundle extras = DialogErrorListener.createDialogArgs();
		extras.putBoolean("AUTHO_CHECK", auto);
		operation.setExtras(extras);
		if (!auto) {
			DialogHelper.showDialog(getSupportFragmentManager(), loadingDialog, "loading");
		}
		OperationDispatcher.getInstance().request(operation);
	}

	final void dismissLoadingDialog() {
		if (loadingDialog.isAdded()) {
			loadingDialog.dismiss();
		}
	}
}
