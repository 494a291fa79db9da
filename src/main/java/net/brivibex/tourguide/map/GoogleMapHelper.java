/*
 * Wraps one GoogleMap with a Markers and a Polylines object that draw on that same map, so places,
 * route points and route paths can be added and cleared together or separately. init hides the
 * map's built-in zoom, compass and my-location buttons, and it installs a camera listener that
 * logs each camera position once enableDebug has been called. initZoomButtons and
 * initMapTypeChooser wire the app's own buttons to zoom the camera and to cycle map types.
 * Info-window clicks are turned into callbacks that carry the Place behind the clicked marker.
 */
package net.brivibex.tourguide.map;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

import net.brivibex.log.Logger;
import net.brivibex.tourguide.db.entity.Place;

public class GoogleMapHelper {

	private Logger log = Logger.getLogger(getClass());

	private Context context;

	private GoogleMap map;

	private boolean isDebug;

	private Markers markers;
	private Polylines polylines;

	/**
	 * Order in which the chooser button cycles map types; selectedMaptype indexes into this array.
	 */
	private int[] maptypes = {
			GoogleMap.MAP_TYPE_NORMAL,
			GoogleMap.MAP_TYPE_SATELLITE,
			GoogleMap.MAP_TYPE_TERRAIN,
			GoogleMap.MAP_TYPE_HYBRID,
	};

	/**
	 * Index into maptypes of the type last picked with the chooser; starts at 0, the first entry.
	 */
	private int selectedMaptype = 0;

	public GoogleMapHelper(GoogleMap map, Context context) {
		this.map = map;
		this.context = context;

		markers = new Markers(this.map);
		polylines = new Polylines(this.map);
	}

	/**
	 * Built-in controls are turned off here, so zooming relies on the buttons wired by
	 * initZoomButtons.
	 */
	public void init() {
		UiSettings uiSettings = map.getUiSettings();
		uiSettings.setZoomControlsEnabled(false);
		uiSettings.setCompassEnabled(false);
		uiSettings.setMyLocationButtonEnabled(false);

		map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

			@Override
			public void onCameraChange(CameraPosition pos) {
				// isDebug is read at every camera change, so calling enableDebug after init still
				// turns logging on.
				if (isDebug) {
					log.verbose(String.format("bearing = %s, target = %s, tilt = %s, zoom = %s", pos.bearing, pos.target,
							pos.tilt, pos.zoom));
				}
			}
		});
	}

	public void setMapType(final int type) {
		map.setMapType(type);
	}

	public void moveToZoom(LatLng center, float zoom) {
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(center, zoom));
	}

	public void enableDebug() {
		this.isDebug = true;
	}

	public void markPlaces(List<Place> places) {
		for (Place place : places) {
			markers.markPlace(place);
		}
	}

	public void clear() {
		markers.clear();
		polylines.clear();
	}

	/**
	 * Unlike clear, this leaves any route polylines on the map.
	 */
	public void clearMarkers() {
		markers.clear();
	}

	public Markers getMarkers() {
		return markers;
	}

	/**
	 * Resolves the clicked marker to its Place through Markers; for a route point marker, or any
	 * marker not added by markPlace, the listener gets null as the place.
	 */
	public void setOnInfoWindowClickListener(final OnInfoWindowClickListenerAdapter listener) {
		map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

			@Override
			public void onInfoWindowClick(Marker marker) {
				Place place = getMarkers().getPlace(marker);
				listener.onClick(marker, place);
			}
		});
	}

	/**
	 * Each call adds another polyline; earlier paths stay on the map until clear is called.
	 */
	public void showPath(List<LatLng> routePath) {
		polylines.add(routePath);
	}

	public void centerOn(LatLng center) {
		map.moveCamera(CameraUpdateFactory.newLatLng(center));
	}

	public GoogleMap getMap() {
		return map;
	}

	public void markRoutePoints(List<LatLng> coords) {
		markers.markRoutePoints(coords);
	}

	/**
	 * Each click changes the zoom by one level at once, without animation.
	 */
	public void initZoomButtons(Button plus, Button minus) {
		plus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				map.moveCamera(CameraUpdateFactory.zoomIn());
			}
		});

		minus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				map.moveCamera(CameraUpdateFactory.zoomOut());
			}
		});
	}

	public void showTitleForPlace(Place centerPlace) {
		markers.showMarkerForPlace(centerPlace);
	}

	public void initMapTypeChooser(Button mapTypeChooser) {
		mapTypeChooser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Wraps around after the last type: with four types, going from index 3 (hybrid)
				// gives 4, which equals the length and is reset to 0 (normal).
				selectedMaptype++;
				if (selectedMaptype == maptypes.length) {
					selectedMaptype = 0;
				}

				setMapType(maptypes[selectedMaptype]);
			}
		});
	}
}
