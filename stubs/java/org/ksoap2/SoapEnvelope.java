// Stand-in for ksoap2's SoapEnvelope, written from the app's calls: the SOAP 1.1 envelope around
// a request body that HttpTransportSE writes, and around the response body or Fault it reads back.
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public abstract class SoapEnvelope {

	public static final int VER11 = 110;

	/**
	 * Used whatever version was passed; ksoap2 switches to the SOAP 1.2 namespace for VER12.
	 */
	protected static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	protected static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	protected static final String XSD = "http://www.w3.org/2001/XMLSchema";

	protected Object bodyOut;
	protected Object bodyIn;

	/**
	 * Only SOAP 1.1 (VER11) is written and read.
	 */
	public SoapEnvelope(int version) {
	}

	/**
	 * Writes Envelope and Body; the subclass writes what goes inside the Body.
	 */
	public void write(XmlSerializer writer) throws IOException {
		writer.setPrefix("i", XSI);
		writer.setPrefix("d", XSD);
		writer.setPrefix("v", ENV);
		writer.startTag(ENV, "Envelope");
		writer.startTag(ENV, "Body");
		writeBody(writer);
		writer.endTag(ENV, "Body");
		writer.endTag(ENV, "Envelope");
		writer.flush();
	}

	/**
	 * Reads a response envelope. A Fault in the Body is thrown as SoapFault; otherwise the
	 * subclass reads the Body's element into bodyIn.
	 */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
		parser.nextTag();
		// A Header is skipped unread, unlike ksoap2, which keeps its elements in headerIn.
		if (parser.getName().equals("Header") && ENV.equals(parser.getNamespace())) {
			int depth = parser.getDepth();
			while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() > depth) {
			}
			parser.nextTag();
		}
		parser.require(XmlPullParser.START_TAG, ENV, "Body");
		if (parser.nextTag() == XmlPullParser.START_TAG) {
			if (parser.getName().equals("Fault") && ENV.equals(parser.getNamespace())) {
				SoapFault fault = new SoapFault();
				fault.parse(parser);
				throw fault;
			}
			bodyIn = parseBody(parser);
		}
	}

	protected abstract void writeBody(XmlSerializer writer) throws IOException;

	protected abstract Object parseBody(XmlPullParser parser) throws IOException, XmlPullParserException;
}
