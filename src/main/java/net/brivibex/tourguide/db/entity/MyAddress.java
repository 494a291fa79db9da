/*
 * Holds a city name and integer postal code, both fixed once in the constructor; the main method
 * does nothing.
 */
package net.brivibex.tourguide.db.entity;

public class MyAddress {
	final String city;
	final int postalCode;

	public MyAddress(String city, int code) {
		this.city = city;
		this.postalCode = code;
	}

	public String getCity() {
		return city;
	}

	public int getPostalCode() {
		return postalCode;
	}

	public static void main(String[] args) throws Exception {
	}

}
