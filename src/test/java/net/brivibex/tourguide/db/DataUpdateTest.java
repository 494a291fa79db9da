/*
 * Runs the DataUpdate service against a test server loaded with a catalogue and checks what it
 * writes to the local database. runUpdate is the one path: it loads the catalogue, installs the
 * database once, sets the account, starts the service, waits for its notification to go and
 * returns the row counts of TABLES. The tests compare those counts and a few rows, and read the
 * last update time from PreferenceStore, which must stay 0 whenever an update fails.
 */
package net.brivibex.tourguide.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.URI;
import java.util.List;

import net.brivibex.tourguide.TourGuideTestCase;
import net.brivibex.tourguide.service.UserNotExistsException;
import net.brivibex.tourguide.util.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

import android.app.NotificationManager;
import android.content.Context;
import android.database.DatabaseUtils;

public class DataUpdateTest extends TourGuideTestCase {

	/**
	 * The catalogue XML lies beside this class among the test resources; its URL is turned into a
	 * File for server.loadCatalogue.
	 */
	private static final File CATALOGUE = new File(URI.create(DataUpdateTest.class.getResource("catalogue.xml").toString()));

	/**
	 * This order fixes the order of the counts runUpdate returns, so every expected count string
	 * follows it.
	 */
	private static final String[] TABLES = { "tg_image_thumbnails", "tg_pl_temples", "tg_pl_piers", "it_cities",
			"tg_rt_routes", "tg_rt_points", "tg_rt_transfers", "tg_rt_steps", "tg_rt_route_types", "tg_rt_transfer_types",
			"tg_prices", "tg_object_to_prices", "tg_image_gallery", "tg_gallery_to_images", "tg_object_to_image_galleries" };

	@Test
	public void updateWritesTheTouchedDataOnceAndStoresTheTime() throws Exception {
		// In TABLES order: 5 thumbnails, 1 temple, 1 pier, 1 city, 1 route, 3 points, 2 transfers,
		// 3 steps, 1 route type, 1 transfer type, 2 prices, 2 price links, 1 gallery, 2 gallery
		// images, 1 gallery link.
		String counts = "5 1 1 1 1 3 2 3 1 1 2 2 1 2 1";
		assertEquals(counts, runUpdate(CATALOGUE, "traveller@example.com", true));

		// hex() turns the blobs into comparable text, and concatenating columns lets one query
		// check several of them.
		assertEquals("0505 050505 image/jpeg", text("select hex(bin_data_128) || ' ' || hex(bin_data_512) || ' ' || mime_type from tg_image_thumbnails where image_id = 5"));
		assertEquals("Wat Pho|13.7465|100.4927|5|", text("select name_en || '|' || latitude || '|' || longtitude || '|' || rating || '|' || address_ru from tg_pl_temples where entity_id = 10"));
		assertEquals("Tha Tien", text("select name_en from tg_pl_piers where entity_id = 11"));
		assertEquals("20 Бангкок", text("select entity_id || ' ' || name_ru from it_cities where name_en = 'Bangkok'"));
		assertEquals("0 1", text("select group_concat(is_overnight, ' ') from (select is_overnight from tg_rt_transfers order by id)"));
		assertEquals("1 2 3", text("select group_concat(point_id, ' ') from (select point_id from tg_rt_steps where route_id = 1 order by ordinal)"));
		assertEquals("2 1 3 1", text("select days_count || ' ' || start_point_id || ' ' || finish_point_id || ' ' || type_id from tg_rt_routes"));
		long updated = PreferenceStore.instance(app).getLastUpdatedData().getTime();
		assertTrue(updated > 0);

		// Nothing was touched since: a local change survives a second run and no row is added.
		db().execSQL("update tg_rt_routes set name_en = 'kept'");
		// The same catalogue again: equal counts mean no row was added, and the kept name means
		// the route was not rewritten, yet the stored time still moves forward.
		assertEquals(counts, runUpdate(CATALOGUE, "traveller@example.com", false));
		assertEquals("kept", text("select name_en from tg_rt_routes"));
		assertTrue(PreferenceStore.instance(app).getLastUpdatedData().getTime() > updated);
	}

	@Test
	public void unknownUserWritesNothing() throws Exception {
		// An account the catalogue does not hold leaves every table empty, and the failure reaches
		// the tracker as its last exception.
		assertEquals("0 0 0 0 0 0 0 0 0 0 0 0 0 0 0", runUpdate(CATALOGUE, "stranger@example.com", false));
		assertEquals(0, PreferenceStore.instance(app).getLastUpdatedData().getTime());
		List<Tracker.TrackedException> logged = EasyTracker.getTracker().getTrackedExceptions();
		assertTrue(logged.get(logged.size() - 1).getThrowable() instanceof UserNotExistsException);
	}

	@Test
	public void anImageFaultKeepsTheLastUpdateTime() throws Exception {
		// the server fails to count the images, then an image without its type can't be written
		for (String image : new String[] { "touched=\"soon\" imageId=\"1\"",
				"touched=\"2026-01-01T00:00:00Z\" imageId=\"1\" binData128=\"AQE=\" binData512=\"AQEB\"" }) {
			// Each case runs on its own catalogue with one user and one image.
			runUpdate(catalogue("<catalogue><user email=\"traveller@example.com\"/><image " + image + "/></catalogue>"),
					"traveller@example.com", false);
			assertEquals(0, PreferenceStore.instance(app).getLastUpdatedData().getTime());
		}
	}

	/**
	 * Starts the service for the account with the catalogue on the server and the database
	 * installed, waits for its update thread and gives the row counts of TABLES.
	 */
	private String runUpdate(File catalogue, String account, boolean checkNotification) throws Exception {
		server.loadCatalogue(catalogue);
		// The database is installed only on the first run, so a second run keeps the rows and
		// local changes of the first.
		if (!PreferenceStore.instance(app).isDatabaseFromAssetsInited()) {
			installDatabase();
		}
		PreferenceStore.instance(app).setAccountName(account);
		final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// Holding a transaction keeps the update thread from writing until the notification is seen.
		db().beginTransaction();
		Robolectric.buildService(DataUpdate.class).create().startCommand(0, 1);
		if (checkNotification) {
			assertNotNull(notifications.getNotification(5123));
		}
		db().endTransaction();
		// The notification going away is taken as the end of the update thread, after which the
		// counts are stable.
		waitFor(() -> notifications.getNotification(5123) == null);
		StringBuilder counts = new StringBuilder();
		for (String table : TABLES) {
			// The separator goes before every count but the first.
			counts.append(counts.length() > 0 ? " " : "").append(DatabaseUtils.queryNumEntries(db(), table));
		}
		return counts.toString();
	}

	private String text(String sql) {
		return DatabaseUtils.stringForQuery(db(), sql, null);
	}
}
