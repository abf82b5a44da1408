/*
 * Carries the chosen validity period as a whole number of days.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

// 发布有效期 (天): 1, 3, 7
public class TimeEvent extends TokenResult {
    private int days;

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }
}
