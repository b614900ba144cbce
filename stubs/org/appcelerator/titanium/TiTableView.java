/*
 * Rows stay plain data; click(i) fires "click" carrying index and row.
 */
package org.appcelerator.titanium;

import java.util.List;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * Stand-in for Titanium's table view, which can't be had here: it keeps its rows as data and hands
 * a click on a row to its "click" listeners.
 */
public class TiTableView extends TiProxy
{
	TiTableView(TiRootActivity activity, Object options) {
		super(activity, options, "setData", "addEventListener", "removeEventListener", "toImage");
	}

	public void setData(Object rows) {
		put("data", this, rows);
	}

	/** The table as a picture; only its width is given, which is the screen's. */
	public Scriptable toImage() {
		Scriptable image = Context.getCurrentContext().newObject(getParentScope());
		image.put("width", image, activity.getResources().getDisplayMetrics().widthPixels);
		return image;
	}

	/** Clicks row i, as a tap on it would. */
	public void click(int i) {
		fire("click", "index", i, "row", ((List<?>) get("data", this)).get(i));
	}
}
