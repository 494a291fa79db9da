/*
 * Holds route search criteria: a route type id, a day count, a total price, a total distance in
 * km, a total interval in hours, start and finish places, and a season bitmask. Every field is a
 * nullable object that stays null until its setter is called. Nothing here checks or combines the
 * values. toString prints them all, and because Place does not override toString, the two places
 * appear in Object's default form.
 */
package net.brivibex.tourguide.db.entity;

public class RoutesFilter {
	private Long routeTypeId;
	private Integer daysCount;
	private Integer sumPrice;
	private Integer sumDistance_km;
	private Integer sumInterval_h;
	private Place startPoint;
	private Place finishPoint;
	private Short seasonBitmask;

	public Long getRouteTypeId() {
		return routeTypeId;
	}

	public void setRouteTypeId(Long routeTypeId) {
		this.routeTypeId = routeTypeId;
	}

	public Integer getDaysCount() {
		return daysCount;
	}

	public void setDaysCount(Integer daysCount) {
		this.daysCount = daysCount;
	}

	public Integer getSumPrice() {
		return sumPrice;
	}

	public void setSumPrice(Integer sumPrice) {
		this.sumPrice = sumPrice;
	}

	public Integer getSumDistance_km() {
		return sumDistance_km;
	}

	/**
	 * The stored field carries the unit suffix that this parameter name leaves off.
	 */
	public void setSumDistance_km(Integer sumDistance) {
		this.sumDistance_km = sumDistance;
	}

	public Integer getSumInterval_h() {
		return sumInterval_h;
	}

	public void setSumInterval_h(Integer sumInterval) {
		this.sumInterval_h = sumInterval;
	}

	public Place getStartPoint() {
		return startPoint;
	}

	public void setStartPoint(Place startPoint) {
		this.startPoint = startPoint;
	}

	public Place getFinishPoint() {
		return finishPoint;
	}

	public void setFinishPoint(Place finishPoint) {
		this.finishPoint = finishPoint;
	}

	public Short getSeasonBitmask() {
		return seasonBitmask;
	}

	public void setSeasonBitmask(Short seasonBitmask) {
		this.seasonBitmask = seasonBitmask;
	}

	@Override
	public String toString() {
		// A null criterion prints as the text null.
		return "RoutesFilter [routeTypeId=" + routeTypeId + ", daysCount=" + daysCount + ", sumPrice=" + sumPrice
				+ ", sumDistance_km=" + sumDistance_km + ", sumInterval_h=" + sumInterval_h + ", startPoint="
				+ startPoint + ", finishPoint=" + finishPoint + ", seasonBitmask=" + seasonBitmask + "]";
	}

}
