// Stand-in for ksoap2's SoapFault, written from the app's calls: a SOAP 1.1 Fault thrown by the
// transport, with the fault's code, string and its <detail> element kept as an org.kxml2.kdom tree.
package org.ksoap2;

import java.io.IOException;

import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapFault extends IOException {

	private static final long serialVersionUID = 1L;

	public String faultcode;
	public String faultstring;
	/**
	 * Parsed from the <detail> start tag, so getChild(0) is the <detail> element itself.
	 */
	public Node detail;

	/**
	 * Reads the Fault's children; the parser stands on the Fault start tag and is left on its end
	 * tag.
	 */
	void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		int type = parser.nextTag();
		while (type == XmlPullParser.START_TAG) {
			String name = parser.getName();
			if (name.equals("detail")) {
				detail = new Node();
				// Node.parse reads the <detail> element and stops on the Fault's end tag.
				detail.parse(parser);
				type = parser.getEventType();
				continue;
			}
			// A faultactor is read and dropped; ksoap2 keeps it in faultactor.
			String text = parser.nextText();
			if (name.equals("faultcode")) {
				faultcode = text;
			} else if (name.equals("faultstring")) {
				faultstring = text;
			}
			type = parser.nextTag();
		}
	}

	@Override
	public String getMessage() {
		return faultstring;
	}
}
