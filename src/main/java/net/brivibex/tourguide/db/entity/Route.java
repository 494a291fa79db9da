/*
 * Holds a route's bilingual name, description and type along with its distance, interval, price
 * and day count as a plain mutable bean. getName, getDescription and getType choose the Russian
 * field when I18n.isRu is true and the English field otherwise. equals and hashCode use only the
 * id, so two routes with the same id count as one in hash-based collections whatever their other
 * fields.
 */
package net.brivibex.tourguide.db.entity;

import java.math.BigDecimal;

import net.brivibex.tourguide.i18n.I18n;

public class Route {
	
	private Long id;
	private String name_ru;
	private String name_en;
	private String descr_ru;
	private String descr_en;
	private String type_ru;
	private String type_en;
	private Integer distance;
	private Integer interval;
	private BigDecimal price;
	private Integer daysCount;

	public String getName() {
		// Any locale other than Russian falls back to the English fields, even when those are
		// null.
		return I18n.isRu() ? name_ru : name_en;
	}

	public String getDescription() {
		return I18n.isRu() ? descr_ru : descr_en;
	}

	public String getName_ru() {
		return name_ru;
	}

	public void setName_ru(String name_ru) {
		this.name_ru = name_ru;
	}

	public String getName_en() {
		return name_en;
	}

	public void setName_en(String name_en) {
		this.name_en = name_en;
	}

	public String getDescr_ru() {
		return descr_ru;
	}

	public void setDescr_ru(String descr_ru) {
		this.descr_ru = descr_ru;
	}

	public String getDescr_en() {
		return descr_en;
	}

	public void setDescr_en(String descr_en) {
		this.descr_en = descr_en;
	}

	public String getType() {
		return I18n.isRu() ? type_ru : type_en;
	}

	public String getType_ru() {
		return type_ru;
	}

	public void setType_ru(String type_ru) {
		this.type_ru = type_ru;
	}

	public String getType_en() {
		return type_en;
	}

	public void setType_en(String type_en) {
		this.type_en = type_en;
	}

	public Integer getDistance() {
		return distance;
	}

	public void setDistance(Integer distance) {
		this.distance = distance;
	}

	public Integer getInterval() {
		return interval;
	}

	public void setInterval(Integer interval) {
		this.interval = interval;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	/**
	 * Unboxes the Integer field, so calling this before setDaysCount, or after passing it null,
	 * throws NullPointerException.
	 */
	public int getDaysCount() {
		return daysCount;
	}

	public void setDaysCount(Integer daysCount) {
		this.daysCount = daysCount;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only id participates; routes without an id hash to 31 and are equal to each other.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Route other = (Route) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "Route [id=" + id + ", name_ru=" + name_ru + ", name_en=" + name_en + ", descr_ru=" + descr_ru
				+ ", descr_en=" + descr_en + ", type_ru=" + type_ru + ", type_en=" + type_en + ", distance=" + distance
				+ ", interval=" + interval + ", price=" + price + ", daysCount=" + daysCount + "]";
	}

}
