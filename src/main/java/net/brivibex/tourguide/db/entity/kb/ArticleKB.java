/*
 * Mutable bean for an info book article, filled through setters; getContent returns the Russian or
 * English HTML through I18n.isRu at call time.
 */
package net.brivibex.tourguide.db.entity.kb;

import net.brivibex.tourguide.i18n.I18n;

/**
 * Info book article from tg_kb_articles. The content is HTML.
 */
public class ArticleKB {
	/**
	 * Primitive int, so an id that was never set reads as 0.
	 */
	private int id;
	private String name_ru;
	private String name_en;
	private String content_ru;
	private String content_en;
	private String description_ru;
	private String description_en;

	public void setId(int id) {
		this.id = id;
	}

	public void setName_ru(String name_ru) {
		this.name_ru = name_ru;
	}

	public void setName_en(String name_en) {
		this.name_en = name_en;
	}

	/**
	 * The chosen field may be null while the other holds text; a caller rendering the HTML must
	 * handle that.
	 */
	public String getContent() {
		return I18n.isRu() ? content_ru : content_en;
	}

	public void setContent_ru(String content_ru) {
		this.content_ru = content_ru;
	}

	public void setContent_en(String content_en) {
		this.content_en = content_en;
	}

	public void setDescription_ru(String description_ru) {
		this.description_ru = description_ru;
	}

	public void setDescription_en(String description_en) {
		this.description_en = description_en;
	}

}
