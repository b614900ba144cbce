/*
 * Before open(), titles are only stored; later ones retitle the activity.
 */
package org.appcelerator.titanium;

import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;

/**
 * Stand-in for Titanium's window, which can't be had here: once opened, its title is the
 * activity's title.
 */
public class TiWindow extends TiProxy
{
	private boolean opened;

	TiWindow(TiRootActivity activity, Object options) {
		super(activity, options, "open", "add");
	}

	public void open() {
		opened = true;
		activity.setTitle(ScriptRuntime.toString(get("title", this)));
	}

	@Override
	public void put(String name, Scriptable start, Object value) {
		super.put(name, start, value);
		if (opened && name.equals("title")) {
			activity.setTitle(ScriptRuntime.toString(value));
		}
	}
}
