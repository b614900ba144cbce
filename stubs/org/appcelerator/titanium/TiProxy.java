package org.appcelerator.titanium;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.FunctionObject;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;

/**
 * Stand-in for Titanium's proxies, which can't be had here: a script object that keeps the
 * properties it is created with and offers the named public methods of its class to scripts. A
 * view keeps the children added to it, and an event goes to the listeners of its type.
 */
public class TiProxy extends NativeObject
{
	private static final String LCAT = "TiProxy";

	protected final TiRootActivity activity;
	private final List<Object> children = new ArrayList<>();
	private final Map<String, List<Object>> listeners = new HashMap<>();

	TiProxy(TiRootActivity activity, Object options, String... methods) {
		this.activity = activity;
		setParentScope(activity.getScope());
		setPrototype(getObjectPrototype(activity.getScope()));
		if (options instanceof Scriptable) {
			Scriptable properties = (Scriptable) options;
			for (Object name : properties.getIds()) {
				put((String) name, this, properties.get((String) name, properties));
			}
		}
		for (Method method : getClass().getMethods()) {
			if (Arrays.asList(methods).contains(method.getName())) {
				defineProperty(method.getName(), new FunctionObject(method.getName(), method, this), DONTENUM);
			}
		}
	}

	public void add(Object view) {
		children.add(view);
	}

	public List<Object> getChildren() {
		return children;
	}

	public void addEventListener(String type, Object listener) {
		listeners.computeIfAbsent(type, key -> new ArrayList<>()).add(listener);
	}

	public void removeEventListener(String type, Object listener) {
		listeners.getOrDefault(type, Collections.emptyList()).remove(listener);
	}

	/**
	 * Hands an event, made of name and value pairs, to the listeners of its type; one added while
	 * they run does not get it.
	 */
	public void fire(String type, Object... event) {
		// The event holds only the pairs passed in, while Titanium also puts type and source on
		// it.
		for (Object listener : new ArrayList<>(listeners.getOrDefault(type, Collections.emptyList()))) {
			call(listener, this, event);
		}
	}

	/**
	 * Calls a script function from Android, inside a Rhino Context, with an event object made of
	 * name and value pairs. A script error is logged, as Titanium reports it, and the app goes on.
	 */
	static void call(Object function, Scriptable thisObj, Object... event) {
		Context cx = Context.enter();
		try {
			Scriptable scope = getTopLevelScope(thisObj);
			Scriptable e = cx.newObject(scope);
			for (int i = 0; i < event.length; i += 2) {
				e.put((String) event[i], e, event[i + 1]);
			}
			((Function) function).call(cx, scope, thisObj, new Object[] { e });
		} catch (RhinoException e) {
			Log.e(LCAT, e.getMessage(), e);
		} finally {
			Context.exit();
		}
	}
}
