/*
 * Callback that receives a clicked info window's marker and its Place, or null.
 */
package net.brivibex.tourguide.map;

import com.google.android.gms.maps.model.Marker;

import net.brivibex.tourguide.db.entity.Place;

public interface OnInfoWindowClickListenerAdapter {
	public void onClick(Marker marker, Place place);
}
