/*
 * Runs a Titanium mobile app script on the Rhino runtime. One class stands for the top-level
 * script and for each of its nested script functions: functionId picks which static body call()
 * dispatches to, and which name and slot metadata the getters report to Rhino. The top-level body
 * builds a window with a table view and opens a handle on a cached response file. It creates two
 * activity indicators and two HTTP clients, and when a network is present it attaches load and
 * error callbacks and schedules a request five seconds later; it ends by showing the cached data.
 * Responses flow into GenerateTable and, for client c, into the cache file that LoadDatafromFile
 * reads back, while RowClicked and LoadDatafromFile hand the table's click listener back and
 * forth.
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
 * Each instance is one callable script function. A constructor taking an id records functionId and
 * runs initScriptFunction, which gives the instance its parent scope and prototype. Script-level
 * state such as window, TheTable, h, loadin, c and Update is not held in Java fields; it lives as
 * names in the script scope and is looked up each time a body runs.
 */
public class oldapp extends NativeFunction implements Script {

    /**
     * These are shared boxed numbers used wherever the script has the matching literal.
     * smallSize (50) feeds the table's top and the indicators' height. requestTimeout (5000) is
     * both the client timeout and the setTimeout delay.
     */
    private static Integer smallSize = new Integer(50);
    /**
     * Pairs with the top of 50 taken from smallSize, so the table runs from 50 down to 50 + 380 =
     * 430 in the window's layout units.
     */
    private static Integer tableHeight = new Integer(380);
    /**
     * Width given to both activity indicators, loadin and rendering.
     */
    private static Integer indicatorWidth = new Integer(10);
    private static Integer requestTimeout = new Integer(5000);

    /**
     * Set once in a constructor to one of Fun0 through Fun9. It selects the body that call() runs
     * and the answers given by getFunctionName, getParamCount, getParamAndVarCount and
     * getParamOrVarName.
     */
    private int functionId;
    /**
     * Functions created inside GetData copy their creator's value rather than pointing at the
     * GetData instance, so this field leads back to the top-level instance at every nesting depth
     * shown.
     */
    private oldapp enclosingScript; // the top-level script that created this function
    
