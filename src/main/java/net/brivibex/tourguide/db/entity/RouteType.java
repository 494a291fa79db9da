/*
 * Mutable bean for a route type. getName picks the Russian or English name through I18n.isRu on
 * each call. getName_ru and getName_en return one fixed language whatever the locale.
 */
package net.brivibex.tourguide.db.entity;

import net.brivibex.tourguide.i18n.I18n;

/**
 * Route type from tg_rt_route_types, with Russian and English name and description.
 */
public class RouteType {
	private Long id;
	private String name_ru;
	private String name_en;
	private String descr_ru;
	private String descr_en;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Returns null when the current language's field is unset, even if the other is set.
	 */
	public String getName() {
		return I18n.isRu() ? name_ru : name_en;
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

	public void setDescr_ru(String descr_ru) {
		this.descr_ru = descr_ru;
	}

	public void setDescr_en(String descr_en) {
		this.descr_en = descr_en;
	}

}
