/*
 * Base for a mode of the list screen: supplies the list adapter and item click handler, sets up
 * the screen in configure, and handles the filter and on-map buttons.
 */
package net.brivibex.tourguide.mode;

import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import net.brivibex.tourguide.ListActivity;

public abstract class ModeOnList {

	protected ListActivity context;

	public ModeOnList(ListActivity context) {
		this.context = context;
	}

	public abstract ArrayAdapter<?> getAdapter();
	public abstract AdapterView.OnItemClickListener getOnItemClickListener();
	public abstract void configure();
	public abstract void onFilterButtonClick();
	public abstract void onOnMapButtonClick();

}
