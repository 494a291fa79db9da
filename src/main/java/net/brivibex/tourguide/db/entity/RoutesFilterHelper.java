/*
 * Connects the routes filter screen to RoutesFilter objects. Fixed maps pair each display label
 * with the number a filter stores, and the getters hand sorted labels to the selectors.
 * defineRoutesFilter reads the chosen labels back from the view and looks up their numbers, while
 * the ...ByVal methods turn numbers back into labels. Route-type labels come from Routes and are
 * built on the first getRouteTypes call, so that call must come before defineRoutesFilter or
 * getRouteTypeById. Months travel as a short bitmask in which bit i stands for the month at index
 * i of the localized month array.
 */
package net.brivibex.tourguide.db.entity;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brivibex.tourguide.R;
import net.brivibex.tourguide.application.ApplicationState;
import net.brivibex.tourguide.db.Routes;
import net.brivibex.tourguide.i18n.I18n;

public class RoutesFilterHelper {

	/**
	 * Maps route-type name to id. It is filled lazily by getRouteTypes and stays null until then.
	 */
	private Map<String, Long> routeTypes;

	/**
	 * Maps label to day count. The localized any label maps to 0, the same value
	 * createNewRoutesFilter stores, so getDaysCountByVal(0) returns the any label.
	 */
	private Map<String, Integer> daysCount = new HashMap<String, Integer>() {
		{
			put(I18n.getString(R.string.any), 0);
			put("1", 1);
			put("2", 2);
			put("3", 3);
			put("7", 7);
			put("14", 14);
		}
	};

	/**
	 * Price labels use a dot as the thousands separator, so "10.000 THB" maps to 10000.
	 */
	private Map<String, Integer> sumPrices = new HashMap<String, Integer>() {
		{
			put(I18n.getString(R.string.any), 0);
			put("10.000 THB", 10000);
			put("15.000 THB", 15000);
			put("20.000 THB", 20000);
			put("30.000 THB", 30000);
			put("50.000 THB", 50000);
			put("75.000 THB", 75000);
			put("100.000 THB", 100000);
		}
	};

	private Map<String, Integer> sumDistance = new HashMap<String, Integer>() {
		{
			put(I18n.getString(R.string.any), 0);
			put("100 км", 100);
			put("200 км", 200);
			put("500 км", 500);
			put("1000 км", 1000);
			put("2000 км", 2000);
			put("5000 км", 5000);
			put("10000 км", 10000);
		}
	};

	/**
	 * Each label joins the number with the localized hour suffix, and the value is the number of
	 * hours.
	 */
	private Map<String, Integer> sumInterval = new HashMap<String, Integer>() {
		{
			put(I18n.getString(R.string.any), 0);
			put("12 " + I18n.getString(R.string.h), 12);
			put("24 " + I18n.getString(R.string.h), 24);
			put("36 " + I18n.getString(R.string.h), 36);
			put("48 " + I18n.getString(R.string.h), 48);
			put("72 " + I18n.getString(R.string.h), 72);
		}
	};

	private Routes routes;

	public RoutesFilterHelper(Routes routes) {
		this.routes = routes;
	}

	/**
	 * Sorts the labels in place. Any label starting with "-" goes first, then shorter labels come
	 * before longer ones, and labels of equal length compare alphabetically. This orders numbers
	 * by size, so "7", "14", "2" become "2", "7", "14", and unit labels such as "100 км" and "1000
	 * км" order the same way.
	 */
	private String[] sort(String[] content) {
		Arrays.sort(content, new Comparator<String>() {

			public int compare(String o1, String o2) {
				if (o1.startsWith("-")) {
					return -1;
				}
				if (o2.startsWith("-")) {
					return 1;
				}
				if (o1.length() == o2.length()) {
					return o1.compareTo(o2);
				}
				if (o1.length() < o2.length()) {
					return -1;
				}
				return 1;
			}
		});
		return content;
	}

	public String[] getRouteTypes() {
		if (routeTypes == null) {
			routeTypes = new HashMap<String, Long>();

			// Names become keys, so if two route types share a name only the last id is kept.
			for (Map.Entry<Long, RouteType> ent : routes.getRouteTypes().entrySet()) {
				RouteType rt = ent.getValue();
				routeTypes.put(rt.getName(), rt.getId());
			}

			// The any entry maps to 0L, which matches the default route type id set in
			// createNewRoutesFilter.
			routeTypes.put(I18n.getString(R.string.any), 0L);
		}
		return sort(routeTypes.keySet().toArray(new String[0]));
	}

	public String[] getDayCount() {
		return sort(daysCount.keySet().toArray(new String[0]));
	}

	public String[] getSumPrice() {
		return sort(sumPrices.keySet().toArray(new String[0]));
	}

	public String[] getSumDistance() {
		return sort(sumDistance.keySet().toArray(new String[0]));
	}

	public String[] getSumInterval() {
		return sort(sumInterval.keySet().toArray(new String[0]));
	}

	/**
	 * Every criterion is set to 0, which the label maps read as the any choice. Start and finish
	 * points are left unset.
	 */
	public static RoutesFilter createNewRoutesFilter() {
		RoutesFilter filter = new RoutesFilter();
		filter.setDaysCount(0);
		filter.setSeasonBitmask((short) 0);
		filter.setRouteTypeId(0L);
		filter.setSumDistance_km(0);
		filter.setSumInterval_h(0);
		filter.setSumPrice(0);
		return filter;
	}

