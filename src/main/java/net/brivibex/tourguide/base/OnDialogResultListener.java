/*
 * Callback that receives a dialog's status, OK or CANCEL, along with its result.
 */
package net.brivibex.tourguide.base;

public interface OnDialogResultListener {
	void onResult(DialogResultStatus status, DialogResult result);
}
