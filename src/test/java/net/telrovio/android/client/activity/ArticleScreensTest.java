/*
 * Opens each content screen on the stub portal through open(), which turns name-value pairs into
 * intent extras and runs the activity to resumed, then waits with waitUntil for the stub's
 * answers. Screen state is read from the activities' package fields, and the text of custom views
 * is read by reflection. Menus are clicked through the native menu under the ActionBarSherlock
 * wrapper, and views get real down and up events. Started activities are taken from the
 * application's shadow one at a time, so each action is checked with exactly one started().
 */
package net.telrovio.android.client.activity;

import static net.telrovio.android.client.AppTestSupport.idleFor;
import static net.telrovio.android.client.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuWrapper;
import com.actionbarsherlock.view.Menu;
import com.alverel.widget.HorizontalListView;
import com.alverel.widget.ImageItem;
import com.alverel.widget.MTextView;
import com.alverel.widget.SingleLineVerText;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import net.telrovio.android.client.R;
import net.telrovio.android.client.bean.VersionBean;
import net.telrovio.android.client.dialog.NoNewVersionDialogFragment;
import net.telrovio.android.client.global.TelrovioApplication;
import net.telrovio.stub.BlogPortalStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The title list, article, poster, font size, about, video and upgrade screens on the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ArticleScreensTest {

	/**
	 * Both pictures come from article 1001 as image items, so tests tell them apart by URL.
	 */
	private static final String IMG1 = "http://phone.blogsite.example/pic/320x240/cc3333.png";
	private static final String IMG2 = "http://phone.blogsite.example/pic/240x320/3333cc.png";

	private Application app;

	@Before
	public void setUp() {
		BlogPortalStub.start();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Extras alternate key and value; an odd count throws ArrayIndexOutOfBoundsException when it
	 * reaches the last key.
	 */
	private static <T extends Activity> T open(Class<T> type, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static ArticleContentActivity openArticle(String id) {
		ArticleContentActivity a = open(ArticleContentActivity.class, "article_id", id);
		// Waits for both the response and the loading dialog's removal, so the screen has handled
		// the answer before the test reads it.
		waitUntil(() -> a.response != null && a.getSupportFragmentManager().findFragmentByTag("loading") == null);
		return a;
	}

	/** The text a view draws: neither MTextView nor SingleLineVerText has a getter. */
	private static String text(View v) throws Exception {
		// getDeclaredField looks only at the runtime class, so a subclass that doesn't declare
		// rawText or text itself would throw NoSuchFieldException.
		Field f = v.getClass().getDeclaredField(v instanceof MTextView ? "rawText" : "text");
		f.setAccessible(true);
		return (String) f.get(v);
	}

	/** Taps a menu item as the action bar does: through the native item, disabled ones do nothing. */
	private static void click(Menu menu, int id) {
		((MenuWrapper) menu).unwrap().performIdentifierAction(id, 0);
	}

	private static void tap(View v, float x, float y) {
		// Down and up share one down time, with the up 40 ms later: a short press that views take
		// as a click.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
	}

	private Intent started() {
		// Removes and returns the next started intent, or null; the application's shadow sees
		// starts made from any activity.
		return shadowOf(app).getNextStartedActivity();
	}

	/** Whether the view shows a picture of about this colour (decoding may move a channel by a step). */
	private static boolean shows(ImageView v, int rgb) {
		if (!(v.getDrawable() instanceof BitmapDrawable)) {
			return false;
		}
		Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
		// Only the centre pixel is compared, and the summed channel distance must be under 8: off
		// by 2 in each channel (6) passes, off by 3 (9) fails.
		int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		return Math.abs(Color.red(c) - Color.red(rgb)) + Math.abs(Color.green(c) - Color.green(rgb))
				+ Math.abs(Color.blue(c) - Color.blue(rgb)) < 8;
	}

	@Test
	public void upgradeDownloadsThePackageAndOpensTheInstaller() throws Exception {
		VersionBean version = new VersionBean();
		version.downUrl = "http://phone.portal.example/version/version!download.action?version=1";
		Intent intent = new Intent(app, UpgradeActivity.class).putExtra("version", version);
		UpgradeActivity a = Robolectric.buildActivity(UpgradeActivity.class, intent).setup().get();
		// Waits until the activity finishes, after the download has been saved and the installer
		// intent started.
		waitUntil(a::isFinishing);

		File apk = app.getFileStreamPath("telrovio.apk");
		Intent install = started();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.parse("file://" + apk.getAbsolutePath()), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The progress bar's max and progress both equal the file length, so the bar ends full;
		// the file begins with PK, the zip header an APK carries.
		assertTrue(apk.length() > 60000);
		assertEquals(apk.length(), a.progressBar.getMax());
		assertEquals(apk.length(), a.progressBar.getProgress());
		try (FileInputStream in = new FileInputStream(apk)) {
			assertEquals('P', in.read());
			assertEquals('K', in.read());
		}
	}

	@Test
	public void titleListPagesRefreshesAndOpensArticles() throws Exception {
		TitleListActivity a = open(TitleListActivity.class, "category_id", "1", "category_name", "News");
		// The first page holds 40 titles, and the adapter counts one more row, the one at position
		// 40 that loads the next page.
		waitUntil(() -> a.adapter.size() == 40 && a.menu.findItem(1).isEnabled());
		assertEquals("News", a.getSupportActionBar().getTitle());
		assertEquals(41, a.adapter.getCount());
		HorizontalListView list = (HorizontalListView) a.findViewById(R.id.title_listview);
		// A row shows title and author, newest first.
		assertEquals("Morning news no. 45 Amar", text(list.getChildAt(0)));

		// A click on position 40 appends the next five titles after the first 40.
		list.performItemClick(null, 40, 0);
		waitUntil(() -> a.adapter.size() == 45);
		assertEquals(45, a.adapter.getCount());
		assertEquals("Morning news no. 5", a.adapter.getRecord(40).title);

		View first = list.getChildAt(0);
		// A tap on the middle of the first child opens article 2045; idleFor runs what the tap
		// posted before the started intent is read.
		tap(list, first.getLeft() + first.getWidth() / 2, first.getHeight() / 2);
		idleFor(500);
		Intent article = started();
		assertEquals(ArticleContentActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("2045", article.getStringExtra("article_id"));

		// Item 1 refreshes: while it runs the item is disabled and shows the progress bar as its
		// action view, and both are undone when the answer arrives.
		click(a.menu, 1);
		assertFalse(a.menu.findItem(1).isEnabled());
		assertEquals(a.progressBar, a.menu.findItem(1).getActionView());
		waitUntil(() -> a.menu.findItem(1).isEnabled());
		assertNull(a.menu.findItem(1).getActionView());
		assertEquals("Morning news no. 45", a.adapter.getRecord(0).title);
	}

	@Test
	public void articleShowsTitleCountsAuthorContentAndReaders() throws Exception {
		ArticleContentActivity a = openArticle("1001");
		assertEquals("A trip with every kind of markup", text(a.titleView));
		// The second number follows the comment count: 45 here, while the 0 of article 1003 greys
		// out the comment item.
		assertEquals("321 / 45", text(a.readInfoView));
		assertEquals(View.VISIBLE, a.secondLineView.getVisibility());
		assertEquals("Amar Amar's steppe notes male", text(a.userInfoView));
		assertTrue(text(a.contentView).startsWith("We left at dawn [em1em]"));
		String[] urls = new String[3];
		for (ImageItem item : a.contentView.getImageSpans()) {
			// Index 2 takes the flash item (type 2), 0 the IMG1 picture and 1 any other; a missing
			// item leaves a null that fails the comparison.
			urls[item.type == 2 ? 2 : item.url.equals(IMG1) ? 0 : 1] = item.url;
		}
		assertEquals(Arrays.asList(IMG1, IMG2, "http://video.blogsite.example/ride.swf"), Arrays.asList(urls));
		assertTrue(a.menu.findItem(1).isEnabled());

		ImageView reader = (ImageView) a.avatarGrid.getChildAt(0).findViewById(R.id.reader_avatar);
		// Avatars load after the page, so the wait is on their colours: the author's first, then
		// the first reader's.
		waitUntil(() -> shows(a.avatarView, 0x3366CC) && shows(reader, 0xCC3366));
		assertEquals("Bolor", text(a.avatarGrid.getChildAt(0).findViewById(R.id.reader_name)));
		assertEquals("Erdene", text(a.avatarGrid.getChildAt(3).findViewById(R.id.reader_name)));
		// Slot 4 has no reader, and an empty slot still has an empty name view.
		assertEquals("", text(a.avatarGrid.getChildAt(4).findViewById(R.id.reader_name)));
		// the rows are placed within the grid, whose own top is below its parent's
		assertEquals(0, a.avatarGrid.getChildAt(3).getTop());

		// a name inflated with a colour is drawn in it
		SingleLineVerText name = new SingleLineVerText(app, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.text, "Bolor").addAttribute(R.attr.textColor, "#FF0000").build());
		name.layout(0, 0, 40, 120);
		Bitmap shot = Bitmap.createBitmap(40, 120, Bitmap.Config.ARGB_8888);
		name.draw(new Canvas(shot));
		int[] pixels = new int[40 * 120];
		shot.getPixels(pixels, 0, 40, 0, 0, 40, 120);
		// An exact match: at least one pixel must be pure red.
		assertTrue(Arrays.stream(pixels).anyMatch(c -> c == Color.RED));
	}

	@Test
	public void articleWithoutCommentsGraysAndDisablesTheCommentItem() throws Exception {
		ArticleContentActivity a = openArticle("1003");
		assertEquals("5 / 0", text(a.readInfoView));
		// With no comments, item 1 is disabled and shows comment_gray, so a click through the
		// native menu starts nothing.
		assertFalse(a.menu.findItem(1).isEnabled());
		assertEquals(R.drawable.comment_gray, shadowOf(a.menu.findItem(1).getIcon()).getCreatedFromResId());
		click(a.menu, 1);
		assertNull(started());
		assertEquals("", text(a.avatarGrid.getChildAt(0).findViewById(R.id.reader_name)));
	}

	@Test
	public void articleMenuAndReadersOpenTheirScreens() throws Exception {
		ArticleContentActivity a = openArticle("1001");
		// Items 1, 2 and 4 open comments, the author's home and the author's detail, all for the
		// blog amar.
		click(a.menu, 1);
		Intent comments = started();
		assertEquals(ViewCommentActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("1001", comments.getStringExtra("article_id"));

		click(a.menu, 2);
		Intent home = started();
		assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("amar", home.getStringExtra("blog_url"));

		click(a.menu, 4);
		Intent detail = started();
		assertEquals(UserDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("amar", detail.getStringExtra("blog_url"));

		a.avatarGrid.getChildAt(1).findViewById(R.id.reader_avatar).performClick();
		Intent reader = started();
		assertEquals(UserHomeActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals("chinua", reader.getStringExtra("blog_url"));
		// a slot past the readers opens nothing
		a.avatarGrid.getChildAt(5).findViewById(R.id.reader_avatar).performClick();
		assertNull(started());

		click(a.menu, 3);
		IntentForResult font = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(FontSizeSettingActivity.class.getName(), font.intent.getComponent().getClassName());
		assertEquals(10, font.requestCode);
		// The new size is stored before the result comes back, and on RESULT_OK for request 10 the
		// content view must take 41.
		TelrovioApplication.instance.getSettings().setFontSize(41);
		shadowOf(a).receiveResult(font.intent, Activity.RESULT_OK, null);
		assertEquals(41, a.contentView.getTextSize());
	}

	@Test
	public void articleTapsOpenImageViewerPlayerAndLink() throws Exception {
		ArticleContentActivity a = openArticle("1001");
		MTextView content = a.contentView;
		// the image and link bounds are set by a draw
		Bitmap shot = Bitmap.createBitmap(2400, 1600, Bitmap.Config.ARGB_8888);
		content.draw(new Canvas(shot));
		Rect image = null;
		Rect flash = null;
		for (ImageItem item : content.getImageSpans()) {
			if (IMG2.equals(item.url)) {
				image = new Rect(item.getRect());
			} else if (item.type == 2) {
				flash = new Rect(item.getRect());
			}
		}
		tap(content, image.centerX(), image.centerY());
		Intent viewer = started();
		assertEquals(ViewImageActivity.class.getName(), viewer.getComponent().getClassName());
		// The viewer gets every picture URL in order, and CURRENT 1 because the tapped picture is
		// the second one.
		assertEquals(Arrays.asList(IMG1, IMG2), viewer.getStringArrayListExtra("URLS"));
		assertEquals(1, viewer.getIntExtra("CURRENT", -1));

		tap(content, flash.centerX(), flash.centerY());
		Intent player = started();
		assertEquals(Intent.ACTION_VIEW, player.getAction());
		// The flash item opens player.jsp with the swf address as its url parameter.
		assertEquals("/player.jsp", player.getData().getPath());
		assertEquals("http://video.blogsite.example/ride.swf", player.getData().getQueryParameter("url"));

		// the link is the text drawn in blue: a tap on it opens its url
		int w = shot.getWidth();
		int[] px = new int[w * shot.getHeight()];
		shot.getPixels(px, 0, w, 0, 0, w, shot.getHeight());
		Intent page = null;
		// Scans row by row for strongly blue pixels and taps each one until a tap starts
		// something, so a blue pixel that isn't part of a link is simply passed over.
		for (int i = 0; i < px.length && page == null; i++) {
			if (Color.blue(px[i]) > 240 && Color.red(px[i]) < 40 && Color.green(px[i]) < 40) {
				tap(content, i % w, i / w);
				page = started();
			}
		}
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(Uri.parse("http://www.blogsite.example/routes"), page.getData());
	}

	@Test
	public void posterShowsItsContent() throws Exception {
		PosterDisplayActivity a = open(PosterDisplayActivity.class, "POSTER_ID", "7002");
		waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag("loading") == null);
		// The view keeps the poster's markup as given, with the emoji and url tags included.
		assertEquals("Meet the bloggers of the month [em3em]\n"
				+ "[url href=http://www.blogsite.example/bloggers]All bloggers[/url]", text(a.contentView));
		assertFalse(a.isFinishing());
	}

	@Test
	public void fontSizeSeekBarSetsPreviewStoresAndAppliesToNewTextViews() {
		FontSizeSettingActivity a = open(FontSizeSettingActivity.class);
		SeekBar bar = (SeekBar) a.findViewById(R.id.font_size_seekbar);
		assertEquals(12, bar.getProgress());
		// A tap at the bar's right end moves it to 24; that maps to size 44, which goes to the
		// preview, to the setting preferences under general_font_size, and to MTextViews made
		// afterwards.
		tap(bar, bar.getWidth() - 1, bar.getHeight() / 2);
		assertEquals(24, bar.getProgress());
		assertEquals(44, a.previewView.getTextSize());
		assertEquals(44, app.getSharedPreferences("setting", 0).getInt("general_font_size", 0));
		assertEquals(44, new MTextView(a).getTextSize());
		// a dialog that sizes its own text leaves the start size of later views as stored
		new NoNewVersionDialogFragment().show(a.getSupportFragmentManager(), "noNewVersion");
		idleFor(100);
		// A fresh screen's preview still starts at 44 after the dialog has run.
		assertEquals(44, open(FontSizeSettingActivity.class).previewView.getTextSize());
	}

	@Test
	public void aboutOpens() {
		AboutActivity a = open(AboutActivity.class);
		ViewGroup about = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		// The second child of the about layout holds the app name.
		assertEquals("Telrovio", ((TextView) about.getChildAt(1)).getText().toString());
		assertFalse(a.isFinishing());
	}

	@Test
	public void videoOpensThePlayer() {
		// The second URL has its own query, which must come back whole as the url parameter rather
		// than be split into separate player parameters.
		for (String url : new String[] {"http://video.blogsite.example/ride.swf", "http://video.blogsite.example/ride.swf?part=2&hd=1"}) {
			open(ViewVideoActivity.class, "url", url);
			Intent player = started();
			assertEquals(Intent.ACTION_VIEW, player.getAction());
			assertEquals("/player.jsp", player.getData().getPath());
			assertEquals(url, player.getData().getQueryParameter("url"));
		}
	}
}
