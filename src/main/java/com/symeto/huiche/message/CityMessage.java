/*
 * One province as parsed: a numeric id, a name and the list of its cities.
 */
package com.symeto.huiche.message;

import java.util.List;

/**
 * 省份及其城市
 */
public class CityMessage {
    private int id;
    private String name;
    /**
     * The field name matches the "city" array key. getCity returns null when the key is absent.
     */
    private List<CitySubMessage> city;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CitySubMessage> getCity() {
        return city;
    }

    public void setCity(List<CitySubMessage> city) {
        this.city = city;
    }
}
