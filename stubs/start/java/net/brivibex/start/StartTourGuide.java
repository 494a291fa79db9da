/*
 * TourGuideApplication.SERVER is pointed at the loopback server before any activity is built, so
 * every request the app makes goes there; activities are brought up before started services are
 * drained, and the data update counts as done once no notification is left showing or 30 seconds
 * pass, after which the preferences and table row counts are printed and the server is stopped.
 */
package net.brivibex.start;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import net.brivibex.server.TourGuideServer;
import net.brivibex.tourguide.StartupActivity;
import net.brivibex.tourguide.application.ApplicationState;
import net.brivibex.tourguide.application.TourGuideApplication;
import net.brivibex.tourguide.db.DataUpdate;
import net.brivibex.tourguide.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

/**
 * The start (not a test): runs TourGuide in its host, Robolectric, the way a phone would. It serves
 * the sample catalogue from the server stand-in on a loopback port, gives the device one Google
 * account, launches StartupActivity and brings up the activities it starts, the one on top first,
 * letting each do its work (the map starts the data update). Each screen shown is saved as a PNG
 * under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTourGuide {

	private int shown;

	@Test
	public void start() throws Exception {
		TourGuideServer server = TourGuideServer.start(0, new File("stubs/start/catalogue.xml"));
		TourGuideApplication.SERVER = server.getUrl();
		System.out.println("server stand-in at " + server.getUrl());
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(AccountManager.get(app)).addAccount(new Account("traveller@example.com", "com.google"));
		new File("target/screens").mkdirs();

		Activity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
		bringUpStarted(startup);

		Intent service;
		while ((service = shadowOf(app).getNextStartedService()) != null) {
			if (DataUpdate.class.getName().equals(service.getComponent().getClassName())) {
				System.out.println("data update started");
				Robolectric.buildService(DataUpdate.class, service).create().startCommand(0, 1);
				NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
				waitUntilDone(() -> shadowOf(notifications).size() == 0, 30000);
			}
		}

		PreferenceStore prefs = PreferenceStore.instance(app);
		System.out.println("account " + prefs.getAccountName() + ", version " + prefs.getCurrentVersion()
				+ ", database installed " + prefs.isDatabaseFromAssetsInited() + ", last update " + prefs.getLastUpdatedData());
		SQLiteDatabase db = ApplicationState.getState().getDatabaseOpenHelper().getReadableDatabase();
		for (String table : new String[] {"tg_pl_temples", "tg_pl_beaches", "tg_pl_hotels", "it_cities",
				"tg_image_thumbnails", "tg_rt_routes", "tg_rt_points", "tg_rt_transfers", "tg_rt_steps", "tg_prices"}) {
			System.out.println("  " + table + ": " + DatabaseUtils.queryNumEntries(db, table) + " rows");
		}
		server.stop();
	}

	/** Brings up what the activity started, newest (the one on top) first, and what those start. */
	private void bringUpStarted(Activity activity) throws Exception {
		Deque<Intent> started = new ArrayDeque<Intent>();
		Intent intent;
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
			started.add(intent);
		}
		for (Intent next : started) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			final Activity shownActivity = Robolectric.buildActivity(type, next).setup().get();
			save(shownActivity);
			bringUpStarted(shownActivity);
			// Screens that finish by themselves (account, version, database install) are given time to.
			waitUntilDone(shownActivity::isFinishing, 5000);
			System.out.println((shownActivity.isFinishing() ? "finished: " : "stays: ") + type.getSimpleName());
		}
	}

	private void save(Activity activity) throws Exception {
		String name = activity.getClass().getSimpleName();
		Dialog dialog = ShadowDialog.getLatestDialog();
		View view = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
		if (dialog != null && dialog.isShowing()) {
			name += "-dialog";
		}
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			System.out.println("shown: " + name + ", nothing drawn");
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target/screens", String.format("%02d-%s.png", ++shown, name));
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("shown: " + name + " -> " + file);
	}

	private interface Condition {
		boolean holds() throws Exception;
	}

	/** Runs the main looper while background work (AsyncTasks, the update thread) finishes. */
	private static void waitUntilDone(Condition condition, long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!condition.holds() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
