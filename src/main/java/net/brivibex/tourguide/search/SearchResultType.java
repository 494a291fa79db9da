/*
 * Kinds of search results, each shown with its own list-row layout.
 */
package net.brivibex.tourguide.search;

public enum SearchResultType {
	ROUTE, PLACE;
}
