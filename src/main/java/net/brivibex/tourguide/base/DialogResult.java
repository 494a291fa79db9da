/*
 * Holds one untyped value, set once in the constructor; callers cast getObject to the type the
 * dialog produced.
 */
package net.brivibex.tourguide.base;

/**
 * Result object passed to OnDialogResultListener.onResult; may hold null.
 */
public class DialogResult {
	private Object object;

	public DialogResult(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}
}
