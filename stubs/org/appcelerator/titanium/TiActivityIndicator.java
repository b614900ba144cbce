package org.appcelerator.titanium;

/**
 * Stand-in for Titanium's activity indicator, which can't be had here: it is shown or hidden.
 */
public class TiActivityIndicator extends TiProxy
{
	private boolean shown;

	TiActivityIndicator(TiRootActivity activity, Object options) {
		super(activity, options, "show", "hide");
	}

	/**
	 * Only sets a flag here, while Titanium's indicator also appears on screen.
	 */
	public void show() {
		shown = true;
	}

	public void hide() {
		shown = false;
	}

	public boolean isShown() {
		return shown;
	}
}
