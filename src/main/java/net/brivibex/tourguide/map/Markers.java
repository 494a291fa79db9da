/*
 * Adds markers to a map and remembers them so they can later be looked up or removed. Place
 * markers are stored with their Place for info-window lookups. Route point markers are kept in a
 * list and replaced as a whole set.
 */
package net.brivibex.tourguide.map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brivibex.tourguide.R;
import net.brivibex.tourguide.db.entity.Place;
import net.brivibex.tourguide.db.entity.PlaceTypes;

public class Markers {

	private List<Marker> routePointMarkers = new ArrayList<Marker>();

	/**
	 * Filled only by markPlace, so getPlace returns null for route point markers.
	 */
	private Map<Marker, Place> markerPlaces = new HashMap<Marker, Place>();

	private GoogleMap map;

	public Markers(GoogleMap map) {
		this.map = map;
	}

	public void markPlace(Place place) {
		MarkerOptions markerOpts = new MarkerOptions();
		markerOpts.position(new LatLng(place.getLatitude(), place.getLongitude()));
		markerOpts.title(place.getName());

		// The icon asset is chosen for each place by PlaceTypes.
		markerOpts.icon(BitmapDescriptorFactory.fromAsset(PlaceTypes.getMarker(place)));

		Marker marker = map.addMarker(markerOpts);
		markerPlaces.put(marker, place);
	}

	/**
	 * Markers are removed from the map before the collections are emptied, so a second clear has
	 * nothing left to remove.
	 */
	public void clear() {
		for (Marker marker : markerPlaces.keySet()) {
			marker.remove();
		}
		markerPlaces.clear();

		for (Marker marker : routePointMarkers) {
			marker.remove();
		}
		routePointMarkers.clear();
	}

	public Place getPlace(Marker marker) {
		return markerPlaces.get(marker);
	}

	/**
	 * Previous route point markers are removed first, so each call replaces the set instead of
	 * adding to it.
	 */
	public void markRoutePoints(List<LatLng> coords) {
		for (Marker marker: routePointMarkers) {
			marker.remove();
		}
		routePointMarkers.clear();

		for (LatLng coord : coords) {
			MarkerOptions markerOpts = new MarkerOptions();
			markerOpts.position(coord);
			markerOpts.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker));
			Marker marker = map.addMarker(markerOpts);
			routePointMarkers.add(marker);
		}
	}

	public void showMarkerForPlace(Place centerPlace) {
		// Every marker whose Place equals centerPlace by equals is asked to show its info window.
		for (Map.Entry<Marker, Place> markedPlace : markerPlaces.entrySet()) {
			if (markedPlace.getValue().equals(centerPlace)) {
				markedPlace.getKey().showInfoWindow();
			}
		}
	}

}
