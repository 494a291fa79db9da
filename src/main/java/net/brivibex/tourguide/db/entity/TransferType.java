/*
 * Mutable bean for a transfer type; getName picks the Russian or English name through I18n.isRu
 * each time it is called. The boxed id is null until setId runs, so code that maps it to an icon
 * must handle that.
 */
package net.brivibex.tourguide.db.entity;

import net.brivibex.tourguide.i18n.I18n;

/**
 * Transfer type from tg_rt_transfer_types. The id also selects the icon in TransferTypeIcons.
 */
public class TransferType {
	private Long id;
	private String name_en;
	private String name_ru;
	private String description_en;
	private String description_ru;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setName_en(String name_en) {
		this.name_en = name_en;
	}

	public void setName_ru(String name_ru) {
		this.name_ru = name_ru;
	}

	/**
	 * May return null if only the other language's name was set.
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

}
