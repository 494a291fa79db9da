/*
 * Shows a list of places, each row with its name, its description and the place's first 128 image,
 * falling back to the no_image drawable. Rows come from the adapter's own places list rather than
 * ArrayAdapter's storage. setPlaces swaps that list and refreshes the view.
 */
package net.brivibex.tourguide.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.brivibex.tourguide.R;
import net.brivibex.tourguide.application.ApplicationState;
import net.brivibex.tourguide.db.entity.Place;

public class TinyPlacesListAdapter extends ArrayAdapter<Place> {

	private Context context;

	private List<Place> places = new ArrayList<Place>();

	private static int ITEM_RES_ID = R.layout.tiny_places_list_item;

	public TinyPlacesListAdapter(Context context) {
		super(context, ITEM_RES_ID);
		this.context = context;
	}

	@Override
	public int getCount() {
		return places.size();
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View v = convertView;

		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Rows are inflated without a parent and reused when the list passes back a
			// convertView.
			v = inflater.inflate(ITEM_RES_ID, null);
		}
		// With an empty list the row is returned unfilled.
		if (places != null && !places.isEmpty()) {
			Place place = places.get(pos);

			TextView placeName = (TextView) v.findViewById(R.id.place_name);
			placeName.setText(place.getName());

			TextView placeDescription = (TextView) v.findViewById(R.id.place_description);
			placeDescription.setText(place.getDescription());

			ImageView imageView = (ImageView) v.findViewById(R.id.place_photo);
			Bitmap image = ApplicationState.getState().getImages().getFirstImage128ByPlace(place);
			if (image != null) {
				imageView.setImageBitmap(image);
			} else {
				imageView.setImageResource(R.drawable.no_image);
			}

			// The row carries its Place in the tag so that code holding the view can read it.
			v.setTag(place);
		}

		return v;
	}

	public void setPlaces(List<Place> places) {
		this.places = places;
		this.notifyDataSetChanged();
	}

}
