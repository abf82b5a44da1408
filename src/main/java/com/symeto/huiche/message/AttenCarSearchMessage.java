/*
 * Result of the all-brand query: a list of Brand entries, each holding a brand id and a display
 * name as strings.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

import java.util.List;

/**
 * 全部品牌 (a=allbrand), filled by Gson. Brand is also posted as an event.
 */
public class AttenCarSearchMessage extends TokenResult {
    /**
     * Null until the reply is parsed. getList returns this same list.
     */
    private List<Brand> list;

    public List<Brand> getList() {
        return list;
    }

    /**
     * brand_id has no setter, so it holds only what parsing put there.
     */
    public static class Brand extends TokenResult {
        private String brand_id;
        private String brand_name;

        public String getBrand_id() {
            return brand_id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }
    }
}
