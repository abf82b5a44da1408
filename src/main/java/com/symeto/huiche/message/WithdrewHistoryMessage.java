/*
 * One page of withdrawal records with the page size and total count. Each Withdrew entry holds two
 * strings (account and money) and two ints (id and state).
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

import java.util.List;

/**
 * 一页提现记录
 */
public class WithdrewHistoryMessage extends TokenResult {
    private List<Withdrew> list;
    /**
     * pageSize can be read back through getPageSize. totalCount has only a setter here.
     */
    private int pageSize, totalCount;

    public List<Withdrew> getList() {
        return list;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setList(List<Withdrew> list) {
        this.list = list;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * money stays a string, so totalling records means parsing each one first.
     */
    public static class Withdrew extends TokenResult {
        // account←"addtime" (shown in the account slot, as the recharge list does)
        private String account, money;
        // state: 0, 1, 2
        private int id, state;

        /**
         * Under the mapping above, this returns the addtime value: a time string, not an account
         * number.
         */
        public String getAccount() {
            return account;
        }

        public int getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }

        /**
         * Returns the raw int state. No mapping of 0, 1 or 2 to text happens in this class.
         */
        public int getState() {
            return state;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
