/*
 * Builds a lottery-results screen on the Titanium API through the Rhino runtime, with the single
 * class app acting as the top-level script and as eight nested functions; functionId picks which
 * static body call runs. runScript (id 0) creates the window, table, results-file handle, two
 * activity indicators and two HTTP clients, and binds each to a scope name such as window,
 * TheTable, h, loadin, Update and c. The nested functions reach that shared state only by looking
 * those names up again from their parent scope. When online, a timer sends c's request and its
 * onload (id 1) renders and saves the response. In both branches the script ends by calling
 * LoadDatafromFile (id 5), which renders the saved text and points table clicks at RowClicked (id
 * 4); RowClicked fetches a page through GetData (id 6), whose Update handlers (ids 7, 8) render or
 * report it, and points clicks back at LoadDatafromFile.
 */
package org.appcelerator.generated;

import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.optimizer.OptRuntime;

/**
 * One instance stands for each function: the same functionId drives the body chosen in call and
 * the name, parameter and variable metadata the getters report, so those switches must agree for
 * every id.
 */
public class app extends NativeFunction implements Script
{

	/**
	 * Used both as the table's top offset and as the height of each activity indicator.
	 */
	private static Integer SMALL_SIZE = new Integer(50);
	/**
	 * With top 50 and height 380, the table spans from 50 to 430.
	 */
	private static Integer TABLE_HEIGHT = new Integer(380);
	private static Integer INDICATOR_WIDTH = new Integer(10);
	/**
	 * Used as the delay given to setTimeout before the first request is sent and as the timeout
	 * set on both HTTP clients.
	 */
	private static Integer TIMEOUT = new Integer(5000);

