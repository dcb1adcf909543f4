/*
 * Holds one province's code, name and cities, read by parse from a JSON object whose cities array
 * becomes City objects in order.
 */
package com.obvalia.wallet.salary.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A province of the location resource (city.json) with its cities.
 */
public class Province implements Serializable {
    private int code;
    private String name = "";
    private final ArrayList<City> cities = new ArrayList<>();

    public Province parse(JSONObject json) {
        if (json != null) {
            code = json.optInt("code");
            name = json.optString("name");
            // Clearing first keeps a second parse from adding to the cities of an earlier one.
            cities.clear();
            // A missing cities array leaves the list empty.
            JSONArray array = json.optJSONArray("cities");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    cities.add(new City().parse(array.optJSONObject(i)));
                }
            }
        }
        return this;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the field itself, so changes by callers show here.
     */
    public ArrayList<City> getCities() {
        return cities;
    }
}
