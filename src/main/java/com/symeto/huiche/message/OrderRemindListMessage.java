/*
 * One page of order reminders with the page size and total count. Each OrderRemind holds five
 * strings: content, time, title, the order id and the order number.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

import java.util.List;

/**
 * 一页订单提醒
 */
public class OrderRemindListMessage extends TokenResult {
    private List<OrderRemind> list;
    /**
     * pageSize can be read back through getPageSize. totalCount has only a setter here.
     */
    private int pageSize, totalCount;

    public List<OrderRemind> getList() {
        return list;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setList(List<OrderRemind> list) {
        this.list = list;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * All five fields are strings, time included, so no date conversion happens here.
     */
    public static class OrderRemind extends TokenResult {
        // content←"info", time←"addtime", id←"orderid"
        private String content, time, title, id, orderno;

        public String getContent() {
            return content;
        }

        /**
         * id and orderno are separate fields. Neither is derived from the other, and each has its
         * own getter and setter.
         */
        public String getId() {
            return id;
        }

        public String getOrderno() {
            return orderno;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
