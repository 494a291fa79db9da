/*
 * Decides in the background whether the app runs as FREE or PREMIUM, stores the choice in
 * PreferenceStore, then closes the activity. A stored version is reused. Otherwise, with no
 * account name the version is FREE, and with one the remote accounts service is asked for the
 * user's status, registering the user with device details when the service does not know them.
 * Every failure path falls back to FREE.
 */
package net.brivibex.tourguide;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import net.brivibex.tourguide.application.Version;
import net.brivibex.tourguide.service.PublicUserAccountsServiceClient;
import net.brivibex.tourguide.service.UserAlreadyExistsException;
import net.brivibex.tourguide.service.UserNotExistsException;
import net.brivibex.tourguide.util.PreferenceStore;
import net.brivibex.tourguide.util.SystemInfo;

public class ApplicationVersionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		new DefineVersionTask().execute();
	}

	public class DefineVersionTask extends AsyncTask<Void, Void, Version> {
		private PublicUserAccountsServiceClient serviceClient;
		
		public DefineVersionTask() {
			serviceClient = new PublicUserAccountsServiceClient();
		}
		
		@Override
		protected Version doInBackground(Void... params) {
			PreferenceStore prefs = PreferenceStore.instance(getApplicationContext());
			Version version = prefs.getCurrentVersion();
			// Only a null stored version triggers the lookup, so once any version is saved the
			// service is not asked again.
			if (version == null) {
				String account = prefs.getAccountName();
				if (account == null || account.isEmpty()) {
					version = Version.FREE;
					prefs.setCurrentVersion(version);
				}
				else {
					try {
						version = serviceClient.getUserStatus(account);
						prefs.setCurrentVersion(version);
					}
					catch (UserNotExistsException e) {
						// An unknown user is registered with manufacturer, model, OS version and
						// build number and starts as FREE; if registration reports the user
						// already exists, the result is still FREE.
						SystemInfo.Info info = SystemInfo.get();
						try {
							serviceClient.registerUser(account, 
									info.getManufacturer(), info.getModel(), info.getOsVersion(), info.getBuildNum());
							version = Version.FREE;
						}
						catch (UserAlreadyExistsException e2) {
							version = Version.FREE;
						}
					}
					catch (Exception e) {
						// Any other exception from the status call also settles on FREE, which is
						// then saved below.
						version = Version.FREE;
					}
				}
			}
			prefs.setCurrentVersion(version);
			switch (version) {
				case FREE :
					break;
				
				case PREMIUM :
					break;
			}
			// The result is always null; onPostExecute ignores it and only closes the activity.
			return null;
		}
		
		@Override
		protected void onPostExecute(Version result) {
			super.onPostExecute(result);
			ApplicationVersionActivity.this.finish();
		}
	}

}
