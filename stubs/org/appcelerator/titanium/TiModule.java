package org.appcelerator.titanium;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;

/**
 * Stand-in for Titanium's modules, which can't be had here: each instance is one of Titanium (also
 * Ti), Titanium.UI, Network, Filesystem, Platform and Gesture, offering the methods it is given.
 * setTimeout and setInterval of the script scope live here too.
 */
public class TiModule extends TiProxy
{
	static final int NETWORK_NONE = 0;
	// Scripts only compare networkType with NETWORK_NONE; any connected network is 1.
	private static final int NETWORK_CONNECTED = 1;

	TiModule(TiRootActivity activity, String... methods) {
		super(activity, null, methods);
	}

	@Override
	public Object get(String name, Scriptable start) {
		if (!name.equals("networkType")) {
			return super.get(name, start);
		}
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(
				android.content.Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		return network != null && network.isConnected() ? NETWORK_CONNECTED : NETWORK_NONE;
	}

	public void include(String name) {
		// Runs one script a call, while Titanium's include accepts several names in one call.
		activity.include(name);
	}

	public void setBackgroundColor(String color) {
		put("backgroundColor", this, color);
	}

	public TiWindow createWindow(Object options) {
		return new TiWindow(activity, options);
	}

	public TiTableView createTableView(Object options) {
		return new TiTableView(activity, options);
	}

	public TiProxy createTableViewRow(Object options) {
		return new TiProxy(activity, options, "add");
	}

	public TiProxy createView(Object options) {
		return new TiProxy(activity, options, "add");
	}

	public TiProxy createLabel(Object options) {
		return new TiProxy(activity, options);
	}

	public TiActivityIndicator createActivityIndicator(Object options) {
		return new TiActivityIndicator(activity, options);
	}

	public TiAlertDialog createAlertDialog(Object options) {
		return new TiAlertDialog(activity, options);
	}

	public TiProxy createWebView(Object options) {
		return new TiProxy(activity, options);
	}

	public TiHTTPClient createHTTPClient() {
		return new TiHTTPClient(activity);
	}

	public TiFile getFile(String directory, String name) {
		return new TiFile(activity, new File(directory, name));
	}

	public void openURL(String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static Object setTimeout(Context cx, Scriptable thisObj, Object[] args, Function funObj) {
		return schedule(args, false);
	}

	public static Object setInterval(Context cx, Scriptable thisObj, Object[] args, Function funObj) {
		return schedule(args, true);
	}

	/** Runs the function args[0] on the main looper after args[1] ms, and again every as long if it repeats. */
	private static Object schedule(Object[] args, boolean repeats) {
		Object function = args[0];
		long delay = (long) ScriptRuntime.toNumber(args[1]);
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			public void run() {
				if (repeats) {
					handler.postDelayed(this, delay);
				}
				call(function, getTopLevelScope((Scriptable) function));
			}
		}, delay);
		// Gives null, where Titanium hands back a timer id for clearTimeout or clearInterval, and
		// this scope defines neither.
		return null;
	}
}
