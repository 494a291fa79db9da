/*
 * Builds the routes filter dialog from the routes_filter_dialog layout and wires every selector in
 * it. newInfoDialog stores the filter and the inflated view in fields, underlines the value
 * labels, attaches a picker to each selector, then writes the filter's non-null values into the
 * labels. List selectors show a fixed choice dialog and copy the picked text into their label,
 * point selectors open a place picker, and the month selector edits the filter's season bitmask
 * directly. Submit hands the content view to filterHelper.defineRoutesFilter and reports the
 * result with the OK status.
 */
package net.brivibex.tourguide.filter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import net.brivibex.log.Logger;
import net.brivibex.tourguide.R;
import net.brivibex.tourguide.application.ApplicationState;
import net.brivibex.tourguide.base.DialogResult;
import net.brivibex.tourguide.base.DialogResultStatus;
import net.brivibex.tourguide.base.OnDialogResultListener;
import net.brivibex.tourguide.base.Paddings;
import net.brivibex.tourguide.db.entity.Place;
import net.brivibex.tourguide.db.entity.RoutesFilter;
import net.brivibex.tourguide.db.entity.RoutesFilterHelper;
import net.brivibex.tourguide.dialog.DialogFactory;
import net.brivibex.tourguide.i18n.I18n;

public class RoutesFilterDialogFactory {

	private DialogFactory factory;

	private Context context;

	private Logger log = Logger.getLogger(getClass());

	/**
	 * Built from ApplicationState routes when the factory is constructed. It supplies the option
	 * lists, the label texts and the final filter.
	 */
	private RoutesFilterHelper filterHelper;

	/**
	 * Replaced on every newInfoDialog call. The month selector's listeners read this field, so
	 * they act on the filter stored by the latest call.
	 */
	private RoutesFilter routesFilter;

	private View content;

	public RoutesFilterDialogFactory(Context context, Paddings paddings) {
		this.context = context;

		factory = new DialogFactory(context);
		factory.setPaddings(paddings);

		filterHelper = new RoutesFilterHelper(ApplicationState.getState().getRoutes());
	}

