/*
 * Robolectric checks of two adapters: PagedLineAdapter, which after replaceItems or appendItems
 * adds one footer row of view type 2 while fewer rows are loaded than the given total, and
 * FileBrowserAdapter, which puts a back row ahead of the files and whose goUp stops at the
 * external storage directory.
 */
package net.telrovio.android.client.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alverel.widget.SingleLineVerText;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.telrovio.android.client.R;
import net.telrovio.android.client.bean.Article;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

	/**
	 * Articles titled t0 to t(n-1), so a row's text tells which position it came from.
	 */
	private static List<Article> articles(int n) {
		List<Article> list = new ArrayList<Article>();
		for (int i = 0; i < n; i++) {
			Article a = new Article();
			a.title = "t" + i;
			list.add(a);
		}
		return list;
	}

	/**
	 * Reads the private text field by reflection, so the row that getView returns must itself be a
	 * SingleLineVerText, or Field.get throws IllegalArgumentException.
	 */
	private static String shown(PagedLineAdapter adapter, int position, Activity activity) throws Exception {
		View row = adapter.getView(position, null, new FrameLayout(activity));
		Field text = SingleLineVerText.class.getDeclaredField("text");
		text.setAccessible(true);
		return (String) text.get(row);
	}

	@Test
	public void aFooterRowFollowsWhileRowsAreLeftToLoad() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PagedLineAdapter adapter = new PagedLineAdapter(activity);
		adapter.replaceItems(articles(20), 100);
		// 20 loaded of 100 gives 21 rows: the articles at positions 0 to 19 and the footer at 20.
		assertEquals(21, adapter.getCount());
		assertEquals(1, adapter.getItemViewType(19));
		assertEquals(2, adapter.getItemViewType(20));
		// a list's recycler takes the types below the declared count
		assertTrue(adapter.getItemViewType(20) < adapter.getViewTypeCount());
		assertEquals("t19", shown(adapter, 19, activity));
		// the footer: the next row, the end of the next page, the total
		assertEquals("2160100", shown(adapter, 20, activity));
		adapter.replaceItems(articles(20), 27);
		// With a total of 27, the end of the next page is cut to the total, giving 21, 27 and 27.
		assertEquals("212727", shown(adapter, 20, activity));
		adapter.appendItems(articles(7), 27);
		// All 27 are loaded now, so the footer is gone and the count is 27, not 28.
		assertEquals(27, adapter.getCount());
		assertEquals(1, adapter.getItemViewType(26));
		assertTrue(adapter.getItemViewType(26) < adapter.getViewTypeCount());
	}

	@Test
	public void theFileBrowserStopsAtItsRoot() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		// A name taken from nanoTime gives each run its own folder just under the root.
		File folder = new File(root, "browse" + System.nanoTime());
		assertTrue(folder.isDirectory() || folder.mkdirs());
		new File(folder, "a.jpg").createNewFile();
		FileBrowserAdapter adapter = new FileBrowserAdapter();
		adapter.setCurrentDir(folder);
		// The back row takes position 0, so the one file sits at 1.
		assertEquals(2, adapter.getCount());
		assertEquals("a.jpg", adapter.getFile(1).getName());
		View back = adapter.getView(0, null, null);
		assertEquals("<--back", ((TextView) back.findViewById(R.id.folder_textview)).getText().toString());
		assertTrue(adapter.goUp());
		assertEquals(root, adapter.getCurrentDir());
		// Already at the root, goUp answers false and leaves the directory as it was.
		assertFalse(adapter.goUp());
		assertEquals(root, adapter.getCurrentDir());
	}
}
