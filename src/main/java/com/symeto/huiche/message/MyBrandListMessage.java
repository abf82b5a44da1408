/*
 * The user's main brands: each entry pairs an int id with a brand name.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

import java.util.List;

/**
 * 我的主营品牌列表: id←"brand_id", name←"brand_name". MyBrand is also posted as an event.
 */
public class MyBrandListMessage extends TokenResult {
    private List<MyBrand> list;

    public List<MyBrand> getList() {
        return list;
    }

    public void setList(List<MyBrand> list) {
        this.list = list;
    }

    public static class MyBrand extends TokenResult {
        /**
         * This id is an int, while AttenCarSearchMessage.Brand keeps brand_id as a string. Moving
         * a brand between the two means parsing or formatting it.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
