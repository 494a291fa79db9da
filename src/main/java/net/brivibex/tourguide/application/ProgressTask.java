/*
 * Wraps a Runnable in an AsyncTask. onPreExecute builds and shows the dialog on the UI thread,
 * doInBackground runs the Runnable off that thread, and onPostExecute dismisses the dialog back on
 * the UI thread. Title and message are resolved from resource ids in the constructor, before
 * execute is called.
 */
package net.brivibex.tourguide.application;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * Runs the given task in the background behind a progress dialog, which is dismissed when the task
 * ends.
 */
public class ProgressTask extends AsyncTask<Void, Void, Void> {
	private Context context;
	private ProgressDialog dialog;
	private String title;
	private String message;
	private Runnable task;

	public ProgressTask(Context context, int titleResId, int messageResId, Runnable task) {
		this.context = context;
		// Resolved here, not in onPreExecute, so invalid ids fail when the task is built.
		title = context.getString(titleResId);
		message = context.getString(messageResId);
		this.task = task;
	}

	@Override
	protected void onPreExecute() {
		dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		// Back and outside touches cannot close the dialog while the task runs.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	protected Void doInBackground(Void... params) {
		task.run();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Dismisses only if the dialog is still on screen.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
