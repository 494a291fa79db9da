// Stand-in for ksoap2's SoapSerializationEnvelope, written from the app's calls: writes the request
// SoapObject (Strings, ints, booleans and, with MarshalDate, Dates) and reads the response element
// into SoapObject / SoapPrimitive values.
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {

	MarshalDate dateMarshal;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(SoapObject request) {
		bodyOut = request;
	}

	/**
	 * The response element's single property, or a Vector of its properties when there are none
	 * or several.
	 */
	public Object getResponse() {
		SoapObject response = (SoapObject) bodyIn;
		if (response.getPropertyCount() == 1) {
			return response.getProperty(0);
		}
		// With no properties this gives an empty Vector, where ksoap2 gives null.
		Vector<Object> all = new Vector<Object>();
		for (int i = 0; i < response.getPropertyCount(); i++) {
			all.add(response.getProperty(i));
		}
		return all;
	}

	@Override
	protected void writeBody(XmlSerializer writer) throws IOException {
		SoapObject request = (SoapObject) bodyOut;
		writer.setPrefix("n0", request.namespace);
		writer.startTag(request.namespace, request.name);
		for (PropertyInfo property : request.properties) {
			writer.startTag("", property.name);
			Object value = property.value;
			if (value == null) {
				// ksoap2 writes a null value as i:null="true" for SOAP 1.1, and uses i:nil only
				// from VER12 on.
				writer.attribute(XSI, "nil", "true");
			} else if (value instanceof String) {
				writer.attribute(XSI, "type", "d:string");
				writer.text((String) value);
			} else if (value instanceof Integer) {
				writer.attribute(XSI, "type", "d:int");
				writer.text(value.toString());
			} else if (value instanceof Boolean) {
				writer.attribute(XSI, "type", "d:boolean");
				writer.text(value.toString());
			} else if (value instanceof Date && dateMarshal != null) {
				writer.attribute(XSI, "type", "d:dateTime");
				writer.text(dateMarshal.format((Date) value));
			} else {
				throw new RuntimeException("Cannot serialize: " + value);
			}
			writer.endTag("", property.name);
		}
		writer.endTag(request.namespace, request.name);
	}

	@Override
	protected Object parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
		return readValue(parser);
	}

	/**
	 * Reads the element the parser stands on, up to its end tag: a SoapObject when it has child
	 * elements, an empty SoapObject when it is nil or has neither text nor children, else a
	 * SoapPrimitive with its text.
	 */
	private Object readValue(XmlPullParser parser) throws IOException, XmlPullParserException {
		String namespace = parser.getNamespace();
		String name = parser.getName();
		boolean nil = "true".equals(parser.getAttributeValue(XSI, "nil"));
		SoapPrimitive primitive = new SoapPrimitive(namespace, name, null);
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			primitive.attributeValues.add(parser.getAttributeValue(i));
		}
		SoapObject object = null;
		StringBuilder text = new StringBuilder();
		int type;
		while ((type = parser.next()) != XmlPullParser.END_TAG) {
			if (type == XmlPullParser.START_TAG) {
				if (object == null) {
					object = new SoapObject(namespace, name);
				}
				String propertyName = parser.getName();
				object.addProperty(propertyName, readValue(parser));
			} else if (type == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		if (object != null) {
			return object;
		}
		// A nil element gives an empty SoapObject here, where ksoap2 gives null.
		if (nil || text.length() == 0) {
			return new SoapObject(namespace, name);
		}
		primitive.value = text.toString();
		return primitive;
	}
}
