/*
 * Outcome of a dialog, passed to OnDialogResultListener with its result.
 */
package net.brivibex.tourguide.base;

public enum DialogResultStatus  {
	OK, CANCEL
}
