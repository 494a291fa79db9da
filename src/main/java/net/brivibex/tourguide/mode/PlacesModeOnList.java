/*
 * Places mode of the list screen. Places are shown through a PlacesListAdapter, and tapping a row
 * opens an info dialog for that place. The filter dialog opens from the filter button, or on its
 * own during configure when the list is empty. Confirming the filter refilters the app's places
 * and refreshes the adapter. The on-map button opens MapActivity.
 */
package net.brivibex.tourguide.mode;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import net.brivibex.log.Logger;
import net.brivibex.tourguide.ListActivity;
import net.brivibex.tourguide.MapActivity;
import net.brivibex.tourguide.base.DialogResult;
import net.brivibex.tourguide.base.DialogResultStatus;
import net.brivibex.tourguide.base.OnDialogResultListener;
import net.brivibex.tourguide.base.Paddings;
import net.brivibex.tourguide.db.entity.Place;
import net.brivibex.tourguide.filter.PlaceFilterDialogFactory;
import net.brivibex.tourguide.list.PlacesListAdapter;
import net.brivibex.tourguide.ui.PlaceInfoDialogFactory;

public class PlacesModeOnList extends ModeOnList {

	private Logger log = Logger.getLogger(getClass());

	private ArrayAdapter<?> adapter;

	private AdapterView.OnItemClickListener onItemClickListener;

	public PlacesModeOnList(ListActivity context) {
		super(context);
	}

	@Override
	public ArrayAdapter<?> getAdapter() {
		// Created on first request and reused after that.
		if (adapter == null) {
			adapter = new PlacesListAdapter(context);
		}

		return adapter;
	}

	@Override
	public AdapterView.OnItemClickListener getOnItemClickListener() {
		if (onItemClickListener == null) {
			onItemClickListener = new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {

					// The row view's tag is cast to Place, so each row must carry its Place as its
					// tag.
					Place place = (Place) view.getTag();

					PlaceInfoDialogFactory factory = new PlaceInfoDialogFactory(
					context,
							new Paddings(10, 30, 10, 30));
					Dialog dialog = factory.newInfoDialog(place);
					dialog.show();

				}
			};
		}
		return onItemClickListener;
	}

	@Override
	public void configure() {
		log.info("set button visible");
		context.setFilterButtonVisible(true);
		context.setOnmapButtonVisible(true);

		// getAdapter also creates the adapter here, so the field that the filter callback uses is
		// set before showFilter runs.
		int count = getAdapter().getCount();

		if (count == 0) {
			showFilter();
		}
	}

	@Override
	public void onFilterButtonClick() {
		showFilter();
	}

	private void showFilter() {
		Paddings pads = new Paddings(10, 50, 10, 70);

		PlaceFilterDialogFactory factory = new PlaceFilterDialogFactory(context, pads);

		Dialog dialog = factory.createDialog(new OnDialogResultListener() {

			@Override
			public void onResult(DialogResultStatus status, DialogResult result) {
				// Only an OK result refilters; any other status leaves the list as it is.
				if (status == DialogResultStatus.OK) {
					context.getAppState().filterPlacesList();

					// The refresh is posted through the activity's handler, so it runs after
					// filterPlacesList returns.
					context.getHandler().post(new Runnable() {

						@Override
						public void run() {
							adapter.notifyDataSetChanged();
						}
					});
				}
			}
		});

		dialog.show();
	}

	@Override
	public void onOnMapButtonClick() {
		// MapActivity is started with no extras.
		context.startActivity(new Intent(context, MapActivity.class));
	}

}
