package com.weldevan.HouseSale.ContactSortListview;

import android.icu.text.Transliterator;

/**
 * Turns a name into lower-case pinyin without spaces ("张三" gives "zhangsan") through the
 * platform's ICU transliterator; Latin letters are only lower-cased.
 */
public class CharacterParser {
	/**
	 * Built once when the class loads; every caller shares the same transliterator.
	 */
	private static CharacterParser characterParser = new CharacterParser();
	private Transliterator transliterator = Transliterator
			.getInstance("Han-Latin/Names; Latin-ASCII; Any-Lower; [:Separator:] Remove");

	public static CharacterParser getInstance() {
		return characterParser;
	}

	public String getSelling(String chs) {
		return transliterator.transliterate(chs);
	}
}
