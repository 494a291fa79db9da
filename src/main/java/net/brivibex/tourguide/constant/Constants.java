/*
 * Shared settings: the map's starting type, centre coordinates and zoom, two integer filter codes,
 * and the string key RES_PLACES_TYPES_FILTER.
 */
package net.brivibex.tourguide.constant;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

public class Constants {
	public static final int START_MAP_TYPE = GoogleMap.MAP_TYPE_NORMAL;
	public static final LatLng START_COORDS = new LatLng(15.46328835774601, 101.35782647877932);
	public static final float START_ZOOM = 5.838125f;
	
	public static final int PLACE_TYPES_FILTER = 10;
	public static final int ROUTES_FILTER = 20;
	public static final String RES_PLACES_TYPES_FILTER = "RES_PLACES_TYPES_FILTER";
}
