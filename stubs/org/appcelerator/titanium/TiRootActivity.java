package org.appcelerator.titanium;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Stand-in for Titanium's root activity, which can't be had here: it builds the script scope and
 * runs the start script, app.js or the one the intent's "script" extra names. Scripts are compiled
 * by Rhino into org.appcelerator.generated, one class a script. A script error is logged, as
 * Titanium reports it, and the app goes on.
 */
public class TiRootActivity extends Activity
{
	private static final String LCAT = "TiRootActivity";

	private ScriptableObject scope;
	private TiModule gesture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ITiAppInfo appInfo = ((TiApplication) getApplication()).getAppInfo();
		if (appInfo.isNavBarHidden()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		if (appInfo.isFullscreen()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onCreate(savedInstanceState);
		String script = getIntent().getStringExtra("script");
		Context cx = Context.enter();
		try {
			scope = cx.initStandardObjects();
			scope.defineFunctionProperties(new String[] { "setTimeout", "setInterval" }, TiModule.class,
					ScriptableObject.DONTENUM);
			TiModule titanium = new TiModule(this, "include");
			gesture = new TiModule(this, "addEventListener");
			titanium.defineProperty("UI", new TiModule(this, "setBackgroundColor", "createWindow",
					"createTableView", "createTableViewRow", "createView", "createLabel",
					"createActivityIndicator", "createAlertDialog", "createWebView"), 0);
			TiModule network = new TiModule(this, "createHTTPClient");
			network.defineProperty("NETWORK_NONE", TiModule.NETWORK_NONE, 0);
			titanium.defineProperty("Network", network, 0);
			TiModule filesystem = new TiModule(this, "getFile");
			filesystem.defineProperty("applicationDataDirectory", getFilesDir().getPath(), 0);
			titanium.defineProperty("Filesystem", filesystem, 0);
			titanium.defineProperty("Platform", new TiModule(this, "openURL"), 0);
			titanium.defineProperty("Gesture", gesture, 0);
			scope.defineProperty("Titanium", titanium, 0);
			scope.defineProperty("Ti", titanium, 0);
			include(script == null ? "app.js" : script);
		} catch (RhinoException e) {
			Log.e(LCAT, e.getMessage(), e);
		} finally {
			Context.exit();
		}
	}

	/** The scripts' global scope. */
	public Scriptable getScope() {
		return scope;
	}

	/** Runs a compiled script, such as ad.js (class org.appcelerator.generated.ad), in the scope. */
	void include(String name) {
		try {
			Class<?> script = Class.forName("org.appcelerator.generated." + name.replace(".js", ""));
			((Script) script.getDeclaredConstructor().newInstance()).exec(Context.getCurrentContext(), scope);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(name, e);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Fired with no orientation value, while Titanium's orientationchange event carries the
		// new orientation.
		gesture.fire("orientationchange");
	}
}
