package com.obvalia.login.utils;

import android.text.TextUtils;

import com.obvalia.talk.baseservice.util.SPUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Remembers the accounts that logged in on this device, so the login page can offer them again:
 * one JSON entry per phone number under "saved_accounts", keyed by buildKey(phone). An entry holds
 * the phone, its country code, the avatar and a short hash of the password when one was set; the
 * password itself is never stored.
 */
public class AccountSavingUtil {
    private static final String SP_KEY = "saved_accounts";
    private static final String LAST_KEY = "saved_accounts_last";

    private static final AccountSavingUtil instance = new AccountSavingUtil();

    public static AccountSavingUtil getInstance() {
        return instance;
    }

    private AccountSavingUtil() {
    }

    public String buildKey(String phone) {
        return "account_" + (phone == null ? "" : phone);
    }

    /**
     * Records a login by verify code: country code and avatar are updated, a saved password hash
     * is kept.
     */
    public void save(String countryCode, String phone, String avatar) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        String key = buildKey(phone);
        JSONObject entry = getAccount(key);
        try {
            entry.put("phone", phone);
            entry.put("code", countryCode == null ? "" : countryCode);
            entry.put("avatar", avatar == null ? "" : avatar);
        } catch (JSONException ignored) {
        }
        putAccount(key, entry);
    }

    /**
     * Records the password hash of an account, e.g. after the password was changed.
     */
    public void saveAccount(String key, String phone, String passwordHash) {
        JSONObject entry = getAccount(key);
        try {
            entry.put("phone", phone);
            entry.put("pwd", passwordHash == null ? "" : passwordHash);
        } catch (JSONException ignored) {
        }
        putAccount(key, entry);
    }

    /**
     * The saved entry for the key, or an empty object when there is none.
     */
    public JSONObject getAccount(String key) {
        JSONObject entry = getAll().optJSONObject(key);
        return entry != null ? entry : new JSONObject();
    }

    /**
     * The entry saved last, or an empty object.
     */
    public JSONObject getLastAccount() {
        return getAccount(SPUtil.getString(LAST_KEY, ""));
    }

    private JSONObject getAll() {
        String text = SPUtil.getString(SP_KEY, "");
        if (!TextUtils.isEmpty(text)) {
            try {
                return new JSONObject(text);
            } catch (JSONException ignored) {
            }
        }
        return new JSONObject();
    }

    private void putAccount(String key, JSONObject entry) {
        JSONObject all = getAll();
        try {
            all.put(key, entry);
        } catch (JSONException ignored) {
        }
        SPUtil.putString(SP_KEY, all.toString());
        SPUtil.putString(LAST_KEY, key);
    }
}
