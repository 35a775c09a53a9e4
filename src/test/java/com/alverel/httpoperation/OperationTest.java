/*
 * Runs GetOperation and PostOperation through the shared OperationDispatcher against the stub
 * portal, each with a Recorder as its listener that logs every callback as a short string. A test
 * queues its requests, then calls ended() on each recorder, which idles the main looper until a
 * final event arrives. Assertions compare the whole event list, so an extra or missing callback
 * fails the test. One test switches the dispatcher to HttpOperationService and then builds that
 * service from the intent the dispatcher started.
 */
package com.alverel.httpoperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import net.telrovio.android.client.AppTestSupport;
import net.telrovio.android.client.bean.Author;
import net.telrovio.android.client.bean.ItemRef;
import net.telrovio.android.client.global.TelrovioApplication;
import net.telrovio.android.client.parser.CategoryParser;
import net.telrovio.android.client.parser.FileDownloader;
import net.telrovio.android.client.parser.PosterParser;
import net.telrovio.stub.BlogPortalStub;

import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** GetOperation and PostOperation through OperationDispatcher, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class OperationTest {

	/**
	 * Base of the stub portal's URLs; only the unreachable-host test uses another host.
	 */
	static final String PORTAL = "http://phone.portal.example";

	/** Notes each callback, and whether one came on another thread than the dispatcher's. */
	static final class Recorder implements OperationListener {
		/**
		 * Callbacks in arrival order, e.g. "state 1", "result 7", "notOkay 404": result, io and
		 * error events carry the operation id, while notOkay carries the HTTP code.
		 */
		final List<String> events = new ArrayList<String>();
		HandledResult result;
		Exception error;
		String message;
		/**
		 * Once any callback runs off the main looper this stays true, because note only ORs into
		 * it.
		 */
		boolean offThread;

		private void note(String event) {
			// Looper.myLooper() is null on a thread without a looper, which also differs from the
			// main looper and so marks the recorder.
			offThread |= Looper.myLooper() != Looper.getMainLooper();
			events.add(event);
		}

		/**
		 * Returns once a result, io, error or notOkay event is logged; state events alone keep it
		 * waiting, and waitUntil fails the test after its timeout.
		 */
		void ended() {
			AppTestSupport.waitUntil(() -> events.stream().anyMatch(e -> !e.startsWith("state")));
		}

		@Override
		public void onStateChanged(long id, Bundle extras, int what, Object obj) {
			note("state " + what);
		}

		@Override
		public void onResult(long id, Bundle extras, HandledResult result) {
			this.result = result;
			note("result " + id);
		}

		/**
		 * The two onError overloads log different words, "io" for IOException and "error"
		 * otherwise, so a test can check which one the operation chose.
		 */
		@Override
		public void onError(long id, Bundle extras, IOException e) {
			error = e;
			note("io " + id);
		}

		@Override
		public void onError(long id, Bundle extras, Exception e) {
			error = e;
			note("error " + id);
		}

		@Override
		public void onNotOkay(long id, Bundle extras, int code, String msg) {
			message = msg;
			note("notOkay " + code);
		}
	}

	/** A handler whose content type no operation reads. */
	public static final class UnreadableHandler implements Handleable {
		@Override
		public int getContentType() {
			// The value this handler reports; the tests expect an operation given it to end in
			// onError with NotImplementedException, for GET and POST alike.
			return 3;
		}

		@Override
		public HandledResult handle(InputStream is, Bundle extras, AbstractOperation operation) {
			return new HandledResult();
		}

		@Override
		public HandledResult handle(String body, Bundle extras, AbstractOperation operation) {
			return new HandledResult();
		}

		@Override
		public HandledResult handle(Object obj, Bundle extras, AbstractOperation operation) {
			return new HandledResult();
		}
	}

	@Before
	public void startStub() {
		// Every test here reaches the portal over HTTP, so the stub is started before each one.
		BlogPortalStub.start();
	}

	private static OperationDispatcher dispatcher() {
		return OperationDispatcher.getInstance();
	}

	/**
	 * Queues a GET and returns its recorder without waiting; call ended() before reading its
	 * fields.
	 */
	private static Recorder get(long id, String url, Class handler) {
		Recorder r = new Recorder();
		dispatcher().request(new GetOperation(id, url, handler, r));
		return r;
	}

	/**
	 * Like get, but one form pair is added before the operation is queued, while it has not yet
	 * run.
	 */
	private static Recorder post(int id, String url, Class handler, String key, String value) {
		Recorder r = new Recorder();
		PostOperation op = new PostOperation(id, url, handler, r);
		op.addBasicNameValuePairs(key, value);
		dispatcher().request(op);
		return r;
	}

	@Test
	public void getOnTheExecutorReachesTheListenerOnTheDispatcherThread() {
		// CategoryParser turns the stub's category list into six ItemRef entries; exactly one
		// result event is expected, with no state events before it.
		Recorder r = get(7, PORTAL + "/home/articleType!list.action?", CategoryParser.class);
		r.ended();
		assertEquals("[result 7]", r.events.toString());
		assertFalse(r.offThread);
		assertEquals(6, r.result.results.size());
		assertEquals("News", ((ItemRef) r.result.results.get(0)).url);
	}

	@Test
	public void operationsInTheServiceReportStatesAndResults() {
		// From here the dispatcher starts HttpOperationService for operations; the test waits on
		// them only after Robolectric builds and creates the service from the intent that was
		// started.
		dispatcher().setOperationService(HttpOperationService.class);
		Recorder poster = post(3, PORTAL + "/poster/poster!view.action?", PosterParser.class, "posterID", "7003");
		Recorder download = get(4, PORTAL + "/version/version!download.action?version=1", FileDownloader.class);
		Intent start = shadowOf(TelrovioApplication.instance).getNextStartedService();
		assertEquals(HttpOperationService.class.getName(), start.getComponent().getClassName());
		ServiceController<HttpOperationService> service = Robolectric.buildService(HttpOperationService.class, start)
				.create();
		// The service is destroyed even if a wait times out.
		try {
			poster.ended();
			download.ended();
		} finally {
			service.destroy();
		}
		assertEquals("[result 3]", poster.events.toString());
		assertEquals("Winter photo contest.", ((Author) poster.result.obj).homeUrl);
		// The download must report state 1 and then state 2 first, and end with state 4 and its
		// result; any states in between are not checked.
		assertEquals("state 1", download.events.get(0));
		assertEquals("state 2", download.events.get(1));
		assertEquals("[state 4, result 4]",
				download.events.subList(download.events.size() - 2, download.events.size()).toString());
		assertFalse(poster.offThread || download.offThread);
		// FileDownloader's work is seen here as a non-empty telrovio.apk in app storage.
		assertTrue(TelrovioApplication.instance.getFileStreamPath("telrovio.apk").length() > 0);
	}

	@Test
	public void withoutListenerTheResultGoesToTheCacher() {
		AtomicReference<String> key = new AtomicReference<String>();
		AtomicReference<HandledResult> cached = new AtomicReference<HandledResult>();
		// With a null listener there is no one to call back, so the result must reach the cacher
		// under the operation's cacheKey.
		GetOperation get = new GetOperation(1, PORTAL + "/home/articleType!list.action?", CategoryParser.class, null);
		get.cacheKey = "categories";
		get.cacher = (k, result) -> {
			cached.set(result);
			key.set(k);
		};
		dispatcher().request(get);
		// Waits on what the cacher received, since no Recorder exists in this test.
		AppTestSupport.waitUntil(() -> key.get() != null);
		assertEquals("categories", key.get());
		assertEquals(6, cached.get().results.size());
	}

	@Test
	public void aServiceThatRanNothingAsksNotToRestartAndStops() {
		ServiceController<HttpOperationService> service = Robolectric.buildService(HttpOperationService.class).create();
		// Called directly with a null intent and nothing queued; START_NOT_STICKY keeps the system
		// from recreating the service after it stops.
		assertEquals(Service.START_NOT_STICKY, service.get().onStartCommand(null, 0, 1));
		service.destroy();
	}

	@Test
	public void operationsWithNoListenerGiveTheirConnectionBack() {
		// One client is shared by every operation below: each quiet run, one ending in a result
		// and one in a 404, must release its connection, or the last request on this client gets
		// none and never reports a result.
		DefaultHttpClient client = new DefaultHttpClient();
		for (String path : new String[] { "/home/articleType!list.action?", "/no/such.action" }) {
			GetOperation quiet = new GetOperation(1, PORTAL + path, CategoryParser.class, null);
			quiet.setHttpClient(client);
			// run() executes on the test thread, outside the dispatcher, and only finishes after
			// the response is handled.
			quiet.run();
		}
		Recorder r = new Recorder();
		GetOperation next = new GetOperation(12, PORTAL + "/home/articleType!list.action?", CategoryParser.class, r);
		next.setHttpClient(client);
		dispatcher().request(next);
		r.ended();
		assertEquals("[result 12]", r.events.toString());
	}

	@Test
	public void nonOkayAnswersReachOnNotOkayWithTheirBody() {
		// An unknown route and an unknown poster both expect only onNotOkay, with a message that
		// starts with the status code and the stub's text.
		Recorder get = get(5, PORTAL + "/no/such.action", CategoryParser.class);
		Recorder post = post(6, PORTAL + "/poster/poster!view.action?", PosterParser.class, "posterID", "9999");
		get.ended();
		post.ended();
		assertEquals("[notOkay 404]", get.events.toString());
		assertTrue(get.message, get.message.startsWith("404 no route"));
		assertEquals("[notOkay 404]", post.events.toString());
		assertTrue(post.message, post.message.startsWith("404 unknown poster 9999"));
	}

	@Test
	public void unsupportedContentTypesAreErrors() {
		// The same handler on GET and POST; both must choose the onError(Exception) overload, not
		// the IOException one.
		Recorder get = get(8, PORTAL + "/home/articleType!list.action?", UnreadableHandler.class);
		Recorder post = post(9, PORTAL + "/home/articleType!list.action?", UnreadableHandler.class, "a", "b");
		get.ended();
		post.ended();
		assertEquals("[error 8]", get.events.toString());
		assertTrue(get.error instanceof NotImplementedException);
		assertEquals("[error 9]", post.events.toString());
		assertTrue(post.error instanceof NotImplementedException);
	}

	@Test
	public void unreachableHostsAreNetworkErrors() {
		// The host cannot be resolved, so the connection fails with UnknownHostException, an
		// IOException, which must go to the io overload for both methods.
		Recorder get = get(10, "http://no-such-host.example/home/articleType!list.action?", CategoryParser.class);
		Recorder post = post(11, "http://no-such-host.example/poster/poster!view.action?", PosterParser.class,
				"posterID", "7001");
		get.ended();
		post.ended();
		assertEquals("[io 10]", get.events.toString());
		assertTrue(get.error instanceof UnknownHostException);
		assertEquals("[io 11]", post.events.toString());
		assertTrue(post.error instanceof UnknownHostException);
	}
}
