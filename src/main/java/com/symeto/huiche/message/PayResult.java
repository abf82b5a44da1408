/*
 * Splits the raw payment string on ";" and takes the braced value of the resultStatus part and of
 * the result part. Any other part, memo included, is skipped.
 */
package com.symeto.huiche.message;

/**
 * 支付宝支付结果, parsed from the string PayTask.pay returns:
 * resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        // A null input leaves both fields null. A missing part likewise leaves its field null.
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus must be tested first, because it also starts with "result". With the
            // tests swapped, the status part would land in the result field.
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = getValue(part, "result");
            }
        }
    }

    // key={value} → value
    private String getValue(String part, String key) {
        String prefix = key + "={";
        // For "resultStatus={9000}", the prefix "resultStatus={" is 14 characters long, so the
        // substring runs from index 14 to the last "}", giving "9000".
        return part.substring(part.indexOf(prefix) + prefix.length(), part.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
