/*
 * Checks MapActivity's map screen: markers drawn from the place tables, the map type and zoom
 * buttons, the place info dialog with its show-on-map path, and the place type filter grid. Most
 * tests begin with installPlaces, one temple and one beach, and build the map through startMap,
 * which idles the looper so markers are drawn before the asserts. The type filter is a PlaceType
 * to Boolean map in ApplicationState, set by the filter dialog and followed by the markers.
 * Markers are looked up by title, so the places in a test need distinct names.
 */
package net.brivibex.tourguide.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brivibex.tourguide.MapActivity;
import net.brivibex.tourguide.R;
import net.brivibex.tourguide.TourGuideTestCase;
import net.brivibex.tourguide.application.ApplicationState;
import net.brivibex.tourguide.db.DataUpdate;
import net.brivibex.tourguide.db.entity.PlaceTypes;
import net.brivibex.tourguide.db.entity.PlaceTypes.PlaceType;
import net.brivibex.tourguide.util.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

public class MapActivityTest extends TourGuideTestCase {

	/** A real 2x1 PNG. */
	private static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAIAAAABCAIAAAB7QOjdAAAADUlEQVR4nGP4zwAE/wEHAAH/4iOeWQAAAABJRU5ErkJggg==");

	@Test
	public void firstStartMarksEveryPlaceAndTheButtonsDriveTheMap() throws Exception {
		installPlaces();
		insert("tg_pl_piers", "entity_id", 3, "name_en", "Bali Hai Pier", "latitude", 12.92, "longtitude", 100.87);

		Activity activity = startMap();
		GoogleMap map = map(activity);

		// FIRST_START is not cleared here, so the first start switches every place type on, draws
		// a marker for each of the three places and starts the DataUpdate service.
		assertFalse(ApplicationState.getState().getPlacesTypesFilter().containsValue(false));
		Map<String, Marker> markers = markersByTitle(map);
		assertEquals(3, markers.size());
		// assertIcon also opens the asset, so a marker naming a missing file fails.
		assertIcon("markers/temple.png", markers.get("Wat Pho"));
		assertIcon("markers/beach.png", markers.get("Patong Beach"));
		assertIcon("markers/seaport.png", markers.get("Bali Hai Pier"));
		assertEquals(13.7465, markers.get("Wat Pho").getPosition().latitude, 0);
		assertEquals(100.4927, markers.get("Wat Pho").getPosition().longitude, 0);
		assertEquals(DataUpdate.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		View mapType = activity.findViewById(R.id.change_map_type);
		// Each click moves one step: from the normal type, four clicks pass satellite, terrain and
		// hybrid and end on normal again.
		for (int type : new int[] {GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_TERRAIN, GoogleMap.MAP_TYPE_HYBRID,
				GoogleMap.MAP_TYPE_NORMAL}) {
			mapType.performClick();
			assertEquals(type, map.getMapType());
		}

		float zoom = map.getCameraPosition().zoom;
		activity.findViewById(R.id.zoom_plus).performClick();
		// One plus then two minus leaves the zoom one below its start, e.g. 10 → 11 → 10 → 9.
		assertEquals(zoom + 1, map.getCameraPosition().zoom, 0.0001f);
		activity.findViewById(R.id.zoom_minus).performClick();
		activity.findViewById(R.id.zoom_minus).performClick();
		assertEquals(zoom - 1, map.getCameraPosition().zoom, 0.0001f);
	}

	@Test
	public void firstStartWaitsForTheDatabaseWithoutHoldingTheScreen() throws Exception {
		installPlaces();
		final PreferenceStore prefs = PreferenceStore.instance(app);
		// Cleared, the flag makes the map see the asset copy as still running; the thread sets it
		// again after a second.
		prefs.setDatabaseFromAssetsInited(false);
		// the copy ends on its own thread a second after the map is shown
		Thread copy = new Thread(() -> {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			prefs.setDatabaseFromAssetsInited(true);
		});
		copy.start();
		Activity activity = startMap();
		// startMap returned while the flag is still false, so the map did not wait for the copy on
		// the main thread; meanwhile no marker is drawn and no service started.
		assertFalse("the screen is free while the copy runs", prefs.isDatabaseFromAssetsInited());
		assertEquals(0, map(activity).getMarkers().size());
		assertNull(shadowOf(app).getNextStartedService());

		copy.join();
		// Once the flag is set, 100 ms of main-looper time suffice for both markers and the update
		// service.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(2, map(activity).getMarkers().size());
		assertEquals(DataUpdate.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void infoWindowOpensThePlaceInfoAndShowOnMapCentresOnIt() throws Exception {
		installPlaces();
		// Bound as a parameter, the PNG bytes go in as a blob; the gallery links below tie image 7
		// to Wat Pho, entity 1.
		db().execSQL("insert into tg_image_thumbnails (image_id, bin_data_512) values (?, ?)", new Object[] {7, PNG});
		insert("tg_gallery_to_images", "image_id", 7, "image_gallery_id", 70);
		insert("tg_object_to_image_galleries", "entity_id", 1, "image_gallery_id", 70);
		insert("tg_prices", "id", 20, "comment_en", "Child", "currency", "THB", "price", 50);
		insert("tg_prices", "id", 21, "comment_en", "Adult", "currency", "THB", "price", 200);
		// ordinal, not price id, sets the order: Adult at ordinal 0 is listed before Child.
		insert("tg_object_to_prices", "entity_id", 1, "ordinal", 0, "price_id", 21);
		insert("tg_object_to_prices", "entity_id", 1, "ordinal", 1, "price_id", 20);

		Activity activity = startMap();
		// Taken after the map has started, so only what the info dialog opens must be closed
		// again.
		int guards = openCloseGuards();
		map(activity).clickInfoWindow(markersByTitle(map(activity)).get("Wat Pho"));

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Wat Pho", text(dialog, R.id.dialog_title));
		assertEquals("Temple of the Reclining Buddha", text(dialog, R.id.description));
		// Built from the temple row: address, age_restriction 12 as "12+", stars_rating 3 as three
		// stars, prices by ordinal, the hours and the comment, joined by CRLF.
		assertEquals("Address: 2 Sanamchai Road\r\nAge: 12+\r\nStars: ***\r\nPrices:\r\n   Adult   200 THB\r\n   Child   50 THB"
				+ "\r\nOpening hours: 08:00 - 18:30\r\nDress modestly", text(dialog, R.id.ext_description));
		assertEquals(1, ((ViewGroup) dialog.findViewById(R.id.image_list)).getChildCount());

		dialog.findViewById(R.id.show_on_map).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("the prices' and images' cursors are closed", guards, openCloseGuards());
		// Show on map hands the place over through ApplicationState and starts a new MapActivity.
		assertEquals(Long.valueOf(1), ApplicationState.getState().getCenterPlace().getEntityId());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());

		GoogleMap centred = map(Robolectric.buildActivity(MapActivity.class, intent).setup().get());
		// The new map centres on that place at zoom 11, opens only its info window and clears the
		// centre place once used.
		assertEquals(11f, centred.getCameraPosition().zoom, 0);
		assertEquals(13.7465, centred.getCameraPosition().target.latitude, 0);
		assertEquals(100.4927, centred.getCameraPosition().target.longitude, 0);
		assertTrue(markersByTitle(centred).get("Wat Pho").isInfoWindowShown());
		assertFalse(markersByTitle(centred).get("Patong Beach").isInfoWindowShown());
		assertNull(ApplicationState.getState().getCenterPlace());
	}

	@Test
	public void filterGridChoosesTheTypesWhoseMarkersAreDrawn() throws Exception {
		installPlaces();
		Activity activity = startMap();
		final GoogleMap map = map(activity);
		assertEquals(2, map.getMarkers().size());
		Map<PlaceType, Boolean> filter = ApplicationState.getState().getPlacesTypesFilter();
		PlaceType temple = PlaceTypes.getTemples();

		activity.findViewById(R.id.filter_button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) dialog.findViewById(R.id.grid_view);
		assertEquals(PlaceTypes.PLACE_TYPES_MAP.size(), grid.getCount());
		dialog.findViewById(R.id.place_filter_reset_selection).performClick();
		// Reset switches every type off and select all every type on; the final reset leaves all
		// off, so only the temple is chosen below.
		assertFalse(filter.containsValue(true));
		dialog.findViewById(R.id.place_filter_select_all).performClick();
		assertFalse(filter.containsValue(false));
		dialog.findViewById(R.id.place_filter_reset_selection).performClick();
		idle();

		// Scroll down to the temples' toggle and switch it on: its picture turns from off to on.
		for (int i = 0; i < grid.getCount() && grid.findViewWithTag(temple) == null; i++) {
			grid.scrollListBy(grid.getChildAt(0).getHeight());
			idle();
		}
		ToggleButton toggle = (ToggleButton) grid.findViewWithTag(temple);
		assertFalse(toggle.isChecked());
		Object off = toggle.getBackground().getCurrent();
		toggle.performClick();
		// The background moves to another drawable state, and the two asset files differ, so the
		// switch is visible.
		assertNotSame(off, toggle.getBackground().getCurrent());
		assertFalse(Arrays.equals(asset("place_filter_icons/temple_on.png"), asset("place_filter_icons/temple.png")));
		List<PlaceType> chosen = new ArrayList<PlaceType>();
		for (Map.Entry<PlaceType, Boolean> entry : filter.entrySet()) {
			if (entry.getValue()) {
				chosen.add(entry.getKey());
			}
		}
		assertEquals(Arrays.asList(temple), chosen);
		// The chosen type maps to the temples table, whose place is the only one left after
		// submit.
		assertEquals("tg_pl_temples", PlaceTypes.getTableByType(temple.name));

		dialog.findViewById(R.id.place_filter_submit).performClick();
		assertFalse(dialog.isShowing());
		// waitFor gives the map time to redraw after submit, until only Wat Pho is left.
		waitFor(() -> map.getMarkers().size() == 1);
		assertEquals("Wat Pho", map.getMarkers().get(0).getTitle());
	}

	/** Installs the database with a temple and a beach, as the data update would leave them. */
	private void installPlaces() throws Exception {
		installDatabase();
		// The start and end times are stored in two formats, and the info text shows both as
		// "08:00 - 18:30".
		insert("tg_pl_temples", "entity_id", 1, "name_en", "Wat Pho", "description_en", "Temple of the Reclining Buddha",
				"latitude", 13.7465, "longtitude", 100.4927, "address_en", "2 Sanamchai Road", "age_restriction", 12,
				"stars_rating", 3, "start_work_time", "2013-01-01 08:00:00", "end_work_time", "2013-01-01T18:30:00",
				"work_time_comment_en", "Dress modestly");
		insert("tg_pl_beaches", "entity_id", 2, "name_en", "Patong Beach", "latitude", 7.8961, "longtitude", 98.2966);
	}

	private Activity startMap() {
		Activity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
		idle();
		return activity;
	}

	private static GoogleMap map(Activity activity) {
		return ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	private static Map<String, Marker> markersByTitle(GoogleMap map) {
		Map<String, Marker> markers = new HashMap<String, Marker>();
		for (Marker marker : map.getMarkers()) {
			markers.put(marker.getTitle(), marker);
		}
		return markers;
	}

	private void assertIcon(String asset, Marker marker) throws Exception {
		assertEquals(asset, marker.getIcon().getAssetName());
		// Opening the asset throws when the file is missing.
		app.getAssets().open(asset).close();
	}

	private byte[] asset(String name) throws Exception {
		try (InputStream in = app.getAssets().open(name)) {
			return in.readAllBytes();
		}
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
