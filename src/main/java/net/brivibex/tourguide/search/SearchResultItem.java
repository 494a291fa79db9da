/*
 * Wraps a search hit and tags it with its kind, so the results adapter can pick a row layout and
 * cast the value back to Place or Route.
 */
package net.brivibex.tourguide.search;

import net.brivibex.tourguide.db.entity.Place;
import net.brivibex.tourguide.db.entity.Route;

public class SearchResultItem {

	private Object value;
	private SearchResultType type;

	/**
	 * A value that is neither a Place nor a Route leaves the type null.
	 */
	public SearchResultItem(Object value) {
		super();
		this.value = value;
		if (value instanceof Place) {
			type = SearchResultType.PLACE;
		}
		else if (value instanceof Route) {
			type = SearchResultType.ROUTE;
		}
	}

	public SearchResultType getType() {
		return type;
	}

	public void setType(SearchResultType type) {
		this.type = type;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

}
