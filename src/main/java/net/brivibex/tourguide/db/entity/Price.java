/*
 * Mutable bean for a price. getComment chooses the Russian or English comment through I18n.isRu on
 * each call. The amount is a BigDecimal, which keeps its exact decimal scale; compare amounts with
 * compareTo, since equals also compares scale, so 1.0 and 1.00 are not equal.
 */
package net.brivibex.tourguide.db.entity;

import java.math.BigDecimal;

import net.brivibex.tourguide.i18n.I18n;

/**
 * Price record from tg_prices: an exact amount, its currency and a comment in Russian and English.
 */
public class Price {
	private Long id;
	private BigDecimal price;
	/**
	 * Null until setCurrency is called.
	 */
	private Currency currency;
	private String comment_en;
	private String comment_ru;

	public void setId(Long id) {
		this.id = id;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public void setComment_en(String comment_en) {
		this.comment_en = comment_en;
	}

	public void setComment_ru(String comment_ru) {
		this.comment_ru = comment_ru;
	}

	/**
	 * Returns whichever language field matches the current locale. That field may be null even if
	 * the other is set.
	 */
	public String getComment() {
		return I18n.isRu() ? comment_ru : comment_en;
	}

}
