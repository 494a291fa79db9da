/*
 * String keys for intent data, each equal to its constant's name.
 */
package net.brivibex.tourguide.constant;

public class IntentConstants {
	public static final String PLACES_LIST_INTENT = "PLACES_LIST_INTENT";
	public static final String AD_TYPE = "AD_TYPE";	
}
