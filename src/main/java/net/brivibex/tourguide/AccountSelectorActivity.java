/*
 * Runs the Google account choice, then hands over to the version screen. onCreate starts
 * ChooseGoogleAccount and runs checkAccount once at once. checkAccount reads the account name from
 * the PreferenceStore in prefs and reposts itself on the main-thread handler until a name is
 * stored or no Google account exists. onDestroy removes any pending repost.
 */
package net.brivibex.tourguide;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import net.brivibex.tourguide.util.ChooseGoogleAccount;
import net.brivibex.tourguide.util.PreferenceStore;

/**
 * No layout is set. Lets the user pick the Google account (a dialog over this activity when there
 * are several), then starts ApplicationVersionActivity and finishes.
 */
public class AccountSelectorActivity extends Activity {

	/**
	 * Main thread handler.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Set in onCreate before the first check, since checkAccount.run reads it and would fail on
	 * null.
	 */
	private PreferenceStore prefs;

	/**
	 * The account dialog returns at once, so the stored account name is checked again every
	 * 100 ms until it is set. Without a Google account on the device there is nothing to wait for.
	 */
	private Runnable checkAccount = new Runnable() {
		@Override
		public void run() {
			if (prefs.getAccountName() != null
					|| AccountManager.get(AccountSelectorActivity.this).getAccountsByType("com.google").length == 0) {
				startActivity(new Intent(AccountSelectorActivity.this, ApplicationVersionActivity.class));
				finish();
			} else {
				handler.postDelayed(this, 100);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceStore.instance(this);

		new ChooseGoogleAccount(this).execute();
		// First check runs synchronously; AccountTest shows that with zero or one account this
		// call already finishes the activity, so nothing is posted.
		checkAccount.run();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving without a pick (back key) stops the checks.
		handler.removeCallbacks(checkAccount);
	}
}
