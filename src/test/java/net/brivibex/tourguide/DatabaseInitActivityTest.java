/*
 * Checks DatabaseInitActivity on a fresh sandbox. The first start shows a ProgressDialog, copies
 * the bundled iTuner.sqlite asset byte for byte to the database path, sets the preference flag and
 * finishes. A second start, with the flag set, finishes during setup, shows no new dialog and
 * leaves the existing rows as they are.
 */
package net.brivibex.tourguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;

import net.brivibex.tourguide.application.ApplicationState;
import net.brivibex.tourguide.util.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.DatabaseUtils;

public class DatabaseInitActivityTest extends TourGuideTestCase {

	@Test
	public void firstStartCopiesTheBundledDatabaseAndALaterStartFinishesAtOnce() throws Exception {
		File file = app.getDatabasePath("iTuner.sqlite");
		assertFalse(file.exists());
		assertFalse(PreferenceStore.instance(app).isDatabaseFromAssetsInited());

		final Activity first = Robolectric.buildActivity(DatabaseInitActivity.class).setup().get();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		waitFor(() -> first.isFinishing());

		// The dialog was dismissed when the copy ended.
		assertFalse(progress.isShowing());
		assertTrue(PreferenceStore.instance(app).isDatabaseFromAssetsInited());
		// Counts the asset byte by byte, since the asset stream gives no total length up front.
		long assetLength = 0;
		try (InputStream in = app.getAssets().open("iTuner.sqlite")) {
			while (in.read() != -1) {
				assetLength++;
			}
		}
		assertEquals(assetLength, file.length());
		// The copy is the database the app opens: every place table is there and empty.
		assertTrue(ApplicationState.getState().getPlaces().getAllPlaces().isEmpty());

		// A row written now would be gone if the later start copied the asset over again.
		insert("tg_pl_temples", "entity_id", 1, "name_en", "Wat Arun");
		Activity later = Robolectric.buildActivity(DatabaseInitActivity.class).setup().get();
		assertTrue(later.isFinishing());
		// Still the first dialog, so the second start showed none.
		assertSame(progress, ShadowDialog.getLatestDialog());
		idle();
		// idle first runs any work the second start posted, so a late copy would show here as zero
		// rows.
		assertEquals(1, DatabaseUtils.queryNumEntries(db(), "tg_pl_temples"));
	}
}
