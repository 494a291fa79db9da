/*
 * Holds the app's custom maps-receive permission name as a string constant.
 */
package net.brivibex.tourguide;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="net.brivibex.tourguide.permission.MAPS_RECEIVE";
    }
}
