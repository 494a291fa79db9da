/*
 * Builds a new mode object for the given Mode on every call and keeps it in a static field.
 */
package net.brivibex.tourguide.mode;

import net.brivibex.tourguide.ListActivity;
import net.brivibex.tourguide.base.Mode;

public class ModeOnListSelector {

	private static PlacesModeOnList placesModeOnList;
	private static RoutesModeOnList routesModeOnList;

	public static ModeOnList getModeOnList(ListActivity context, Mode mode) {

		switch (mode) {

		case PLACES:
			placesModeOnList = new PlacesModeOnList(context); 
			return placesModeOnList;
			

		case ROUTES:
			routesModeOnList = new RoutesModeOnList(context); 
			return routesModeOnList;
		}
		
		// Reached for any Mode value other than PLACES and ROUTES.
		throw new RuntimeException();
	}

}
