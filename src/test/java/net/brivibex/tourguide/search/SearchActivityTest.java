/*
 * Runs SearchActivity under Robolectric against a seeded database and checks the whole search
 * flow. A query must match place and route text. The results list holds places and routes between
 * a header row and a footer row. Tapping a place opens its info dialog. Tapping a route puts the
 * shared ApplicationState into ROUTES mode and starts MapActivity. The query and its results carry
 * over into a new instance. The second test covers the empty-query warning and the zero-results
 * toast.
 */
package net.brivibex.tourguide.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.brivibex.tourguide.MapActivity;
import net.brivibex.tourguide.R;
import net.brivibex.tourguide.SearchActivity;
import net.brivibex.tourguide.TourGuideTestCase;
import net.brivibex.tourguide.application.ApplicationState;
import net.brivibex.tourguide.base.Mode;
import net.brivibex.tourguide.db.entity.Place;
import net.brivibex.tourguide.db.entity.Route;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public class SearchActivityTest extends TourGuideTestCase {

	@Test
	public void searchFindsPlacesAndRoutesAndOpensThem() throws Exception {
		installDatabase();
		// Only place 101 holds both query words. Place 102 lacks "golden" and place 103 lacks
		// "temple", so they are left out, which shows every word must match.
		insert("tg_pl_temples", "entity_id", 101, "name_en", "Golden Temple", "description_en", "Old shrine", "latitude", "13.75", "longtitude", "100.49");
		insert("tg_pl_temples", "entity_id", 102, "name_en", "Silver Temple", "description_en", "Old shrine", "latitude", "13.7", "longtitude", "100.4");
		insert("tg_pl_parks", "entity_id", 103, "name_en", "Park", "description_en", "A golden lawn", "latitude", "13.7", "longtitude", "100.4");
		// Rows that the routes below point at through type_id and sum_price_id.
		insert("tg_rt_route_types", "id", 1, "name_en", "Walk");
		insert("tg_prices", "id", 1, "price", 100);
		// Neither query word is in this route's own text. It is still expected in the results
		// because its only step points at place 101, which matches.
		insert("tg_rt_routes", "id", 1, "name_en", "River cruise", "description_en", "Boats", "type_id", 1, "days_count", 1, "sum_distance_km", 5, "sum_interval_min", 60, "sum_price_id", 1);
		// This route matches only if words are compared ignoring case and as substrings: "TEMPLES"
		// contains "temple".
		insert("tg_rt_routes", "id", 2, "name_en", "Walk", "description_en", "the golden TEMPLES", "type_id", 1, "days_count", 1, "sum_distance_km", 5, "sum_interval_min", 60, "sum_price_id", 1);
		// This route has "golden" but not "temple", so it must not be found.
		insert("tg_rt_routes", "id", 3, "name_en", "Golden hills", "description_en", "Hills", "type_id", 1, "days_count", 1, "sum_distance_km", 5, "sum_interval_min", 60, "sum_price_id", 1);
		insert("tg_rt_points", "id", 1, "object_id", 101, "object_type", "Temple");
		insert("tg_rt_steps", "step_id", 1, "ordinal", 0, "point_id", 1, "route_id", 1);

		// setup() takes the activity through create, start and resume, so its views are ready to
		// be used.
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((TextView) activity.findViewById(R.id.search_query)).setText("temple GOLDEN");
		activity.findViewById(R.id.search_execute_button).performClick();
		final ListView list = (ListView) activity.findViewById(R.id.search_results_list);
		// The results come in after the click returns, so the test waits on the row count instead
		// of checking it at once.
		waitFor(() -> list.getAdapter().getCount() == 5);  // header, 1 place, 2 routes, footer

		Set<String> found = new HashSet<String>();
		int placePos = 0, routePos = 0;
		// Positions 1 to 3 skip the header at 0 and the footer at 4. The order of places and
		// routes is not fixed, so names go into a set and each kind's position is recorded.
		for (int pos = 1; pos <= 3; pos++) {
			Object value = list.getAdapter().getView(pos, null, list).getTag();
			// Any tag that is not a Place is cast to Route, so a row holding anything else fails
			// the test with ClassCastException.
			found.add(value instanceof Place ? ((Place) value).getName() : ((Route) value).getName());
			if (value instanceof Place) {
				placePos = pos;
			} else {
				routePos = pos;
			}
		}
		assertEquals(new HashSet<String>(Arrays.asList("Golden Temple", "River cruise", "Walk")), found);

		// A tapped place opens its info dialog.
		list.performItemClick(list.getAdapter().getView(placePos, null, list), placePos, placePos);
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(info.isShowing());
		assertEquals("Golden Temple", ((TextView) info.findViewById(R.id.dialog_title)).getText().toString());

		// A tapped route opens the map in ROUTES mode with the route selected.
		View routeRow = list.getAdapter().getView(routePos, null, list);
		list.performItemClick(routeRow, routePos, routePos);
		assertEquals(MapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(Mode.ROUTES, ApplicationState.getState().getMode());
		// The row's tag is the Route it shows, and that same route must now be selected in the
		// shared state.
		assertEquals(routeRow.getTag(), ApplicationState.getState().getSelectedRoute());

		// Opened again, the screen shows the last query and its results.
		SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
		assertEquals("temple GOLDEN", ((TextView) again.findViewById(R.id.search_query)).getText().toString());
		// No wait here: the restored results must be in the list as soon as setup ends.
		assertEquals(5, ((ListView) again.findViewById(R.id.search_results_list)).getAdapter().getCount());
	}

	@Test
	public void emptyQueryWarnsAndNothingFoundIsReported() throws Exception {
		installDatabase();
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();

		// The query field is still empty at this point.
		activity.findViewById(R.id.search_execute_button).performClick();
		assertEquals(activity.getString(R.string.empty_search_query_warn), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());  // no search task ran

		((TextView) activity.findViewById(R.id.search_query)).setText("nowhere");
		activity.findViewById(R.id.search_execute_button).performClick();
		final String nothingFound = activity.getString(R.string.zero_results_found);
		// A search with no matches ends in a toast, which also arrives after the click, so it is
		// awaited.
		waitFor(() -> nothingFound.equals(ShadowToast.getTextOfLatestToast()));
	}
}
