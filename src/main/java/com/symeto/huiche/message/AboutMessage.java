/*
 * Carries the contact phone number and address as two strings. Each is null until set.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

/**
 * 关于我们: 电话、地址
 */
public class AboutMessage extends TokenResult {
    private String tel, address;

    public String getAddress() {
        return address;
    }

    public String getTel() {
        return tel;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
