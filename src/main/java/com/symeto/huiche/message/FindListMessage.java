/*
 * Home category list. HomeFragment turns each entry into a tap target that passes the id and name
 * to ChangeInfoActivity.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

import java.util.List;

/**
 * 首页分类列表 (a=find): id←"catid", name←"catname"
 */
public class FindListMessage extends TokenResult {
    private List<Find> list;

    public List<Find> getList() {
        return list;
    }

    public void setList(List<Find> list) {
        this.list = list;
    }

    public static class Find extends TokenResult {
        /**
         * id stays a string. HomeFragment compares it as a whole string against "1", "13" and
         * "14".
         */
        private String id, name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
