/*
 * Tests of the image loader, the Sha1 helper and the markup parser, run against BlogPortalStub,
 * which is started before each test and serves the 8x6 red and blue pictures named below. The
 * loader checks trace a fetch into a cache file named by the URL's SHA-1 and a second load
 * answered from that file while the server is stopped. They also check that a repeat of a request
 * still pending is dropped. The markup check applies each tag as a span and then puts the newlines
 * back.
 */
package net.telrovio.android.client.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.widget.ImageView;

import com.alverel.widget.EmsIcon;
import com.alverel.widget.IconSpec;
import com.alverel.widget.ImageItem;
import com.alverel.widget.ItemGroup;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.telrovio.android.client.AppTestSupport;
import net.telrovio.stub.BlogPortalStub;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	static final String RED = "http://phone.portal.example/pic/8x6/ff0000.png";
	static final String BLUE = "http://phone.portal.example/pic/8x6/0000ff.png";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** What the loader showed, as "url@position", and the drawables. */
	static final class Shown implements ImageCallback {
		/**
		 * Entries read url@position or url@placeholder, in the order the callbacks ran.
		 */
		final List<String> shown = new ArrayList<String>();
		final List<Drawable> drawables = new ArrayList<Drawable>();

		@Override
		public void showImage(String url, int position, ImageView imageView, Drawable drawable) {
			shown.add(url + "@" + position);
			drawables.add(drawable);
		}

		@Override
		public void showPlaceholder(String url, ImageView imageView) {
			shown.add(url + "@placeholder");
		}
	}

	@Before
	public void startStub() {
		// start returns at once while the server runs, so this only brings it back after a test
		// has stopped it.
		BlogPortalStub.start();
	}

	/**
	 * Reference digest from MessageDigest, as uppercase hex with two digits per byte.
	 */
	private static String sha1(byte[] bytes) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}

	/**
	 * Checks that the picture is 8x6 and returns its centre pixel; a drawable other than
	 * BitmapDrawable throws ClassCastException.
	 */
	private static int pixel(Drawable d) {
		Bitmap b = ((BitmapDrawable) d).getBitmap();
		assertEquals(8, b.getWidth());
		assertEquals(6, b.getHeight());
		return b.getPixel(4, 3);
	}

	@Test
	public void imagesAreFetchedIntoTheCacheAndServedFromItNextTime() throws Exception {
		Shown callback = new Shown();
		ImageLoader loader = new ImageLoader(callback);
		// a cache folder that does not exist yet
		File cache = new File(folder.getRoot(), "cache");
		loader.setCacheDir(cache);
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		loader.load(RED, 0, view);
		AppTestSupport.waitUntil(() -> !callback.shown.isEmpty());
		// The cache file is named by the uppercase SHA-1 hex of the URL's UTF-8 bytes.
		assertTrue(new File(cache, sha1(RED.getBytes(StandardCharsets.UTF_8))).isFile());
		// With the server down, the second load can only be served from the cache; the finally
		// brings the server back for later tests.
		BlogPortalStub.stop();
		try {
			loader.load(RED, 3, view);
			AppTestSupport.waitUntil(() -> callback.shown.size() == 2);
		} finally {
			BlogPortalStub.start();
		}
		// Both loads are shown with their own positions, and no placeholder comes between them.
		assertEquals("[" + RED + "@0, " + RED + "@3]", callback.shown.toString());
		for (Drawable d : callback.drawables) {
			assertTrue(Color.red(pixel(d)) > 200 && Color.blue(pixel(d)) < 50);
		}
	}

	/**
	 * The size of the loader's requests map, read while holding the loader's monitor.
	 */
	private static int pending(ImageLoader loader) {
		synchronized (loader) {
			return loader.requests.size();
		}
	}

	private static boolean pendingUrl(ImageLoader loader, String url) {
		synchronized (loader) {
			for (Object r : loader.requests.values()) {
				// Matches on the URL alone; a request's position is not compared.
				if (((LoadRequest) r).url.equals(url)) {
					return true;
				}
			}
			return false;
		}
	}

	/** Waits without running the main looper, so that no answer is delivered meanwhile. */
	private static void await(BooleanSupplier cond) throws InterruptedException {
		// Polls every 20 ms and fails once i passes 750, that is after about 751 sleeps, or some
		// 15 seconds.
		for (int i = 0; !cond.getAsBoolean(); i++) {
			if (i > 750) {
				fail("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	@Test
	public void aRequestStillPendingIsSkipped() throws Exception {
		Shown callback = new Shown();
		ImageLoader loader = new ImageLoader(callback);
		loader.setCacheDir(folder.getRoot());
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		loader.load(RED, 0, view);
		// The first RED request is pending, and since await runs no looper, its answer can't
		// arrive meanwhile.
		await(() -> pending(loader) == 1);
		loader.load(RED, 0, view);
		// the loader runs its loads in order: once this one is pending, a queued repeat has run
		loader.load(BLUE, 1, view);
		await(() -> pendingUrl(loader, BLUE));
		// Only the first RED request and the BLUE one are pending: the repeat added none.
		assertEquals(2, pending(loader));
		AppTestSupport.waitUntil(() -> callback.shown.size() >= 2);
		AppTestSupport.idleFor(100);
		// Idling a further 100 ms brings no third callback, so the repeat was dropped, not
		// delayed.
		assertEquals(2, callback.shown.size());
		assertTrue(callback.shown.containsAll(Arrays.asList(RED + "@0", BLUE + "@1")));
		assertEquals(0, pending(loader));
	}

	@Test
	public void sha1MatchesKnownDigests() throws Exception {
		// The well-known SHA-1 digests of the empty input and of abc.
		assertEquals("DA39A3EE5E6B4B0D3255BFEF95601890AFD80709", Sha1.sha1Hex(new byte[0]));
		assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", Sha1.sha1Hex("abc".getBytes(StandardCharsets.UTF_8)));
		// every padding case (lengths around 56 and 64 bytes), over bytes with the high bit set
		byte[] data = new byte[200];
		for (int i = 0; i < data.length; i++) {
			// i*37+128 cast to byte: i = 0 gives 128, stored as -128, and i = 1 gives 165, stored
			// as -91.
			data[i] = (byte) (i * 37 + 128);
		}
		for (int n = 0; n <= data.length; n++) {
			byte[] message = Arrays.copyOf(data, n);
			assertEquals("length " + n, sha1(message), Sha1.sha1Hex(message));
		}
		// two threads hashing at once each get their own digest
		Thread other = new Thread(() -> {
			for (int i = 0; i < 2000; i++) {
				Sha1.sha1Hex(data);
			}
		});
		other.start();
		// The main thread hashes abc meanwhile; digest state shared between calls would mix the
		// two inputs and break this check.
		for (int i = 0; i < 2000; i++) {
			assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", Sha1.sha1Hex("abc".getBytes(StandardCharsets.UTF_8)));
		}
		other.join();
	}

	@Test
	public void markupTagsBecomeSpansAndTheNewlinesComeBackInPlace() {
		String markup = "a[em2em]\nb[img]http://p/1.png[/img]\n[swf]http://v/f.swf[/swf]c\n"
				+ "[url href=http://l/x]$5[/url]d[em3em]";
		ItemGroup parsed = MarkupParser.parseMarkup(markup);
		// Tags stay in plainText; only the newlines are taken out and kept in parsed.newlines.
		assertEquals(markup.replace("\n", ""), parsed.plainText);
		// as MTextView does: each tag in turn, then the newlines
		SpannableStringBuilder text = new SpannableStringBuilder(parsed.plainText);
		// The non-short-circuit | runs all four appliers in every pass; the loop ends when a pass
		// applies nothing.
		while (MarkupParser.applyEmoji(text) > 0 | MarkupParser.applyImage(text) > 0
				| MarkupParser.applyFlash(text) > 0 | MarkupParser.applyLink(text) > 0) {
		}
		// Emoji tags become 田, img becomes image, swf becomes flash and url keeps its text $5,
		// then the newlines return where they stood.
		assertEquals("a田\nbimage\nflashc\n$5d田", MarkupParser.insertNewlines(parsed.newlines, text.toString()));
		List<String> spans = new ArrayList<String>();
		for (Object span : text.getSpans(0, text.length(), Object.class)) {
			String at = text.getSpanStart(span) + "-" + text.getSpanEnd(span) + " ";
			if (span instanceof EmsIcon) {
				spans.add(at + "em " + ((EmsIcon) span).name);
			} else if (span instanceof ImageItem) {
				spans.add(at + "type " + ((ImageItem) span).type + " " + ((ImageItem) span).url);
			} else {
				spans.add(at + "link " + ((IconSpec) span).url);
			}
		}
		// Sorting as strings puts 14-16 before 3-8. Offsets count in the text without newlines,
		// a田bimageflashc$5d田: the first 田 at 1, image from 3 to 8, flash from 8 to 13, $5 from 14
		// to 16 and the last 田 at 17.
		spans.sort(null);
		assertEquals("[1-2 em 2, 14-16 link http://l/x, 17-18 em 3, 3-8 type 1 http://p/1.png, "
				+ "8-13 type 2 http://v/f.swf]", spans.toString());
	}
}
