// Stand-in for ksoap2's PropertyInfo, written from the app's calls: the name (and value) of one
// property of a SoapObject.
package org.ksoap2.serialization;

public class PropertyInfo {

	String name;
	Object value;

	public PropertyInfo() {
	}

	public String getName() {
		return name;
	}
}
