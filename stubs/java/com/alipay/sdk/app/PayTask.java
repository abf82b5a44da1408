// Stand-in for Alipay's PayTask: no payment is made. pay always answers that the payment did not go
// through (resultStatus 6001), in Alipay's "resultStatus={..};memo={..};result={..}" form. Only a
// test may change the answer, through setResultForTest; the app never calls it.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String UNPAID = "resultStatus={6001};memo={支付未完成};result={}";

    private static volatile String answer = UNPAID;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return answer;
    }

    /** For tests only: the answer pay gives from now on; null restores the unpaid answer. */
    static void setResultForTest(String result) {
        answer = result == null ? UNPAID : result;
    }
}
