package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for the Google Maps Marker: a marker kept by the map stand-in, with its
 * position, title, icon and whether its info window is open.
 */
public final class Marker {

    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;
    /** The map's list of markers on show; this marker leaves it on remove(). */
    private final List<Marker> mapMarkers;
    private boolean infoWindowShown;

    /** Made by the map stand-in's addMarker. */
    public Marker(MarkerOptions options, List<Marker> mapMarkers) {
        this.position = options.position;
        this.title = options.title;
        this.icon = options.icon;
        this.mapMarkers = mapMarkers;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /** For tests: the icon the marker was added with. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    /** Only one info window is open at a time, as on the map. */
    public void showInfoWindow() {
        for (Marker marker : mapMarkers) {
            marker.infoWindowShown = false;
        }
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        infoWindowShown = false;
        mapMarkers.remove(this);
    }
}
