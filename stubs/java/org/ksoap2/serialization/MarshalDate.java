// Stand-in for ksoap2's MarshalDate, written from the app's calls: once registered on an envelope,
// java.util.Date values are written as xsd:dateTime (ISO-8601 in UTC).
package org.ksoap2.serialization;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MarshalDate {

	public MarshalDate() {
	}

	public void register(SoapSerializationEnvelope envelope) {
		// Affects writing only; ksoap2 also reads typed dateTime values back as Date.
		envelope.dateMarshal = this;
	}

	String format(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(date);
	}
}
