package cn.cydevex.web;

import java.io.Serializable;

/**
 * One key/value pair of the form data a web page is opened with by POST.
 */
public class PostUrlParam implements Serializable {

    private String key;
    private String value;

    public PostUrlParam(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