	/**
	 * Top-level body. Each UI or network call follows the same three steps: look up the method
	 * with getPropFunctionAndThis, fetch its receiver with lastStoredScriptable, then call it.
	 */
	private static Object runScript(app self, Context cx, Scriptable scope,
			Scriptable thisObj, Object[] args)
	{
		// Must run first, so the script's top-level var and function declarations exist in scope
		// before any name below is bound or read.
		ScriptRuntime.initScript(self, thisObj, cx, scope, false);
		// The three named functions are set up with type 1 (function statement), which defines
		// each in scope under its getFunctionName value: RowClicked, LoadDatafromFile and GetData.
		// This has to come before the closing call that looks up LoadDatafromFile by name.
		app rowClickedFn = new app(scope, cx, 4);
		// Points the nested function back at this top-level instance. getData forwards the same
		// link to the handlers it creates.
		rowClickedFn.enclosingScript = self;
		OptRuntime.initFunction(rowClickedFn, 1, scope, cx);
		app loadDataFromFileFn = new app(scope, cx, 5);
		loadDataFromFileFn.enclosingScript = self;
		OptRuntime.initFunction(loadDataFromFileFn, 1, scope, cx);
		app getDataFn = new app(scope, cx, 6);
		getDataFn.enclosingScript = self;
		OptRuntime.initFunction(getDataFn, 1, scope, cx);
		Object backgroundUi = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,
				scope, "Titanium"), "UI", cx, scope);
		Callable setBackgroundColor = ScriptRuntime.getPropFunctionAndThis(backgroundUi,
				"setBackgroundColor", cx, scope);
		// Must be read immediately after getPropFunctionAndThis, because it returns the receiver
		// that lookup stored on the Context; any lookup in between would replace it.
		Scriptable setBackgroundColorThis = ScriptRuntime.lastStoredScriptable(cx);
		OptRuntime.call1(setBackgroundColor, setBackgroundColorThis, "#d3d3d3", cx, scope);
		Object titaniumForWindow = ScriptRuntime.name(cx, scope, "Titanium");
		Object windowUi = ScriptRuntime.getObjectProp(titaniumForWindow, "UI", cx, scope);
		Callable createWindow = ScriptRuntime.getPropFunctionAndThis(windowUi, "createWindow",
				cx, scope);
		Scriptable createWindowThis = ScriptRuntime.lastStoredScriptable(cx);
		// Keys and values are parallel arrays. The all-zero int array marks every entry as a plain
		// data property rather than a getter or setter.
		Object windowOptions = ScriptRuntime.newObjectLiteral(new Object[] { "title",
				"backgroundColor" }, new Object[] { "AusLotto", "#d3d3d3" },
				new int[] { 0, 0 }, cx, scope);
		Object window = OptRuntime.call1(createWindow, createWindowThis, windowOptions, cx, scope);
		// bind locates the scope that holds the declared name, and setName stores into it. This is
		// what lets the nested functions later find the window by name.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "window"), window, cx,
				scope, "window");
		Object windowForOpen = ScriptRuntime.name(cx, scope, "window");
		Callable openWindow = ScriptRuntime.getPropFunctionAndThis(windowForOpen, "open", cx,
				scope);
		Scriptable openWindowThis = ScriptRuntime.lastStoredScriptable(cx);
		OptRuntime.call0(openWindow, openWindowThis, cx, scope);
		Object titaniumForTable = ScriptRuntime.name(cx, scope, "Titanium");
		Object tableUi = ScriptRuntime.getObjectProp(titaniumForTable, "UI", cx, scope);
		Callable createTableView = ScriptRuntime.getPropFunctionAndThis(tableUi,
				"createTableView", cx, scope);
		Scriptable createTableViewThis = ScriptRuntime.lastStoredScriptable(cx);
		// Table placement comes from the static sizes: top 50 and height 380.
		Object tableOptions = ScriptRuntime.newObjectLiteral(new Object[] { "top",
				"height" }, new Object[] { SMALL_SIZE, TABLE_HEIGHT }, new int[] { 0, 0 }, cx,
				scope);
		Object table = OptRuntime.call1(createTableView, createTableViewThis, tableOptions, cx, scope);
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "TheTable"), table,
				cx, scope, "TheTable");
		Object windowForAdd = ScriptRuntime.name(cx, scope, "window");
		Callable addToWindow = ScriptRuntime.getPropFunctionAndThis(windowForAdd, "add", cx,
				scope);
		Scriptable addToWindowThis = ScriptRuntime.lastStoredScriptable(cx);
		Object tableForAdd = ScriptRuntime.name(cx, scope, "TheTable");
		OptRuntime.call1(addToWindow, addToWindowThis, tableForAdd, cx, scope);
		Object titaniumForFile = ScriptRuntime.name(cx, scope, "Titanium");
		Object filesystem = ScriptRuntime.getObjectProp(titaniumForFile, "Filesystem", cx, scope);
		Callable getFile = ScriptRuntime.getPropFunctionAndThis(filesystem, "getFile", cx,
				scope);
		Scriptable getFileThis = ScriptRuntime.lastStoredScriptable(cx);
		Object titaniumForDirectory = ScriptRuntime.name(cx, scope, "Titanium");
		Object filesystemForDirectory = ScriptRuntime.getObjectProp(titaniumForDirectory, "Filesystem", cx,
				scope);
		Object dataDirectory = ScriptRuntime.getObjectProp(filesystemForDirectory,
				"applicationDataDirectory", cx, scope);
		// Handle to Temp.response in the application data directory. onDataLoaded writes each
		// response from c into it, and loadDataFromFile reads it back, so the last results survive
		// between runs.
		Object responseFile = OptRuntime.call2(getFile, getFileThis, dataDirectory, "Temp.response",
				cx, scope);
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "h"), responseFile, cx,
				scope, "h");
		Object tiForAd = ScriptRuntime.name(cx, scope, "Ti");
		Callable includeAd = ScriptRuntime.getPropFunctionAndThis(tiForAd, "include", cx,
				scope);
		Scriptable includeAdThis = ScriptRuntime.lastStoredScriptable(cx);
		// Both includes run before the closing LoadDatafromFile call, which together with the
		// handlers calls GenerateTable by name.
		OptRuntime.call1(includeAd, includeAdThis, "ad.js", cx, scope);
		Object tiForGentable = ScriptRuntime.name(cx, scope, "Ti");
		Callable includeGentable = ScriptRuntime.getPropFunctionAndThis(tiForGentable, "include",
				cx, scope);
		Scriptable includeGentableThis = ScriptRuntime.lastStoredScriptable(cx);
		OptRuntime.call1(includeGentable, includeGentableThis, "Gentable.js", cx, scope);
		Object titaniumForLoading = ScriptRuntime.name(cx, scope, "Titanium");
		Object loadingUi = ScriptRuntime.getObjectProp(titaniumForLoading, "UI", cx, scope);
		Callable createLoadingIndicator = ScriptRuntime.getPropFunctionAndThis(loadingUi,
				"createActivityIndicator", cx, scope);
		Scriptable createLoadingIndicatorThis = ScriptRuntime.lastStoredScriptable(cx);
		Object loadingOptions = ScriptRuntime.newObjectLiteral(new Object[] { "height",
				"width", "message" }, new Object[] { SMALL_SIZE, INDICATOR_WIDTH,
				"Downloading..." }, new int[] { 0, 0, 0 }, cx, scope);
		Object loadingIndicator = OptRuntime.call1(createLoadingIndicator, createLoadingIndicatorThis, loadingOptions, cx, scope);
		// loadin is shown by startDownload and getData and hidden by all four response handlers,
		// so one indicator serves both clients.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "loadin"), loadingIndicator,
				cx, scope, "loadin");
		Object titaniumForRendering = ScriptRuntime.name(cx, scope, "Titanium");
		Object renderingUi = ScriptRuntime.getObjectProp(titaniumForRendering, "UI", cx, scope);
		Callable createRenderingIndicator = ScriptRuntime.getPropFunctionAndThis(renderingUi,
				"createActivityIndicator", cx, scope);
		Scriptable createRenderingIndicatorThis = ScriptRuntime.lastStoredScriptable(cx);
		Object renderingOptions = ScriptRuntime.newObjectLiteral(new Object[] {
				"height", "width", "message" }, new Object[] { SMALL_SIZE, INDICATOR_WIDTH,
				"Displaying..." }, new int[] { 0, 0, 0 }, cx, scope);
		Object renderingIndicator = OptRuntime.call1(createRenderingIndicator, createRenderingIndicatorThis, renderingOptions, cx, scope);
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "rendering"), renderingIndicator,
				cx, scope, "rendering");
		Object titaniumForUpdate = ScriptRuntime.name(cx, scope, "Titanium");
		Object updateNetwork = ScriptRuntime.getObjectProp(titaniumForUpdate, "Network", cx, scope);
		Callable createUpdateClient = ScriptRuntime.getPropFunctionAndThis(updateNetwork,
				"createHTTPClient", cx, scope);
		Scriptable createUpdateClientThis = ScriptRuntime.lastStoredScriptable(cx);
		// Update is kept apart from c, so the onload and error handlers GetData assigns to Update
		// leave c's handlers in place.
		Object updateClient = OptRuntime.call0(createUpdateClient, createUpdateClientThis, cx, scope);
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "Update"), updateClient,
				cx, scope, "Update");
		Object updateForTimeout = ScriptRuntime.name(cx, scope, "Update");
		Callable updateSetTimeout = ScriptRuntime.getPropFunctionAndThis(updateForTimeout, "setTimeout",
				cx, scope);
		Scriptable updateSetTimeoutThis = ScriptRuntime.lastStoredScriptable(cx);
		OptRuntime.call1(updateSetTimeout, updateSetTimeoutThis, TIMEOUT, cx, scope);
		Object titaniumForClient = ScriptRuntime.name(cx, scope, "Titanium");
		Object clientNetwork = ScriptRuntime.getObjectProp(titaniumForClient, "Network", cx, scope);
		Callable createClient = ScriptRuntime.getPropFunctionAndThis(clientNetwork,
				"createHTTPClient", cx, scope);
		Scriptable createClientThis = ScriptRuntime.lastStoredScriptable(cx);
		Object client = OptRuntime.call0(createClient, createClientThis, cx, scope);
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "c"), client, cx,
				scope, "c");
		Object clientForTimeout = ScriptRuntime.name(cx, scope, "c");
		Callable clientSetTimeout = ScriptRuntime.getPropFunctionAndThis(clientForTimeout, "setTimeout",
				cx, scope);
		Scriptable clientSetTimeoutThis = ScriptRuntime.lastStoredScriptable(cx);
		OptRuntime.call1(clientSetTimeout, clientSetTimeoutThis, TIMEOUT, cx, scope);
		Object clientForOpen = ScriptRuntime.name(cx, scope, "c");
		Callable openClient = ScriptRuntime.getPropFunctionAndThis(clientForOpen, "open", cx,
				scope);
		Scriptable openClientThis = ScriptRuntime.lastStoredScriptable(cx);
		// Only opens the GET request; the send happens later in startDownload, and only on the
		// online branch.
		OptRuntime.call2(openClient, openClientThis, "GET",
				"http://livescores.results.example/AusLotto.php", cx, scope);
		Object titaniumForType = ScriptRuntime.name(cx, scope, "Titanium");
		Object networkForType = ScriptRuntime.getObjectProp(titaniumForType, "Network", cx, scope);
		Object networkType = ScriptRuntime.getObjectProp(networkForType, "networkType", cx,
				scope);
		Object titaniumForNone = ScriptRuntime.name(cx, scope, "Titanium");
		Object networkForNone = ScriptRuntime.getObjectProp(titaniumForNone, "Network", cx, scope);
		Object networkNone = ScriptRuntime.getObjectProp(networkForNone, "NETWORK_NONE", cx,
				scope);
		// When both values are Java Numbers they are compared as doubles; otherwise JavaScript
		// loose equality decides. For example, a string "0" against the number 0 goes to eq and
		// still counts as equal.
		boolean offline = (networkType instanceof Number && networkNone instanceof Number) ? ((Number) networkType)
				.doubleValue() == ((Number) networkNone).doubleValue()
				: ScriptRuntime.eq(networkType, networkNone);
		// Offline: only the alert is shown. No handlers are attached and nothing is sent, but the
		// closing LoadDatafromFile call still renders any saved results.
		if (offline)
		{
			Object titaniumForAlert = ScriptRuntime.name(cx, scope, "Titanium");
			Object alertUi = ScriptRuntime.getObjectProp(titaniumForAlert, "UI", cx, scope);
			Callable createAlertDialog = ScriptRuntime.getPropFunctionAndThis(alertUi,
					"createAlertDialog", cx, scope);
			Scriptable createAlertDialogThis = ScriptRuntime.lastStoredScriptable(cx);
			Object alertOptions = ScriptRuntime
					.newObjectLiteral(
							new Object[] { "title", "message", "buttonNames" },
							new Object[] {
									"Internet?",
									"Aus Lotto Results Requires an Active Internet Connection, No new Results will be fetched",
									OptRuntime.newArrayLiteral(
											new Object[] { "OK" }, null, 0, cx,
											scope) }, new int[] { 0, 0, 0 }, cx,
							scope);
			Object alertDialog = OptRuntime.call1(createAlertDialog, createAlertDialogThis, alertOptions, cx,
					scope);
			ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "alertDialog"),
					alertDialog, cx, scope, "alertDialog");
			Object alertForShow = ScriptRuntime.name(cx, scope, "alertDialog");
			Callable showAlert = ScriptRuntime.getPropFunctionAndThis(alertForShow, "show",
					cx, scope);
			Scriptable showAlertThis = ScriptRuntime.lastStoredScriptable(cx);
			OptRuntime.call0(showAlert, showAlertThis, cx, scope);
		}
		else
		{
			// Handlers are attached before the timer starts, so any response from c finds onload
			// and error already set.
			Object clientForOnload = ScriptRuntime.name(cx, scope, "c");
			app onloadFn = new app(scope, cx, 1);
			onloadFn.enclosingScript = self;
			ScriptRuntime.setObjectProp(clientForOnload, "onload", onloadFn, cx);
			Object clientForError = ScriptRuntime.name(cx, scope, "c");
			app errorFn = new app(scope, cx, 2);
			errorFn.enclosingScript = self;
			ScriptRuntime.setObjectProp(clientForError, "error", errorFn, cx);
			// startDownload is not called here directly. setTimeout runs it after TIMEOUT (5000
			// ms), and this script carries on without waiting.
			app startDownloadFn = new app(scope, cx, 3);
			startDownloadFn.enclosingScript = self;
			// Argument order matches setTimeout(fn, delay).
			Object[] timeoutArgs = { startDownloadFn, TIMEOUT };
			OptRuntime.callName(timeoutArgs, "setTimeout", cx, scope);
		}
		// Runs on both branches and is the script's return value. It shows saved data right away
		// while any fresh download is still pending.
		return OptRuntime.callName0("LoadDatafromFile", cx, scope);

	}

	private static Object onDataLoaded(app self, Context cx, Scriptable scope,
			Scriptable thisObj, Object[] args)
	{
		// Names resolve from the scope this handler was created with in runScript, where loadin
		// and h are bound, not from the scope passed to call.
		Scriptable varscope = self.getParentScope();
		Object loadingIndicator = ScriptRuntime.name(cx, varscope, "loadin");
		Callable hide = ScriptRuntime.getPropFunctionAndThis(loadingIndicator, "hide", cx,
				varscope);
		Scriptable hideThis = ScriptRuntime.lastStoredScriptable(cx);
		OptRuntime.call0(hide, hideThis, cx, varscope);
		// responseText is read from the this-object the handler is called with.
		Object responseText = ScriptRuntime.getObjectProp(thisObj, "responseText", cx);
		// The table is rendered before the file is written. The saved copy is then overwritten
		// with this response, so the next LoadDatafromFile shows it.
		OptRuntime.callName(new Object[] { responseText }, "GenerateTable", cx, varscope);
		Object responseFile = ScriptRuntime.name(cx, varscope, "h");
		Callable write = ScriptRuntime.getPropFunctionAndThis(responseFile, "write", cx,
				varscope);
		Scriptable writeThis = ScriptRuntime.lastStoredScriptable(cx);
		Object responseTextToSave = ScriptRuntime.getObjectProp(thisObj, "responseText", cx);
		OptRuntime.call1(write, writeThis, responseTextToSave, cx, varscope);
		return Undefined.instance;
	}

	/**
	 * error handler of c. It hides loadin, as onDataLoaded does. A missing argument is padded to
	 * undefined. An error of "timeout" yields the message "Error: timeout".
	 */
	private static Object onDataError(app self, Context cx, Scriptable scope,
			Scriptable thisObj, Object[] args)
	{
		// Same lookup scope as onDataLoaded: the top-level scope given in runScript.
		Scriptable varscope = self.getParentScope();
		Object loadingIndicator = ScriptRuntime.name(cx, varscope, "loadin");
		Callable hide = ScriptRuntime.getPropFunctionAndThis(loadingIndicator, "hide", cx,
				varscope);
		Scriptable hideThis = ScriptRuntime.lastStoredScriptable(cx);
		OptRuntime.call0(hide, hideThis, cx, varscope);
		Object e;
		if (args.length < 1)
		{
			// padArguments returns a copy filled out to one entry, so e becomes undefined when the
			// handler gets no argument.
			e = ScriptRuntime.padArguments(args, 1)[0];
		}
		else
		{
			e = args[0];
		}
		Object ti = ScriptRuntime.name(cx, varscope, "Ti");
		Object ui = ScriptRuntime.getObjectProp(ti, "UI", cx, varscope);
		Callable createAlertDialog = ScriptRuntime.getPropFunctionAndThis(ui,
				"createAlertDialog", cx, varscope);
		Scriptable createAlertDialogThis = ScriptRuntime.lastStoredScriptable(cx);
		// The message is built with JavaScript + semantics. If e has no error property, the result
		// is "Error: undefined".
		Object alertOptions = ScriptRuntime
				.newObjectLiteral(new Object[] { "title", "message" },
						new Object[] {
								"Error",
								ScriptRuntime.add("Error: ", ScriptRuntime
										.getObjectProp(e, "error", cx,
												varscope)) }, new int[] { 0, 0 },
						cx, varscope);
		Object alertDialog = OptRuntime.call1(createAlertDialog, createAlertDialogThis, alertOptions, cx, varscope);
		Callable show = ScriptRuntime.getPropFunctionAndThis(alertDialog, "show", cx,
				varscope);
		Scriptable showThis = ScriptRuntime.lastStoredScriptable(cx);
		OptRuntime.call0(show, showThis, cx, varscope);
		return Undefined.instance;
	}

	private static Object startDownload(app self, Context cx, Scriptable scope,
			Scriptable thisObj, Object[] args)
	{
		// Sends c's request once the runScript timer fires.
		Scriptable varscope = self.getParentScope();
		ScriptRuntime.padArguments(args, 1);
		Object loadingIndicator = ScriptRuntime.name(cx, varscope, "loadin");
		Callable show = ScriptRuntime.getPropFunctionAndThis(loadingIndicator, "show", cx,
				varscope);
		Scriptable showThis = ScriptRuntime.lastStoredScriptable(cx);
		// The indicator is shown before send, and stays up until onDataLoaded or onDataError hides
		// it.
		OptRuntime.call0(show, showThis, cx, varscope);
		Object client = ScriptRuntime.name(cx, varscope, "c");
		Callable send = ScriptRuntime.getPropFunctionAndThis(client, "send", cx,
				varscope);
		Scriptable sendThis = ScriptRuntime.lastStoredScriptable(cx);
		// c was already opened with GET in runScript, so this only dispatches it.
		OptRuntime.call0(send, sendThis, cx, varscope);
		return Undefined.instance;
	}

	private static Object rowClicked(app self, Context cx, Scriptable scope,
			Scriptable thisObj, Object[] args)
	{
		// Table click handler while the overview is shown. It loads one draw page and switches
		// clicks back to the overview.
		Scriptable varscope = self.getParentScope();
		Object e;
		if (args.length < 1)
		{
			e = ScriptRuntime.padArguments(args, 1)[0];
		}
		else
		{
			e = args[0];
		}
		// e.index is read but its value is not used
		ScriptRuntime.getObjectProp(e, "index", cx, varscope);
		// The clicked row's rowid becomes GetData's page argument. A rowid of 3 ends the request
		// address with A=3.
		Object row = ScriptRuntime.getObjectProp(e, "row", cx, varscope);
		Object rowId = ScriptRuntime.getObjectProp(row, "rowid", cx, varscope);
		Object[] getDataArgs = { rowId };
		OptRuntime.callName(getDataArgs, "GetData", cx, varscope);
		Object window = ScriptRuntime.name(cx, varscope, "window");
		ScriptRuntime.setObjectProp(window, "title", "AusLotto - Last 10 Draws",
				cx);
		Object tableForRowClick = ScriptRuntime.name(cx, varscope, "TheTable");
		Callable removeRowClick = ScriptRuntime.getPropFunctionAndThis(tableForRowClick,
				"removeEventListener", cx, varscope);
		Scriptable removeRowClickThis = ScriptRuntime.lastStoredScriptable(cx);
		// RowClicked resolves to the same function object that loadDataFromFile registered, so the
		// removal matches that listener.
		Object rowClickedHandler = ScriptRuntime.name(cx, varscope, "RowClicked");
		OptRuntime.call2(removeRowClick, removeRowClickThis, "click", rowClickedHandler, cx, varscope);
		Object tableForLoadRemove = ScriptRuntime.name(cx, varscope, "TheTable");
		Callable removeLoadClick = ScriptRuntime.getPropFunctionAndThis(tableForLoadRemove,
				"removeEventListener", cx, varscope);
		Scriptable removeLoadClickThis = ScriptRuntime.lastStoredScriptable(cx);
		Object loadHandlerToRemove = ScriptRuntime.name(cx, varscope, "LoadDatafromFile");
		OptRuntime.call2(removeLoadClick, removeLoadClickThis, "click", loadHandlerToRemove, cx, varscope);
		// After the swap, the next table click runs LoadDatafromFile and returns to the overview.
		Object tableForLoadAdd = ScriptRuntime.name(cx, varscope, "TheTable");
		Callable addLoadClick = ScriptRuntime.getPropFunctionAndThis(tableForLoadAdd,
				"addEventListener", cx, varscope);
		Scriptable addLoadClickThis = ScriptRuntime.lastStoredScriptable(cx);
		Object loadHandlerToAdd = ScriptRuntime.name(cx, varscope, "LoadDatafromFile");
		OptRuntime.call2(addLoadClick, addLoadClickThis, "click", loadHandlerToAdd, cx, varscope);
		return Undefined.instance;
	}

	private static Object loadDataFromFile(app self, Context cx, Scriptable scope,
			Scriptable thisObj, Object[] args)
	{
		// Also called once at the end of runScript, before any click listener is in place; the
		// removals below then have nothing registered yet to remove.
		Scriptable varscope = self.getParentScope();
		Object responseFile = ScriptRuntime.name(cx, varscope, "h");
		Object exists = ScriptRuntime.getObjectPropNoWarn(responseFile, "exists", cx);
		// exists is read as a property and converted with JavaScript truthiness.
		boolean fileExists = ScriptRuntime.toBoolean(exists);
		if (fileExists)
		{
			Object fileForRead = ScriptRuntime.name(cx, varscope, "h");
			Callable read = ScriptRuntime.getPropFunctionAndThis(fileForRead, "read", cx,
					varscope);
			Scriptable readThis = ScriptRuntime.lastStoredScriptable(cx);
			Object oldData = OptRuntime.call0(read, readThis, cx, varscope);
			// Only a Java null skips rendering; any other result has its text passed to
			// GenerateTable.
			if (oldData != null)
			{
				Object text = ScriptRuntime.getObjectProp(oldData, "text", cx,
						varscope);
				OptRuntime.callName(new Object[] { text }, "GenerateTable", cx,
						varscope);
			}
		}
		Object window = ScriptRuntime.name(cx, varscope, "window");
		// Mirrors rowClicked: after both removals, only RowClicked is registered for table clicks.
		ScriptRuntime.setObjectProp(window, "title", "AusLotto - Overview", cx);
		Object tableForRowRemove = ScriptRuntime.name(cx, varscope, "TheTable");
		Callable removeRowClick = ScriptRuntime.getPropFunctionAndThis(tableForRowRemove,
				"removeEventListener", cx, varscope);
		Scriptable removeRowClickThis = ScriptRuntime.lastStoredScriptable(cx);
		Object rowHandlerToRemove = ScriptRuntime.name(cx, varscope, "RowClicked");
		OptRuntime.call2(removeRowClick, removeRowClickThis, "click", rowHandlerToRemove, cx, varscope);
		Object tableForLoadRemove = ScriptRuntime.name(cx, varscope, "TheTable");
		Callable removeLoadClick = ScriptRuntime.getPropFunctionAndThis(tableForLoadRemove,
				"removeEventListener", cx, varscope);
		Scriptable removeLoadClickThis = ScriptRuntime.lastStoredScriptable(cx);
		Object loadHandler = ScriptRuntime.name(cx, varscope, "LoadDatafromFile");
		OptRuntime.call2(removeLoadClick, removeLoadClickThis, "click", loadHandler, cx, varscope);
		Object tableForRowAdd = ScriptRuntime.name(cx, varscope, "TheTable");
		Callable addRowClick = ScriptRuntime.getPropFunctionAndThis(tableForRowAdd,
				"addEventListener", cx, varscope);
		Scriptable addRowClickThis = ScriptRuntime.lastStoredScriptable(cx);
		Object rowHandlerToAdd = ScriptRuntime.name(cx, varscope, "RowClicked");
		OptRuntime.call2(addRowClick, addRowClickThis, "click", rowHandlerToAdd, cx, varscope);
		return Undefined.instance;
	}

	private static Object getData(app self, Context cx, Scriptable scope,
			Scriptable thisObj, Object[] args)
	{
		// Unlike the other nested bodies, this one builds an activation object, binding args[0] to
		// page (see getParamOrVarName for id 6). The handlers created below use it as their parent
		// scope.
		Scriptable varscope = ScriptRuntime.createFunctionActivation(self, self.getParentScope(), args);
		// Paired with exitActivationFunction in the finally block, so the Context's activation
		// stack is restored even if a call below throws.
		ScriptRuntime.enterActivationFunction(cx, varscope);
		try
		{
			Object loadingIndicator = ScriptRuntime.name(cx, varscope, "loadin");
			Callable show = ScriptRuntime.getPropFunctionAndThis(loadingIndicator, "show", cx,
					varscope);
			Scriptable showThis = ScriptRuntime.lastStoredScriptable(cx);
			OptRuntime.call0(show, showThis, cx, varscope);
			Object updateForOnload = ScriptRuntime.name(cx, varscope, "Update");
			// Created with the activation as parent, so its name lookups go through page first and
			// then the top-level scope.
			app onloadFn = new app(varscope, cx, 7);
			// Passes on the top-level script link rather than pointing at this GetData instance.
			onloadFn.enclosingScript = self.enclosingScript;
			ScriptRuntime.setObjectProp(updateForOnload, "onload", onloadFn, cx);
			Object updateForError = ScriptRuntime.name(cx, varscope, "Update");
			app errorFn = new app(varscope, cx, 8);
			errorFn.enclosingScript = self.enclosingScript;
			ScriptRuntime.setObjectProp(updateForError, "error", errorFn, cx);
			Object updateForOpen = ScriptRuntime.name(cx, varscope, "Update");
			Callable open = ScriptRuntime.getPropFunctionAndThis(updateForOpen, "open", cx,
					varscope);
			Scriptable openThis = ScriptRuntime.lastStoredScriptable(cx);
			// page comes from the activation. With no argument it is undefined, and the
			// concatenation yields A=undefined.
			Object page = ScriptRuntime.name(cx, varscope, "page");
			Object url = ScriptRuntime.add(
					"http://livescores.results.example/AusLotto.php?A=", page);
			// Handlers are assigned before open and send, so the reply always reaches
			// onUpdateLoaded or onUpdateError.
			OptRuntime.call2(open, openThis, "GET", url, cx, varscope);
			Object updateForSend = ScriptRuntime.name(cx, varscope, "Update");
			Callable send = ScriptRuntime.getPropFunctionAndThis(updateForSend, "send", cx,
					varscope);
			Scriptable sendThis = ScriptRuntime.lastStoredScriptable(cx);
			OptRuntime.call0(send, sendThis, cx, varscope);
		}
		finally
		{
			ScriptRuntime.exitActivationFunction(cx);
		}
		return Undefined.instance;
	}

	private static Object onUpdateLoaded(app self, Context cx, Scriptable scope,
			Scriptable thisObj, Object[] args)
	{
		// Parent is GetData's activation, so loadin resolves through it to the top-level binding.
		Scriptable varscope = self.getParentScope();
		Object loadingIndicator = ScriptRuntime.name(cx, varscope, "loadin");
		Callable hide = ScriptRuntime.getPropFunctionAndThis(loadingIndicator, "hide", cx,
				varscope);
		Scriptable hideThis = ScriptRuntime.lastStoredScriptable(cx);
		OptRuntime.call0(hide, hideThis, cx, varscope);
		Object responseText = ScriptRuntime.getObjectProp(thisObj, "responseText", cx);
		// Unlike onDataLoaded, nothing is written to h. A later LoadDatafromFile therefore still
		// shows the last response from c, not this page.
		OptRuntime.callName(new Object[] { responseText }, "GenerateTable", cx, varscope);
		return Undefined.instance;

	}

	/**
	 * error handler of Update. It hides loadin and builds the same alert as onDataError, using
	 * e.error from the first argument or from undefined when none is passed.
	 */
	private static Object onUpdateError(app self, Context cx, Scriptable scope,
			Scriptable thisObj, Object[] args)
	{
		// Body matches onDataError; only the client it is attached to differs.
		Scriptable varscope = self.getParentScope();
		Object loadingIndicator = ScriptRuntime.name(cx, varscope, "loadin");
		Callable hide = ScriptRuntime.getPropFunctionAndThis(loadingIndicator, "hide", cx,
				varscope);
		Scriptable hideThis = ScriptRuntime.lastStoredScriptable(cx);
		OptRuntime.call0(hide, hideThis, cx, varscope);

		Object e;
		if (args.length < 1)
		{
			e = ScriptRuntime.padArguments(args, 1)[0];
		}
		else
		{
			e = args[0];
		}
		Object ti = ScriptRuntime.name(cx, varscope, "Ti");
		Object ui = ScriptRuntime.getObjectProp(ti, "UI", cx, varscope);
		Callable createAlertDialog = ScriptRuntime.getPropFunctionAndThis(ui,
				"createAlertDialog", cx, varscope);
		Scriptable createAlertDialogThis = ScriptRuntime.lastStoredScriptable(cx);
		Object alertOptions = ScriptRuntime
				.newObjectLiteral(new Object[] { "title", "message" },
						new Object[] {
								"Error",
								ScriptRuntime.add("Error: ", ScriptRuntime
										.getObjectProp(e, "error", cx,
												varscope)) }, new int[] { 0, 0 },
						cx, varscope);
		Object alertDialog = OptRuntime.call1(createAlertDialog, createAlertDialogThis, alertOptions, cx, varscope);
		Callable show = ScriptRuntime.getPropFunctionAndThis(alertDialog, "show", cx,
				varscope);
		Scriptable showThis = ScriptRuntime.lastStoredScriptable(cx);
		OptRuntime.call0(show, showThis, cx, varscope);
		return Undefined.instance;

	}

	public static void main(String[] args)
	{
		// Runs the top-level script (functionId 0) as a standalone program with the given
		// arguments.
		OptRuntime.main(new app(), args);
	}

	/**
	 * No-argument form used by main and by script execution. It leaves functionId at 0 and calls
	 * no setup method.
	 */
	public app()
	{
		super();
		functionId = 0;
	}

	// Each instance stands for one compiled function, selected by its id
	public app(Scriptable scope, Context cx, int id)
	{
		// Id 1 has no case of its own and, like any unlisted id, goes through the default setup.
		// Every setup method does the same initScriptFunction.
		super();
		functionId = id;
		switch (id)
		{
			default:
				setupScriptFunction(cx, scope);
				break;
			case 2:
				setupOnDataError(cx, scope);
				break;
			case 3:
				setupStartDownload(cx, scope);
				break;
			case 4:
				setupRowClicked(cx, scope);
				break;
			case 5:
				setupLoadDataFromFile(cx, scope);
				break;
			case 6:
				setupGetData(cx, scope);
				break;
			case 7:
				setupOnUpdateLoaded(cx, scope);
				break;
			case 8:
				setupOnUpdateError(cx, scope);
				break;
		}
	}

	/**
	 * All eight setup methods differ only in name: each calls initScriptFunction with the given
	 * scope, which becomes the instance's parent scope read by getParentScope in the bodies.
	 */
	private final void setupScriptFunction(Context cx, Scriptable scope)
	{
		initScriptFunction(cx, scope);
	}

	private final void setupOnDataError(Context cx, Scriptable scope)
	{
		initScriptFunction(cx, scope);
	}

	private final void setupStartDownload(Context cx, Scriptable scope)
	{
		initScriptFunction(cx, scope);
	}

	private final void setupRowClicked(Context cx, Scriptable scope)
	{
		initScriptFunction(cx, scope);
	}

	private final void setupLoadDataFromFile(Context cx, Scriptable scope)
	{
		initScriptFunction(cx, scope);
	}

	private final void setupGetData(Context cx, Scriptable scope)
	{
		initScriptFunction(cx, scope);
	}

	private final void setupOnUpdateLoaded(Context cx, Scriptable scope)
	{
		initScriptFunction(cx, scope);
	}

	private final void setupOnUpdateError(Context cx, Scriptable scope)
	{
		initScriptFunction(cx, scope);
	}

	/**
	 * Entry point for every function instance. Without an active top call, doTopCall sets one up
	 * and re-enters this method.
	 */
	public final Object call(Context cx, Scriptable scope, Scriptable thisObj,
			Object[] args)
	{
		if (!ScriptRuntime.hasTopCall(cx))
		{
			return ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
		}
		// Ids 1 to 8 select the nested bodies; 0 and any other value run the top-level script.
		switch (functionId)
		{
			default:
				return runScript(this, cx, scope, thisObj, args);
			case 1:
				return onDataLoaded(this, cx, scope, thisObj, args);
			case 2:
				return onDataError(this, cx, scope, thisObj, args);
			case 3:
				return startDownload(this, cx, scope, thisObj, args);
			case 4:
				return rowClicked(this, cx, scope, thisObj, args);
			case 5:
				return loadDataFromFile(this, cx, scope, thisObj, args);
			case 6:
				return getData(this, cx, scope, thisObj, args);
			case 7:
				return onUpdateLoaded(this, cx, scope, thisObj, args);
			case 8:
				return onUpdateError(this, cx, scope, thisObj, args);
		}
	}

	/**
	 * Runs the script with the scope serving as both scope and this-object.
	 */
	public final Object exec(Context cx, Scriptable scope)
	{
		return call(cx, scope, scope, null);
	}

	/**
	 * Names each parameter or variable slot by index v for the current function. Ids 1 to 8 are
	 * handled first; id 0 and unlisted ids fall through to the top-level table.
	 */
	public String getParamOrVarName(int v)
	{
		switch (functionId)
		{
			case 1:
			{
				return null;
			}
			case 2:
			{
				return "e";
			}
			case 3:
			{
				return "e";
			}
			case 4:
			{
				// For RowClicked, slot 0 is the parameter e, and slots 1 and 2 are the locals
				// index and row, matching its count of 3.
				switch (v)
				{
					case 1:
						return "index";
					case 2:
						return "row";
				}
				return "e";
			}
			case 5:
			{
				return "oldData";
			}
			case 6:
			{
				return "page";
			}
			case 7:
			{
				return "nothingmuch";
			}
			case 8:
			{
				return "e";
			}
		}

		// Top-level slots 0 to 12 match the count of 13 from getParamAndVarCount. For example, v =
		// 4 gives h and v = 8 gives c; an index outside that range returns oldData.
		switch (v)
		{
			case 0:
				return "oldData";
			case 1:
				return "BackupData";
			case 2:
				return "window";
			case 3:
				return "TheTable";
			case 4:
				return "h";
			case 5:
				return "loadin";
			case 6:
				return "rendering";
			case 7:
				return "Update";
			case 8:
				return "c";
			case 9:
				return "alertDialog";
			case 10:
				return "RowClicked";
			case 11:
				return "LoadDatafromFile";
			case 12:
				return "GetData";
		}
		return "oldData";
	}

	public int getLanguageVersion()
	{
		// 0 is Rhino's default language version.
		return 0;
	}

	/**
	 * Total slots, parameters plus variables, per id. Must match the names getParamOrVarName
	 * returns; for example, id 4 has e, index and row, so 3.
	 */
	public int getParamAndVarCount()
	{
		switch (functionId)
		{
			case 0:
				return 13;
			case 1:
				return 0;
			case 2:
				return 1;
			case 3:
				return 1;
			case 4:
				return 3;
			case 5:
				return 1;
			case 6:
				return 1;
			case 7:
				return 1;
			case 8:
				return 1;
		}
		return 13;
	}

	/**
	 * Every path returns false, so no parameter or variable is reported as const for any id.
	 */
	public boolean getParamOrVarConst(int v)
	{
		switch (functionId)
		{
			case 1:
			case 2:
			case 3:
			case 5:
			case 6:
			case 7:
			case 8:
			{
				return false;
			}
		}

		switch (v)
		{
		}
		return false;
	}

	public String getFunctionName()
	{
		// Only ids 4, 5 and 6 carry names. These are the names initFunction defines in scope,
		// which is how other bodies find RowClicked, LoadDatafromFile and GetData.
		switch (functionId)
		{
			case 1:
			{
				return "";
			}
			case 2:
			{
				return "";
			}
			case 3:
			{
				return "";
			}
			case 4:
			{
				return "RowClicked";
			}
			case 5:
			{
				return "LoadDatafromFile";
			}
			case 6:
			{
				return "GetData";
			}
			case 7:
			{
				return "";
			}
			case 8:
			{
				return "";
			}
		}

		return "";
	}

	/**
	 * Declared parameters only, separate from getParamAndVarCount. Id 4 has 1 parameter but 3
	 * slots, and id 5 has no parameters but 1 variable, oldData.
	 */
	public int getParamCount()
	{
		switch (functionId)
		{
			case 1:
			{
				return 0;
			}
			case 2:
			{
				return 1;
			}
			case 3:
			{
				return 1;
			}
			case 4:
			{
				return 1;
			}
			case 5:
			{
				return 0;
			}
			case 6:
			{
				return 1;
			}
			case 7:
			{
				return 0;
			}
			case 8:
			{
				return 1;
			}
		}

		return 0;
	}

	/**
	 * Set once in each constructor; selects the body and metadata for this instance.
	 */
	private int functionId;
	/**
	 * Top-level script instance: set to self in runScript and copied forward by getData.
	 */
	private app enclosingScript;
}
