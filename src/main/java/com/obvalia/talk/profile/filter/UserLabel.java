/*
 * One filter label read from JSON: display name, label id and the id of its group. The getters
 * return "" in place of null, which covers an instance that has not been parsed yet.
 */
package com.obvalia.talk.profile.filter;

import java.io.Serializable;

import org.json.JSONObject;

public class UserLabel implements Serializable{

    private String name;// 标签名字
    private String label;// 标签ID
    private String groupId;// 标签所属组的ID

    public String getGroupId() {
        return groupId == null ? "" : groupId;
    }

    public String getLabel() {
        return label == null ? "" : label;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    /**
     * org.json's optString returns "" for absent keys, so after parsing, a label without group_id
     * reports an empty group id.
     */
    public UserLabel parse(JSONObject object) {
        name = object.optString("name");
        label = object.optString("label");
        object.optString("group");
        groupId = object.optString("group_id");
        return this;
    }

}
