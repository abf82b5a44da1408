// Stand-in for QQ Connect's UiError under its obfuscated name d.
package com.tencent.tauth;

public class d {
    public int errorCode;
    public String errorMessage;

    public d(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
