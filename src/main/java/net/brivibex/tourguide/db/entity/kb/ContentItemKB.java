/*
 * Mutable bean for one info book entry. Its id, article id and ordinal are primitive ints, so
 * unset values read as 0, which isLinkToArticle treats as having no article. getName follows
 * I18n.isRu on each call.
 */
package net.brivibex.tourguide.db.entity.kb;

import net.brivibex.tourguide.i18n.I18n;

/**
 * Info book entry from tg_kb_content_items. An entry either opens an article or holds sub-items
 * (the items whose content_item is this entry's id).
 */
public class ContentItemKB {
	/**
	 * Other entries point at this value as their parent, so it must be unique among entries.
	 */
	private int id;
	private int articleId;
	private int ordinal;
	private String name_ru;
	private String name_en;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getArticleId() {
		return articleId;
	}

	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}

	/**
	 * A NULL article_id is read as 0, so 0 marks an item that holds sub-items.
	 */
	public boolean isLinkToArticle() {
		return articleId != 0;
	}

	public int getOrdinal() {
		return ordinal;
	}

	public void setOrdinal(int ordinal) {
		this.ordinal = ordinal;
	}

	/**
	 * Either language field may be null while the other is set.
	 */
	public String getName() {
		return I18n.isRu() ? name_ru : name_en;
	}

	public void setName_ru(String name_ru) {
		this.name_ru = name_ru;
	}

	public void setName_en(String name_en) {
		this.name_en = name_en;
	}

}
