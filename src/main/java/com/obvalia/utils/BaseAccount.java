package com.obvalia.utils;

import org.json.JSONObject;

/**
 * Account abstraction: user id and name, change listeners, and updates from JSON.
 * AppInstanceHelper exposes the current instance, which may be null.
 */
public abstract class BaseAccount {
    /**
     * 获取当前登陆的帐号id
     *
     * @return 用户id
     */
    public abstract long getUserId();

    /**
     * 获取当前登陆帐号的用户名称
     *
     * @return 用户名
     */
    public abstract String getUserName();

    /**
     * Same as getUserId.
     */
    public long getId() {
        return getUserId();
    }

    public long getUid() {
        return getUserId();
    }

    /**
     * The login token of the current account.
     */
    public abstract String getToken();

    /**
     * The account category ("cate" of the member info).
     */
    public abstract int getCategory();

    /**
     * user changed callback
     */
    public interface OnUserChangedListener {
        void onUserChanged();
    }

    /**
     * add user changed notification
     *
     * @param listener the notification job
     */
    public abstract void addUserChangedListener(OnUserChangedListener listener);

    /**
     * enables updating user info from a json object
     *
     * @param jsonObject json with field names specified by the implementation
     */
    public abstract void updateFromJson(JSONObject jsonObject);
}
