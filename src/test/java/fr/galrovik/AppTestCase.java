/*
 * Shared base for Robolectric tests. A BackendServer is started once per JVM, and geco.server
 * points the app at it before every test. Each test then opens with a logout request and closes by
 * releasing the ORMLite helper. Helpers make unique e-mail addresses, swap in an HTML-only server,
 * poll the main looper while the app's background threads finish, and search view trees for a
 * shown text.
 */
package fr.galrovik;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.galrovik.utils.HttpManager;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.BackendServer;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one backend stand-in for the whole run (geco.server points the app at it), each test
 * starting with no session, and waiting for the app's AsyncTasks and loaders, which run on real background threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/**
	 * Static, so it outlives each test instance; subclasses use its port to reach the backend
	 * directly.
	 */
	protected static BackendServer server;
	/**
	 * Counter behind newEmail, kept for the whole JVM.
	 */
	private static int accounts;

	@Before
	public void startBackend() throws Exception {
		// Only the first test starts the server; port 0 lets the system choose a free port, and
		// later tests reuse the same server.
		if (server == null)
			server = BackendServer.start(0);
		// This is reset on every test because errorPage, or a test, may have pointed the property
		// elsewhere.
		System.setProperty("geco.server", "http://127.0.0.1:" + server.getPort());
		// no session is carried over from an earlier test (the app keeps one cookie store)
		new HttpManager().getStringFromURL("https://api.example/rest/logout");
	}

	/** ORMLite keeps its helper in a static field: released, the next test's app opens its own database. */
	@After
	public void releaseDatabase() {
		OpenHelperManager.releaseHelper();
	}

	/** A fresh e-mail address: the backend keeps its accounts for the whole run. */
	protected static String newEmail() {
		// The counter plus nanoTime modulo 100000 keeps addresses distinct within a run; for
		// example, the third call gives driver3_ followed by up to five digits.
		return "driver" + (++accounts) + "_" + System.nanoTime() % 100000 + "@mail.fr";
	}

	/** A server answering every request with that page, where the app now sends its requests. */
	protected static HttpServer errorPage(String html) throws Exception {
		// Port 0 takes a free loopback port, and a backlog of 0 takes the system default.
		HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Every path gets status 200 and the same page, with the content length set to its UTF-8
		// byte count.
		page.createContext("/", ex -> {
			byte[] body = html.getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		page.start();
		// From here on the app talks to this page; the caller must stop it and restore
		// geco.server, or wait for the next @Before to do so.
		System.setProperty("geco.server", "http://127.0.0.1:" + page.getAddress().getPort());
		return page;
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Each round first idles the main looper so that posted results run before the check, then
		// sleeps 20 ms so background threads can progress; the deadline is ten seconds.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call()))
				return;
			Thread.sleep(20);
		}
		// Reached only when the condition never returned TRUE; a null or false result counts as
		// not yet.
		fail("condition not reached in time");
	}

	/** Lets the background work started so far finish. */
	protected static void settle() throws Exception {
		// Ten rounds of idle plus a 30 ms sleep give about 300 ms, with no condition to end the
		// wait early.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(30);
		}
		// This last idle runs callbacks that were posted during the final sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** True when a shown TextView under the view has exactly this text. */
	protected static boolean showsText(View view, String text) {
		// isShown is false when the view or any ancestor is not visible, and the text must match
		// exactly, not as a substring.
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString()))
			return true;
		// Depth-first search, which stops at the first match.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (showsText(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}
}
