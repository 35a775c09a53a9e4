/*
 * Lets tests wait for work done on other threads by repeatedly idling Robolectric's main looper,
 * where that work posts its answers, and by advancing the looper's clock for delayed posts.
 */
package net.telrovio.android.client;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the app's tests share: the main looper driven until the stub server's answers arrive. */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	/** Runs the main looper (answers come from the dispatcher's threads) until cond holds. */
	public static void waitUntil(BooleanSupplier cond) {
		// The deadline is 30 seconds from the call, and the condition is checked before the
		// deadline, so a condition met on the last pass still returns.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				// A short sleep lets background threads post before the next idle.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs what the main looper has posted for the coming time, e.g. the splash delay. */
	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
