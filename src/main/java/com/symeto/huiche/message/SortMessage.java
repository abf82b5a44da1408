/*
 * Entry for a letter-sorted list: id, name, image URL, sort letter and an optional list of cities.
 */
package com.symeto.huiche.message;

import java.util.List;

/**
 * 按拼音首字母排序的列表项 (品牌、省份)。sortLetters is "A".."Z" or "#".
 */
public class SortMessage {
    private int id;
    private String name;
    private String imageUrl;
    private String sortLetters;
    /**
     * Reuses CitySubMessage, so a province entry can carry the same city items as CityMessage.
     * Entries without cities can leave this null.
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public List<CitySubMessage> getCity() {
        return city;
    }

    public void setCity(List<CitySubMessage> city) {
        this.city = city;
    }
}
