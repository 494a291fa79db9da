/*
 * Lists the four currencies the code knows, each paired with its Russian display title.
 */
package net.brivibex.tourguide.db.entity;

public enum Currency {
	THB("Тайский бат"),
	USD("Доллар США"),
	EUR("Евро"),
	RUB("Российский рубль"),
	;
	
	private String title_ru;

	Currency(String title_ru) {
		this.title_ru = title_ru;
	}
	public String getTitle_ru() {
		return title_ru;
	}
}