	/**
	 * Reads each selector's current text and turns it into a number through the matching map. The
	 * text must therefore be exactly one of the labels the getters returned.
	 */
	public RoutesFilter defineRoutesFilter(View content) {
		RoutesFilter routesFilter = new RoutesFilter();

		String routeTypeName = ((TextView) content.findViewById(R.id.routes_filter_type_selector_value)).getText().toString();
		routesFilter.setRouteTypeId(routeTypes.get(routeTypeName));

		String daysCountValue = ((TextView) content.findViewById(R.id.routes_filter_days_count_selector_value)).getText().toString();
		routesFilter.setDaysCount(daysCount.get(daysCountValue));

		String distanceValue = ((TextView) content.findViewById(R.id.routes_filter_distance_selector_value)).getText().toString();
		routesFilter.setSumDistance_km(sumDistance.get(distanceValue));

		String intervalValue = ((TextView) content.findViewById(R.id.routes_filter_interval_selector_value)).getText().toString();
		routesFilter.setSumInterval_h(sumInterval.get(intervalValue));

		String priceValue = ((TextView) content.findViewById(R.id.routes_filter_price_selector_value)).getText().toString();
		routesFilter.setSumPrice(sumPrices.get(priceValue));

		// The month, start point and finish point come from view tags rather than text. A missing
		// month tag gives bitmask 0.
		Short seasonIntValue = (Short) content.findViewById(R.id.routes_filter_month_selector_value).getTag();
		routesFilter.setSeasonBitmask(seasonIntValue == null ? (short) 0 : seasonIntValue);

		routesFilter.setStartPoint((Place) content.findViewById(R.id.routes_filter_start_point_selector_value).getTag());

		routesFilter.setFinishPoint((Place) content.findViewById(R.id.routes_filter_finish_point_selector_value).getTag());

		return routesFilter;
	}

	public void setupFilter(View content, RoutesFilter filter) {

	}

	public String[] getMonths() {
		return I18n.getStringArray(R.array.months);
	}

	/**
	 * Returns a new list copied from the application's current routes, not from the routes passed
	 * to the constructor.
	 */
	public List<Place> getStartPointPlaces() {
		return new ArrayList<Place>(ApplicationState.getState().getRoutes().getRoutesStartPlaces());
	}

	public List<Place> getFinishPointPlaces() {
		return new ArrayList<Place>(ApplicationState.getState().getRoutes().getRoutesFinishPlaces());
	}

	/**
	 * Scans linearly for the first entry whose value equals val and throws RuntimeException if
	 * none matches. val must have the same boxed type as the map's values, for example a Long id
	 * for routeTypes.
	 */
	private String getKeyByValue(Map map, Object val) {
		for (Object ent : map.entrySet()) {
			Map.Entry entry = (Map.Entry) ent;
			if (entry.getValue().equals(val)) {
				return entry.getKey().toString();
			}
		}
		throw new RuntimeException();
	}

	/**
	 * ORs in 2 to the power of each month's index, so months at index 0 and 2 give 1 | 4 = 5. An
	 * unknown month name throws from getMonthIndex.
	 */
	public short toSeasonBitmask(List<String> selectedMonths) {
		short bitmask = 0;
		for (String selectedMonth : selectedMonths) {
			bitmask |= (short) Math.pow(2, getMonthIndex(selectedMonth));
		}
		return bitmask;
	}

	/**
	 * Returns the month's index, which is its bit position.
	 */
	public int getMonthIndex(String month) {
		String[] months = getMonths();
		for (int i = 0; i < months.length; i++) {
			if (months[i].equals(month)) {
				return i;
			}
		}
		throw new RuntimeException();
	}

	public String getRouteTypeById(Long id) {
		return getKeyByValue(routeTypes, id);
	}

	public String getDaysCountByVal(Integer daysCount) {
		return getKeyByValue(this.daysCount, daysCount);
	}

	public String getDistanceByVal(Integer distance) {
		return getKeyByValue(sumDistance, distance);
	}

	public String getPriceByVal(Integer price) {
		return getKeyByValue(sumPrices, price);
	}

	public String getIntervalByVal(Integer interval) {
		return getKeyByValue(sumInterval, interval);
	}

	/**
	 * Returns null for 0. Otherwise it returns one flag per month, so val 5 sets indices 0 and 2
	 * to true.
	 */
	public boolean[] getSelectedMonthsByBitMask(short val) {
		boolean[] selected;
		if (val == 0) {
			selected = null;
		} else {
			selected = new boolean[getMonths().length];
			for (int i = 0; i < selected.length; i++) {
				int mask = (int) Math.pow(2, i);
				selected[i] = (val & mask) == mask;
			}
		}
		return selected;
	}

	/**
	 * Each set bit adds its month name followed by a space, so the result ends with a space. val 0
	 * gives the localized any label.
	 */
	public String getMonthListByBitVal(short val) {
		StringBuilder sb = new StringBuilder();
		String[] months = getMonths();
		for (int i = 0; i < months.length; i++) {
			int mask = (int) Math.pow(2, i);
			if ((val & mask) == mask) {
				sb.append(months[i]).append(" ");
			}
		}
		return sb.length() == 0 ? I18n.getString(R.string.any) : sb.toString();
	}

}
