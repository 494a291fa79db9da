/*
 * Checked exception. AccountTest expects PublicUserAccountsServiceClient.getUserStatus to throw it
 * for an e-mail the server has never registered.
 */
package net.brivibex.tourguide.service;

/**
 * Checked exception with the four standard Exception constructors.
 */
public class UserNotExistsException extends Exception {
	
	private static final long serialVersionUID = -4915120394473510342L;

	public UserNotExistsException() {
		super();
	}
	
	public UserNotExistsException(String detailMessage,
			Throwable throwable) {
		super(detailMessage, throwable);
	}

	public UserNotExistsException(String detailMessage) {
		super(detailMessage);
	}
	
	public UserNotExistsException(final Throwable throwable) {
		super(throwable);
	}
	
}
