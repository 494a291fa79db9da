/*
 * Application modes; PLACES and ROUTES carry a title string resource, while the others leave
 * titleResId at 0, which BaseActivity treats as having no mode title.
 */
package net.brivibex.tourguide.base;

import net.brivibex.tourguide.R;

/**
 * Application mode enum.
 */
public enum Mode {
	MAP, PLACES(R.string.objects_title), ROUTES(R.string.routes_title), INFO, MENU, SEARCH;
	
	private int titleResId;
	
	private Mode() { }
	
	private Mode(final int titleResId) {
		this.titleResId = titleResId;
	}
	
	public int getTitleResId() {
		return titleResId;
	}
}
