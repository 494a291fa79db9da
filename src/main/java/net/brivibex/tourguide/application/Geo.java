/*
 * Measures distances between coordinates in kilometres and sorts places by distance from the
 * device's last known position. The position comes from the first enabled provider that has a
 * cached fix. No new location request is made.
 */
package net.brivibex.tourguide.application;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.brivibex.tourguide.db.entity.Place;

public class Geo {
    private Context context;

    public Geo(Context context) {
        this.context = context;
    }

    public Float calcDistance(LatLng lc, LatLng rc) {
        float[] res = new float[3];
        Location.distanceBetween(
                lc.latitude, lc.longitude,
                rc.latitude, rc.longitude,
                res);
        // distanceBetween writes the distance in metres to res[0]. For example, 2500 m becomes 2.5
        // km.
        return res[0] / 1000.0f;
    }

    public Float calcDistance(LatLng lc) {
        LatLng curLoc = getCurrentLocation();
        if (curLoc != null) {
            return calcDistance(lc, curLoc);
        }
        return null;
    }

    /**
     * Enabled providers are tried in list order, and the first non-null last known location wins.
     * Without location permission or any cached fix, this returns null.
     */
    public LatLng getCurrentLocation() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = lm.getProviders(true);

        Location loc = null;

        for (int i = 0; i < providers.size(); i++) {
            loc = lm.getLastKnownLocation (providers.get(i));
            if (loc != null) {
                break;
            }
        }

        LatLng ll = null;
        if(loc != null) {
            ll = new LatLng(loc.getLatitude(), loc.getLongitude());
        }
        return ll;
    }

    /**
     * Sorts the list in place, nearest first. The location is read once per sort, not once per
     * comparison.
     */
    public void sortPlaces(List<Place> places) {
        GeoDistanceComparator comparator = new GeoDistanceComparator(getCurrentLocation());
        Collections.sort(places, comparator);
    }

    private class GeoDistanceComparator implements Comparator<Place> {

        private LatLng curLocation;

        public GeoDistanceComparator(LatLng curLocation) {
            this.curLocation = curLocation;
        }

        @Override
        public int compare(Place lhs, Place rhs) {
            int res = 0;
            // With no current location every pair compares equal. Collections.sort is stable, so
            // the list keeps its order.
            if (curLocation != null) {
                Float ld = calcDistance(curLocation,
                        new LatLng(lhs.getLatitude(), lhs.getLongitude()));
                Float rd = calcDistance(curLocation,
                        new LatLng(rhs.getLatitude(), rhs.getLongitude()));
                res = ld.compareTo(rd);
            }
            return res;
        }
    }
}
