/*
 * Lists the places selected in the shared application state, showing name, description, type,
 * rating, distance from the current location and a thumbnail for each row. The list is fetched and
 * passed to the geo sorter in the constructor. notifyDataSetChanged repeats both steps before
 * redrawing, so changes to the selection appear only after it is called.
 */
package net.brivibex.tourguide.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import net.brivibex.log.Logger;
import net.brivibex.tourguide.R;
import net.brivibex.tourguide.application.ApplicationState;
import net.brivibex.tourguide.db.entity.Place;
import net.brivibex.tourguide.i18n.I18n;

public class PlacesListAdapter extends ArrayAdapter<Place> {
	private static final int LIST_ITEM_RES_ID = R.layout.places_list_item;
	
	private Logger log = Logger.getLogger(getClass());
	
	private Context context;
	private List<Place> places;
	
	public PlacesListAdapter(Context context) {
		super(context, LIST_ITEM_RES_ID);
		this.context = context;
		// Holds the same list object that application state returns, not a copy made here.
		places = ApplicationState.getState().getSelectedPlaces();
		ApplicationState.getState().getGeo().sortPlaces(places);
	}
	
	@Override
	public int getCount() {
		return places.size();
	}
	
	@Override
	public void notifyDataSetChanged() {
        places = ApplicationState.getState().getSelectedPlaces();
        // сортировать места в соответствии с расстоянием от маркера GPS
        ApplicationState.getState().getGeo().sortPlaces(places);
        super.notifyDataSetChanged();
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.places_list_item, null);
		}
		
		// With no places, the bare inflated row is returned without being filled.
		if (places == null || places.isEmpty()) return v;
	
		
		Place place = places.get(pos);

		TextView name = (TextView) v.findViewById(R.id.place_name);
		name.setText(place.getName());

		TextView description = (TextView) v.findViewById(R.id.place_description);
		description.setText(place.getDescription());
		
		TextView type = (TextView) v.findViewById(R.id.place_type);
		type.setText(place.getType().getName());
		
		RatingBar rating = (RatingBar) v.findViewById(R.id.place_rating);
		int ratingVal = place.getRating();
		rating.setRating(ratingVal);

		TextView distance = (TextView) v.findViewById(R.id.place_distance);
        // Null when no distance can be computed, which shows the localized "n/a" string.
        // Otherwise, 3.14159 becomes "3.14" followed by the km string, formatted in the default
        // locale.
        Float distanceVal = ApplicationState.getState().calcDistanceToPlace(new LatLng(place.getLatitude(), place.getLongitude()));
        if (distanceVal != null) {
        	distance.setText(String.format("%.2f", distanceVal) + " " + I18n.getString(R.string.km));
        } else {
        	distance.setText(I18n.getString(R.string.na));
        }		

        Bitmap image = ApplicationState.getState().getImages().getFirstImage128ByPlace(place);
        // Falls back to the bundled placeholder. The null check below still guards the case where
        // decoding that resource returns null, leaving the row's existing image in place.
        if (image == null) {
			image = BitmapFactory.decodeResource(context.getResources(), R.drawable.no_image);
        }

		if (image != null) {
            ImageView imageView = (ImageView)v.findViewById(R.id.place_photo);
            imageView.setImageBitmap(image);
        }	
		
		// Click handlers can recover the Place from this tag.
		v.setTag(place);
		
		return v;
	}
}
