/*
 * Checked, so each caller must catch or declare it; the constructors only pass their arguments on
 * to Exception and add no fields.
 */
package net.brivibex.tourguide.service;

/**
 * Checked exception with the four standard Exception constructors.
 */
public class UserAlreadyExistsException extends Exception {
	
	/**
	 * Fixed so serialized instances stay readable while the class is unchanged.
	 */
	private static final long serialVersionUID = 8120935371863526217L;

	public UserAlreadyExistsException() {
		super();
	}
	
	public UserAlreadyExistsException(String detailMessage,
			Throwable throwable) {
		super(detailMessage, throwable);
	}

	public UserAlreadyExistsException(String detailMessage) {
		super(detailMessage);
	}
	
	public UserAlreadyExistsException(final Throwable throwable) {
		super(throwable);
	}
	
}
