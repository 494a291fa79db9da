package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps BitmapDescriptor: remembers the asset path or the
 * resource id a marker icon was made from.
 */
public final class BitmapDescriptor {

    private final String assetName;
    private final int resourceId;

    BitmapDescriptor(String assetName, int resourceId) {
        this.assetName = assetName;
        this.resourceId = resourceId;
    }

    /** For tests: the asset path, or null when made from a resource. */
    public String getAssetName() {
        return assetName;
    }

    /** For tests: the resource id, or 0 when made from an asset. */
    public int getResourceId() {
        return resourceId;
    }
}
