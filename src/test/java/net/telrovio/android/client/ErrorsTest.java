/*
 * Opens screens while the stub portal is stopped or answers 404, and checks that the dialog tagged
 * NET_WORK_ERROR appears, that none tagged loading is left, and what the dialogs' buttons and a
 * menu item do. Dialogs are found by tag in the support fragment manager, so the tests depend on
 * those tag strings. Tests that stop the stub start it again in finally.
 */
package net.telrovio.android.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import net.telrovio.android.client.activity.PosterDisplayActivity;
import net.telrovio.android.client.activity.UserArticleListActivity;
import net.telrovio.android.client.activity.UserDetailActivity;
import net.telrovio.android.client.activity.UserHomeActivity;
import net.telrovio.stub.BlogPortalStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What a screen shows when its request fails, and the buttons of its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class ErrorsTest {

	@Before
	public void startStub() {
		BlogPortalStub.start();
	}

	/**
	 * Runs UserHomeActivity through setup, to resumed, for the blog named by blog_url.
	 */
	private static UserHomeActivity userHome(String blogUrl) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserHomeActivity.class);
		intent.putExtra("blog_url", blogUrl);
		return Robolectric.buildActivity(UserHomeActivity.class, intent).setup().get();
	}

	private static DialogFragment dialog(FragmentActivity activity, String tag) {
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	@Test
	public void aNetworkFailureShowsTheErrorDialogWhoseButtonFinishesTheScreen() {
		// With the stub down the request cannot connect; the stub is started again in finally even
		// if the wait times out.
		BlogPortalStub.stop();
		UserHomeActivity home;
		try {
			home = userHome("amar");
			// Also waits for the dialog's view, since its button is looked up there.
			AppTestSupport.waitUntil(() -> dialog(home, "NET_WORK_ERROR") != null
					&& dialog(home, "NET_WORK_ERROR").getView() != null);
		} finally {
			BlogPortalStub.start();
		}
		// The failure must also have dismissed the loading dialog.
		assertNull(dialog(home, "loading"));
		assertFalse(home.isFinishing());
		dialog(home, "NET_WORK_ERROR").getView().findViewById(R.id.noted_button).performClick();
		assertTrue(home.isFinishing());
	}

	@Test
	public void aNonOkayAnswerReachesOnNotOkayWhichShowsTheErrorDialog() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserArticleListActivity.class);
		intent.putExtra("blog_url", "nobody");
		FragmentActivity list = Robolectric.buildActivity(UserArticleListActivity.class, intent).setup().get();
		// Both activities exist before the loop, the list built above and the home built with the
		// array, so both requests are already under way when the first wait begins.
		for (FragmentActivity a : new FragmentActivity[] {userHome("nobody"), list}) {
			AppTestSupport.waitUntil(() -> dialog(a, "NET_WORK_ERROR") != null);
			assertNull(dialog(a, "loading"));
			// The 404 must not reach the screen's title.
			assertFalse(a.getTitle().toString().contains("404"));
		}
	}

	@Test
	public void theDetailsHomeItemAfterAFailedRequestOpensNothing() {
		BlogPortalStub.stop();
		UserDetailActivity detail;
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class);
			intent.putExtra("blog_url", "amar");
			detail = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
			// Waits until loading is gone, so the failed request has been handled before the stub
			// comes back.
			AppTestSupport.waitUntil(() -> dialog(detail, "loading") == null);
		} finally {
			BlogPortalStub.start();
		}
		// Triggers the options menu item with id 0, the home item, which must start nothing after
		// the failed request.
		detail.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, 0, 0);
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void theLoadingDialogsCloseButtonFinishesItsScreen() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PosterDisplayActivity.class);
		// an unknown poster: its 404 answer leaves the loading dialog up
		intent.putExtra("POSTER_ID", "none");
		PosterDisplayActivity poster = Robolectric.buildActivity(PosterDisplayActivity.class, intent).setup().get();
		assertFalse(poster.isFinishing());
		// Clicked right after setup, without waiting.
		dialog(poster, "loading").getView().findViewById(R.id.close_button).performClick();
		assertTrue(poster.isFinishing());
	}
}
