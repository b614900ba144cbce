/*
 * Runs AuslottoActivity under Robolectric once a test and checks what its script puts on screen:
 * table rows read back through Screen, titles, loading indicators, alerts and started intents.
 * Each test first sets up its world, which is a cached answer file, the local results server or an
 * unreachable proxy port. It then lets time pass on the main looper with idle, download or
 * waitFor, because start timers and HTTP answers run only there. The proxy setting is a JVM-wide
 * system property, so the @Before method resets it for every test and @After stops any server a
 * test started.
 */
package com.dalvovex.auslotto;

import static com.dalvovex.auslotto.Screen.activity;
import static com.dalvovex.auslotto.Screen.cache;
import static com.dalvovex.auslotto.Screen.download;
import static com.dalvovex.auslotto.Screen.get;
import static com.dalvovex.auslotto.Screen.idle;
import static com.dalvovex.auslotto.Screen.rows;
import static com.dalvovex.auslotto.Screen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.appcelerator.titanium.TiActivityIndicator;
import org.appcelerator.titanium.TiProxy;
import org.appcelerator.titanium.TiTableView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** One test a job of shared/jobs.md, each starting AuslottoActivity as its users do. */
@RunWith(RobolectricTestRunner.class)
public class AuslottoActivityTest
{
	/**
	 * A cached answer in the app's JSON form. The Oz Lotto entry has a "-" supplementary, and
	 * CACHED shows that draw's supplementaries as 12 26, so a dash is expected to give no ball.
	 */
	private static final String DRAWS = "[{\"Type\":\"Saturday Lotto\",\"GID\":\"4612\",\"Da\":\"Sat 05 Dec 2026\","
			+ "\"Numbers\":[\"2\",\"15\",\"21\"],\"Supps\":[\"6\",\"19\"]},{\"Type\":\"Oz Lotto\",\"GID\":\"1660\","
			+ "\"Da\":\"Tue 01 Dec 2026\",\"Numbers\":[\"4\",\"9\"],\"Supps\":[\"12\",\"-\",\"26\"]}]";
	/**
	 * What Screen.describe makes of DRAWS, one line a draw: type, "Draw No:" plus the GID, date,
	 * numbers and supplementaries, separated by " | ".
	 */
	private static final List<String> CACHED = List.of("Saturday Lotto | Draw No:4612 | Sat 05 Dec 2026 | 2 15 21 | 6 19",
			"Oz Lotto | Draw No:1660 | Tue 01 Dec 2026 | 4 9 | 12 26");

	/**
	 * Set only by tests that start the results server, so it stays null in the others.
	 */
	private HttpServer server;

