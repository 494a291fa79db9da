/*
 * Exercises places and routes through MapActivity and ListActivity over a fixture of three places
 * and two routes, filled before each test. The tests drive the list button, the route filter
 * dialog, the routes list and the route details panel, reading results from ApplicationState and
 * from the rows the lists lay out. The helpers wrap the Robolectric steps: opening a selector and
 * clicking its items, picking places, tapping rows, collecting rows by tag type and joining view
 * texts with "|" so one assert covers several fields.
 */
package net.brivibex.tourguide.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.brivibex.tourguide.ListActivity;
import net.brivibex.tourguide.MapActivity;
import net.brivibex.tourguide.R;
import net.brivibex.tourguide.TourGuideTestCase;
import net.brivibex.tourguide.application.ApplicationState;
import net.brivibex.tourguide.application.Version;
import net.brivibex.tourguide.base.Mode;
import net.brivibex.tourguide.db.entity.Place;
import net.brivibex.tourguide.db.entity.Route;
import net.brivibex.tourguide.db.entity.RoutesFilter;
import net.brivibex.tourguide.list.ObjectHandler;
import net.brivibex.tourguide.util.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class PlacesAndRoutesTest extends TourGuideTestCase {

	/**
	 * Places Wat Arun, Wat Pho (stored in this order) and Chaweng. Routes "Island hop": Wat Pho gate +
	 * taxi, Don Mueang + overnight flight (day 1), Samui airport alone (day 2), Chaweng beach (day
	 * 3), all year; "Temple trail" from Chaweng to Wat Pho, 2 days, November to April.
	 */
	@Before
	public void insertPlacesAndRoutes() throws Exception {
		installDatabase();
		PreferenceStore.instance(app).setCurrentVersion(Version.PREMIUM);
		// Wat Arun is stored before Wat Pho, so the nearest-first order of the list cannot come
		// from insert order.
		insert("tg_pl_temples", "entity_id", 103, "name_en", "Wat Arun", "latitude", 13.7437, "longtitude", 100.4888);
		insert("tg_pl_temples", "entity_id", 101, "name_en", "Wat Pho", "description_en", "Reclining Buddha", "latitude", 13.7465,
				"longtitude", 100.4927, "address_en", "2 Sanamchai Rd", "stars_rating", 3, "rating", 5);
		insert("tg_pl_beaches", "entity_id", 102, "name_en", "Chaweng", "latitude", 9.53, "longtitude", 100.06);
		insert("tg_rt_route_types", "id", 1, "name_en", "Beach tours");
		insert("tg_rt_route_types", "id", 2, "name_en", "Culture tours");
		insert("tg_prices", "id", 1, "price", 12000, "currency", "THB");
		insert("tg_prices", "id", 3, "price", 500, "currency", "THB");
		// Island hop: type 1, 3 days, 600 km, 140 minutes, price 1 at 12000 THB, points 1 to 4,
		// icon image 1; 0xFFF sets a bit for each of the twelve months.
		insert("tg_rt_routes", "id", 1, "name_en", "Island hop", "description_en", "Bangkok to Samui", "type_id", 1, "days_count", 3,
				"sum_distance_km", 600, "sum_interval_min", 140, "sum_price_id", 1, "start_point_id", 1, "finish_point_id", 4, "icon_image_id", 1,
				"season_bitmask", 0xFFF);
		// Temple trail: type 2, 2 days, point 4 to point 1; 0xC0F sets month bits 0 to 3 and 10 to
		// 11.
		insert("tg_rt_routes", "id", 2, "name_en", "Temple trail", "type_id", 2, "days_count", 2, "sum_price_id", 1,
				"start_point_id", 4, "finish_point_id", 1, "season_bitmask", 0xC0F);
		// Each entry is name, latitude, longitude, object_id and object_type; object_id 0 ties a
		// point to no place, while 101 and 102 tie the gate and the beach to Wat Pho and Chaweng.
		String[] points = {"Wat Pho gate,13.7465,100.4927,101,Temple", "Don Mueang,13.9126,100.6067,0,Temple",
				"Samui airport,9.5478,100.0623,0,Temple", "Chaweng beach,9.53,100.06,102,Beach"};
		for (int i = 0; i < 4; i++) {
			String[] p = points[i].split(",");
			insert("tg_rt_points", "id", i + 1, "name_en", p[0], "latitude", p[1], "longtitude", p[2], "object_id", p[3],
					"object_type", p[4], "is_overnight", 0, "price_id", 3);
			// Steps exist for route 1 only, ordinal i for point i + 1, so Island hop visits the
			// points in array order.
			insert("tg_rt_steps", "ordinal", i, "route_id", 1, "point_id", i + 1);
		}
		insert("tg_rt_transfer_types", "id", 798, "name_en", "Bus");
		insert("tg_rt_transfer_types", "id", 802, "name_en", "Plane");
		insert("tg_rt_transfers", "id", 1, "distance_km", 25.5, "interal_min", 50, "is_overnight", 0, "price_id", 3, "transfer_type_id", 798);
		insert("tg_rt_transfers", "id", 2, "description_en", "Night flight", "distance_km", 560, "interal_min", 150, "is_overnight", 1,
				"price_id", 3, "transfer_type_id", 802);
		// Steps 0 and 1 get transfers 1 and 2, the bus and the overnight plane; steps 2 and 3 keep
		// none.
		db().execSQL("update tg_rt_steps set transfer_id = ordinal + 1 where ordinal < 2");
		// one image: the route's icon, in the galleries of Wat Pho (entity 101) and of the flight (transfer 2)
		try (InputStream in = app.getAssets().open("markers/temple.png")) {
			byte[] png = in.readAllBytes();
			// The same PNG fills all three blob columns of the single thumbnail, image 1.
			db().execSQL("insert into tg_image_thumbnails values (1, ?, ?, ?, 'image/png')", new Object[] {png, png, png});
		}
		insert("tg_gallery_to_images", "image_id", 1, "image_gallery_id", 1);
		insert("tg_object_to_image_galleries", "entity_id", 101, "image_gallery_id", 1);
		// Entity 2 here is transfer 2, linked through the same table as the places.
		insert("tg_object_to_image_galleries", "entity_id", 2, "image_gallery_id", 1);
	}

	@Test
	public void listButtonShowsThePlacesNearestFirst() throws Exception {
		LocationManager locations = (LocationManager) app.getSystemService(LocationManager.class);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(13.7465);
		here.setLongitude(100.4927);
		// The provider is enabled with a last location exactly at Wat Pho, so Wat Pho is 0.00 km
		// away.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// Counted before any screen is built and compared once the rows have been drawn.
		int guards = openCloseGuards();
		// first start: every place type is switched on and all places are selected
		MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
		idle();
		map.findViewById(R.id.list_button).performClick();
		ListActivity activity = Robolectric.buildActivity(ListActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list);
		// Only rows tagged with a Place are taken.
		List<View> rows = rows(list, Place.class);
		assertEquals("Wat Pho|Reclining Buddha|Temples|0.00 km", texts(rows.get(0), R.id.place_name, R.id.place_description,
				R.id.place_type, R.id.place_distance));
		// Wat Arun, about half a kilometre off, comes second; Chaweng, hundreds of kilometres
		// away, comes last.
		assertEquals("Wat Arun|0.52 km", texts(rows.get(1), R.id.place_name, R.id.place_distance));
		assertEquals("Chaweng|Beaches|468.81 km", texts(rows.get(2), R.id.place_name, R.id.place_type, R.id.place_distance));
		// The bar follows the rating column, 5, and not stars_rating.
		assertEquals(5, ((RatingBar) rows.get(0).findViewById(R.id.place_rating)).getRating(), 0);
		// Wat Pho reaches image 1 through its gallery link; Chaweng has none and gets no_image.
		assertTrue(photo(rows.get(0), R.id.place_photo) != R.drawable.no_image);
		assertEquals(R.drawable.no_image, photo(rows.get(2), R.id.place_photo));
		assertEquals("the rows' photo cursors are closed", guards, openCloseGuards());

		tap(list, rows.get(2));
		// Tapping a place row opens its info dialog.
		assertEquals("Chaweng", texts(ShadowDialog.getLatestDialog(), R.id.dialog_title));
		activity.findViewById(R.id.onmap_button).performClick();
		assertEquals(MapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emptyPlacesListOpensTheFilterAndShowsNoDistanceWithoutLocation() throws Exception {
		// With FIRST_START cleared no place type is chosen, so the list opens empty and shows the
		// places filter at once.
		setStatic(MapActivity.class, "FIRST_START", false);
		MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
		map.findViewById(R.id.list_button).performClick();
		ListActivity activity = Robolectric.buildActivity(ListActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
		Dialog filter = ShadowDialog.getLatestDialog();
		assertEquals("Places filter", texts(filter, R.id.dialog_title));
		filter.findViewById(R.id.place_filter_select_all).performClick();
		filter.findViewById(R.id.place_filter_submit).performClick();
		final ListView list = (ListView) activity.findViewById(R.id.list);
		// waitFor lets the list refill after submit; select all brings back all three places.
		waitFor(() -> rows(list, Place.class).size() == 3);
		// No location is known here, so the distance reads "n/a".
		assertEquals("n/a", texts(rows(list, Place.class).get(0), R.id.place_distance));
	}

	@Test
	public void routesFilterOnTheMapFindsTheMatchingRoutes() throws Exception {
		MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
		activity.findViewById(R.id.choose_routes).performClick();
		// a day count keeps the routes of up to that many days
		Dialog filter = openFilter(activity);
		// A day count of 2 keeps Temple trail (2 days) and drops Island hop (3 days).
		choose(filter, R.id.routes_filter_days_count_selector, "2");
		filter.findViewById(R.id.route_filter_submit).performClick();
		assertEquals("Temple trail ", selectedRoutes());
		// July keeps the route of all year only
		filter = openFilter(activity);
		choose(filter, R.id.routes_filter_days_count_selector, "Any");
		// Index 6 is July: 0xFFF has that bit and 0xC0F does not.
		tickMonths(filter, 6);
		filter.findViewById(R.id.route_filter_submit).performClick();
		assertEquals("Island hop ", selectedRoutes());

		filter = openFilter(activity);
		// Each limit lets Island hop through: type 1, 3 ≤ 7 days, 600 ≤ 1000 km, 12000 ≤ 15000
		// THB, 140 minutes ≤ 36 h, starting at point 1, which stands for Wat Pho; Temple trail
		// fails on type.
		choose(filter, R.id.routes_filter_type_selector, "Beach tours");
		choose(filter, R.id.routes_filter_days_count_selector, "7");
		choose(filter, R.id.routes_filter_distance_selector, "1000 км");
		choose(filter, R.id.routes_filter_price_selector, "15.000 THB");
		choose(filter, R.id.routes_filter_interval_selector, "36 h");
		// July is still ticked from the last filter, so clicking 6 unticks it, while 0 and 2 tick
		// January and March: bits 0 and 2 give 1 + 4 = 5.
		tickMonths(filter, 6, 0, 2);
		pickPlace(filter, R.id.routes_filter_start_point_selector, "Wat Pho");
		pickPlace(filter, R.id.routes_filter_finish_point_selector, "Wat Pho");
		// null picks "any", clearing the finish place picked on the line before.
		pickPlace(filter, R.id.routes_filter_finish_point_selector, null);
		assertEquals("January March |Wat Pho|Any", texts(filter, R.id.routes_filter_month_selector_value,
				R.id.routes_filter_start_point_selector_value, R.id.routes_filter_finish_point_selector_value));
		filter.findViewById(R.id.route_filter_submit).performClick();

		RoutesFilter chosen = ApplicationState.getState().getRoutesFilter();
		// The filter keeps plain numbers: the label "15.000 THB" becomes 15000, and the start
		// point keeps Wat Pho's entity id 101.
		assertEquals("[1, 7, 1000, 15000, 36, 5, 101, null]", Arrays.toString(new Object[] {chosen.getRouteTypeId(),
				chosen.getDaysCount(), chosen.getSumDistance_km(), chosen.getSumPrice(), chosen.getSumInterval_h(),
				chosen.getSeasonBitmask(), chosen.getStartPoint().getEntityId(), chosen.getFinishPoint()}));
		assertEquals("Island hop ", selectedRoutes());
		// A filter submitted on the map starts ListActivity.
		assertEquals(ListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// a reopened filter submitted unchanged keeps its months
		filter = openFilter(activity);
		// The month value is rebuilt from the stored bitmask, and a submit without ticking keeps
		// 5.
		assertEquals("January March ", texts(filter, R.id.routes_filter_month_selector_value));
		filter.findViewById(R.id.route_filter_submit).performClick();
		assertEquals(Short.valueOf((short) 5), ApplicationState.getState().getRoutesFilter().getSeasonBitmask());
	}

	@Test
	public void filterMatchingNothingWarnsAndOpensAgainOnTheList() throws Exception {
		// In routes mode the list activity opens the route filter itself, so it is the latest
		// dialog.
		ApplicationState.getState().setMode(Mode.ROUTES);
		ListActivity activity = Robolectric.buildActivity(ListActivity.class).setup().get();
		Dialog filter = ShadowDialog.getLatestDialog();
		pickPlace(filter, R.id.routes_filter_start_point_selector, "Wat Pho");
		choose(filter, R.id.routes_filter_days_count_selector, "1");
		// Wat Pho as start with at most 1 day matches nothing: Island hop takes 3 days and Temple
		// trail starts at Chaweng.
		filter.findViewById(R.id.route_filter_submit).performClick();
		assertEquals("No routes found for this filter", ShadowToast.getTextOfLatestToast());
		// A new filter dialog replaces the old one and keeps the values chosen.
		Dialog again = ShadowDialog.getLatestDialog();
		assertTrue(again != filter && again.isShowing());
		// the start place shown again still counts
		assertEquals("Wat Pho|1", texts(again, R.id.routes_filter_start_point_selector_value, R.id.routes_filter_days_count_selector_value));
		choose(again, R.id.routes_filter_days_count_selector, "Any");
		// With any day count only Island hop starts at Wat Pho.
		again.findViewById(R.id.route_filter_submit).performClick();
		List<View> rows = rows((ListView) activity.findViewById(R.id.list), Route.class);
		assertEquals(1, rows.size());
		assertEquals("Island hop", texts(rows.get(0), R.id.route_name));
	}

	@Test
	public void routesListShowsTheRoutesAndOpensTheTappedOne() throws Exception {
		int guards = openCloseGuards();
		// Fills the selected routes before the map starts; with no filter both routes are in.
		ApplicationState.getState().updateRoutesList();
		MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
		map.findViewById(R.id.choose_routes).performClick();
		map.findViewById(R.id.list_button).performClick();
		ListActivity activity = Robolectric.buildActivity(ListActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list);
		List<View> rows = rows(list, Route.class);
		assertEquals(2, rows.size());
		View row = rows.get(0);
		// sum_interval_min 140 is shown as whole hours, "2 h"; the price comes from price 1 and
		// the type from route type 1.
		assertEquals("Island hop|Bangkok to Samui|3 days|12000 THB|Beach tours|Distance: 600 км|Time: 2 h", texts(row, R.id.route_name,
				R.id.route_description, R.id.route_days_count, R.id.route_sum_price, R.id.route_type, R.id.route_distance, R.id.route_interval));
		// Island hop has icon image 1 and Temple trail none, so only the first row has a photo.
		assertTrue(photo(row, R.id.route_photo) != R.drawable.no_image);
		assertEquals(R.drawable.no_image, photo(rows.get(1), R.id.route_photo));
		assertEquals("the icons' cursors are closed", guards, openCloseGuards());

		tap(list, row);
		// Tapping a route row selects it in ApplicationState and returns to the map.
		assertEquals("Island hop", ApplicationState.getState().getSelectedRoute().getName());
		assertEquals(MapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "h1000dp")
	public void routeDetailsShowTheDaysPathAndObjects() throws Exception {
		int guards = openCloseGuards();
		ApplicationState state = ApplicationState.getState();
		state.updateRoutesList();
		// Island hop, the first selected route, becomes the route the details panel shows once
		// routes mode is chosen.
		state.setSelectedRoute(state.getSelectedRoutes().get(0));
		MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
		activity.findViewById(R.id.choose_routes).performClick();
		final GoogleMap map = ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();
		// Each poll advances the main looper by 100 ms until the route's polyline exists.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return !map.getPolylines().isEmpty();
		});
		assertEquals("Island hop", texts(activity.getWindow().getDecorView(), R.id.route_title));
		ViewGroup days = (ViewGroup) activity.findViewById(R.id.day_chooser);
		// One day button for each of Island hop's three days.
		assertEquals(3, days.getChildCount());
		assertEquals(Color.RED, map.getPolylines().get(0).getColor());
		// The polyline holds every point of the route, while the markers show only day 1's points,
		// the gate and Don Mueang.
		assertEquals("13.7465,100.4927 13.9126,100.6067 9.5478,100.0623 9.5300,100.0600 ", at(map.getPolylines().get(0).getPoints()));
		assertEquals("13.7465,100.4927 13.9126,100.6067 ", at(map.getMarkers()));
		ListView objects = (ListView) activity.findViewById(R.id.route_objects);
		List<View> rows = rows(objects, ObjectHandler.class);
		// Day 1's rows alternate point and transfer: the gate, the bus, Don Mueang, then the
		// overnight plane.
		assertEquals("Wat Pho gate|Transfer - Bus|Don Mueang|Transfer - Plane", texts(rows.get(0), R.id.point_title) + "|"
				+ texts(rows.get(1), R.id.transfer_title) + "|" + texts(rows.get(2), R.id.point_title) + "|" + texts(rows.get(3), R.id.transfer_title));

		// the camera centres the point's longitude at zoom 11 (its latitude is moved above the panel)
		tap(objects, rows.get(2));
		assertEquals(100.6067, map.getCameraPosition().target.longitude, 1e-4);
		// Don Mueang is row 2; only the longitude is checked exactly.
		assertEquals(11, map.getCameraPosition().zoom, 0);
		tap(objects, rows.get(0));
		assertEquals(100.4927, map.getCameraPosition().target.longitude, 1e-4);
		// The tapped row takes the selected background and the other rows keep the plain one.
		assertEquals(R.drawable.place_list_item_selected_background, shadowOf(rows.get(0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.place_list_item_background, shadowOf(rows.get(2).getBackground()).getCreatedFromResId());

		rows.get(0).findViewById(R.id.route_object_info_button).performClick();
		Dialog point = ShadowDialog.getLatestDialog();
		// The gate's object_id 101 ties it to Wat Pho, so its dialog shows Wat Pho's description,
		// address, three stars and one gallery image.
		assertEquals("Wat Pho gate|Reclining Buddha|Address: 2 Sanamchai Rd\r\nStars: ***",
				texts(point, R.id.dialog_title, R.id.place_description, R.id.ext_description));
		assertEquals(1, ((ViewGroup) point.findViewById(R.id.image_list)).getChildCount());
		rows.get(3).findViewById(R.id.route_object_info_button).performClick();
		Dialog transfer = ShadowDialog.getLatestDialog();
		// Transfer 2: distance_km 560 shows as "560.0", interal_min 150 as 2:30, price 3 as 500
		// THB; the Plane type brings the tt_aero icon and gallery 1 one image.
		assertEquals("Transfer - Plane|Night flight|Distance: 560.0 км|Time: 2:30|Price: 500 THB", texts(transfer, R.id.dialog_title,
				R.id.description, R.id.transfer_distance, R.id.travel_time, R.id.transfer_price));
		assertEquals(R.drawable.tt_aero, shadowOf(((ImageView) transfer.findViewById(R.id.transfer_type_icon)).getDrawable()).getCreatedFromResId());
		assertEquals(1, ((ViewGroup) transfer.findViewById(R.id.transfer_images)).getChildCount());
		assertEquals("the places' and images' cursors are closed", guards, openCloseGuards());

		// Day 2 holds only Samui airport, and both the list and the markers follow the chosen day.
		days.getChildAt(1).performClick();
		rows = rows(objects, ObjectHandler.class);
		assertEquals(1, rows.size());
		assertEquals("Samui airport", texts(rows.get(0), R.id.point_title));
		assertEquals("9.5478,100.0623 ", at(map.getMarkers()));

		View panel = activity.findViewById(R.id.route_details_active_part);
		activity.findViewById(R.id.show_hide_route_details).performClick();
		// The toggle hides and shows the active part of the details panel.
		assertEquals(View.GONE, panel.getVisibility());
		activity.findViewById(R.id.show_hide_route_details).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
	}

	private static Dialog openFilter(MapActivity map) {
		map.findViewById(R.id.filter_button).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/** Ticks or unticks the months at the given indexes in the month selector and submits them. */
	private static void tickMonths(Dialog filter, int... months) {
		filter.findViewById(R.id.routes_filter_month_selector).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		idle();  // lays out the list, which shows the months already ticked
		for (int month : months) {
			shadowOf(dialog).clickOnItem(month);
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The names of the routes the last filter selected, each followed by a space. */
	private static String selectedRoutes() {
		StringBuilder sb = new StringBuilder();
		for (Route route : ApplicationState.getState().getSelectedRoutes()) {
			sb.append(route.getName()).append(' ');
		}
		return sb.toString();
	}

	private static void choose(Dialog filter, int selector, String label) {
		filter.findViewById(selector).performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// The item is found by its label, so a label must match exactly, units included.
		shadowOf(choice).clickOnItem(Arrays.asList(shadowOf(choice).getItems()).indexOf(label));
	}

	/** Picks the named place in the place selection dialog, or "any" for null. */
	private static void pickPlace(Dialog filter, int selector, String name) {
		filter.findViewById(selector).performClick();
		Dialog selection = ShadowDialog.getLatestDialog();
		// null stands for any place, chosen by the any_place button rather than the list.
		if (name == null) {
			selection.findViewById(R.id.any_place).performClick();
			return;
		}
		ListView list = (ListView) selection.findViewById(R.id.places_list);
		for (View row : rows(list, Place.class)) {
			if (texts(row, R.id.place_name).equals(name)) {
				tap(list, row);
				return;
			}
		}
		// No row bears the name, so the failure names the place sought.
		throw new AssertionError(name);
	}

	private static void tap(ListView list, View row) {
		// The row's position comes from the list itself; the id passed is 0.
		list.performItemClick(row, list.getPositionForView(row), 0);
	}

	/** The shown rows whose tag is of the given type. */
	private static List<View> rows(ListView list, Class<?> tagType) {
		// Idling first lets the list lay out, as only laid-out children are seen.
		idle();
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (tagType.isInstance(list.getChildAt(i).getTag())) {
				rows.add(list.getChildAt(i));
			}
		}
		return rows;
	}

	/** The texts of the views with the given ids, joined by "|". */
	private static String texts(Object parent, int... ids) {
		// A Dialog is searched from its window's decor view; anything else is taken as the View to
		// search.
		View root = parent instanceof Dialog ? ((Dialog) parent).getWindow().getDecorView() : (View) parent;
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			sb.append(sb.length() > 0 ? "|" : "").append(((TextView) root.findViewById(id)).getText());
		}
		return sb.toString();
	}

	private static int photo(View row, int id) {
		// Gives the resource the bitmap was created from, so a photo from the database differs
		// from no_image; the drawable must be a BitmapDrawable.
		return shadowOf(((BitmapDrawable) ((ImageView) row.findViewById(id)).getDrawable()).getBitmap()).getCreatedFromResId();
	}

	/** Positions of LatLngs or Markers as "lat,lng " each. */
	private static String at(List<?> positions) {
		StringBuilder sb = new StringBuilder();
		for (Object o : positions) {
			LatLng position = o instanceof Marker ? ((Marker) o).getPosition() : (LatLng) o;
			// Locale.ROOT keeps the decimal point whatever the default locale, and four decimals
			// make 9.53 read 9.5300.
			sb.append(String.format(Locale.ROOT, "%.4f,%.4f ", position.latitude, position.longitude));
		}
		return sb.toString();
	}
}
