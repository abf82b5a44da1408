/*
 * Holds the four strings of a withdrawal request. Unlike the reply classes, it does not extend
 * TokenResult.
 */
package com.symeto.huiche.message;

/**
 * 提现申请的参数 (posted as account/name/bank/money)
 */
public class WithdrewMessage {
    /**
     * money is kept as text. No number or range check happens here.
     */
    private String bank, account, money, name;

    public String getAccount() {
        return account;
    }

    public String getBank() {
        return bank;
    }

    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setName(String name) {
        this.name = name;
    }
}