	public Dialog newInfoDialog(RoutesFilter routesFilter, final OnDialogResultListener onDialogResultListener) {
		// Both fields must be set before the init calls, which read content, and initRouteSeason
		// also reads routesFilter.
		this.routesFilter = routesFilter;
		this.content = factory.getInflater().inflate(R.layout.routes_filter_dialog, null);
		factory.setContent(content);
		factory.setDialogTitle(I18n.getString(R.string.filter_title));

		underlineSelectorsValues();
		initRouteTypeSelector();
		initRouteDayCount();
		initRouteDistance();
		initRoutePrice();
		initRouteInterval();
		initRouteSeason();
		initRouteStartPoint();
		initRouteFinishPoint();

		// Only filter fields that are not null change a label; a null field leaves the layout's
		// own text.
		setupFilterSelectorValues(routesFilter);

		final Dialog dialog = factory.createDialog();

		Button submitButton = (Button) content.findViewById(R.id.route_filter_submit);

		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a listener the choices are dropped, but the dialog is dismissed on every
				// submit either way.
				if (onDialogResultListener != null) {
					RoutesFilter filter = filterHelper.defineRoutesFilter(content);
					onDialogResultListener.onResult(DialogResultStatus.OK, new DialogResult(filter));
				}
				dialog.dismiss();
			}
		});
		return dialog;
	}

	private void setupFilterSelectorValues(RoutesFilter routesFilter) {

		// Each stored number is mapped back to its display text through filterHelper.
		Long typeId = routesFilter.getRouteTypeId();
		if (typeId != null) {
			TextView selectorValue = (TextView) content.findViewById(R.id.routes_filter_type_selector_value);
			selectorValue.setText(filterHelper.getRouteTypeById(typeId));
		}

		Integer daysCount = routesFilter.getDaysCount();
		if (daysCount != null) {
			TextView selectorValue = (TextView) content.findViewById(R.id.routes_filter_days_count_selector_value);
			selectorValue.setText(filterHelper.getDaysCountByVal(daysCount));
		}

		Integer distance = routesFilter.getSumDistance_km();
		if (distance != null) {
			TextView selectorValue = (TextView) content.findViewById(R.id.routes_filter_distance_selector_value);
			selectorValue.setText(filterHelper.getDistanceByVal(distance));
		}

		Integer price = routesFilter.getSumPrice();
		if (price != null) {
			TextView selectorValue = (TextView) content.findViewById(R.id.routes_filter_price_selector_value);
			selectorValue.setText(filterHelper.getPriceByVal(price));
		}

		Integer interval = routesFilter.getSumInterval_h();
		if (interval != null) {
			TextView selectorValue = (TextView) content.findViewById(R.id.routes_filter_interval_selector_value);
			selectorValue.setText(filterHelper.getIntervalByVal(interval));
		}

		Place startPlace = routesFilter.getStartPoint();
		if (startPlace != null) {
			TextView selectorValue = (TextView) content.findViewById(R.id.routes_filter_start_point_selector_value);
			selectorValue.setText(startPlace.getName());
			// The Place goes in the tag alongside its name, the same pairing the point picker
			// stores.
			selectorValue.setTag(startPlace);
		}

		Place finishPlace = routesFilter.getFinishPoint();
		if (finishPlace != null) {
			TextView selectorValue = (TextView) content.findViewById(R.id.routes_filter_finish_point_selector_value);
			selectorValue.setText(finishPlace.getName());
			selectorValue.setTag(finishPlace);

		}
	}

	private void underlineSelectorsValues() {
		// Lists all eight value labels, including the month label, which setupFilterSelectorValues
		// does not touch.
		int[] selectorsValuesIds = {R.id.routes_filter_type_selector_value, R.id.routes_filter_days_count_selector_value,
				R.id.routes_filter_distance_selector_value, R.id.routes_filter_price_selector_value, R.id.routes_filter_interval_selector_value,
				R.id.routes_filter_month_selector_value,

				R.id.routes_filter_start_point_selector_value, R.id.routes_filter_finish_point_selector_value};
		for (int selectorValueId : selectorsValuesIds) {
			TextView selectorValue = (TextView) content.findViewById(selectorValueId);
			// ORs in the underline flag so that paint flags already set stay intact.
			selectorValue.setPaintFlags(selectorValue.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		}
	}

	private void initRouteStartPoint() {
		initPointSelector(R.id.routes_filter_start_point_selector, R.id.routes_filter_start_point_selector_value, filterHelper.getStartPointPlaces());
	}

	private void initRouteFinishPoint() {
		initPointSelector(R.id.routes_filter_finish_point_selector, R.id.routes_filter_finish_point_selector_value, filterHelper.getFinishPointPlaces());
	}

	/**
	 * Each click builds a fresh PlaceSelectionDialogFactory over the given places. Picking a place
	 * puts its name and the Place itself on the label. A null choice resets the label to the
	 * localized any text and clears the tag.
	 */
	private void initPointSelector(int selectorResId, int selectorValueResId, final List<Place> places) {
		View selector = content.findViewById(selectorResId);
		final TextView selectorValue = (TextView) content.findViewById(selectorValueResId);
		selector.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PlaceSelectionDialogFactory placeSelection = new PlaceSelectionDialogFactory(filterHelper, context);
				placeSelection.setOnSelect(new PlaceSelectionDialogFactory.OnSelectionListener() {

					@Override
					public void onSelect(Place place) {
						if (place != null) {
							selectorValue.setText(place.getName());
							selectorValue.setTag(place);
						} else {
							selectorValue.setText(I18n.getString(R.string.any));
							selectorValue.setTag(null);
						}
					}
				});
				placeSelection.showDialog(places);
			}

		});

	}

	private void initRouteSeason() {
		View selector = content.findViewById(R.id.routes_filter_month_selector);
		final TextView selectorValue = (TextView) content.findViewById(R.id.routes_filter_month_selector_value);

		// Label and tag start from the filter's current bitmask, and both are refreshed each time
		// a month is toggled.
		selectorValue.setText(filterHelper.getMonthListByBitVal(routesFilter.getSeasonBitmask()));
		selectorValue.setTag(routesFilter.getSeasonBitmask());
		final String[] items = filterHelper.getMonths();

		selector.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(R.string.route_filter_month);
				// The checked array is rebuilt from the current bitmask on each open, so it
				// reflects earlier toggles.
				builder.setMultiChoiceItems(items, filterHelper.getSelectedMonthsByBitMask(routesFilter.getSeasonBitmask()),
						new DialogInterface.OnMultiChoiceClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which, boolean isChecked) {
								// Month index which maps to bit which. With which = 2, Math.pow
								// gives 4, so a mask of 1 becomes 5 when checked, and 5 goes back
								// to 1 when unchecked.
								short val = routesFilter.getSeasonBitmask();
								if (isChecked) {
									routesFilter.setSeasonBitmask((short) (val | (short) Math.pow(2, which)));
								} else {
									routesFilter.setSeasonBitmask((short) (val & ~(short) Math.pow(2, which)));
								}
								selectorValue.setText(filterHelper.getMonthListByBitVal(routesFilter.getSeasonBitmask()));
								selectorValue.setTag(routesFilter.getSeasonBitmask());
							}
						});
				// Both buttons only log. Each toggle has already been written to routesFilter, so
				// Cancel does not undo it.
				builder.setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						log.debug("mask on save = " + routesFilter.getSeasonBitmask());
					}
				});
				builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						log.debug("click on negative button");
					}
				});

				Dialog dialog = builder.create();
				dialog.show();
			}
		});

	}

	private void initRouteInterval() {
		initListSelector(R.string.route_filter_interval, R.id.routes_filter_interval_selector, R.id.routes_filter_interval_selector_value,
				filterHelper.getSumInterval());
	}

	private void initRoutePrice() {
		initListSelector(R.string.route_filter_sum_price, R.id.routes_filter_price_selector, R.id.routes_filter_price_selector_value, filterHelper.getSumPrice());
	}

	private void initRouteDistance() {
		initListSelector(R.string.route_filter_sum_distance, R.id.routes_filter_distance_selector, R.id.routes_filter_distance_selector_value,
				filterHelper.getSumDistance());
	}

	private void initRouteDayCount() {
		initListSelector(R.string.route_filter_days_count, R.id.routes_filter_days_count_selector, R.id.routes_filter_days_count_selector_value,
				filterHelper.getDayCount());
	}

	private void initRouteTypeSelector() {
		initListSelector(R.string.route_filter_type, R.id.routes_filter_type_selector, R.id.routes_filter_type_selector_value, filterHelper.getRouteTypes());
	}

	/**
	 * The choice dialog is built once here and reused for every click on the selector. Picking an
	 * entry copies its text into the label and sets no tag.
	 */
	private void initListSelector(int titleResId, int selectorResId, int selectorValueResId, final String[] items) {
		View selector = content.findViewById(selectorResId);
		final TextView selectorValue = (TextView) content.findViewById(selectorValueResId);
		String title = I18n.getString(titleResId);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setItems(items, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				String value = items[which];
				selectorValue.setText(value);
			}
		});
		final Dialog dialog = builder.create();
		selector.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.show();
			}
		});
	}
}
