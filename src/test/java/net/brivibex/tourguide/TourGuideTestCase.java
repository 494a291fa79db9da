/*
 * resetApp runs before every test. It starts the loopback server once and gives it an empty
 * catalogue. It writes the server's URL into TourGuideApplication.SERVER, then sets statics on
 * PreferenceStore, MapActivity, SearchActivity and PlaceTypesFilterAdapter back by reflection.
 * Helpers then let tests write catalogues, install the bundled database, insert rows through the
 * app's own open helper and pump the main looper. A test that adds a static changed by app code
 * needs a matching reset here, or state leaks between tests.
 */
package net.brivibex.tourguide;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.Callable;

import net.brivibex.server.TourGuideServer;
import net.brivibex.tourguide.application.ApplicationState;
import net.brivibex.tourguide.application.TourGuideApplication;
import net.brivibex.tourguide.db.sys.DatabaseOpenHelper;
import net.brivibex.tourguide.filter.PlaceTypesFilterAdapter;
import net.brivibex.tourguide.util.PreferenceStore;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.WindowManagerGlobal;

/**
 * Base of the app's tests: the real TourGuideApplication under Robolectric, the server stand-in on
 * loopback, and the app's statics reset so that one test's state does not leak into the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TourGuideTestCase {

	/** One per sandbox: the service clients read TourGuideApplication.SERVER once, when they load. */
	protected static TourGuideServer server;

	/**
	 * Reassigned in each resetApp, after the statics are reset.
	 */
	protected Application app;

	@Before
	public void resetApp() throws Exception {
		if (server == null) {
			server = TourGuideServer.start(0, catalogue("<catalogue/>"));
		}
		// Reloaded every test, because tests such as AccountTest and FreeAdTest replace the
		// catalogue.
		server.loadCatalogue(catalogue("<catalogue/>"));
		// Written on every test, so each test points at the one running server.
		TourGuideApplication.SERVER = server.getUrl();
		// Nulls the cached PreferenceStore, so a store from the previous test is not reused.
		setStatic(PreferenceStore.class, "instance", null);
		// Tests change these fields, as FreeAdTest does with FIRST_START; each test starts from
		// the same values.
		setStatic(MapActivity.class, "FIRST_START", true);
		setStatic(SearchActivity.class, "results", new ArrayList<Object>());
		setStatic(SearchActivity.class, "query", null);
		setStatic(PlaceTypesFilterAdapter.class, "inited", false);
		app = RuntimeEnvironment.getApplication();
	}

	/** Writes a catalogue for the server stand-in into a temporary file. */
	protected static File catalogue(String xml) throws Exception {
		File file = File.createTempFile("catalogue", ".xml");
		// The file is removed when the JVM exits, not when the test ends.
		file.deleteOnExit();
		try (Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			w.write(xml);
		}
		return file;
	}

	/** Installs the bundled database as DatabaseInitActivity does and marks it installed. */
	protected void installDatabase() throws Exception {
		DatabaseOpenHelper.initDatabaseFromAssets(app);
		PreferenceStore.instance(app).setDatabaseFromAssetsInited(true);
	}

	protected SQLiteDatabase db() {
		return ApplicationState.getState().getDatabaseOpenHelper().getWritableDatabase();
	}

	/** Inserts one row given as column, value pairs. */
	protected long insert(String table, Object... columnsAndValues) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			// Each value is stored as its String form, so 1 becomes "1" and SQLite column affinity
			// decides how it is kept. An odd-length array makes i + 1 run past the end.
			values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
		}
		// insertOrThrow throws SQLException on a failed insert instead of returning -1.
		return db().insertOrThrow(table, null, values);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (background tasks post back to it). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Wall-clock limit of ten seconds.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in time");
			}
			idle();
			// Sleeping gives background threads time to post their results.
			Thread.sleep(10);
		}
		// One last idle drains whatever was posted together with the change.
		idle();
	}

	/**
	 * The close guards that Robolectric sees open beside the one of each shown window: every cursor
	 * read and left open keeps its own.
	 */
	protected static int openCloseGuards() throws Exception {
		Field field = ShadowCloseGuard.class.getDeclaredField("openCloseGuards");
		field.setAccessible(true);
		// For example, 3 open guards with one window shown gives 2.
		return ((Set<?>) field.get(null)).size() - WindowManagerGlobal.getInstance().getViewRootNames().length;
	}

	protected static void setStatic(Class<?> clazz, String name, Object value) throws Exception {
		Field field = clazz.getDeclaredField(name);
		// setAccessible lets private fields be written; a static final field would still refuse
		// the set.
		field.setAccessible(true);
		field.set(null, value);
	}
}
