/*
 * Shows mixed search results in a list, one row per item in the list given to setResults. For each
 * position, getView inflates a new row from the layout for the item's type. It then fills the row
 * from the wrapped Place or Route, taking images and the distance to a place from the shared
 * application state and labels from I18n. Each filled row carries its entity as the view tag.
 */
package net.brivibex.tourguide.search;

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

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.brivibex.tourguide.R;
import net.brivibex.tourguide.application.ApplicationState;
import net.brivibex.tourguide.db.entity.Place;
import net.brivibex.tourguide.db.entity.Route;
import net.brivibex.tourguide.i18n.I18n;

public class SearchResultsAdapter extends ArrayAdapter<SearchResultItem> {

		private Context context;
		/**
		 * Backs getCount and getView in place of the ArrayAdapter's own storage. setResults only
		 * swaps this reference, so the list redraws only after a separate data-change
		 * notification.
		 */
		private List<SearchResultItem> results = new ArrayList<SearchResultItem>();
		/**
		 * Maps each result type to its row layout; the EnumMap is filled in an instance
		 * initializer of an anonymous subclass. Its size, two, is also the view type count.
		 */
		private static Map<SearchResultType, Integer> RESULT_TYPES = new EnumMap<SearchResultType, Integer>(SearchResultType.class) {
			{
				put(SearchResultType.PLACE, R.layout.places_list_item);
				put(SearchResultType.ROUTE, R.layout.routes_list_item);
			}
		};
		private LayoutInflater inflater;
		
		
		public SearchResultsAdapter(Context context) {
			// The layout passed to the superclass is not used for rows, because getView inflates
			// the layout for each type itself.
			super(context, R.layout.places_list_item);
			this.context = context;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}


		public void setResults(List<SearchResultItem> results) {
			this.results = results;
		}


		@Override
		public int getCount() {
			return results.size();
		}

		@Override
		public int getViewTypeCount() {
			return RESULT_TYPES.size();
		}
		  
		  
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SearchResultItem resItem = results.get(position);
			SearchResultType type = resItem.getType();
			// A fresh row is inflated on every call, and convertView is not reused.
			View v = createViewForType(type);
			return fillView(v, resItem);
		}


		private View fillView(View v, SearchResultItem resItem) {
			SearchResultType type = resItem.getType();
			switch (type) {
			case ROUTE:
				v = fillRoute(v, (Route) resItem.getValue());
				break;
			case PLACE:
				v = fillPlace(v, (Place) resItem.getValue());
			default:
				break;
			}
			return v;
		}

		
		
		private View fillRoute(View v, Route route) {
			TextView name = (TextView) v.findViewById(R.id.route_name);
			name.setText(route.getName());
			
			TextView descr = (TextView) v.findViewById(R.id.route_description);
			descr.setText(route.getDescription());		
			
			TextView daysCount = (TextView) v.findViewById(R.id.route_days_count);
			// Appends the Russian or English word for days, depending on the current language.
			daysCount.setText(route.getDaysCount() + (I18n.isRu() ? " дней" : " days"));
			
			TextView sumPrice = (TextView) v.findViewById(R.id.route_sum_price);
			sumPrice.setText(route.getPrice() + " THB");

			TextView type = (TextView) v.findViewById(R.id.route_type);
			type.setText(route.getType());
			
			TextView distance = (TextView) v.findViewById(R.id.route_distance);
			distance.setText(I18n.getString(R.string.distance) + " " + route.getDistance() + " км");
			
			TextView interval = (TextView) v.findViewById(R.id.route_interval);
			// The interval comes from the sum_interval_min column, so it is divided by 60 to show
			// hours.
			interval.setText(I18n.getString(R.string.route_time) + " " + route.getInterval() / 60 + " " + I18n.getString(R.string.h));
			
			ImageView imageView = (ImageView) v.findViewById(R.id.route_photo);
			Bitmap image = ApplicationState.getState().getImages().getFirstImage128ByRoute(route);
			
	        // Falls back to the bundled placeholder image when the image store has no picture for
	        // the route.
	        if (image == null) {
	        	image = BitmapFactory.decodeResource(context.getResources(), R.drawable.no_image);
	        } 
	        imageView.setImageBitmap(image);

			v.setTag(route);
			return v;
		}

		
		
		private View fillPlace(View v, Place place) {
			TextView name = (TextView) v.findViewById(R.id.place_name);
			name.setText(place.getName());
			
			TextView descriptionView = (TextView) v.findViewById(R.id.place_description);
			descriptionView.setText(place.getDescription());		
			
			TextView type = (TextView) v.findViewById(R.id.place_type);
			type.setText(place.getType().getName());
			
			RatingBar rating = (RatingBar) v.findViewById(R.id.place_rating);
			int ratingVal = place.getRating();
			rating.setRating(ratingVal);
			
			TextView distance = (TextView) v.findViewById(R.id.place_distance);
			// The distance is null when the application state cannot compute it, and the row then
			// shows the not-available string. Otherwise it is shown with two decimals, so 3.456
			// becomes 3.46.
			Float distanceVal = ApplicationState.getState().calcDistanceToPlace(new LatLng(place.getLatitude(), place.getLongitude()));
			if (distanceVal != null) {
				distance.setText(String.format("%.2f", distanceVal) + " " + I18n.getString(R.string.km));
			} else {
				distance.setText(I18n.getString(R.string.na));
			}
			
			Bitmap image = ApplicationState.getState().getImages().getFirstImage128ByPlace(place);
			if (image == null) {
				image = BitmapFactory.decodeResource(context.getResources(), R.drawable.no_image);
			}
			
			if (image != null) {
				ImageView imageView = (ImageView) v.findViewById(R.id.place_photo);
				imageView.setImageBitmap(image);
			}
			v.setTag(place);
			return v;
		}

		
		private View createViewForType(SearchResultType type) {
			// The item's type must be a key of RESULT_TYPES, because the looked-up Integer is
			// unboxed to int. Inflating with a null parent leaves the row unattached.
			int resId = RESULT_TYPES.get(type);
			return inflater.inflate(resId, null);
		}

	}
