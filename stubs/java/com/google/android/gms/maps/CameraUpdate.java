package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the Google Maps CameraUpdate: a change of camera target and/or zoom
 * that the map stand-in applies in moveCamera.
 */
public final class CameraUpdate {

    /** New target, or null to keep the current one. */
    private final LatLng target;
    /** New zoom, or null to keep the current one. */
    private final Float zoom;
    /** Added to the zoom after that. */
    private final float zoomBy;

    CameraUpdate(LatLng target, Float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    CameraPosition apply(CameraPosition camera) {
        LatLng newTarget = target != null ? target : camera.target;
        // The zoom is not clamped, so zoomOut at zoom 0 gives -1. The real map keeps the zoom
        // between its minimum and maximum.
        float newZoom = (zoom != null ? zoom : camera.zoom) + zoomBy;
        return new CameraPosition(newTarget, newZoom, camera.tilt, camera.bearing);
    }
}
