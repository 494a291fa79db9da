/*
 * Wraps a route element, either a Transfer or a Point, in a uniform holder that exposes name,
 * description, formatted price and type, plus a selection flag and an optional id that callers
 * assign. Equality and hashing depend on the id alone.
 */
package net.brivibex.tourguide.list;

import net.brivibex.tourguide.R;
import net.brivibex.tourguide.db.entity.Point;
import net.brivibex.tourguide.db.entity.Price;
import net.brivibex.tourguide.db.entity.Transfer;
import net.brivibex.tourguide.i18n.I18n;

public class ObjectHandler {
	private Integer id;
	private ObjectHandlerType type;

	private String name;
	private String description;
	private String price;
	private boolean overnight;
	private boolean selected;

	private Object value;
	
	
	/**
	 * Throws IllegalArgumentException for null or any type other than Transfer or Point. The price
	 * becomes "<amount> <currency>", for example amount 150 with currency THB gives "150 THB". It
	 * stays null when the entity has no Price.
	 */
	public ObjectHandler(Object object) {
		if (object == null) throw new IllegalArgumentException("object not defined");
		this.value = object;

		if (object instanceof Transfer) {
			// A transfer's name is the localized transfer string, not a value taken from the
			// entity.
			this.name = I18n.getString(R.string.transfer);
			this.type = ObjectHandlerType.TRANSFER;
			Transfer transfer = (Transfer) object;
			this.description = transfer.getDescription();
			Price trPrice = transfer.getPrice();
			if (trPrice != null)
				this.price = String.format("%s %s", trPrice.getPrice().toString(), trPrice.getCurrency());

		} else if (object instanceof Point) {
			this.type = ObjectHandlerType.POINT;
			Point point = (Point) object;
			this.name = point.getName();
			this.description = point.getDescription();
			Price pPrice = point.getPrice();
			if (pPrice != null)
				this.price = String.format("%s %s", pPrice.getPrice().toString(), pPrice.getCurrency());
		} else {
			throw new IllegalArgumentException("object should be Point or Transfer");
		}
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getPrice() {
		return price;
	}
	
	public ObjectHandlerType getType() {
	    return type;
	}

    public Integer getId() {
	    return id;
	}
    
    public void setId(int id) {
	    this.id = id;
	}
    
	public Object getValue() {
		return value;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only id counts. Id 5 gives 31 * 1 + 5 = 36, and a null id gives 31.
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
		ObjectHandler other = (ObjectHandler) obj;
		// Two handlers without an id compare equal, whatever object they wrap.
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
}
