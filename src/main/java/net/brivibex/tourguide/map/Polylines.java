/*
 * Draws route paths on a map as red polylines 2 dp wide and keeps each one it adds, so clear can
 * remove them all from the map and empty the list.
 */
package net.brivibex.tourguide.map;

import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import net.brivibex.tourguide.util.DisplayUtils;

public class Polylines {

	private List<Polyline> polylines = new ArrayList<Polyline>();

	private GoogleMap map;

	public Polylines(GoogleMap map) {
		this.map = map;
	}

	public void clear() {
		for (Polyline polyline : polylines) {
			polyline.remove();
		}
		polylines.clear();
	}

	public void add(List<LatLng> path) {
		PolylineOptions options = new PolylineOptions();
		options.addAll(path);
		options.color(Color.RED);
		// Polyline width is given in pixels, so 2 dp is converted to pixels for the screen's
		// density.
		options.width(DisplayUtils.dpToPx(2));

		Polyline polyline = map.addPolyline(options);
		polylines.add(polyline);
	}
}
