/*
 * Mutable bean for a route point, filled through setters. getName and getDescription pick the
 * Russian or English field through I18n.isRu on every call, so the result follows the current
 * locale without reloading. Coordinates are boxed Floats and price is a Price reference, all null
 * until set.
 */
package net.brivibex.tourguide.db.entity;

import net.brivibex.tourguide.i18n.I18n;

/**
 * Route point from tg_rt_points. objectType and objectId name the place the point refers to.
 */
public class Point {
	private Long id;
	private Long objectId;
	private String objectType;
	private String name_en;
	private String name_ru;
	private String description_en;
	private String description_ru;
	/**
	 * Boxed, so an unset coordinate stays null; unboxing it into a float throws
	 * NullPointerException.
	 */
	private Float latitude;
	private Float longitude;
	private boolean overnight;
	/**
	 * Null until setPrice is called, so callers check it before reading the amount or currency.
	 */
	private Price price;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getObjectId() {
		return objectId;
	}

	public void setObjectId(Long objectId) {
		this.objectId = objectId;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public void setName_en(String name_en) {
		this.name_en = name_en;
	}

	public void setName_ru(String name_ru) {
		this.name_ru = name_ru;
	}

	/**
	 * Same rule as getDescription: the field for the current language may be null while the other
	 * is set.
	 */
	public String getName() {
		return I18n.isRu() ? name_ru : name_en;
	}

	public void setDescription_en(String description_en) {
		this.description_en = description_en;
	}

	public void setDescription_ru(String description_ru) {
		this.description_ru = description_ru;
	}

	/**
	 * Returns whichever language field matches the current locale. That field may be null even if
	 * the other is set.
	 */
	public String getDescription() {
		return I18n.isRu() ? description_ru : description_en;
	}

	public Float getLatitude() {
		return latitude;
	}

	public void setLatitude(Float latitude) {
		this.latitude = latitude;
	}

	public Float getLongitude() {
		return longitude;
	}

	public void setLongitude(Float longitude) {
		this.longitude = longitude;
	}

	public void setOvernight(boolean overnight) {
		this.overnight = overnight;
	}

	public Price getPrice() {
		return price;
	}

	public void setPrice(Price price) {
		this.price = price;
	}

}
