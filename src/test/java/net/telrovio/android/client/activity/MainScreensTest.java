/*
 * Drives the launch screen and the main screen through Robolectric against the stub portal server.
 * Tests then switch tabs, click rows, action items and the popup, and check the started intents,
 * the shown fragments and the adapters' counts. The automatic version check runs on every main
 * screen, so open() primes the shared VersionCheckState and waits for that check to finish before
 * a test proceeds. BlogPortalStub and VersionCheckState are static and shared, so each test sets
 * the stub's versions and, where it matters, clears the cached categories before it opens a
 * screen.
 */
package net.telrovio.android.client.activity;

import static net.telrovio.android.client.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alverel.widget.HorizontalListView;
import com.alverel.widget.ScrollTab;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.telrovio.android.client.AppTestSupport;
import net.telrovio.android.client.R;
import net.telrovio.android.client.adapter.BloggerListAdapter;
import net.telrovio.android.client.adapter.PagedLineAdapter;
import net.telrovio.android.client.adapter.TextListAdapter;
import net.telrovio.android.client.bean.VersionBean;
import net.telrovio.android.client.dialog.MainMoreFragment;
import net.telrovio.android.client.dialog.NewVersionDialogFragment;
import net.telrovio.android.client.dialog.NoNewVersionDialogFragment;
import net.telrovio.android.client.fragment.CategoryFragment;
import net.telrovio.android.client.fragment.RecommendedArticlesFragment;
import net.telrovio.android.client.fragment.RecommendedBloggerFragment;
import net.telrovio.android.client.global.VersionCheckState;
import net.telrovio.stub.BlogPortalStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launch and the main screen: its tabs, their lists, the menu, the popup and the version check. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

	/**
	 * Latest version 1 with minimum 1, so a main screen's automatic check finds nothing new and
	 * open() can return.
	 */
	@Before
	public void setUp() {
		BlogPortalStub.setLatestVersion(1, 1);
		BlogPortalStub.start();
	}

	/**
	 * Tests stop the stub to force network errors; restarting it and resetting the versions keeps
	 * the next test from inheriting that state.
	 */
	@After
	public void tearDown() {
		BlogPortalStub.start();
		BlogPortalStub.setLatestVersion(1, 1);
	}

	/**
	 * The splash waits before it starts the main screen, so nothing is started at first and
	 * MainActivity follows only after 1.5 s of idling.
	 */
	@Test
	public void splashOpensMainWhichChecksTheVersionQuietly() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		assertNull(shadowOf(splash).getNextStartedActivity());
		AppTestSupport.idleFor(1500);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// No dialog of any of the three tags appears, so the automatic check stays silent when
		// there is nothing new and no error.
		MainActivity main = open(Robolectric.buildActivity(MainActivity.class, next));
		FragmentManager fm = main.getSupportFragmentManager();
		assertNull(fm.findFragmentByTag("version"));
		assertNull(fm.findFragmentByTag("noNewVersion"));
		assertNull(fm.findFragmentByTag("NET_WORK_ERROR"));

		// a newer version is offered at launch too
		BlogPortalStub.setLatestVersion(2, 1);
		// Built with setup() rather than open(), because open() waits for hasNewVersion to turn
		// false and a newer version keeps it true.
		MainActivity offered = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitUntil(() -> offered.getSupportFragmentManager().findFragmentByTag("version") != null
				&& articles(offered).getCount() > 0);
	}

	/**
	 * Counts the stub's data: 5 bloggers, 6 categories and 21 article rows, which are 20 articles
	 * plus a footer row.
	 */
	@Test
	public void eachTabPutsItsFragmentIntoTheContainer() {
		MainActivity main = openMain();
		assertTab(main, RecommendedArticlesFragment.class);
		showTab(main, 1);
		assertTab(main, RecommendedBloggerFragment.class);
		waitUntil(() -> bloggers(main).getCount() == 5);
		showTab(main, 2);
		assertTab(main, CategoryFragment.class);
		waitUntil(() -> categories(main).getCount() == 6);
		showTab(main, 0);
		assertTab(main, RecommendedArticlesFragment.class);
		assertEquals(21, articles(main).getCount());
	}

	/**
	 * Laid out at (10, 30) in a parent, the 200 px bar splits its width between two tabs, so the
	 * second starts at 100 and top 0 in the bar's own coordinates, not offset by 10 or 30.
	 */
	@Test
	public void aTabBarKeepsAListenerSetBeforeItsTabsAndPlacesThemWithinItself() {
		ScrollTab bar = new ScrollTab(RuntimeEnvironment.getApplication());
		List<Integer> selected = new ArrayList<Integer>();
		bar.setTabListener(selected::add);
		View[] tabs = { new TextView(RuntimeEnvironment.getApplication()),
				new TextView(RuntimeEnvironment.getApplication()) };
		bar.setTabs(tabs);
		// away from the corner of its parent
		bar.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), 0);
		bar.layout(10, 30, 210, 30 + bar.getMeasuredHeight());
		assertEquals(100, tabs[1].getLeft());
		assertEquals(0, tabs[1].getTop());
		// Clicking tab index 1 must reach the listener set before setTabs(), which adds 1 to the
		// list.
		tabs[1].performClick();
		assertEquals(Arrays.asList(1), selected);
	}

	/**
	 * size() counts loaded records and getCount() adds one for the footer row, so a full first
	 * page of 20 gives 21.
	 */
	@Test
	public void recommendedArticlesShowAPageAndOpenArticleAndPoster() {
		MainActivity main = openMain();
		HorizontalListView list = (HorizontalListView) main.findViewById(R.id.article_title_list);
		PagedLineAdapter rows = articles(main);
		assertEquals(20, rows.size());
		assertEquals(21, rows.getCount());
		assertTrue(list.getChildCount() > 1);

		// Row position 1 is the second article, whose id the stub gives as "1002".
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent article = shadowOf(main).getNextStartedActivity();
		assertEquals(ArticleContentActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("1002", article.getStringExtra("article_id"));

		ImageView poster = assertPosterShape(main);
		// The poster's click opens PosterDisplayActivity with the poster id.
		poster.performClick();
		assertPoster(main, "7001");
		// a later main screen gets the poster at once from the cache, before its first layout
		assertPosterShape(openMain());

		// the footer row: page 2 (7 more) is appended, and no footer is left
		list.performItemClick(null, 20, 0);
		// Position 20 is the footer: clicking it fetches page 2 instead of opening an article,
		// adding 7 records to reach 27. Because no more pages remain, getCount() equals size()
		// with no footer.
		waitUntil(() -> rows.size() == 27);
		assertEquals(27, rows.getCount());
		assertEquals("1001", rows.getRecord(0).id);
		assertEquals("3024", rows.getRecord(26).id);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/**
	 * Waits for both the 5 records and a laid-out child, since the avatar view is read from the
	 * first child row.
	 */
	@Test
	public void recommendedBloggersShowAndOpenHomeAndPoster() {
		MainActivity main = openMain();
		showTab(main, 1);
		BloggerListAdapter bloggers = bloggers(main);
		HorizontalListView list = (HorizontalListView) main.findViewById(R.id.blogger_list);
		waitUntil(() -> bloggers.getCount() == 5 && list.getChildCount() > 0);
		assertEquals("Amar", bloggers.getBlogger(0).name);
		ImageView avatar = (ImageView) list.getChildAt(0).findViewById(R.id.avatar_imageview);
		// the stub's 64 x 64 picture replaces the placeholder
		waitUntil(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 64);

		// Position 1 is the blogger "bolor", whose blog_url is passed to the home screen.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent home = shadowOf(main).getNextStartedActivity();
		assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("bolor", home.getStringExtra("blog_url"));

		assertPosterShape(main).performClick();
		assertPoster(main, "7002");
	}

	/**
	 * Clearing the cached categories forces this main screen to fetch them from the stub.
	 */
	@Test
	public void categoriesLoadOnceAndOpenTheirTitleList() {
		VersionCheckState.getInstance().setCategories(null);
		MainActivity main = openMain();
		showTab(main, 2);
		GridView grid = (GridView) main.findViewById(R.id.categories_gridview);
		waitUntil(() -> grid.getCount() == 6);
		List cached = VersionCheckState.getInstance().getCategories();
		assertEquals(6, cached.size());
		assertTrue(grid.getChildCount() > 1);

		// Position 1 carries category id "2" named "Culture"; both go to the title list as extras.
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		Intent titles = shadowOf(main).getNextStartedActivity();
		assertEquals(TitleListActivity.class.getName(), titles.getComponent().getClassName());
		assertEquals("2", titles.getStringExtra("category_id"));
		assertEquals("Culture", titles.getStringExtra("category_name"));

		// a later main screen fills its grid from the cache and asks nothing
		MainActivity again = openMain();
		showTab(again, 2);
		assertEquals(6, categories(again).getCount());
		// assertSame shows the second screen's adapter holds the very objects cached by the first
		// load rather than a fresh fetch.
		assertSame(cached.get(0), categories(again).getEntry(0));
	}

	/**
	 * Action item 1 reloads only the shown tab; the observer counts notifications, so a change
	 * proves the bloggers adapter was refilled, still with 5 records.
	 */
	@Test
	public void refreshReloadsTheShownTab() {
		MainActivity main = openMain();
		showTab(main, 1);
		BloggerListAdapter bloggers = bloggers(main);
		waitUntil(() -> bloggers.getCount() == 5);
		int[] changes = { 0 };
		bloggers.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		clickAction(main, 1);
		waitUntil(() -> changes[0] > 0);
		assertEquals(5, bloggers.getCount());
	}

	/**
	 * Action item 2 adds the MainMoreFragment under tag "popup" into pop_cantainer.
	 */
	@Test
	public void moreShowsThePopupAndATouchHidesIt() {
		MainActivity main = openMain();
		clickAction(main, 2);
		Fragment popup = main.getSupportFragmentManager().findFragmentByTag("popup");
		assertTrue(popup instanceof MainMoreFragment);
		assertTrue(popup.isVisible());
		assertEquals(R.id.pop_cantainer, ((View) popup.getView().getParent()).getId());
		assertNotNull(popup.getView().findViewById(R.id.new_version_button));

		// A touch at the cover's bottom-right corner, outside the popup's content, removes the
		// popup without finishing the activity.
		View cover = main.findViewById(R.id.pop_cantainer);
		cover.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				cover.getWidth() - 1, cover.getHeight() - 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(popup.isAdded());
		assertFalse(main.isFinishing());
	}

	@Test
	public void versionCheckByHandOffersTheNewerVersionElseSaysNone() {
		MainActivity main = openMain();
		FragmentManager fm = main.getSupportFragmentManager();
		BlogPortalStub.setLatestVersion(2, 1);
		checkByHand(main);
		// settled() also waits for the "loading" fragment to go, so the check has fully ended
		// before the dialog is examined.
		waitUntil(() -> fm.findFragmentByTag("version") != null && settled(main));
		NewVersionDialogFragment offer = (NewVersionDialogFragment) fm.findFragmentByTag("version");
		// The popup is removed once the offer appears.
		assertFalse(main.popupFragment.isAdded());
		assertTrue(VersionCheckState.getInstance().hasNewVersion);
		// The upgrade button starts UpgradeActivity with the latest VersionBean ("2") and then
		// dismisses the offer.
		offer.getDialog().findViewById(R.id.upgrade_button).performClick();
		Intent upgrade = shadowOf(main).getNextStartedActivity();
		assertEquals(UpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
		assertEquals("2", ((VersionBean) upgrade.getParcelableExtra("version")).version);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(offer.isAdded());

		BlogPortalStub.setLatestVersion(1, 1);
		checkByHand(main);
		waitUntil(() -> fm.findFragmentByTag("noNewVersion") != null && settled(main));
		assertTrue(fm.findFragmentByTag("noNewVersion") instanceof NoNewVersionDialogFragment);
		assertFalse(VersionCheckState.getInstance().hasNewVersion);
	}

	/**
	 * Minimum 1 is a normal update and minimum 2 a forced one. A forced offer cannot be cancelled,
	 * and its cancel button finishes the activity while the dialog stays added. A normal offer
	 * just closes.
	 */
	@Test
	public void laterEndsTheAppOnlyOnAForcedUpdate() {
		for (int minimum = 1; minimum <= 2; minimum++) {
			boolean forced = minimum == 2;
			MainActivity main = openMain();
			BlogPortalStub.setLatestVersion(2, minimum);
			checkByHand(main);
			waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("version") != null);
			DialogFragment offer = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("version");
			assertEquals(!forced, offer.isCancelable());
			offer.getDialog().findViewById(R.id.cancle_button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(forced, main.isFinishing());
			assertEquals(forced, offer.isAdded());
			// Resetting to 1 lets the next round's openMain() see no new version, which open()
			// waits for.
			BlogPortalStub.setLatestVersion(1, 1);
		}
	}

	/**
	 * With the server down, the manual check shows the "NET_WORK_ERROR" fragment and never the "no
	 * new version" one.
	 */
	@Test
	public void versionCheckByHandWithTheServerDownShowsTheNetworkError() {
		MainActivity main = openMain();
		BlogPortalStub.stop();
		checkByHand(main);
		waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("NET_WORK_ERROR") != null
				&& settled(main));
		assertNull(main.getSupportFragmentManager().findFragmentByTag("noNewVersion"));
	}

	@Test
	public void aTabWhoseLoadFailsShowsTheNetworkErrorWhetherShownOrLeft() {
		// the articles, then the bloggers tab, left before its reload fails
		for (int tab = 0; tab < 2; tab++) {
			BlogPortalStub.start();
			MainActivity main = openMain();
			if (tab == 1) {
				showTab(main, 1);
				waitUntil(() -> bloggers(main).getCount() == 5);
			}
			BlogPortalStub.stop();
			// The reload fails while another tab is shown. For round 0 that is the bloggers tab,
			// for round 1 the articles tab. The error must still appear.
			main.getWindow().getDecorView().findViewById(1).performClick();
			((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(1 - tab).performClick();
			// Runs the tab switch's transaction now, so the tab is really left before the failure
			// arrives.
			main.getSupportFragmentManager().executePendingTransactions();
			waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("NET_WORK_ERROR") != null);
		}
		// the categories tab, shown while its load fails
		VersionCheckState.getInstance().setCategories(null);
		BlogPortalStub.start();
		// The stub is stopped only after open(), so the articles tab loads and only the categories
		// fetch, uncached after the clear above, fails.
		MainActivity main = openMain();
		BlogPortalStub.stop();
		showTab(main, 2);
		waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("NET_WORK_ERROR") != null
				&& settled(main));
	}

	/** Opens the popup and presses its new-version button. */
	private static void checkByHand(MainActivity main) {
		clickAction(main, 2);
		main.popupFragment.getView().findViewById(R.id.new_version_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Builds the screen without an intent; open() does the waiting.
	 */
	private static MainActivity openMain() {
		return open(Robolectric.buildActivity(MainActivity.class));
	}

	/** Starts the screen and waits for the first tab's page and the automatic version check. */
	private static MainActivity open(org.robolectric.android.controller.ActivityController<MainActivity> c) {
		// Setting the flag to true first makes its return to false the proof that this screen's
		// automatic check completed. Otherwise a leftover false would pass at once.
		VersionCheckState.getInstance().hasNewVersion = true;
		MainActivity main = c.setup().get();
		waitUntil(() -> !VersionCheckState.getInstance().hasNewVersion && articles(main).getCount() > 0);
		return main;
	}

	/**
	 * True once no fragment tagged "loading" remains.
	 */
	private static boolean settled(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentByTag("loading") == null;
	}

	/**
	 * Action items are found by their id on the decor view; the looper is idled so the click's
	 * posted work runs.
	 */
	private static void clickAction(MainActivity main, int itemId) {
		main.getWindow().getDecorView().findViewById(itemId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Tab index is the child index within main_tab.
	 */
	private static void showTab(MainActivity main, int index) {
		((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(index).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The shown tab fragment is always added under the tag "tag" into the cantainer view.
	 */
	private static void assertTab(MainActivity main, Class<? extends Fragment> type) {
		Fragment tab = main.getSupportFragmentManager().findFragmentByTag("tag");
		assertTrue(type.isInstance(tab));
		assertTrue(tab.isVisible());
		assertEquals(R.id.cantainer, ((View) tab.getView().getParent()).getId());
	}

	private static void assertPoster(MainActivity main, String posterId) {
		Intent poster = shadowOf(main).getNextStartedActivity();
		assertEquals(PosterDisplayActivity.class.getName(), poster.getComponent().getClassName());
		assertEquals(posterId, poster.getStringExtra("POSTER_ID"));
	}

	/** The poster spans the width at its picture's aspect ratio (the stub's are 480 x 160). */
	private static ImageView assertPosterShape(MainActivity main) {
		ImageView poster = (ImageView) main.findViewById(R.id.poster_imageview);
		waitUntil(() -> poster.getDrawable() != null);
		ViewGroup.LayoutParams size = poster.getLayoutParams();
		assertTrue(size.width > 0);
		assertEquals(size.width / 3, size.height);
		return poster;
	}

	/**
	 * Each helper reads the adapter from the list view inside the matching tabFragments entry: 0
	 * articles, 1 bloggers, 2 categories.
	 */
	private static PagedLineAdapter articles(MainActivity main) {
		return (PagedLineAdapter) ((HorizontalListView) main.tabFragments[0].getView()
				.findViewById(R.id.article_title_list)).getAdapter();
	}

	private static BloggerListAdapter bloggers(MainActivity main) {
		return (BloggerListAdapter) ((HorizontalListView) main.tabFragments[1].getView()
				.findViewById(R.id.blogger_list)).getAdapter();
	}

	private static TextListAdapter categories(MainActivity main) {
		return (TextListAdapter) ((GridView) main.tabFragments[2].getView()
				.findViewById(R.id.categories_gridview)).getAdapter();
	}
}