	@Before
	public void noServer() throws Exception {
		// Aims every request at a closed port before each test. A test that starts no server then
		// gets a connection error, and a server port left in the system properties by an earlier
		// test is overwritten.
		Screen.unreachable();
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	/**
	 * Formats each row with Screen.describe, so a whole table can be compared with one
	 * assertEquals.
	 */
	private static List<String> shown(AuslottoActivity activity) {
		return rows(activity).stream().map(Screen::describe).collect(Collectors.toList());
	}

	private static TiTableView table(AuslottoActivity activity) {
		return (TiTableView) get(activity, "TheTable");
	}

	/**
	 * The newest dialog Robolectric has seen, or null while none has been shown.
	 */
	private static AlertDialog alert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Job 1. */
	@Test
	public void startOpensTheOverviewWithTheTableAndTheAd() throws Exception {
		cache(DRAWS);
		// setup() takes the activity through create, start and resume without idling, so the 5 s
		// start delay has not yet passed.
		AuslottoActivity activity = activity(null).setup().get();
		AuslottoApplication application = (AuslottoApplication) activity.getApplication();
		assertTrue(application.getAppInfo() instanceof AuslottoAppInfo);
		// Reads the same titanium SharedPreferences file that TiProperties.setString writes to.
		assertEquals("production", application.getSharedPreferences("titanium", Context.MODE_PRIVATE)
				.getString("ti.deploytype", null));
		TiProxy window = (TiProxy) get(activity, "window");
		// The table comes first and the ad view second, in the order they were added to the
		// window.
		assertEquals(List.of(get(activity, "TheTable"), get(activity, "adview")), window.getChildren());
		assertEquals("AusLotto - Overview", activity.getTitle().toString());
		// A click on the first row switches to the last-ten-draws view, as the title shows.
		table(activity).click(0);
		assertEquals("AusLotto - Last 10 Draws", activity.getTitle().toString());
	}

	/** Job 2. */
	@Test
	public void startShowsTheCachedResultsBeforeAnyDownload() throws Exception {
		// No Temp.response has been written in this test yet, so the overview starts with no rows.
		AuslottoActivity empty = activity(null).setup().get();
		assertTrue(rows(empty).isEmpty());
		assertEquals("AusLotto - Overview", empty.getTitle().toString());
		cache(DRAWS);
		// This second activity is started after the cache is written and with no time idled, and
		// it already shows both cached draws.
		assertEquals(CACHED, shown(activity(null).setup().get()));
	}

	/** Job 3. */
	@Test
	public void generateTableMakesOneRowADrawAndLeavesTheTableEmptyOnText() throws Exception {
		cache(DRAWS);
		AuslottoActivity activity = activity(null).setup().get();
		assertEquals(CACHED, shown(activity));
		Scriptable row = (Scriptable) rows(activity).get(1);
		// className is the game type, an underscore and the row index, and rowid is that index:
		// the second row gives Oz Lotto_1 and 1.
		assertEquals("Oz Lotto_1", ScriptableObject.getProperty(row, "className").toString());
		assertEquals(1, ((Number) ScriptableObject.getProperty(row, "rowid")).intValue());
		// The first child of the row's first child is a ball label. Any image from Balls/1.png to
		// Balls/5.png passes, so the test does not fix which image a given number gets.
		Scriptable ball = (Scriptable) ((TiProxy) ((TiProxy) row).getChildren().get(0)).getChildren().get(0);
		assertTrue(ScriptableObject.getProperty(ball, "backgroundImage").toString().matches("Balls/[1-5]\\.png"));
		assertEquals(Boolean.TRUE, ScriptableObject.getProperty(table(activity), "visible"));
		assertFalse(((TiActivityIndicator) get(activity, "rendering")).isShown());

		// With an unparseable cache, the new activity hides the table and leaves it empty instead
		// of failing.
		cache("not json");
		AuslottoActivity broken = activity(null).setup().get();
		assertEquals(Boolean.FALSE, ScriptableObject.getProperty(table(broken), "visible"));
		assertTrue(rows(broken).isEmpty());
	}

	/** Job 4. */
	@Test
	public void downloadFiveSecondsAfterStartShowsAndSavesTheLatestResults() throws Exception {
		// Serves answers worked out from stubs/draws.csv, and the proxy setting sends the app's
		// requests to it.
		server = Screen.serve();
		AuslottoActivity activity = activity(null).setup().get();
		TiActivityIndicator loadin = (TiActivityIndicator) get(activity, "loadin");
		// At 4900 ms the loading indicator is still hidden. The next 100 ms reach the 5 s mark,
		// the download starts and the indicator shows.
		idle(Duration.ofMillis(4900));
		assertFalse(loadin.isShown());
		idle(Duration.ofMillis(100));
		assertTrue(loadin.isShown());
		// The request runs on its own thread, so waitFor keeps idling the looper until its answer
		// has been handled there.
		waitFor(() -> !loadin.isShown());
		// One row a game, holding each game's latest draw, in the order the games first appear in
		// draws.csv. Powerball has no supplementaries, so its line ends with an empty field.
		assertEquals(List.of("Saturday Lotto | Draw No:4612 | Sat 05 Dec 2026 | 2 15 21 30 34 44 | 6 19",
				"Oz Lotto | Draw No:1660 | Tue 01 Dec 2026 | 4 9 17 23 31 38 45 | 12 26",
				"Powerball | Draw No:1540 | Thu 03 Dec 2026 | 6 13 19 22 28 31 34 | ",
				"Monday Lotto | Draw No:4400 | Mon 30 Nov 2026 | 5 12 18 25 36 41 | 3 27"), shown(activity));
		// The raw answer is written to Temp.response, the file that the next start reads as its
		// cache.
		File saved = new File(activity.getFilesDir(), "Temp.response");
		assertTrue(new String(Files.readAllBytes(saved.toPath())).startsWith("[{\"Type\":\"Saturday Lotto\",\"GID\":\"4612\""));
	}

	/** Job 5. */
	@Test
	public void downloadErrorShowsAnAlert() throws Exception {
		AuslottoActivity activity = activity(null).setup().get();
		// No server is running here, so the proxy port set in noServer refuses the connection.
		download(activity);
		assertEquals("Error", shadowOf(alert()).getTitle().toString());
		// The message is "Error: " followed by the exception's toString, which begins with its
		// class name.
		assertTrue(shadowOf(alert()).getMessage().toString().startsWith("Error: java.net.ConnectException"));
		assertFalse(((TiActivityIndicator) get(activity, "loadin")).isShown());
	}

	/** Job 6. */
	@Test
	public void offlineStartAlertsSendsNothingAndShowsTheCache() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, Titanium.Network.networkType reads as NETWORK_NONE.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		cache(DRAWS);
		AuslottoActivity activity = activity(null).setup().get();
		assertEquals("Internet?", shadowOf(alert()).getTitle().toString());
		assertEquals("OK", alert().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals(CACHED, shown(activity));
		// Six seconds is past the 5 s start delay, yet the loading indicator never appears, so no
		// download was started.
		idle(Duration.ofSeconds(6));
		assertFalse(((TiActivityIndicator) get(activity, "loadin")).isShown());
	}

	/** Job 7. */
	@Test
	public void rowClickShowsTheGamesLastTenDrawsAndTheNextClickTheOverview() throws Exception {
		server = Screen.serve();
		AuslottoActivity activity = activity(null).setup().get();
		// The overview must hold the downloaded rows before one of them can be clicked.
		download(activity);
		table(activity).click(0);
		assertEquals("AusLotto - Last 10 Draws", activity.getTitle().toString());
		TiActivityIndicator loadin = (TiActivityIndicator) get(activity, "loadin");
		waitFor(() -> !loadin.isShown());
		List<String> draws = shown(activity);
		// The server sends at most ten draws, newest first: Saturday Lotto's run from 4612 down to
		// 4603, which is ten draws.
		assertEquals(10, draws.size());
		assertTrue(draws.get(0).startsWith("Saturday Lotto | Draw No:4612 |"));
		assertTrue(draws.get(9).startsWith("Saturday Lotto | Draw No:4603 |"));
		// A click on a history row, here the fourth, goes back to the overview, which again holds
		// the four downloaded games.
		table(activity).click(3);
		assertEquals("AusLotto - Overview", activity.getTitle().toString());
		assertEquals(4, rows(activity).size());
	}

	/** Job 8. */
	@Test
	public void historyErrorShowsAnAlert() throws Exception {
		cache(DRAWS);
		AuslottoActivity activity = activity(null).setup().get();
		// Clicking a cached row asks for that game's history, and with no server running the
		// request fails.
		table(activity).click(1);
		// alert() stays null until the error dialog has been shown.
		waitFor(() -> alert() != null);
		assertTrue(shadowOf(alert()).getMessage().toString().startsWith("Error: "));
		assertFalse(((TiActivityIndicator) get(activity, "loadin")).isShown());
	}

	/** Job 9. */
	@Test
	public void adViewHandsAPageItStaysOnToTheBrowser() throws Exception {
		AuslottoActivity activity = activity(null).setup().get();
		Scriptable adview = (Scriptable) get(activity, "adview");
		idle(Duration.ofSeconds(1));
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Points the ad view at another page one second after start.
		ScriptableObject.putProperty(adview, "url", "http://ads.example/offer");
		idle(Duration.ofMillis(600));
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Nothing has opened after 600 ms, but by 900 ms the view is back on ad.html and the page
		// has gone to the browser as an ACTION_VIEW intent, so the check runs between the two.
		idle(Duration.ofMillis(300));
		assertEquals("ad.html", ScriptableObject.getProperty(adview, "url"));
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://ads.example/offer", opened.getDataString());
	}

	/** Job 10. */
	@Test
	public void oldAppShowsTheDownloadAndRedrawsItOnRotation() throws Exception {
		server = Screen.serve();
		// Runs oldapp.js instead of app.js, passed through the script extra.
		ActivityController<AuslottoActivity> controller = activity("oldapp.js").setup();
		AuslottoActivity activity = controller.get();
		assertEquals("bg.png", ScriptableObject.getProperty((Scriptable) get(activity, "window"), "backgroundImage"));
		Configuration rotated = new Configuration(activity.getResources().getConfiguration());
		rotated.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// Each orientation change is expected to bring up an alert titled AHHHH.
		controller.configurationChange(rotated);
		assertEquals("AHHHH", shadowOf(alert()).getTitle().toString());
		download(activity);
		List<String> downloaded = shown(activity);
		assertEquals("Monday Lotto | Draw No:4400 | Mon 30 Nov 2026 | 5 12 18 25 36 41 | 3 27", downloaded.get(3));
		// Keeps the table's current data array, to show below that a rotation puts a new one in
		// its place.
		Object before = ScriptableObject.getProperty(table(activity), "data");
		rotated.orientation = Configuration.ORIENTATION_PORTRAIT;
		controller.configurationChange(rotated);
		assertEquals("AHHHH", shadowOf(alert()).getTitle().toString());
		// A new data array holding the same rows, so the download is drawn again rather than left
		// as it was.
		assertNotSame(before, ScriptableObject.getProperty(table(activity), "data"));
		assertEquals(downloaded, shown(activity));

		// Requests fail from here on, so a second oldapp activity's download meets that failure.
		// The first activity's row click must then end with its loading indicator hidden within
		// waitFor's ten seconds.
		Screen.unreachable();
		download(activity("oldapp.js").setup().get());
		table(activity).click(0);
		waitFor(() -> !((TiActivityIndicator) get(activity, "loadin")).isShown());
	}
}
