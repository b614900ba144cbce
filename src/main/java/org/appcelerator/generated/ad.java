/*
 * Runs a script that builds a black web view showing ad.html across the top of `window`, sized
 * adWidth by adHeight, and then calls watchFrame by setInterval with refreshInterval as the delay.
 * One class serves as both the top-level script and the watchFrame function, and functionId
 * chooses which body `call` runs: 0 for the script, 1 for watchFrame. watchFrame reaches the
 * script's scope through its parent scope. It reads and writes adview, url1, url2 and url3 there
 * by name, so the two bodies share that state.
 */
package org.appcelerator.generated;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.optimizer.OptRuntime;

public class ad
    extends NativeFunction
    implements Script
{
    /**
     * Declares the script's names in scope, then makes the watchFrame function object and binds
     * it. setInterval at the end looks watchFrame up by name, so it must exist first. The result
     * is the value of the last assignment, the interval handle.
     */
    private static Object createAdView(ad  parentScript, Context ctx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        ScriptRuntime.initScript(parentScript, thisObj, ctx, scope, false);
        // Gives the function object this scope as its parent, and watchFrame later reaches the
        // shared names through it.
        ad watchFrameFunction = new ad(scope, ctx, 1);
        watchFrameFunction.enclosingScript = parentScript;
        OptRuntime.initFunction(watchFrameFunction, 1, scope, ctx);
        // The five zeros mark each literal key as a plain value property. top is set to zero.
        ScriptRuntime.setName(ScriptRuntime.bind(ctx, scope, "adview"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(ctx, scope, "Titanium"), "UI", ctx, scope), "createWebView", ctx, scope), ScriptRuntime.lastStoredScriptable(ctx), ScriptRuntime.newObjectLiteral(new Object[] { "backgroundColor", "width", "top", "height", "url" }, new Object[] { "black", adWidth, OptRuntime.zeroObj, adHeight, "ad.html" }, new int[] { 0, 0, 0, 0, 0 }, ctx, scope), ctx, scope), ctx, scope, "adview");
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(ctx, scope, "window"), "add", ctx, scope), ScriptRuntime.lastStoredScriptable(ctx), ScriptRuntime.name(ctx, scope, "adview"), ctx, scope);
        // The three empty strings are the starting URL history that watchFrame shifts through.
        ScriptRuntime.setName(ScriptRuntime.bind(ctx, scope, "url1"), "", ctx, scope, "url1");
        ScriptRuntime.setName(ScriptRuntime.bind(ctx, scope, "url2"), "", ctx, scope, "url2");
        ScriptRuntime.setName(ScriptRuntime.bind(ctx, scope, "url3"), "", ctx, scope, "url3");
        return ScriptRuntime.setName(ScriptRuntime.bind(ctx, scope, "interval"), OptRuntime.callName(new Object[] { ScriptRuntime.name(ctx, scope, "watchFrame"), refreshInterval }, "setInterval", ctx, scope), ctx, scope, "interval");
    }

    // Tracks the last three URLs of the ad view; once it has stayed on the same
    // page for three checks, resets the view and opens that URL externally.
    private static Object watchFrame(ad  thisScript, Context ctx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        Scriptable _parentScope = thisScript.getParentScope();
        // Skips while the view shows its own page, whether the url is reported as the packaged
        // asset path or as the bare name. The history is left unchanged.
        if (ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.name(ctx, _parentScope, "adview"), "url", ctx, _parentScope), "file:///android_asset/Resources/ad.html") || ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.name(ctx, _parentScope, "adview"), "url", ctx, _parentScope), "ad.html"))
        {
            return Undefined.instance;
        }
        // The shift has to run oldest first (url3, then url2, then url1), or a value is
        // overwritten before it moves. From the empty start, page A gives "","",A, then "",A,A,
        // then A,A,A. The third check on the same page is the one that matches.
        ScriptRuntime.setName(ScriptRuntime.bind(ctx, _parentScope, "url3"), ScriptRuntime.name(ctx, _parentScope, "url2"), ctx, _parentScope, "url3");
        ScriptRuntime.setName(ScriptRuntime.bind(ctx, _parentScope, "url2"), ScriptRuntime.name(ctx, _parentScope, "url1"), ctx, _parentScope, "url2");
        ScriptRuntime.setName(ScriptRuntime.bind(ctx, _parentScope, "url1"), ScriptRuntime.getObjectProp(ScriptRuntime.name(ctx, _parentScope, "adview"), "url", ctx, _parentScope), ctx, _parentScope, "url1");
        // eq is JavaScript loose equality.
        if (ScriptRuntime.eq(ScriptRuntime.name(ctx, _parentScope, "url3"), ScriptRuntime.name(ctx, _parentScope, "url2")) && ScriptRuntime.eq(ScriptRuntime.name(ctx, _parentScope, "url2"), ScriptRuntime.name(ctx, _parentScope, "url1")))
        {
            // Putting the view back on ad.html makes the next tick hit the early return. The
            // history still holds the old URL, so a later check that finds that same URL matches
            // again at once.
            ScriptRuntime.setObjectProp(ScriptRuntime.name(ctx, _parentScope, "adview"), "url", "ad.html", ctx);
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(ctx, _parentScope, "Titanium"), "Platform", ctx, _parentScope), "openURL", ctx, _parentScope), ScriptRuntime.lastStoredScriptable(ctx), ScriptRuntime.name(ctx, _parentScope, "url1"), ctx, _parentScope);

        }
        return Undefined.instance;
    }

    /**
     * Builds the instance with functionId 0, which main uses to run the script body.
     */
    public ad()
    {
        this.functionId = 0;
    }

    public ad(Scriptable scope, Context ctx, int id)
    {
        this.functionId = id;
        setupScriptFunction(ctx, scope);
    }

    private final void setupScriptFunction(Context ctx, Scriptable scope)
    {
        initScriptFunction(ctx, scope);
    }

    public static void main(String[] args)
    {
        OptRuntime.main(new ad(), args);
    }

    @Override
    public final Object call(Context ctx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        Object _retval;
        // Without an active top call, doTopCall sets one up and comes back into call, which then
        // dispatches on functionId.
        if (!ScriptRuntime.hasTopCall(ctx))
        {
            _retval = ScriptRuntime.doTopCall(this, ctx, scope, thisObj, args);
        }
        else
        {
            // Any id other than 1 runs the script body.
            switch (this.functionId)
            {
            default:
                _retval = createAdView(this, ctx, scope, thisObj, args);
                break;
            case 1:
                _retval = watchFrame(this, ctx, scope, thisObj, args);
                break;
            }
        }
        return _retval;
    }

    @Override
    public final Object exec(Context ctx, Scriptable scope)
    {
        // Runs the script with scope as its `this` and no arguments.
        return call(ctx, scope, scope, null);
    }

    @Override
    public String getFunctionName()
    {
        String _retval;
        switch (this.functionId)
        {
        case 1:
            _retval = "watchFrame";
            break;

        default:
            _retval = "";
            break;
        }
        return _retval;
    }

    @Override
    public int getLanguageVersion()
    {
        // Zero is Rhino's default language version.
        return 0;
    }

    @Override
    public int getParamAndVarCount()
    {
        // The script keeps five slots, the names listed by getParamOrVarName. watchFrame keeps
        // none.
        int _retval;
        switch (this.functionId)
        {
        case 1:
            _retval = 0;
            break;

        default:
            _retval = 5;
            break;
        }
        return _retval;
    }

    @Override
    public int getParamCount()
    {
        switch (this.functionId)
        {
        }
        return 0;
    }

    @Override
    public boolean getParamOrVarConst(int index)
    {
        // Every case falls through, so no slot is ever reported as const.
        switch (this.functionId)
        {
        case 1:
            break;

        default:
            switch (index)
            {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                break;
            }
            break;
        }
        return false;
    }

    @Override
    public String getParamOrVarName(int index)
    {
        String _retval;
        switch (this.functionId)
        {
        case 1:
            _retval = null;
            break;

        default:
            // Index 0 and any index outside 1 to 4 give "adview".
            switch (index)
            {
            default:
                _retval = "adview";
                break;

            case 1:
                _retval = "url1";
                break;

            case 2:
                _retval = "url2";
                break;

            case 3:
                _retval = "url3";
                break;

            case 4:
                _retval = "watchFrame";
                break;
            }
            break;
        }
        return _retval;
    }

    private static Integer refreshInterval;

    private static Integer adHeight;

    private static Integer adWidth;

    /**
     * Sets a 320 by 50 ad and a delay of 300 for setInterval.
     */
    static 
    {
        adWidth = new Integer(320);
        adHeight = new Integer(50);
        refreshInterval = new Integer(300);
    }

    /**
     * Set only on the watchFrame instance, to point at the script that made it.
     */
    private ad enclosingScript;
    private int functionId;
}
