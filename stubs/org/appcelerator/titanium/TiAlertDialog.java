package org.appcelerator.titanium;

import android.app.AlertDialog;

import java.util.List;

import org.mozilla.javascript.ScriptRuntime;

/**
 * Stand-in for Titanium's alert dialog, which can't be had here: show() shows an Android
 * AlertDialog with its title, message and buttonNames.
 */
public class TiAlertDialog extends TiProxy
{
	TiAlertDialog(TiRootActivity activity, Object options) {
		super(activity, options, "show");
	}

	public void show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle(ScriptRuntime.toString(get("title", this)))
				.setMessage(ScriptRuntime.toString(get("message", this)));
		Object buttonNames = get("buttonNames", this);
		List<?> buttons = buttonNames instanceof List ? (List<?>) buttonNames : List.of();
		// No listeners are set, so a tap only dismisses the dialog, while Titanium fires click
		// with the button index.
		if (buttons.size() > 0) {
			builder.setPositiveButton(ScriptRuntime.toString(buttons.get(0)), null);
		}
		if (buttons.size() > 1) {
			builder.setNegativeButton(ScriptRuntime.toString(buttons.get(1)), null);
		}
		builder.show();
	}
}
