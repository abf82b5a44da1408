/*
 * List of logistics companies, each entry holding an id and a name as strings.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

import java.util.List;

/**
 * 物流公司列表
 */
public class LogisticsListMessage extends TokenResult {
    /**
     * Null until set or parsed. getList returns this same list.
     */
    private List<Logistics> list;

    public List<Logistics> getList() {
        return list;
    }

    public void setList(List<Logistics> list) {
        this.list = list;
    }

    /**
     * Entries extend TokenResult like the outer result, but only id and name are read here.
     */
    public static class Logistics extends TokenResult {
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
