/*
 * Lets the user pick one place from a given list, or any place, in a dialog framed by
 * DialogFactory. The adapter, frame factory and title are created once per instance. Each
 * showDialog call inflates new content, loads the places into the shared adapter and shows the
 * dialog. The choice goes to the listener given to setOnSelect, which must be set before the user
 * taps.
 */
package net.brivibex.tourguide.filter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.List;

import net.brivibex.tourguide.R;
import net.brivibex.tourguide.base.Paddings;
import net.brivibex.tourguide.db.entity.Place;
import net.brivibex.tourguide.db.entity.RoutesFilterHelper;
import net.brivibex.tourguide.dialog.DialogFactory;
import net.brivibex.tourguide.i18n.I18n;
import net.brivibex.tourguide.util.DisplayUtils;

public class PlaceSelectionDialogFactory {

	public interface OnSelectionListener {
		public void onSelect(Place place);
	}

	private Context context;
	private DialogFactory factory;
	private OnSelectionListener listener;
	private TinyPlacesListAdapter adapter;

	public PlaceSelectionDialogFactory(RoutesFilterHelper filterHelper, Context context) {
		this.context = context;
		adapter = new TinyPlacesListAdapter(context);
		factory = new DialogFactory(context);
		factory.setPaddings(new Paddings(10, 50, 10, 70));
		factory.setDialogTitle(I18n.getString(R.string.place_selection));
	}

	public void showDialog(List<Place> places){
		View content = factory.getInflater().inflate(R.layout.place_selection, null);
		factory.setContent(content);

		adapter.setPlaces(places);

		ListView lv = (ListView)content.findViewById(R.id.places_list);
		// Empty 2 dp header and footer views pad both ends of the list; they shift list positions
		// by one, so the click handler reads the place from the row's tag instead of its position.
		View headerView = new View(context);
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(2)));
		lv.addHeaderView(headerView);
		View footerView = new View(context);
		footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(2)));
		lv.addFooterView(footerView);

		lv.setAdapter(adapter);

		final Dialog dialog = factory.createDialog();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View v, final int pos, long id) {
				if (listener != null){
					// The chosen Place is taken from the clicked row view's tag.
					listener.onSelect((Place) v.getTag());
				}
				dialog.dismiss();
			}
		});
		
		Button placeAny = (Button)content.findViewById(R.id.any_place);
		placeAny.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null){
					// Null stands for no particular place.
					listener.onSelect(null);
				}
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Only the latest listener is kept; without one, a choice just dismisses the dialog.
	 */
	public void setOnSelect(OnSelectionListener listener) {
		this.listener = listener;
	}

}
