/*
 * One page of news entries together with the page size and total count. Each News entry carries
 * id, title and addtime as strings.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

import java.util.List;

/**
 * 一页新闻 (也用于合同、帮助列表)
 */
public class NewsListMessage extends TokenResult {
    private List<News> list;
    /**
     * pageSize can be read back through getPageSize. totalCount has only a setter here.
     */
    private int pageSize, totalCount;

    public List<News> getList() {
        return list;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setList(List<News> list) {
        this.list = list;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public static class News extends TokenResult {
        /**
         * addtime stays the server's text. No date parsing happens in this class.
         */
        private String id, title, addtime;

        public String getAddtime() {
            return addtime;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
