// Stand-in for ksoap2's SoapObject, written from the app's calls: an element with named
// properties in order; a request the app builds, or a response element read from the server.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

	String namespace;
	String name;
	List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		PropertyInfo info = new PropertyInfo();
		info.name = name;
		info.value = value;
		properties.add(info);
		return this;
	}

	public int getPropertyCount() {
		return properties.size();
	}

	public Object getProperty(int index) {
		return properties.get(index).value;
	}

	/**
	 * The first property of that name; a missing one throws.
	 */
	public Object getProperty(String name) {
		PropertyInfo info = find(name);
		if (info == null) {
			throw new RuntimeException("illegal property: " + name);
		}
		return info.value;
	}

	public void getPropertyInfo(int index, PropertyInfo info) {
		PropertyInfo found = properties.get(index);
		info.name = found.name;
		info.value = found.value;
	}

	/**
	 * The property's value, or defaultThing when there is no such property.
	 */
	public Object getPropertySafely(String name, Object defaultThing) {
		PropertyInfo info = find(name);
		return info != null ? info.value : defaultThing;
	}

	/**
	 * The property's value as text, or "" when there is no such property.
	 */
	public String getPropertySafelyAsString(String name) {
		PropertyInfo info = find(name);
		return info != null && info.value != null ? info.value.toString() : "";
	}

	/**
	 * The property's text when it is a SoapPrimitive, else "" (also for a nil or empty element).
	 */
	public String getPrimitivePropertySafelyAsString(String name) {
		PropertyInfo info = find(name);
		return info != null && info.value instanceof SoapPrimitive ? info.value.toString() : "";
	}

	private PropertyInfo find(String name) {
		for (PropertyInfo info : properties) {
			if (info.name.equals(name)) {
				return info;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(name).append("{");
		for (PropertyInfo info : properties) {
			text.append(info.name).append("=").append(info.value).append("; ");
		}
		return text.append("}").toString();
	}
}
