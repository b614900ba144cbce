/*
 * Gives the tests and Launch one way to start AuslottoActivity, to choose where its HTTP requests
 * go, to seed the cached answer and to read the screen back from the script scope. Requests are
 * steered through the http.proxyHost and http.proxyPort system properties, so serve and
 * unreachable redirect every later HttpURLConnection, and the setting lasts until it is set again.
 * Time passes only when idle or waitFor run the main looper, which is where timers and HTTP
 * answers are handled.
 */
package com.dalvovex.auslotto;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import example.results.ResultsServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.appcelerator.titanium.TiActivityIndicator;
import org.appcelerator.titanium.TiProxy;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app under Robolectric and reads what its screen shows, for the tests and Launch. */
class Screen
{
	/** AuslottoActivity, not yet created, to run app.js or the script named. */
	static ActivityController<AuslottoActivity> activity(String script) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuslottoActivity.class);
		// TiRootActivity reads the script extra. When script is null the extra is left off, so
		// app.js runs.
		return Robolectric.buildActivity(AuslottoActivity.class, script == null ? intent : intent.putExtra("script", script));
	}

	/** Starts the results server stand-in and points the HTTP proxy setting at it. */
	static HttpServer serve() throws IOException {
		HttpServer server = ResultsServer.start(Paths.get("stubs/draws.csv"));
		proxy(server.getAddress().getPort());
		return server;
	}

	/** Points the HTTP proxy setting at a port of this machine where nothing listens. */
	static void unreachable() throws IOException {
		// Port 0 asks for a free port. Closing the socket when the try block ends leaves that port
		// with no listener, so connections to it are refused.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			proxy(socket.getLocalPort());
		}
	}

	private static void proxy(int port) {
		// HttpURLConnection sends http URLs through this host and port, which is how requests
		// reach the server or fail.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** Saves text as the cached answer, Temp.response in the app's files directory. */
	static File cache(String text) throws IOException {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Temp.response");
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/**
	 * Reads a global of the running script, or Scriptable.NOT_FOUND when the script never set it.
	 */
	static Object get(AuslottoActivity activity, String name) {
		return ScriptableObject.getProperty(activity.getScope(), name);
	}

	/** The rows that the results table holds. */
	static List<?> rows(AuslottoActivity activity) {
		Object data = ScriptableObject.getProperty((Scriptable) get(activity, "TheTable"), "data");
		// NOT_FOUND means the script has not given the table data yet, which reads as no rows.
		// Otherwise the Rhino array is used as a List.
		return data == Scriptable.NOT_FOUND ? List.of() : (List<?>) data;
	}

	/** A row's labels: "type | draw number | date | numbers | supplementaries". */
	static String describe(Object row) {
		List<String> texts = new ArrayList<>();
		List<String> numbers = new ArrayList<>();
		List<String> supps = new ArrayList<>();
		// Gentable adds the balls and supplementaries last first, then the date, type and draw number.
		for (Object label : ((TiProxy) ((TiProxy) row).getChildren().get(0)).getChildren()) {
			Object image = ScriptableObject.getProperty((Scriptable) label, "backgroundImage");
			String text = ScriptRuntime.toString(ScriptableObject.getProperty((Scriptable) label, "text"));
			(image == Scriptable.NOT_FOUND ? texts : "Balls/supp.png".equals(image) ? supps : numbers).add(0, text);
		}
		// After that reversal texts holds draw number, type and date, so indexes 1, 0 and 2 give
		// "Saturday Lotto | Draw No:4612 | ..." in the order CACHED expects.
		return texts.get(1) + " | " + texts.get(0) + " | " + texts.get(2) + " | " + String.join(" ", numbers) + " | "
				+ String.join(" ", supps);
	}

	/** Lets the 5 s start delay pass and waits until the download has landed or failed. */
	static void download(AuslottoActivity activity) throws InterruptedException {
		TiActivityIndicator loadin = (TiActivityIndicator) get(activity, "loadin");
		// Five seconds is the start delay, after which the loading indicator shows while the
		// request runs.
		idle(Duration.ofSeconds(5));
		waitFor(() -> !loadin.isShown());
	}

	static void idle(Duration time) {
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	/** Idles the main looper until done, for ten seconds at most. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 20 ms, about ten seconds. The sleep gives the HTTP thread time to
		// run, and idle then runs what it posted to the main looper.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test if the condition is still false after the last round.
		assertTrue(done.getAsBoolean());
	}
}
