/*
 * Converts a string to pinyin one character at a time with pinyin4j and leaves characters outside
 * the common CJK block as they are.
 */
package com.symeto.huiche.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {
	// 将汉字转换为不带声调的小写拼音，ü 用 v 表示
	public static String toPinyin(String chinese) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		String pinyin = "";
		// Only leading and trailing whitespace is dropped; a null argument throws a
		// NullPointerException here.
		char[] input = chinese.trim().toCharArray();
		try {

			for (int i = 0; i < input.length; i++) {
				// Matches a single character in U+4E00 to U+9FA5. For example, "北京 A" gives
				// "beijing A", because the space and the letter are copied unchanged.
				if (java.lang.Character.toString(input[i]).matches(
						"[\\u4E00-\\u9FA5]+")) {
					String[] temp = PinyinHelper.toHanyuPinyinStringArray(
							input[i], format);
					// When a character has several readings, only the first returned reading is
					// used.
					pinyin += temp[0];
				} else
					pinyin += java.lang.Character.toString(input[i]);
			}

		} catch (BadHanyuPinyinOutputFormatCombination e) {
			// On a format error, the pinyin built up to that point is returned.
			e.printStackTrace();
		}
		return pinyin;
	}
}
