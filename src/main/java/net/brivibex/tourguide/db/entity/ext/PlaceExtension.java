/*
 * Builds the multi-line detail text for a place from its address, properties, prices and working
 * hours. Each section is added only when it has content and starts with a localized label.
 * Sections are joined with CRLF line breaks.
 */
package net.brivibex.tourguide.db.entity.ext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.brivibex.tourguide.R;
import net.brivibex.tourguide.application.ApplicationState;
import net.brivibex.tourguide.db.entity.Place;
import net.brivibex.tourguide.db.entity.Price;
import net.brivibex.tourguide.i18n.I18n;

public class PlaceExtension {

	/**
	 * Formats work times as 24-hour hours and minutes, for example "09:05".
	 */
	private static SimpleDateFormat WORK_TIME_FORMAT;

	static {
		WORK_TIME_FORMAT = new SimpleDateFormat("HH:mm");
	}

	public static String getExtensionText(Place place) {
		// A null place yields an empty string rather than an exception.
		if (place == null) {
			return "";
		}

		StringBuilder sb = new StringBuilder();

		String address = place.getAddress();
		if (address != null && !address.isEmpty()) {
			sb.append(I18n.getString(R.string.address)).append(" ").append(address);
		}

		Map<String, String> props = place.getProps();

		String val = props.get("age_restriction");
		if (val != null) {
			// The separator is added only when earlier text exists, so the result never starts
			// with a line break.
			if (sb.length() > 0) {
				sb.append("\r\n");
			}
			sb.append(I18n.getString(R.string.age_restriction)).append(" ").append(val).append("+");
		}

		val = props.get("stars_rating");
		if (val != null) {
			if (sb.length() > 0) {
				sb.append("\r\n");
			}
			sb.append(I18n.getString(R.string.stars)).append(" ");
			// The stars property must be an integer string, so 3 becomes "***". Any other text
			// throws NumberFormatException.
			int stars = Integer.valueOf(val);
			for (int i = 0; i < stars; i++) {
				sb.append("*");
			}
		}

		List<Price> prices = ApplicationState.getState().getPlaces().getPricesForPlace(place);
		if (prices != null && !prices.isEmpty()) {
			StringBuilder priceSB = new StringBuilder();
			for (Price price : prices) {
				String comment = price.getComment();
				// Prices without a comment are skipped. If none has a comment, the whole price
				// section is left out.
				if (comment != null && !comment.isEmpty()) {
					priceSB.append("\r\n").append("   ").append(comment).append("   ").append(price.getPrice()).append(" ").append(price.getCurrency());
				}
			}
			if (priceSB.length() > 0) {
				if (sb.length() > 0) {
					sb.append("\r\n");
				}
				sb.append(I18n.getString(R.string.prices)).append(priceSB);
			}
		}

		// Start and end are each optional. Both together give "09:00 - 18:00", a start alone
		// leaves a trailing " - ", and a comment goes on its own line.
		StringBuilder workSb = new StringBuilder();
		Date start = place.getStartWorkTime();
		if (start != null) {
			workSb.append(WORK_TIME_FORMAT.format(start)).append(" - ");
		}
		Date end = place.getEndWorkTime();
		if (end != null) {
			workSb.append(WORK_TIME_FORMAT.format(end));
		}
		String workComment = place.getWorkTimeComment();
		if (workComment != null && !workComment.isEmpty()) {
			workSb.append("\r\n").append(workComment);
		}
		if (workSb.length() > 0) {
			if (sb.length() > 0) {
				sb.append("\r\n");
			}
			sb.append(I18n.getString(R.string.work_time)).append(" ").append(workSb);
		}

		return sb.toString();
	}
}
