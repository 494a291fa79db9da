// Stand-in for ksoap2's SoapPrimitive, written from the app's calls: the text of a response
// element that has no child elements, with the values of the element's attributes.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapPrimitive {

	String namespace;
	String name;
	String value;
	List<String> attributeValues = new ArrayList<String>();

	SoapPrimitive(String namespace, String name, String value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	public int getAttributeCount() {
		return attributeValues.size();
	}

	public String getAttributeAsString(int index) {
		return attributeValues.get(index);
	}

	@Override
	public String toString() {
		return value;
	}
}
