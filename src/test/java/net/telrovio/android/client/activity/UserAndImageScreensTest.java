/*
 * Launches the image viewer, its folder browser and save dialog, the comments screen and a user's
 * home, article list and detail screen. Each is launched with the intent extras it is started
 * with, against the stub server. The viewer's intent carries a list of picture URLs and a current
 * index. The tests step through them with action bar items and the controller buttons, and check
 * what is drawn by rendering views into bitmaps. The text views used here keep their text in
 * private fields, so shown() reads it by reflection, and rows() builds each list's row texts from
 * it.
 */
package net.telrovio.android.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.alverel.widget.CropImageView;
import com.alverel.widget.MTextView;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.telrovio.android.client.AppTestSupport;
import net.telrovio.android.client.R;
import net.telrovio.android.client.dialog.SaveImageDialogFragment;
import net.telrovio.stub.BlogPortalStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The image viewer and its folder browser, an article's comments, and a user's home,
 * article list and detail, each launched as the app launches it, on the stub server's answers.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAndImageScreensTest {

	/**
	 * Each test picture's path names its size, as the width checks against 201, 202 and 203 show.
	 */
	private static final String PIC = "http://phone.blogsite.example/pic/";

	@Before
	public void startStub() {
		BlogPortalStub.start();
	}

	/**
	 * Starting at index 1 shows "2 / 3". Item 1 steps back and item 2 steps forward. The title
	 * changes at once, while the image stays hidden behind the sand glass until its picture loads.
	 */
	@Test
	public void viewerShowsEachImageAfterTheSandGlassAndStepsWithinTheList() {
		ViewImageActivity a = viewer(1, PIC + "201x240/3366cc.png", PIC + "202x240/cc3366.png",
				PIC + "0x0/000000.png");
		View image = a.findViewById(R.id.imageview);
		View sandGlass = a.findViewById(R.id.sand_glass_imageview);
		assertShows(a, "2 / 3", 202);
		tap(a, 1);
		assertEquals("1 / 3", a.getSupportActionBar().getTitle());
		assertEquals(View.INVISIBLE, image.getVisibility());
		assertEquals(View.VISIBLE, sandGlass.getVisibility());
		waitShown(a);
		assertEquals(View.INVISIBLE, sandGlass.getVisibility());
		assertShows(a, "1 / 3", 201);
		// At the first picture a step back stays put, since stepping does not wrap.
		tap(a, 1);
		assertShows(a, "1 / 3", 201);
		tap(a, 2);
		tap(a, 2);
		waitShown(a);
		// the last url has no picture (404): the failed placeholder shows
		assertEquals("3 / 3", a.getSupportActionBar().getTitle());
		assertTrue(a.viewImageFragment.getCurrentBitmap().sameAs(
				BitmapFactory.decodeResource(a.getResources(), R.drawable.load_image_failed)));
		// At the last picture a step forward changes nothing, and the image stays visible.
		tap(a, 2);
		assertEquals("3 / 3", a.getSupportActionBar().getTitle());
		assertEquals(View.VISIBLE, image.getVisibility());
	}

	/**
	 * covered() probes 130 px from the centre. A 280 x 240 picture reaches 140 sideways but only
	 * 120 upward, so it covers "left". Turned a quarter, it becomes 240 x 280 and covers "top".
	 * Zooming in covers both, and zooming out covers neither.
	 */
	@Test
	public void viewerButtonsTurnZoomAndResetTheImageAndATapTogglesTheControls() {
		ViewImageActivity a = viewer(0, PIC + "280x240/3366cc.png");
		View image = a.findViewById(R.id.imageview);
		// the image sits centred, 280 wide and 240 high
		assertEquals("left", covered(image));
		click(a, R.id.rotate_left);
		assertEquals("top", covered(image));
		click(a, R.id.rotate_right);
		assertEquals("left", covered(image));
		click(a, R.id.zoomin);
		assertEquals("lefttop", covered(image));
		click(a, R.id.reset_button);
		assertEquals("left", covered(image));
		click(a, R.id.zoomout);
		assertEquals("", covered(image));
		// Every button label must fit on one line.
		for (int id : new int[] {R.id.rotate_left, R.id.rotate_right, R.id.zoomin, R.id.zoomout, R.id.reset_button}) {
			assertEquals(1, ((TextView) a.findViewById(id)).getLineCount());
		}

		// Each tap on the image toggles both the controller layout and the action bar.
		View controls = a.findViewById(R.id.controller_layout);
		tapOn(image);
		assertEquals(View.INVISIBLE, controls.getVisibility());
		assertFalse(a.getSupportActionBar().isShowing());
		tapOn(image);
		assertEquals(View.VISIBLE, controls.getVisibility());
		assertTrue(a.getSupportActionBar().isShowing());
	}

	@Test
	public void aNarrowPictureIsCentredAndATurnedOneInTheCropFrameShowsAsItTurned() {
		// 120 px wide, shown 240 wide
		View image = viewer(0, PIC + "120x300/3366cc.png").findViewById(R.id.imageview);
		Bitmap shot = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
		image.draw(new Canvas(shot));
		// Scaled to 240 wide, the picture spans 120 px either side of the centre, so 110 px left
		// is drawn and 130 px right stays transparent.
		int x = image.getWidth() / 2;
		assertTrue(Color.alpha(shot.getPixel(x - 110, 200)) > 0);
		assertEquals(0, Color.alpha(shot.getPixel(x + 130, 200)));

		// with the crop frame shown: a 300 x 400 picture turned by 90 degrees, and a 400 x 300 one
		Bitmap[] shots = new Bitmap[2];
		for (int i = 0; i < 2; i++) {
			CropImageView view = new CropImageView(RuntimeEnvironment.getApplication());
			view.layout(0, 0, 480, 800);
			// Round 0 makes a 300 x 400 picture turned by 90 degrees, and round 1 a 400 x 300 one
			// left unturned, so both should cover the same area.
			Bitmap picture = Bitmap.createBitmap(300 + 100 * i, 400 - 100 * i, Bitmap.Config.ARGB_8888);
			picture.eraseColor(Color.RED);
			view.setBitmap(picture);
			// A first draw precedes the turn, so the view has drawn the picture once before it is
			// rotated.
			view.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
			view.rotate(90 - 90 * i);
			shots[i] = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(shots[i]));
		}
		assertTrue(shots[0].sameAs(shots[1]));
	}

	@Test
	public void folderBrowserWalksTheFoldersAndSavesTheImageIntoTheShownOne() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		File albums = new File(root, "albums");
		// Builds a known tree under external storage: a folder with one file, an empty folder and
		// a top-level file.
		assertTrue(albums.mkdirs() && new File(albums, "old.jpg").createNewFile()
				&& new File(root, "notes").mkdir() && new File(root, "readme.txt").createNewFile());
		ViewImageActivity a = viewer(0, PIC + "203x240/3366cc.png");
		// Item 3 swaps the image container for the folder browser.
		tap(a, 3);
		assertEquals(View.VISIBLE, a.findViewById(R.id.folder_browser_container).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.view_image_container).getVisibility());
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.folder_listview);
		TextView path = (TextView) a.findViewById(R.id.folder_path_text);
		// The first row is always "<--back"; folders and files follow.
		assertEquals("[<--back, albums, notes, readme.txt]", rows(list));
		// the path shows below the overlay action bar
		int[] at = new int[2];
		path.getLocationInWindow(at);
		assertTrue(at[1] >= a.getSupportActionBar().getHeight() && a.getSupportActionBar().getHeight() > 0);
		tapRow(list, 1);
		assertEquals(albums.getAbsolutePath(), path.getText().toString());
		assertEquals("[<--back, old.jpg]", rows(list));
		// Tapping a file (old.jpg) neither enters nor changes the listing.
		tapRow(list, 1);
		assertEquals("[<--back, old.jpg]", rows(list));
		tapRow(list, 0);
		assertEquals(root.getAbsolutePath(), path.getText().toString());
		// Re-enters albums so the save lands there.
		tapRow(list, 1);

		tap(a, 5);
		idle();
		SaveImageDialogFragment save = (SaveImageDialogFragment) a.getSupportFragmentManager().findFragmentByTag("save");
		EditText name = save.getView().findViewById(R.id.filename_edit);
		// An empty name keeps the same dialog open and writes nothing into albums.
		name.setText("");
		save.getView().findViewById(R.id.okay_button).performClick();
		idle();
		assertSame(save, a.getSupportFragmentManager().findFragmentByTag("save"));
		assertTrue(save.getDialog().isShowing());
		assertEquals("[old.jpg]", Arrays.toString(albums.list()));
		name.setText("sunset");
		save.getView().findViewById(R.id.okay_button).performClick();
		idle();
		assertNull(a.getSupportFragmentManager().findFragmentByTag("save"));
		try (FileInputStream in = new FileInputStream(new File(albums, "sunset.jpg"))) {
			// 0xFFD8 is the JPEG start-of-image marker, so the saved file is a JPEG. The listing
			// then shows it.
			assertEquals(0xFFD8, in.read() << 8 | in.read());
		}
		assertEquals("[<--back, old.jpg, sunset.jpg]", rows(list));

		// the back key goes up, then leaves the browser at the top
		pressBack(a);
		assertEquals(root.getAbsolutePath(), path.getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.folder_browser_container).getVisibility());
		pressBack(a);
		assertEquals(View.GONE, a.findViewById(R.id.folder_browser_container).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.view_image_container).getVisibility());
	}

	@Test
	public void commentsShowFortyAPageAndReadMoreAddsTheRestThenTurnsGray() {
		// A page holds 40 comments. Each comment adds one " :\n", so the number of pieces after
		// the split, minus one, counts the comments shown.
		ViewCommentActivity a = launch(ViewCommentActivity.class, "article_id", "1001");
		View text = a.findViewById(R.id.comment_text);
		AppTestSupport.waitUntil(() -> shown(text).contains("Comment 1:"));
		assertEquals(40, shown(text).split(" :\n", -1).length - 1);
		// every 10th comment is hidden: its writer shows without its text
		assertTrue(shown(text).contains("Comment 9:") && !shown(text).contains("Comment 10:"));
		// Menu item 1 is "read more". Once all 45 comments are loaded it is disabled and its icon
		// is swapped for the gray one.
		MenuItem more = a.menu.findItem(1);
		assertTrue(more.isEnabled());
		tap(a, 1);
		AppTestSupport.waitUntil(() -> shown(text).contains("Comment 45:"));
		assertEquals(45, shown(text).split(" :\n", -1).length - 1);
		assertFalse(more.isEnabled());
		assertTrue(((BitmapDrawable) more.getIcon()).getBitmap().sameAs(
				((BitmapDrawable) a.getResources().getDrawable(R.drawable.read_more_gray)).getBitmap()));
	}

	@Test
	public void userHomeShowsTheCategoriesWithCountsThatOpenTheirArticles() {
		// "News(45), Travel(1)" shows each category's name with its article count. Row 1 opens
		// that category's list with id "3", and item 0 opens the detail screen.
		UserHomeActivity a = launch(UserHomeActivity.class, "blog_url", "amar");
		assertAvatar(a, R.id.useravatar_imageview);
		assertEquals("Amar Amar's steppe notes male", shown(a.findViewById(R.id.userinfo_textview)));
		AdapterView<?> categories = (AdapterView<?>) a.findViewById(R.id.category_listview);
		assertEquals("[News(45), Travel(1)]", rows(categories));
		tapRow(categories, 1);
		assertEquals("3", assertOpens(a, UserArticleListActivity.class, "blog_url", "amar").getStringExtra("category_id"));
		tap(a, 0);
		assertOpens(a, UserDetailActivity.class, "blog_url", "amar");
	}

	@Test
	public void userArticleListShowsFortyAPageWithAFooterThatLoadsTheNext() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserArticleListActivity.class);
		intent.putExtra("blog_url", "amar");
		intent.putExtra("category_id", "1");
		// Built by hand because this screen needs two extras, the blog and the category.
		UserArticleListActivity a = Robolectric.buildActivity(UserArticleListActivity.class, intent).setup().get();
		AdapterView<?> articles = (AdapterView<?>) a.findViewById(R.id.article_listview);
		AppTestSupport.waitUntil(() -> articles.getAdapter().getCount() > 0);
		// 40 articles plus a footer row.
		assertEquals(41, articles.getAdapter().getCount());
		assertTrue(rows(articles).startsWith("[Morning news no. 45, Morning news no. 44,"));
		assertEquals("Amar Amar's steppe notes male", shown(a.findViewById(R.id.userinfo_textview)));
		// The footer at position 40 may lie below the laid-out rows, so its view is made from the
		// adapter rather than taken from the children.
		articles.performItemClick(articles.getAdapter().getView(40, null, articles), 40, 0);
		// all 45 shown: no footer row
		AppTestSupport.waitUntil(() -> articles.getAdapter().getCount() == 45);
		tapRow(articles, 1);
		assertOpens(a, ArticleContentActivity.class, "article_id", "2044");
	}

	@Test
	public void userDetailShowsTheProfileAndItsItemOpensTheHome() {
		// Item 0 of the detail screen leads back to the user's home.
		UserDetailActivity a = launch(UserDetailActivity.class, "blog_url", "amar");
		assertAvatar(a, R.id.avatar_imageview);
		assertEquals("Amar Amar's steppe notes male", shown(a.findViewById(R.id.info_textview)));
		String detail = shown(a.findViewById(R.id.user_detail_info_text));
		assertTrue(detail, detail.startsWith("http://amar.blogsite.example1980-03-12Steppe Daily")
				&& detail.endsWith("Namjilmaleamar\n"));
		tap(a, 0);
		assertOpens(a, UserHomeActivity.class, "blog_url", "amar");
	}

	/**
	 * Starts the activity with a single string extra, as the app does.
	 */
	private static <T extends Activity> T launch(Class<T> type, String key, String value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		intent.putExtra(key, value);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Waits for the first picture to show before returning, so tests begin from a settled viewer.
	 */
	private static ViewImageActivity viewer(int current, String... urls) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewImageActivity.class);
		intent.putStringArrayListExtra("URLS", new ArrayList<String>(Arrays.asList(urls)));
		intent.putExtra("CURRENT", current);
		ViewImageActivity a = Robolectric.buildActivity(ViewImageActivity.class, intent).setup().get();
		waitShown(a);
		return a;
	}

	private static void waitShown(ViewImageActivity a) {
		View image = a.findViewById(R.id.imageview);
		AppTestSupport.waitUntil(() -> image.getVisibility() == View.VISIBLE);
	}

	private static void assertShows(ViewImageActivity a, String title, int width) {
		assertEquals(title, a.getSupportActionBar().getTitle());
		assertEquals(View.VISIBLE, a.findViewById(R.id.imageview).getVisibility());
		assertEquals(width, a.viewImageFragment.getCurrentBitmap().getWidth());
	}

	/** amar's photo is 64 px square. */
	private static void assertAvatar(Activity a, int id) {
		ImageView avatar = (ImageView) a.findViewById(id);
		AppTestSupport.waitUntil(() -> avatar.getDrawable() != null);
		assertEquals(64, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
	}

	/**
	 * Returns the started intent so callers can check further extras.
	 */
	private static Intent assertOpens(Activity a, Class<?> type, String key, String value) {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		assertEquals(value, next.getStringExtra(key));
		return next;
	}

	/** Selects an action bar item as the window's menu does when it is tapped. */
	private static void tap(Activity a, int itemId) {
		a.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, itemId, 0);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * A press and a release 40 ms later at (100, 100); the one-second idle lets the toggle's
	 * delayed work finish.
	 */
	private static void tapOn(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 100, 0));
		AppTestSupport.idleFor(1000);
	}

	private static void pressBack(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Idles first so the list is laid out. Child indexes start at the first visible position, so
	 * the row's child index is offset by it.
	 */
	private static void tapRow(AdapterView<?> list, int position) {
		idle();
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the rows that a list shows once laid out. */
	private static String rows(AdapterView<?> list) {
		idle();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView name = row.findViewById(R.id.folder_textview);
			rows.add(name != null ? name.getText().toString() : shown(row));
		}
		return rows.toString();
	}

	/** Which of two points the drawn image covers: 130 px left of the view's centre, 130 px above it. */
	private static String covered(View v) {
		Bitmap shot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(shot));
		int x = v.getWidth() / 2;
		int y = v.getHeight() / 2;
		return (Color.alpha(shot.getPixel(x - 130, y)) > 0 ? "left" : "")
				+ (Color.alpha(shot.getPixel(x, y - 130)) > 0 ? "top" : "");
	}

	/** The text a vertical-script view was given to draw (these views keep it to themselves). */
	private static String shown(View v) {
		try {
			Field f = v.getClass().getDeclaredField(v instanceof MTextView ? "rawText" : "text");
			f.setAccessible(true);
			return String.valueOf(f.get(v));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
