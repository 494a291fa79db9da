/*
 * With two constants the view types are 0 for POINT and 1 for TRANSFER; reordering or adding
 * constants changes those numbers.
 */
package net.brivibex.tourguide.list;

/**
 * Kind of object an ObjectHandler wraps. Each kind has its own row layout in RouteObjectsAdapter.
 */
public enum ObjectHandlerType {
	POINT, TRANSFER;

	/**
	 * View type of the kind: its position in this enum, so the values run 0..n-1 as ListView
	 * requires.
	 */
	public static int defPos(ObjectHandlerType type) {
		return type.ordinal();
	}
}
