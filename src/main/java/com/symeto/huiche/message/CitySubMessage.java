package com.symeto.huiche.message;

/**
 * 城市 (Gson item of a province's "city" array)
 */
public class CitySubMessage {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
