package com.obvalia.wallet.salary.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One bank of the bank list (bank resource or bank.json asset); passed between screens as an
 * Intent extra.
 */
public class Bank implements Serializable {
    private String name = "";
    private String code = "";

    public Bank parse(JSONObject json) {
        if (json != null) {
            name = json.optString("name");
            code = json.optString("code");
        }
        return this;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
