/*
 * Static helper that reads the locale language and string resources through a Context stored once
 * by init; every other method dereferences that Context, so init must run before any of them.
 */
package net.brivibex.tourguide.i18n;

import android.content.Context;

/**
 * I18n facade class
 */
public class I18n {
	private static Context context;
	
	/**
	 * Keeps the given Context until the next call, which replaces it.
	 */
	public static void init(Context context) {
		I18n.context = context;
	}
	
	public static boolean isRu() {
		return context.getResources().getConfiguration().locale.getLanguage().equals("ru");
	}
	
	public static boolean isEn() {
		return context.getResources().getConfiguration().locale.getLanguage().equals("en");
	}
	
	public static String getString(int stringId) {
		return context.getResources().getString(stringId);
	}

	public static String[] getStringArray(int stringArrayId) {
		return context.getResources().getStringArray(stringArrayId);
	}
}
