/*
 * Represents a place as a raw string-to-string property map, with typed getters that parse values
 * from it on each call. Language-dependent getters pick the Russian or English property through
 * I18n. The type and target table are kept in separate fields set from outside, and equality and
 * hashing depend only on the parsed entity_id.
 */
package net.brivibex.tourguide.db.entity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.brivibex.log.Logger;
import net.brivibex.tourguide.i18n.I18n;

public class Place implements Serializable {

	private static final long serialVersionUID = 8523709697878707321L;

	/**
	 * The work-time getters try these in order: first the form with a literal T between date and
	 * time, then the form with a space.
	 */
	private static SimpleDateFormat DATE_FORMAT_1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	private static SimpleDateFormat DATE_FORMAT_2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	private String targetTable;
	private PlaceTypes.PlaceType type;
	private Logger log = Logger.getLogger(getClass());
	/**
	 * Backing store for every value except type, targetTable and log; getters read keys such as
	 * latitude, name_ru or rating and parse the raw string.
	 */
	private Map<String, String> props = new HashMap<>();
	
	public PlaceTypes.PlaceType getType() {
		return type;
	}
	public void setType(PlaceTypes.PlaceType type) {
		this.type = type;
	}
	public Map<String, String> getProps() {
		return props;
	}
	public void setProps(Map<String, String> props) {
		this.props = props;
	}
	public Double getLatitude() {
		// Null when the key is absent; a present value that is not a number makes Double.valueOf
		// throw NumberFormatException.
		return (props.get("latitude") != null ? Double.valueOf(props.get("latitude")) : null);
	}
	public Double getLongitude() {
		return (props.get("longtitude") != null ? Double.valueOf(props.get("longtitude")) : null);
	}
	public String getName_en() {
		return props.get("name_en");
	}
	public String getName_ru() {
		return props.get("name_ru");
	}
	public Long getEntityId() {
		return (props.get("entity_id") != null ? Long.valueOf(props.get("entity_id")) : null);
	}
	public int getIconResourceId() {
		// Always 0; no icon is derived from the properties here.
		return 0;
	}
	
	// Returns Russian or English name depending on the current locale (i18n)
	public String getName() {
		return I18n.isRu() ? getName_ru() : getName_en();
	}

	/* Returns Russian or English description depending on the current locale (i18n) */
	public String getDescription() {
		return I18n.isRu() ? getDescription_ru() : getDescription_en();
	}

	public String getDescription_en() {
		return props.get("description_en");
	}

	public String getDescription_ru() {
		return props.get("description_ru");
	}
	
	public String getAddress() {
		// Unlike getName, the English check comes first, so any locale where isEn is false gets
		// the Russian address.
		return I18n.isEn() ? getAddress_en() : getAddress_ru(); 
	}

	public String getAddress_en() {
		return props.get("address_en");
	}

	public String getAddress_ru() {
		return props.get("address_ru");
	}
	
	public int getRating() {
		// A missing key gives 0, while "4" gives 4; non-numeric text throws NumberFormatException
		// instead of falling back to 0.
		return props.get("rating") != null ? Integer.valueOf(props.get("rating")) : 0;
	}
	
	public int getAgeRestriction() {
		return props.get("age_restriction") != null ? Integer.valueOf(props.get("age_restriction")) : 0;
	}
	
	/**
	 * Null or empty text returns null without logging; text matching neither format logs only the
	 * second parse failure as a warning and returns null.
	 */
	public Date getStartWorkTime() {
		String val = props.get("start_work_time"); 
		if (val != null && !val.isEmpty()) {
			try {
				return DATE_FORMAT_1.parse(val); 
			} catch (ParseException e1) {
				try {
					return DATE_FORMAT_2.parse(val);
				} catch (ParseException e2) {
					log.warn("", e2);
				}
			}
		}
		return null;
	}

	public Date getEndWorkTime() {
		String val = props.get("end_work_time"); 
		if (val != null && !val.isEmpty()) {
			try {
				return DATE_FORMAT_1.parse(val); 
			} catch (ParseException e1) {
				try {
					return DATE_FORMAT_2.parse(val);
				} catch (ParseException e2) {
					log.warn("", e2);
				}
			}
		}
		return null;
	}

	public String getWorkTimeComment() {
		// Same English-first choice as getAddress.
		return I18n.isEn() ? props.get("work_time_comment_en") : props.get("work_time_comment_ru");
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only entity_id feeds the hash, matching equals; any place without an id hashes to 31 * 1
		// + 0 = 31.
		result = prime * result + ((getEntityId() == null) ? 0 : getEntityId().hashCode());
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
		Place other = (Place) obj;
		// Two places that both lack entity_id count as equal, whatever their other properties.
		if (getEntityId() == null) {
			if (other.getEntityId() != null)
				return false;
		} else if (!getEntityId().equals(other.getEntityId()))
			return false;
		return true;
	}
	public String getTargetTable() {
		return targetTable;
	}
	public void setTargetTable(String targetTable) {
		this.targetTable = targetTable;
	}
	
}
