/*
 * Checked exception for a user without permissions; its four constructors pass the message and
 * cause straight to Exception.
 */
package net.brivibex.tourguide.service;

public class UserNotHavePermissionsException extends Exception {
	
	private static final long serialVersionUID = 6446034592192309920L;

	public UserNotHavePermissionsException() {
		super();
	}
	
	public UserNotHavePermissionsException(String detailMessage,
			Throwable throwable) {
		super(detailMessage, throwable);
	}

	public UserNotHavePermissionsException(String detailMessage) {
		super(detailMessage);
	}
	
	public UserNotHavePermissionsException(final Throwable throwable) {
		super(throwable);
	}
	
}
