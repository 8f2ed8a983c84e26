package com.lanterel.activity.util;

import android.icu.text.Transliterator;

/**
 * The pinyin initial of a Chinese name, for grouping and indexing cities by letter.
 */
public class PinyinUtil {
	/**
	 * Built on first use and then reused; the method is synchronized, so one thread at a time
	 * builds or uses it.
	 */
	private static Transliterator hanLatin;

	/**
	 * The upper-case initial letter of the name's pinyin ("深圳" gives "S"); "#" when the name does
	 * not start with a letter or a Chinese character.
	 */
	public static synchronized String toPinyin(String name) {
		if (name == null || name.length() == 0) {
			return "#";
		}
		if (hanLatin == null) {
			hanLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		}
		// Only the first character is converted. A Latin first letter passes through ("Apple"
		// gives "A"), while a digit gives "#".
		String latin = hanLatin.transliterate(name.substring(0, 1)).trim();
		if (latin.length() == 0) {
			return "#";
		}
		char c = Character.toUpperCase(latin.charAt(0));
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}
}