    // Function #0: top-level script
    private static Object runScript(oldapp script,
                                    Context cx,
                                    Scriptable scope,
                                    Scriptable thisObj,
                                    Object[] args)
    {
        // initScript declares in scope every slot that getParamAndVarCount and getParamOrVarName
        // report: the 14 top-level names such as window, TheTable and c. This happens before any
        // statement runs, so the setName calls below and the callbacks' lookups find them. false
        // marks this as a normal script, not an eval.
        ScriptRuntime.initScript(script, thisObj, cx, scope, false);

        // initialize the declared functions RowClicked, LoadDatafromFile and GetData
        oldapp fun = new oldapp(scope, cx, Fun5);
        fun.enclosingScript = script;
        // Type 1 has initFunction bind the function in scope under its getFunctionName() value,
        // here RowClicked (Fun5); the next two blocks do the same for LoadDatafromFile (Fun6) and
        // GetData (Fun7). Doing this first means the listener swaps and the closing
        // LoadDatafromFile() call can find all three by name.
        OptRuntime.initFunction(fun, 1, scope, cx);
        
        fun = new oldapp(scope, cx, Fun6);
        fun.enclosingScript = script;
        OptRuntime.initFunction(fun, 1, scope, cx);

        fun = new oldapp(scope, cx, Fun7);
        fun.enclosingScript = script;
        OptRuntime.initFunction(fun, 1, scope, cx);

        // generate code for: Titanium.UI.setBackgroundColor("#000");
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "setBackgroundColor", cx, scope),
                         ScriptRuntime.lastStoredScriptable(cx), "#000", cx, scope);

        // generate code for: window = Titanium.UI.createWindow({title: 'AusLotto', backgroundImage:'bg.png'});
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "window"),
                              OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createWindow", cx, scope),
                                               ScriptRuntime.lastStoredScriptable(cx),
                                               ScriptRuntime.newObjectLiteral(new Object[] { "title", "backgroundImage" },
                                                                              new Object[] { "AusLotto", "bg.png" },
                                                                              new int[] { 0, 0 }, cx, scope), cx, scope),
                              cx, scope, "window");

        // generate code for: window.open();
        OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "window"), "open", cx, scope);

        // generate code for: blah = Ti.Gesture.addEventListener("orientationchange", function(e){ ...alert...; GenerateTable(BackupData); });
        Scriptable blahScope = ScriptRuntime.bind(cx, scope, "blah");
        // getPropFunctionAndThis records Ti.Gesture as the pending this-object for the call.
        // lastStoredScriptable returns that object and clears it, so it is read on the very next
        // line, before another lookup can replace it.
        Callable addListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "Gesture", cx, scope), "addEventListener", cx, scope);
        Scriptable gesture = ScriptRuntime.lastStoredScriptable(cx);
        // Fun1 is an anonymous function, so it is only created here and handed to the listener;
        // nothing binds it to a name.
        fun = new oldapp(scope, cx, Fun1);
        fun.enclosingScript = script;
        // blah receives whatever addEventListener returns; the listener itself stays attached
        // through Ti.Gesture.
        ScriptRuntime.setName(blahScope, OptRuntime.call2(addListener, gesture, "orientationchange", fun, cx, scope), cx, scope, "blah");

        // generate code for: TheTable = Titanium.UI.createTableView({top:50, height:380});
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "TheTable"),
                              OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createTableView", cx, scope),
                                               ScriptRuntime.lastStoredScriptable(cx),
                                               ScriptRuntime.newObjectLiteral(new Object[] { "top", "height" },
                                                                              new Object[] { smallSize, tableHeight },
                                                                              new int[] { 0, 0 }, cx, scope), cx, scope),
                              cx, scope, "TheTable");

        // generate code for: window.add(TheTable);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "window"), "add", cx, scope),
                         ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "TheTable"), cx, scope);

        // generate code for: h = Titanium.Filesystem.getFile(Titanium.Filesystem.applicationDataDirectory, "Temp.response");
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "h"),
                              OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Filesystem", cx, scope), "getFile", cx, scope),
                                               ScriptRuntime.lastStoredScriptable(cx),
                                               ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Filesystem", cx, scope), "applicationDataDirectory", cx, scope),
                                               "Temp.response", cx, scope),
                              cx, scope, "h");

        // generate code for: Ti.include('ad.js');
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "Ti"), "include", cx, scope),
                         ScriptRuntime.lastStoredScriptable(cx), "ad.js", cx, scope);

        // generate code for: Ti.include('Gentable.js');
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "Ti"), "include", cx, scope),
                         ScriptRuntime.lastStoredScriptable(cx), "Gentable.js", cx, scope);

        // generate code for: loadin = Titanium.UI.createActivityIndicator({height:50, width:10, message:"Downloading..."});
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "loadin"),
                              OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createActivityIndicator", cx, scope),
                                               ScriptRuntime.lastStoredScriptable(cx),
                                               ScriptRuntime.newObjectLiteral(new Object[] { "height", "width", "message" },
                                                                              new Object[] { smallSize, indicatorWidth, "Downloading..." },
                                                                              new int[] { 0, 0, 0 }, cx, scope), cx, scope),
                              cx, scope, "loadin");

        // generate code for: rendering = Titanium.UI.createActivityIndicator({height:50, width:10, message:"Displaying..."});
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "rendering"),
                              OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createActivityIndicator", cx, scope),
                                               ScriptRuntime.lastStoredScriptable(cx),
                                               ScriptRuntime.newObjectLiteral(new Object[] { "height", "width", "message" },
                                                                              new Object[] { smallSize, indicatorWidth, "Displaying..." },
                                                                              new int[] { 0, 0, 0 }, cx, scope), cx, scope),
                              cx, scope, "rendering");

        // generate code for: Update = Titanium.Network.createHTTPClient();
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "Update"),
                              OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Network", cx, scope), "createHTTPClient", cx, scope),
                              cx, scope, "Update");

        // generate code for: Update.setTimeout(5000);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "Update"), "setTimeout", cx, scope),
                         ScriptRuntime.lastStoredScriptable(cx), requestTimeout, cx, scope);

        // generate code for: c = Titanium.Network.createHTTPClient();
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "c"),
                              OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Network", cx, scope), "createHTTPClient", cx, scope),
                              cx, scope, "c");

        // generate code for: c.setTimeout(5000);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "c"), "setTimeout", cx, scope),
                         ScriptRuntime.lastStoredScriptable(cx), requestTimeout, cx, scope);

        // generate code for: c.open('GET', 'http://results.example/draws.php');
        OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "c"), "open", cx, scope),
                         ScriptRuntime.lastStoredScriptable(cx), "GET", "http://results.example/draws.php", cx, scope);

        // generate code for: if (Titanium.Network.networkType == Titanium.Network.NETWORK_NONE) {
        if (ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Network", cx, scope), "networkType", cx, scope),
                             ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Network", cx, scope), "NETWORK_NONE", cx, scope))) {

            // generate code for: alertDialog = Titanium.UI.createAlertDialog({title: 'Internet?', message: 'Aus Lotto Results Requires an Active Internet Connection, No new Results will be fetched', buttonNames: ['OK']});
            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "alertDialog"),
                                  OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createAlertDialog", cx, scope),
                                                   ScriptRuntime.lastStoredScriptable(cx),
                                                   ScriptRuntime.newObjectLiteral
                                                       (new Object[] { "title", "message", "buttonNames" },
                                                        new Object[] { "Internet?", 
                                                                       "Aus Lotto Results Requires an Active Internet Connection, No new Results will be fetched",
                                                                       OptRuntime.newArrayLiteral(new Object[] { "OK" },
                                                                                                  null, 0, cx, scope) },
                                                        new int[] { 0, 0, 0 }, cx, scope), cx, scope),
                                  cx, scope, "alertDialog");

            // generate code for: alertDialog.show();
            OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "alertDialog"), "show", cx, scope);

        } else {

            // generate code for: c.onload = function(){ loadin.hide(); GenerateTable(this.responseText); h.write(this.responseText); };
            Object client = ScriptRuntime.name(cx, scope, "c");
            // Fun2 reads responseText from whatever this-object it is called with, then passes it
            // on to GenerateTable and to the cache file h.
            fun = new oldapp(scope, cx, Fun2);
            fun.enclosingScript = script;
            // Both callbacks are attached before the delayed send is scheduled below, so they are
            // in place before the request can finish.
            ScriptRuntime.setObjectProp(client, "onload", fun, cx);

            // generate code for: c.error = function(e){ ...show an error dialog with e.error... };
            client = ScriptRuntime.name(cx, scope, "c");
            // Fun3 hides loadin and shows an error dialog built from the error property of its
            // first argument.
            fun = new oldapp(scope, cx, Fun3);
            fun.enclosingScript = script;
            ScriptRuntime.setObjectProp(client, "error", fun, cx);

            // generate code for: setTimeout(function(e){ loadin.show(); c.send(); }, 5000);
            Object[] timeoutArgs = new Object[2];
            // Fun4 shows loadin and calls c.send(). setTimeout is looked up by name in scope, with
            // requestTimeout (5000) as its delay. The request therefore starts about five seconds
            // after start-up, while the cached data from the final LoadDatafromFile() call is
            // already on screen.
            fun = new oldapp(scope, cx, Fun4);
            fun.enclosingScript = script;
            timeoutArgs[0] = fun;
            timeoutArgs[1] = requestTimeout;
            OptRuntime.callName(timeoutArgs, "setTimeout", cx, scope);
        }
        
        // generate code for: LoadDatafromFile();
        return OptRuntime.callName0("LoadDatafromFile", cx, scope);
    }
    
    // Function #1: orientationchange listener
    private static Object orientationChanged(oldapp script,
                                             Context cx,
                                             Scriptable scope,
                                             Scriptable thisObj,
                                             Object[] args)
    {
        // Names resolve through the scope this function object was created in, the top-level
        // scope, rather than through the scope argument. This way window, BackupData and
        // GenerateTable are the script's shared names.
        Scriptable parent = script.getParentScope();

        // Builds an alert with a title, a message and a two-button array, then calls show on the
        // returned dialog without keeping it.
        OptRuntime.callProp0(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parent, "Titanium"), "UI", cx, parent), "createAlertDialog", cx, parent), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "title", "message", "buttonNames" }, new Object[] { "AHHHH", "Im sideways, help help", OptRuntime.newArrayLiteral(new Object[] { "OK", "AHHH!" }, null, 0, cx, parent) }, new int[] { 0, 0, 0 }, cx, parent), cx, parent), "show", cx, parent);
        
        // generate code for: GenerateTable(BackupData);

        OptRuntime.callName(new Object[] { ScriptRuntime.name(cx, parent, "BackupData") },  "GenerateTable", cx, parent);
        
        return Undefined.instance;
    }
    
    // Function #2: c.onload
    private static Object loadCallback(oldapp script,
                                       Context cx,
                                       Scriptable scope,
                                       Scriptable thisObj,
                                       Object[] args)
    {
        // Resolves shared names through the creating scope, as the other callbacks do.
        Scriptable parent = script.getParentScope();

        Object t;

        // generate code for: loadin.hide();

        t = ScriptRuntime.name(cx, parent, "loadin");
        // The indicator is hidden first, so it is already gone even if GenerateTable below throws.
        OptRuntime.callProp0(t, "hide", cx, parent);

        // generate code for: GenerateTable(this.responseText);

        t = ScriptRuntime.getObjectProp(thisObj, "responseText", cx);
        // The response goes to GenerateTable first and to the cache file second; if GenerateTable
        // throws, the file is left unwritten.
        OptRuntime.callName(new Object[] { t }, "GenerateTable", cx, parent);

        // generate code for: h.write(this.responseText);

        t = ScriptRuntime.name(cx, parent, "h");
        Callable write = ScriptRuntime.getPropFunctionAndThis(t, "write", cx, parent);
        // Taken right after getPropFunctionAndThis so that h is the this-object for write.
        // responseText is then read afresh rather than reusing the value passed to GenerateTable.
        Scriptable s = ScriptRuntime.lastStoredScriptable(cx);

        t = ScriptRuntime.getObjectProp(thisObj, "responseText", cx);
        // Stores the same text in the Temp.response file, which LoadDatafromFile reads back and
        // hands to GenerateTable.
        OptRuntime.call1(write, s, t, cx, parent);

        return Undefined.instance;
    }
    
    // Function #3: c.error
    private static Object errorCallback(oldapp script,
                                        Context cx,
                                        Scriptable scope,
                                        Scriptable thisObj,
                                        Object[] args)
    {
        Scriptable parent = script.getParentScope();

        Object e;
        Object t;

        // padArguments extends a short array with undefined, so e is undefined when the callback
        // gets no arguments instead of the index failing.
        e = ((args.length < 1) ? ScriptRuntime.padArguments(args, 1)
                               : args)[0];

        // generate code for: loadin.hide();

        t = ScriptRuntime.name(cx, parent, "loadin");
        // Hides the loading indicator before the failure is reported.
        OptRuntime.callProp0(t, "hide", cx, parent);

        // generate code for: Ti.UI.createAlertDialog({title: 'Error', message: 'Error: ' + e.error}).show();

        t = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parent, "Ti"), "UI", cx, parent), "createAlertDialog", cx, parent), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "title", "message" }, new Object[] { "Error", ScriptRuntime.add("Error: ", ScriptRuntime.getObjectProp(e, "error", cx, parent)) }, new int[] { 0, 0 }, cx, parent), cx, parent);
        // The message is 'Error: ' joined with e.error by script addition; an error value of
        // "timeout" would show "Error: timeout".
        OptRuntime.callProp0(t, "show", cx, parent);

        return Undefined.instance;
    }
    
    // Function #4: delayed request start
    private static Object sendRequest(oldapp script,
                                      Context cx,
                                      Scriptable scope,
                                      Scriptable thisObj,
                                      Object[] args)
    {
        // Resolves loadin and c through the top-level scope the timer callback was created in.
        Scriptable parent = script.getParentScope();

        Object t;

        // generate code for: loadin.show();

        t = ScriptRuntime.name(cx, parent, "loadin");
        // Shown before send so the indicator covers the whole request; Fun2 or Fun3 hides it
        // again.
        OptRuntime.callProp0(t, "show", cx, parent);

        // generate code for: c.send();

        t = ScriptRuntime.name(cx, parent, "c");
        // Sends with the method and address given to c.open during start-up.
        OptRuntime.callProp0(t, "send", cx, parent);

        return Undefined.instance;
    }
    
    // Function #5: RowClicked
    private static Object rowClickedHandler(oldapp script, 
                                            Context cx,
                                            Scriptable scope,
                                            Scriptable thisObj,
                                            Object[] args)
    {
        Scriptable parent = script.getParentScope();

        Object e;

        Object t;

        // e is the click event. Padding keeps index 0 valid when no argument is passed.
        e = ((args.length < 1) ? ScriptRuntime.padArguments(args, 1) : args)[0];

        // read e.index (the value is not used)

        ScriptRuntime.getObjectProp(e, "index", cx, parent);

        // generate code for: GetData(e.row.rowid);
        OptRuntime.callName(new Object[] { ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(e, "row", cx, parent), "rowid", cx, parent) }, "GetData", cx, parent);
            
        // generate code for: window.title = 'AusLotto - Last 10 Draws';
        t = ScriptRuntime.name(cx, parent, "window");
        // GetData has already shown loadin and issued its request by this point; the title change
        // only updates the heading.
        ScriptRuntime.setObjectProp(t, "title",  "AusLotto - Last 10 Draws", cx);

        // generate code for: TheTable.removeEventListener('click', RowClicked);
        t = ScriptRuntime.name(cx, parent, "TheTable");
        // Both listeners come off before LoadDatafromFile goes on, so afterwards the table has
        // LoadDatafromFile as its click handler and not RowClicked. The next click returns to the
        // overview instead of fetching another row.
        Callable fn = ScriptRuntime.getPropFunctionAndThis(t, "removeEventListener", cx, parent);
        Scriptable s = ScriptRuntime.lastStoredScriptable(cx);

        t = ScriptRuntime.name(cx, parent, "RowClicked");
        // The listener passed is fetched by name from the shared scope, the same binding that
        // initFunction made at start-up.
        OptRuntime.call2(fn, s, "click", t, cx, parent);

        // generate code for: TheTable.removeEventListener('click', LoadDatafromFile);
        t = ScriptRuntime.name(cx, parent, "TheTable");
        fn = ScriptRuntime.getPropFunctionAndThis(t, "removeEventListener", cx, parent);
        s = ScriptRuntime.lastStoredScriptable(cx);

        t = ScriptRuntime.name(cx, parent, "LoadDatafromFile");
        OptRuntime.call2(fn, s, "click", t, cx, parent); 

        // generate code for: TheTable.addEventListener('click', LoadDatafromFile);
        t = ScriptRuntime.name(cx, parent, "TheTable");
        fn = ScriptRuntime.getPropFunctionAndThis(t, "addEventListener", cx, parent);
        s = ScriptRuntime.lastStoredScriptable(cx);

        t = ScriptRuntime.name(cx, parent, "LoadDatafromFile");
        OptRuntime.call2(fn, s, "click", t, cx, parent); 
            
        return Undefined.instance;
    }
    
    // Function #6: LoadDatafromFile
    private static Object loadDataFromFile(oldapp script,
                                           Context cx,
                                           Scriptable scope,
                                           Scriptable thisObj,
                                           Object[] args)
    {
        Scriptable parent = script.getParentScope();

        Object t;

        // generate code for: if (h.exists) { oldData = h.read(); if (oldData != null) GenerateTable(oldData.text); }
        if (ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.name(cx, parent, "h"), "exists", cx))) {
            // A Java null from read skips GenerateTable; any other result passes its text property
            // to the table.
            t = OptRuntime.callProp0(ScriptRuntime.name(cx, parent, "h"), "read", cx, parent);
            if (t != null) {
                OptRuntime.callName(new Object[] { ScriptRuntime.getObjectProp(t, "text", cx, parent) }, "GenerateTable", cx, parent);
            }
        }

        // generate code for: window.title = 'AusLotto - Overview';
        t = ScriptRuntime.name(cx, parent, "window");
        // The title and listener changes run whether or not the file existed or held data, so the
        // table is put back into overview mode either way.
        ScriptRuntime.setObjectProp(t, "title", "AusLotto - Overview", cx);

        // generate code for: TheTable.removeEventListener('click', RowClicked);
        t = ScriptRuntime.name(cx, parent, "TheTable");
        // Mirror of RowClicked: both listeners come off, then RowClicked goes on, so the next
        // click on an overview row leads to GetData with that row's rowid.
        Callable fn = ScriptRuntime.getPropFunctionAndThis(t, "removeEventListener", cx, parent);
        Scriptable s = ScriptRuntime.lastStoredScriptable(cx);

        t = ScriptRuntime.name(cx, parent, "RowClicked");
        OptRuntime.call2(fn, s, "click", t, cx, parent);

        // generate code for: TheTable.removeEventListener('click', LoadDatafromFile);
        t = ScriptRuntime.name(cx, parent, "TheTable");
        fn = ScriptRuntime.getPropFunctionAndThis(t, "removeEventListener", cx, parent);
        s = ScriptRuntime.lastStoredScriptable(cx);

        t = ScriptRuntime.name(cx, parent, "LoadDatafromFile");
        OptRuntime.call2(fn, s, "click", t, cx, parent); 

        // generate code for: TheTable.addEventListener('click', RowClicked);
        t = ScriptRuntime.name(cx, parent, "TheTable");
        fn = ScriptRuntime.getPropFunctionAndThis(t, "addEventListener", cx, parent);
        s = ScriptRuntime.lastStoredScriptable(cx);

        t = ScriptRuntime.name(cx, parent, "RowClicked");
        OptRuntime.call2(fn, s, "click", t, cx, parent); 

        return Undefined.instance;
    }
    
    // Function #7: GetData
    private static Object getData(oldapp script,
                                  Context cx,
                                  Scriptable scope,
                                  Scriptable thisObj,
                                  Object[] args)
    {
        // GetData creates nested functions, so it builds a real activation object. Its parameter
        // page lives here, and Fun8 and Fun9 take it as their parent scope, so their lookups
        // search the activation before the top-level names.
        Scriptable activation = ScriptRuntime.createFunctionActivation(script, script.getParentScope(), args);
        // Registers the activation on the context. The finally block below removes it on every
        // exit, including an exception thrown by open or send.
        ScriptRuntime.enterActivationFunction(cx, activation);
        try {
            // The arguments now sit in the activation (page is slot 0), so the Java array is no
            // longer consulted.
            args = ScriptRuntime.emptyArgs;

            Object update;
            oldapp fun;

            // generate code for: loadin.show();

            OptRuntime.callProp0(ScriptRuntime.name(cx, activation, "loadin"), "show", cx, activation);

            // generate code for: Update.onload = function(){ loadin.hide(); GenerateTable(this.responseText); };

            update = ScriptRuntime.name(cx, activation, "Update");
            // Fun8 and Fun9 are created anew on each GetData call. Each call therefore replaces
            // Update's onload and error with functions tied to that call's activation.
            fun = new oldapp(activation, cx, Fun8);
            // Copies the top-level instance from the creator rather than pointing at GetData's own
            // instance.
            fun.enclosingScript = script.enclosingScript;
            ScriptRuntime.setObjectProp(update, "onload", fun, cx);

            // generate code for: Update.error = function(e){ ...show an error dialog with e.error... };

            update = ScriptRuntime.name(cx, activation, "Update");
            fun = new oldapp(activation, cx, Fun9);
            fun.enclosingScript = script.enclosingScript;
            ScriptRuntime.setObjectProp(update, "error", fun, cx);
            
            // generate code for: Update.open('GET', 'http://results.example/draws.php?A=' + page);

            OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "Update"), "open", cx, activation), ScriptRuntime.lastStoredScriptable(cx), "GET", ScriptRuntime.add("http://results.example/draws.php?A=", ScriptRuntime.name(cx, activation, "page")), cx, activation);

            // generate code for: Update.send();

            OptRuntime.callProp0(ScriptRuntime.name(cx, activation, "Update"), "send", cx, activation);

            // By here open has received the URL prefix joined with page by script addition: page 3
            // appends "3", and a missing page appends "undefined". send has been issued, and the
            // reply arrives later through Fun8 or Fun9.
            return Undefined.instance;
        } finally {

            ScriptRuntime.exitActivationFunction(cx);
        }
    }
    
    // Function #8: Update.onload
    private static Object updateLoadCallback(oldapp script,
                                             Context cx,
                                             Scriptable scope,
                                             Scriptable thisObj,
                                             Object[] args)
    {
        // The parent scope is the GetData activation this function was created in; loadin and
        // GenerateTable are found by following it out to the top-level scope.
        Scriptable parent = script.getParentScope();

        Object t;

        // generate code for: loadin.hide();

        t = ScriptRuntime.name(cx, parent, "loadin");
        OptRuntime.callProp0(t, "hide", cx, parent);

        // generate code for: GenerateTable(this.responseText);

        t = ScriptRuntime.getObjectProp(thisObj, "responseText", cx);
        // Unlike c's onload, this handler only rebuilds the table and never writes h, so the cache
        // file keeps the text from c's response.
        OptRuntime.callName(new Object[] { t }, "GenerateTable", cx, parent);

        return Undefined.instance;
    }
    
    // Function #9: Update.error
    private static Object updateErrorCallback(oldapp script,
                                              Context cx,
                                              Scriptable scope,
                                              Scriptable thisObj,
                                              Object[] args)
    {
        Scriptable parent = script.getParentScope();

        Object e;
        Object t;

        // Padding with undefined keeps index 0 valid when no error argument is passed.
        e = ((args.length < 1) ? ScriptRuntime.padArguments(args, 1)
                               : args)[0];

        // generate code for: loadin.hide();

        t = ScriptRuntime.name(cx, parent, "loadin");
        OptRuntime.callProp0(t, "hide", cx, parent);

        // generate code for: Ti.UI.createAlertDialog({title: 'Error', message: 'Error: ' + e.error}).show();

        t = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parent, "Ti"), "UI", cx, parent), "createAlertDialog", cx, parent), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "title", "message" }, new Object[] { "Error", ScriptRuntime.add("Error: ", ScriptRuntime.getObjectProp(e, "error", cx, parent)) }, new int[] { 0, 0 }, cx, parent), cx, parent);
        // Same error dialog as c's error handler, shown after loadin is hidden.
        OptRuntime.callProp0(t, "show", cx, parent);

        return Undefined.instance;
    }
    
    /**
     * Used by main for the top-level script. It sets only functionId and does not call
     * initScriptFunction.
     */
    public oldapp() {
        this.functionId=Fun0;
    }
    
    /**
     * Every branch ends in initScriptFunction, which gives the function its parent scope and
     * prototype. Ids without their own case, such as Fun1, take the default branch.
     */
    public oldapp(Scriptable scope, Context cx, int id) {
        this.functionId=id;
        switch (id) {
            case Fun0:
                setupScriptFunction(cx, scope);
                break;
            case Fun6:
                initLoadDataFromFile(cx, scope);
                break;
            case Fun5:
                initRowClickedHandler(cx, scope);
                break;
            case Fun4:
                initSendRequest(cx, scope);
                break;
            case Fun7:
                initGetData(cx, scope);
                break;
            case Fun8:
                initUpdateLoadCallback(cx, scope);
                break;
            case Fun2:
                initLoadCallback(cx, scope);
                break;
            case Fun9:
                initUpdateErrorCallback(cx, scope);
                break;
            case Fun3:
                initErrorCallback(cx, scope);
                break;
            default:
                setupScriptFunction(cx, scope);
                break;
        }
    }
    
    /**
     * These helpers all delegate to initScriptFunction and differ only in name.
     */
    private final void setupScriptFunction(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }
    
    private final void initLoadDataFromFile(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    private final void initRowClickedHandler(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    private final void initSendRequest(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    private final void initGetData(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    private final void initUpdateLoadCallback(Context cx, Scriptable scope) {
         initScriptFunction(cx, scope);
    }

    private final void initLoadCallback(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    private final void initUpdateErrorCallback(Context cx, Scriptable scope) {
         initScriptFunction(cx, scope);
    }

    private final void initErrorCallback(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }
    
    /**
     * OptRuntime.main prepares a context and a global scope, then runs this instance as a script
     * through exec.
     */
    public static void main(String[] args) {
        OptRuntime.main(new oldapp(), args);
    }
    
    @Override
    final public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        Object t;
        // Without an active top-level call, doTopCall sets up the top-call state and calls back
        // into call, which then reaches the switch.
        if (!ScriptRuntime.hasTopCall(cx)) {
            t = ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
        } else {
            // Each id maps to its body; anything unmatched, including Fun0, runs the top-level
            // script.
            switch (this.functionId) {
                
                case Fun1:
                    t = orientationChanged(this, cx, scope, thisObj, args);
                    break;
                
                case Fun6:
                    t = loadDataFromFile(this, cx, scope, thisObj, args);
                    break;
                    
                case Fun5:
                    t = rowClickedHandler(this, cx, scope, thisObj, args);
                    break;
                    
                case Fun4:
                    t = sendRequest(this, cx, scope, thisObj, args);
                    break;
                    
                case Fun7:
                    t = getData(this, cx, scope, thisObj, args);
                    break;
                    
                case Fun8:
                    t = updateLoadCallback(this, cx, scope, thisObj, args);
                    break;
                    
                case Fun2:
                    t = loadCallback(this, cx, scope, thisObj, args);
                    break;
                    
                case Fun9:
                    t = updateErrorCallback(this, cx, scope, thisObj, args);
                    break;
                
                case Fun3:
                    t = errorCallback(this, cx, scope, thisObj, args);
                    break;
                    
                case Fun0:
                default:
                    t = runScript(this, cx, scope, thisObj, args);
                    break;
            }
        }
        return t;
    }
    
    @Override
    final public Object exec(Context cx, Scriptable scope) {
        // Runs the top-level body with scope as both scope and this. args is null, and the
        // top-level body never reads it.
        return call(cx, scope, scope, null);
    }
    
    @Override
    public String getFunctionName() {
        String r;
        switch (functionId) {
            
            // Only Fun5, Fun6 and Fun7 carry names, and these are the names initFunction binds in
            // runScript; the rest are anonymous.
            case Fun0:
                r = "";
                break;
                
            case Fun1:
                r = "";
                break;
                
            case Fun6:
                r = "LoadDatafromFile";
                break;
                
            case Fun5:
                r = "RowClicked";
                break;
                
            case Fun4:
                r = "";
                break;
                
            case Fun7:
                r = "GetData";
                break;

            case Fun8:
                r = "";
                break;
                
            case Fun2:
                r = "";
                break;
                
            case Fun9:
                r = "";
                break;
                
            case Fun3:
                r = "";
                break;
                
            default:
                r =  "";
        }
        return r;
    }
    
    @Override
    public int getLanguageVersion() {
        // 0 is Context.VERSION_DEFAULT.
        return 0;
    }
    
    @Override
    public int getParamAndVarCount() {
        // Counts parameters plus local variables for each function, matching the slots named by
        // getParamOrVarName; for Fun5 the 3 slots are e, index and row.
        int r;
        switch (functionId) {

            case Fun1:
                r = 2;
                break;
                
            case Fun6:
                r = 1;
                break;
                
            case Fun5:
                r = 3;
                break;
                
            case Fun4:
                r = 1;
                break;
                
            case Fun7:
                r = 1;
                break;
                
            case Fun8:
                r = 1;
                break;
                
            case Fun2:
                r = 0;
                break;
                
            case Fun9:
                r = 1;
                break;
                
            case Fun3:
                r = 1;
                break;
                
            // The top level has 14 slots, numbered 0 to 13, all declared in scope by initScript.
            case Fun0:
            default:
                r = 14;
        }
        return r;
    }
    
    @Override
    public int getParamCount() {
        // Parameters are the leading slots: Fun7 has one, page, while Fun0 has none, so all 14 of
        // its slots are variables.
        int r;
        switch (functionId) {

            case Fun0:
                r = 0;
                break;
                
            case Fun1:
                r = 1;
                break;
                
            case Fun6:
                r = 0;
                break;
                
            case Fun5:
                r = 1;
                break;
                
            case Fun4:
                r = 1;
                break;
                
            case Fun7:
                r = 1;
                break;
                
            case Fun8:
                r = 0;
                break;
                
            case Fun2:
                r = 0;
                break;
                
            case Fun9:
                r = 1;
                break;
                
            case Fun3:
                r = 1;
                break;
                
            default:
                r =  0;
        }
        return r;
    }
    
    @Override
    public boolean getParamOrVarConst(int i) {
        // Every case and the final return give false, so no slot is declared constant.
        switch (this.functionId) {

            case Fun6:
            case Fun4:

            case Fun8:
                
            case Fun2:
            
            case Fun9:
            case Fun3:
            switch (i) {
                default:
                return false;
            }
            
            case Fun1:
               switch (i) {
               default:
               return false;
               }

            case Fun5:
            case Fun7:
            switch (i) {
                default:
                return false;
            }

            case Fun0:
                switch (i) {
                    default:
                        return false;
            }
        }
        return false;
    }

    @Override
    public String getParamOrVarName(int i) {
        // Maps a slot index to its name. Within each case, indices not listed fall to the default
        // name, which serves as slot 0; for Fun0, index 0 yields oldData and 13 yields GetData.
        String r;
        switch (this.functionId) {

            case Fun6:
                switch (i) {
                    default:
                        r =  "oldData";
                        break;
                }
                break;

            case Fun1:
                switch (i) {
                    case 1:
                        r =  "alertDialog";
                        break;
                    default:
                        r =  "e";
                        break;
                }
                break;

            case Fun5:
                switch (i) {
                    case 1:
                        r =  "index";
                        break;
                    case 2:
                        r =  "row";
                        break;
                    default:
                        r =  "e";
                        break;
                }
                break;

            case Fun7:
                switch (i) {
                    default:
                        r =  "page";
                        break;
                }
                break;

            case Fun8:
                switch (i) {
                    default:
                        r =  "nothingmuch";
                        break;
                }
                break;

            case Fun2:
                switch (i) {
                    
                    default:
                        r =  null;
                        break;
                }
                break;

            case Fun4:
            case Fun9:
            case Fun3:
                switch (i) {
                    default:
                        r =  "e";
                        break;
                }
                break;

            case Fun0:
            default:
                switch (i) {
                    case 1:
                        r =  "BackupData";
                        break;
                    case 2:
                        r =  "window";
                        break;
                    case 3:
                        r =  "blah";
                        break;
                    case 4:
                        r =  "TheTable";
                        break;
                    case 5:
                        r =  "h";
                        break;
                    case 6:
                        r =  "loadin";
                        break;
                    case 7:
                        r =  "rendering";
                        break;
                    case 8:
                        r =  "Update";
                        break;
                    case 9:
                        r =  "c";
                        break;
                    case 10:
                        r =  "alertDialog";
                        break;
                    case 11:
                        r =  "RowClicked";
                        break;
                    case 12:
                        r =  "LoadDatafromFile";
                        break;
                    case 13:
                        r =  "GetData";
                        break;
                    default:
                        r =  "oldData";
                        break;
                }
                break;
        }
        return r;
    }
    
    /**
     * Ids stored in functionId. The numbering matches the Function #n labels on the bodies above,
     * with 0 as the top-level script.
     */
    private final static int
        Fun0=0,
        Fun1=1,
        Fun2=2,
        Fun3=3,
        Fun4=4,
        Fun5=5,
        Fun6=6,
        Fun7=7,
        Fun8=8,
        Fun9=9;
}
