/*
 * Displays the routes selected in the shared application state, one row each with name,
 * description, day count, total price, type, distance, time and a thumbnail. The list reference is
 * taken in the constructor and taken again in notifyDataSetChanged before redrawing, so selection
 * changes show only after that call.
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
import android.widget.TextView;

import java.util.List;

import net.brivibex.log.Logger;
import net.brivibex.tourguide.R;
import net.brivibex.tourguide.application.ApplicationState;
import net.brivibex.tourguide.db.entity.Route;
import net.brivibex.tourguide.i18n.I18n;

public class RoutesListAdapter extends ArrayAdapter<Route> {
	private static final int LIST_ITEM_RES_ID = R.layout.routes_list_item;
	
	private Logger log = Logger.getLogger(getClass());
	
	private Context context;
	private List<Route> routes;
	
	public RoutesListAdapter(Context context) {
		super(context, LIST_ITEM_RES_ID);
		this.context = context;
		// Holds the list object returned by application state, not a copy.
		routes = ApplicationState.getState().getSelectedRoutes();
	}
	
	@Override
	public int getCount() {
		return routes.size();
	}
	
	@Override
	public Route getItem(int position) {
	    return routes.get(position);
	}
	
	@Override
	public void notifyDataSetChanged() {
        routes = ApplicationState.getState().getSelectedRoutes();
        
        super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.routes_list_item, null);
		}
		
		// With no routes, the inflated row is returned unfilled.
		if (routes == null || routes.isEmpty()) return v;
	
		
		Route route = routes.get(position);

		TextView name = (TextView) v.findViewById(R.id.route_name);
		name.setText(route.getName());

		TextView descr = (TextView) v.findViewById(R.id.route_description);
		descr.setText(route.getDescription());
		
		TextView daysCount = (TextView) v.findViewById(R.id.route_days_count);
		// The suffix is the Russian word when the locale language is "ru" and "days" for any other
		// language.
		daysCount.setText(route.getDaysCount() + (I18n.isRu() ? " дней" : " days"));

		TextView sumPrice = (TextView) v.findViewById(R.id.route_sum_price);
		// The currency suffix is fixed here rather than read from the route.
		sumPrice.setText(route.getPrice() + " THB");

		TextView type = (TextView) v.findViewById(R.id.route_type);
		type.setText(route.getType());
		
		TextView distance = (TextView) v.findViewById(R.id.route_distance);
		distance.setText(I18n.getString(R.string.distance) + " " + route.getDistance() + " км");
		
		TextView interval = (TextView) v.findViewById(R.id.route_interval);
		// Divides the route's interval by 60 and labels the result with the localized hours
		// string.
		interval.setText(I18n.getString(R.string.route_time) + " " + route.getInterval()/60 + " " + I18n.getString(R.string.h));

		ImageView imageView = (ImageView)v.findViewById(R.id.route_photo);
        Bitmap image = ApplicationState.getState().getImages().getFirstImage128ByRoute(route);
        // Routes without their own image show the bundled placeholder.
        if ( image == null) {
        	image = BitmapFactory.decodeResource(context.getResources(), R.drawable.no_image);
        }
        imageView.setImageBitmap(image);
		
		// Click handlers can recover the Route from this tag.
		v.setTag(route);
		
		return v;
	}
}
