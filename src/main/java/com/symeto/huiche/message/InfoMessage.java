/*
 * Holds a single intro text, null until it is set.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

/**
 * 简介文字 ("intro")
 */
public class InfoMessage extends TokenResult {
    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
