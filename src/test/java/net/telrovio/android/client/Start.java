/*
 * Runs the app's start-up path under Robolectric as a run with a screenshot rather than a test
 * with assertions. It follows the launch intent to whatever launcher activity the manifest names
 * and advances the main looper past the splash delay. It then builds the activity the splash
 * started and waits until the tab fragment tagged "tag" has a view and no loading dialog is left.
 * Finally it draws the decor view into a PNG; any failure shows up as an exception.
 */
package net.telrovio.android.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.io.FileOutputStream;

import net.telrovio.android.client.fragment.RecommendedArticlesFragment;
import net.telrovio.stub.BlogPortalStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a user would, with Robolectric as its host: the stub server, then the
 * manifest's launcher activity, until MainActivity shows its first tab; saves a screenshot as
 * target/main-screen.png. Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		BlogPortalStub.start();
		// The launcher class is read from the manifest, so the run follows whatever activity it
		// names.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		// Advances 3000 ms of looper time; if the splash has started nothing by then, next is null
		// and the run fails.
		AppTestSupport.idleFor(3000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		FragmentActivity main = (FragmentActivity) Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		AppTestSupport.waitUntil(() -> {
			RecommendedArticlesFragment tab = (RecommendedArticlesFragment) main
					.getSupportFragmentManager().findFragmentByTag("tag");
			return tab != null && tab.getView() != null
					&& main.getSupportFragmentManager().findFragmentByTag("loading") == null;
		});
		// Another 500 ms lets delayed UI posts run before the screenshot.
		AppTestSupport.idleFor(500);
		View screen = main.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The relative path needs a target directory in the working directory, which a Maven run
		// has.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("MainActivity shows; screenshot: target/main-screen.png");
		BlogPortalStub.stop();
	}
}
