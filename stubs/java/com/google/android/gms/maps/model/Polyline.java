package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps Polyline: a line kept by the map stand-in, with its
 * points, colour and width.
 */
public final class Polyline {

    private final List<LatLng> points;
    private final int color;
    private final float width;
    /** The map's list of lines on show; this line leaves it on remove(). */
    private final List<Polyline> mapPolylines;

    /** Made by the map stand-in's addPolyline. */
    public Polyline(PolylineOptions options, List<Polyline> mapPolylines) {
        this.points = new ArrayList<LatLng>(options.points);
        this.color = options.color;
        this.width = options.width;
        this.mapPolylines = mapPolylines;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<LatLng>(points);
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public void remove() {
        mapPolylines.remove(this);
    }
}
