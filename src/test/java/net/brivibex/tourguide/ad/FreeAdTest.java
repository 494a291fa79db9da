/*
 * Tests FreeAdDialogFactory, the ad screen for the FREE version. The first test opens the ad from
 * ListActivity in places mode and from MapActivity's filter button in routes mode, and compares
 * its text per mode. It also checks that back leaves the ad open, the hide button closes it, and
 * PREMIUM opens nothing. The second presses buy against the loopback server and an
 * UnpaidBillingService bound under the store's billing component. An unknown user is sent to
 * account selection; a known one gets an open order and a purchase request for the premium SKU.
 * The unpaid store result then cancels the order and keeps FREE.
 */
package net.brivibex.tourguide.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import net.brivibex.tourguide.AccountSelectorActivity;
import net.brivibex.tourguide.ListActivity;
import net.brivibex.tourguide.MapActivity;
import net.brivibex.tourguide.R;
import net.brivibex.tourguide.TourGuideTestCase;
import net.brivibex.tourguide.application.ApplicationState;
import net.brivibex.tourguide.application.Version;
import net.brivibex.tourguide.base.Mode;
import net.brivibex.tourguide.util.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.vending.billing.UnpaidBillingService;

public class FreeAdTest extends TourGuideTestCase {

	@Test
	public void adShowsForFreeOnlyAndOnlyHideClosesIt() throws Exception {
		// Installed before any screen is built, as DatabaseInitActivity would do on a first start.
		installDatabase();
		PreferenceStore.instance(app).setCurrentVersion(Version.FREE);

		FreeAdDialogFactory places = openAd(Robolectric.buildActivity(ListActivity.class).setup().get());
		// The content string takes the mode's own text as its format argument.
		assertEquals(places.getString(R.string.free_ad_content, places.getString(R.string.free_ad_content_places)),
				((TextView) places.findViewById(R.id.dialog_content)).getText().toString());
		places.onBackPressed();
		assertFalse(places.isFinishing());
		places.findViewById(R.id.hide_dialog).performClick();
		assertTrue(places.isFinishing());

		// FIRST_START is reset to true before every test; it is turned off here before MapActivity
		// is built.
		setStatic(MapActivity.class, "FIRST_START", false);
		ApplicationState.getState().setMode(Mode.ROUTES);
		MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
		map.findViewById(R.id.filter_button).performClick();
		FreeAdDialogFactory routes = openAd(map);
		assertEquals(routes.getString(R.string.free_ad_content, routes.getString(R.string.free_ad_content_routes)),
				((TextView) routes.findViewById(R.id.dialog_content)).getText().toString());

		PreferenceStore.instance(app).setCurrentVersion(Version.PREMIUM);
		ApplicationState.getState().setMode(Mode.PLACES);
		// Under PREMIUM, ListActivity starts no activity at all, so no ad.
		assertNull(shadowOf(Robolectric.buildActivity(ListActivity.class).setup().get()).getNextStartedActivity());
	}

	@Test
	public void buyEndsUnpaidAndTheFailedPurchaseCancelsTheOrder() throws Exception {
		final String email = "buyer@example.com";
		PreferenceStore prefs = PreferenceStore.instance(app);
		prefs.setCurrentVersion(Version.FREE);
		prefs.setAccountName(email);
		// One-slot array, so the anonymous class can record the SKU it was asked for.
		final String[] askedFor = new String[1];
		// Binding the store's billing component to this service makes the app's bind reach
		// UnpaidBillingService.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"),
				new UnpaidBillingService(app) {
					@Override
					public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
						askedFor[0] = sku;
						return super.getBuyIntent(apiVersion, packageName, sku, type, payload);
					}
				});
		Intent intent = new Intent(app, FreeAdDialogFactory.class).putExtra("AD_TYPE", "ROUTES");
		FreeAdDialogFactory ad = Robolectric.buildActivity(FreeAdDialogFactory.class, intent).setup().get();
		final ShadowActivity shadow = shadowOf(ad);
		// Runs pending main-looper work, such as the service connection callback, before buy is
		// pressed.
		idle();

		// Unknown to the server: the user is sent to account selection.
		ad.findViewById(R.id.buy).performClick();
		final Intent[] started = new Intent[1];
		// Assigning inside the lambda keeps the popped intent, since getNextStartedActivity
		// removes it.
		waitFor(() -> (started[0] = shadow.getNextStartedActivity()) != null);
		assertEquals(AccountSelectorActivity.class.getName(), started[0].getComponent().getClassName());
		// No order is opened for a user the server does not know.
		assertFalse(server.hasOpenOrder(email));

		// Known: an order is opened and the store's purchase screen is started for the result.
		server.loadCatalogue(catalogue("<catalogue><user email=\"" + email + "\"/></catalogue>"));
		ad.findViewById(R.id.buy).performClick();
		// The purchase is started for a result through an IntentSender, which the shadow records.
		waitFor(() -> shadow.getLastIntentSenderRequest() != null);
		assertEquals("premium", askedFor[0]);
		assertTrue(server.hasOpenOrder(email));

		// The phone's part: open that screen, which ends unpaid, and hand its result back; the order is cancelled.
		ShadowActivity.IntentSenderRequest request = shadow.getLastIntentSenderRequest();
		// The IntentSender wraps a PendingIntent; its saved intent names the store activity to
		// build.
		Intent storeIntent = shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent();
		Activity store = Robolectric.buildActivity(
				Class.forName(storeIntent.getComponent().getClassName()).asSubclass(Activity.class), storeIntent).setup().get();
		// The store screen finishes during setup, leaving its result code and intent.
		assertTrue(store.isFinishing());
		// Hands the store's result back under the original request code, as Android would.
		shadow.callOnActivityResult(request.requestCode, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
		// Cancelling the order takes a round trip to the server, so the check is repeated until no
		// order is open.
		waitFor(() -> !server.hasOpenOrder(email));
		assertEquals(Version.FREE, prefs.getCurrentVersion());
	}

	/** The ad screen the activity started, opened as Android would open it. */
	private static FreeAdDialogFactory openAd(Activity from) {
		// Pops the started intent, so each call consumes one.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(FreeAdDialogFactory.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(FreeAdDialogFactory.class, intent).setup().get();
	}
}
