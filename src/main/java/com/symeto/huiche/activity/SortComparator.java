/*
 * Orders SortMessage entries by their sort letters, comparing pinyin forms, with "#" first and "@"
 * last.
 */
package com.symeto.huiche.activity;

import com.symeto.huiche.message.SortMessage;
import com.symeto.huiche.util.PinyinUtil;

import java.util.Comparator;

/**
 * 按排序字母比较，"@"排在最后，"#"排在最前
 */
public class SortComparator implements Comparator {
	public int compareBySortLetters(SortMessage a, SortMessage b) {
		if (a.getSortLetters().equals(b.getSortLetters())) {
			return 0;
		} else if (a.getSortLetters().equals("@") || b.getSortLetters().equals("#")) {
			return 1;
		} else if (a.getSortLetters().equals("#") || b.getSortLetters().equals("@")) {
			return -1;
		} else {
			return (PinyinUtil.toPinyin(a.getSortLetters()).compareTo(PinyinUtil
					.toPinyin(b.getSortLetters())));
		}
	}

	/**
	 * Both arguments are cast, so a list holding anything other than SortMessage throws
	 * ClassCastException.
	 */
	public int compare(Object lhs, Object rhs) {
		SortMessage a = (SortMessage) lhs;
		SortMessage b = (SortMessage) rhs;
		int cmp = compareBySortLetters(a, b);
		return cmp;
	}
}
