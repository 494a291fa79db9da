/*
 * Tests the account and version start-up flow on the shared TourGuideTestCase setup. The first two
 * tests drive AccountSelectorActivity against Robolectric's AccountManager. With no account or
 * one, it finishes during setup without a dialog; with several, it asks and then polls until the
 * pick is stored. The third runs ApplicationVersionActivity through resolveVersion with chosen
 * stored state and a server catalogue. It checks the version left in preferences and which
 * accounts the server learns of.
 */
package net.brivibex.tourguide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import net.brivibex.tourguide.application.Version;
import net.brivibex.tourguide.service.PublicUserAccountsServiceClient;
import net.brivibex.tourguide.service.UserNotExistsException;
import net.brivibex.tourguide.util.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

public class AccountTest extends TourGuideTestCase {

	@Test
	public void noAccountStoresNothingAndOneIsStoredWithoutAQuestion() {
		// No com.google account exists, so the first check moves on at once and no name is stored.
		assertNull(selectAccount());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// A single account is stored without a dialog, before setup returns.
		shadowOf(AccountManager.get(app)).addAccount(new Account("solo@example.com", "com.google"));
		assertEquals("solo@example.com", selectAccount());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void severalAccountsAskAndSubmitStoresThePick() {
		shadowOf(AccountManager.get(app)).addAccount(new Account("first@example.com", "com.google"));
		shadowOf(AccountManager.get(app)).addAccount(new Account("second@example.com", "com.google"));
		Activity selector = Robolectric.buildActivity(AccountSelectorActivity.class).setup().get();
		// Runs pending main-looper work so the dialog is up before it is read.
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(new CharSequence[] { "first@example.com", "second@example.com" }, shadowOf(dialog).getItems());
		// Still open, because checkAccount keeps reposting while no name is stored.
		assertFalse(selector.isFinishing());

		shadowOf(dialog).clickOnItem(1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Advances the clock by one 100 ms poll period, so checkAccount sees the stored name and
		// moves on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("second@example.com", PreferenceStore.instance(app).getAccountName());
		assertVersionActivityStartedAndFinished(selector);
	}

	@Test
	public void versionIsStoredOrAskedOrRegisteredOrFree() throws Exception {
		server.loadCatalogue(catalogue("<catalogue><user email=\"known@example.com\"/></catalogue>"));
		assertEquals(Version.FREE, resolveVersion(null, null));
		assertEquals(Version.FREE, resolveVersion("known@example.com", null));
		// An unknown account ends up registered, as the next line's getUserStatus not throwing
		// shows, and is still given FREE.
		assertEquals(Version.FREE, resolveVersion("new@example.com", null));
		assertEquals(Version.FREE, new PublicUserAccountsServiceClient().getUserStatus("new@example.com"));

		// A stored version wins: the server is not asked, so it never hears of this account.
		assertEquals(Version.FREE, resolveVersion("other@example.com", Version.FREE));
		try {
			new PublicUserAccountsServiceClient().getUserStatus("other@example.com");
			fail("other@example.com was registered");
		} catch (UserNotExistsException expected) {
		}
	}

	/** Runs the selector as the launcher does and gives the stored account name. */
	private String selectAccount() {
		Activity selector = Robolectric.buildActivity(AccountSelectorActivity.class).setup().get();
		assertVersionActivityStartedAndFinished(selector);
		return PreferenceStore.instance(app).getAccountName();
	}

	private static void assertVersionActivityStartedAndFinished(Activity selector) {
		assertEquals(ApplicationVersionActivity.class.getName(),
				shadowOf(selector).getNextStartedActivity().getComponent().getClassName());
		assertTrue(selector.isFinishing());
	}

	/** Runs ApplicationVersionActivity with only the given account and version stored. */
	private Version resolveVersion(String account, Version stored) throws Exception {
		// Clears every stored preference, so each call starts from only the given account and
		// version.
		app.getSharedPreferences("net.brivibex.tourguide", 0).edit().clear().commit();
		PreferenceStore.instance(app).setAccountName(account);
		if (stored != null) {
			PreferenceStore.instance(app).setCurrentVersion(stored);
		}
		// Built and set up like a launch; its result is read from preferences, not from the
		// activity.
		final Activity activity = Robolectric.buildActivity(ApplicationVersionActivity.class).setup().get();
		// Pumps the main looper until the activity finishes, since its work posts back to that
		// looper.
		waitFor(() -> activity.isFinishing());
		return PreferenceStore.instance(app).getCurrentVersion();
	}
}
