/*
 * Copies the bundled database out of the app's assets on first run, showing a non-cancelable
 * progress dialog while a background task works, then finishes. The task records success or
 * failure in PreferenceStore's database-init flag, which MapActivity polls before drawing places
 * and starting the update service. If the database already exists, the activity finishes at once
 * and leaves the flag unchanged.
 */
package net.brivibex.tourguide;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import net.brivibex.log.Logger;
import net.brivibex.tourguide.db.sys.DatabaseOpenHelper;
import net.brivibex.tourguide.util.PreferenceStore;

public class DatabaseInitActivity extends Activity {
	private Logger log = Logger.getLogger(getClass());
	
	private class InitDBTask extends AsyncTask<Void, Void, Void> {
		private Context context;
		private ProgressDialog dialog;
		private String title;
		private String message;
		
		/**
		 * Strings are resolved here on the creating thread, so onPreExecute only has to build and
		 * show the dialog.
		 */
		public InitDBTask(Context context, int titleResId, int messageResId) {
			this.context = context;
			title = context.getString(titleResId);
			message = context.getString(messageResId);
		}
		
		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(context);
			dialog.setTitle(title);
			dialog.setMessage(message);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			// Dismisses only a dialog still showing before closing the activity.
			if(dialog.isShowing()) {
				dialog.dismiss();
			}
			finish();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				DatabaseOpenHelper.initDatabaseFromAssets(DatabaseInitActivity.this);
				PreferenceStore.instance(context).setDatabaseFromAssetsInited(true);
				log.info("db inited");
			}
			catch (Exception e) {
				log.error("", e);
				// On failure the flag stays false, so MapActivity's waiting tasks keep reposting
				// themselves every 100 ms.
				PreferenceStore.instance(context).setDatabaseFromAssetsInited(false);
			}
			return null;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!DatabaseOpenHelper.isDatabaseExists()) {
			new InitDBTask(this, R.string.starting, R.string.db_installing).execute();
		}
		else {
			finish();
		}
	}
}
