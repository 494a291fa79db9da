/*
 * Holds one transfer: its type, price, overnight flag, duration in minutes, average speed,
 * distance, and English and Russian descriptions. getDescription picks the description that
 * matches the current I18n language, and getIntervalStr renders the duration as hours and minutes.
 */
package net.brivibex.tourguide.db.entity;

import net.brivibex.tourguide.i18n.I18n;

public class Transfer {
	private Long id;
	private String description_en;
	private String description_ru;
	private TransferType type;
	private Price price;
	private boolean overnight;
	/**
	 * Duration in minutes. getIntervalStr treats null or a non-positive value as zero.
	 */
	private Short interval_min;
	private Short avgSpeed_kmh;
	private Float distance_km;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDescription_en() {
		return description_en;
	}

	public void setDescription_en(String description_en) {
		this.description_en = description_en;
	}

	public String getDescription_ru() {
		return description_ru;
	}

	public void setDescription_ru(String description_ru) {
		this.description_ru = description_ru;
	}

	/**
	 * Chooses by language only, so it returns null when that language's text is unset, even if the
	 * other one is present.
	 */
	public String getDescription() {
		return I18n.isRu() ? description_ru : description_en;
	}

	public TransferType getType() {
		return type;
	}

	public void setType(TransferType type) {
		this.type = type;
	}

	public Price getPrice() {
		return price;
	}

	public void setPrice(Price price) {
		this.price = price;
	}

	public boolean isOvernight() {
		return overnight;
	}

	public void setOvernight(boolean overnight) {
		this.overnight = overnight;
	}

	public Short getInterval_min() {
		return interval_min;
	}

	public void setInterval_min(Short interval_min) {
		this.interval_min = interval_min;
	}

	public Short getAvgSpeed_kmh() {
		return avgSpeed_kmh;
	}

	public void setAvgSpeed_kmh(Short avgSpeed_kmh) {
		this.avgSpeed_kmh = avgSpeed_kmh;
	}

	public Float getDistance_km() {
		return distance_km;
	}

	public void setDistance_km(Float distance_km) {
		this.distance_km = distance_km;
	}

	/**
	 * Splits the minutes into hours and a remainder with no zero padding. 125 gives "2:5", 45
	 * gives "0:45", and null or 0 gives "0:0".
	 */
	public String getIntervalStr() {
		short h = 0;
		short m = 0;
		if (interval_min != null && interval_min > 0) {
			if (interval_min < 60) {
				m = interval_min;
			} else if (interval_min >= 60) {
				h = (short) (interval_min / 60);
				m = (short) (interval_min % 60);
			}
		}
		return String.format("%s:%s", h, m);
	}

}
