/*
 * Does one run of the app against the local results server and prints its title, each row as
 * Screen.describe formats it and every dialog shown, so what a user would see can be read in the
 * console.
 */
package com.dalvovex.auslotto;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command, `mvn -B -q test -Dtest=Launch` (add -Dscript=oldapp.js for the older script):
 * starts the results server stand-in, launches AuslottoActivity under Robolectric, lets the 5 s
 * start delay pass and prints what the screen shows once the download has landed.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
	@Test
	public void launch() throws Exception {
		HttpServer server = Screen.serve();
		try {
			AuslottoActivity activity = Screen.activity(System.getProperty("script")).setup().get();
			Screen.download(activity);
			System.out.println("Title: " + activity.getTitle());
			for (Object row : Screen.rows(activity)) {
				System.out.println("  " + Screen.describe(row));
			}
			// Lists every dialog shown in the run, such as an offline or download-error alert. The
			// cast holds for TiAlertDialog's alerts, which are AlertDialogs.
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				System.out.println("Alert: " + shadowOf(dialog).getTitle() + ": "
						+ shadowOf((AlertDialog) dialog).getMessage());
			}
		} finally {
			// Runs even when a step throws, so the server's port is freed.
			server.stop(0);
		}
	}
}
