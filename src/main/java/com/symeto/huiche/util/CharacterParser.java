/*
 * Singleton whose four public conversion methods all end in PinyinUtil.toPinyin. Each one returns
 * exactly what PinyinUtil.toPinyin returns for the input.
 */
package com.symeto.huiche.util;

/**
 * 汉字转拼音 (不带声调的小写拼音), 交给 PinyinUtil
 */
public class CharacterParser {
    /**
     * Created once, when the class is loaded.
     */
    private static CharacterParser instance = new CharacterParser();

    public static CharacterParser getInstance() {
        return instance;
    }

    public String toPinyin(String chinese) {
        return PinyinUtil.toPinyin(chinese);
    }

    public String getPinyin(String chinese) {
        return toPinyin(chinese);
    }

    public String parse(String chinese) {
        return toPinyin(chinese);
    }

    public String convert(String chinese) {
        return toPinyin(chinese);
    }
}
