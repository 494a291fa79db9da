package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps BitmapDescriptorFactory: makes icon descriptors
 * that keep where their picture comes from.
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /**
     * Needs no prior map setup; Google Maps throws without it.
     */
    public static BitmapDescriptor fromAsset(String assetName) {
        return new BitmapDescriptor(assetName, 0);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }
}
