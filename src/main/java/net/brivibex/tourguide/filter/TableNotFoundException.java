/*
 * Checked exception with the four usual Exception constructors, each passing its message and cause
 * straight to the superclass. It adds no state beyond the serial version id.
 */
package net.brivibex.tourguide.filter;

public class TableNotFoundException extends Exception {

	private static final long serialVersionUID = 3577659649554728389L;

	public TableNotFoundException() {
		super();
	}

	public TableNotFoundException(String detailMessage) {
		super(detailMessage);
	}

	public TableNotFoundException(Throwable throwable) {
		super(throwable);
	}

	public TableNotFoundException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
