/*
 * Holds one city's code and name, which Province.parse reads for each element of its cities array.
 */
package com.obvalia.wallet.salary.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A city of a province in the location resource (city.json).
 */
public class City implements Serializable {
    private int code;
    private String name = "";

    /**
     * A null object keeps code 0 and an empty name.
     */
    public City parse(JSONObject json) {
        if (json != null) {
            code = json.optInt("code");
            name = json.optString("name");
        }
        return this;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
