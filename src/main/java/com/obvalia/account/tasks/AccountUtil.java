/*
 * Writes a login response into the current account: first the user id, password and token, then
 * the whole JSON, then a save to preferences.
 */
package com.obvalia.account.tasks;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.obvalia.account.AccountImpl;

import org.json.JSONObject;

class AccountUtil {
    protected static void saveLoginInfo(JSONObject loginInfo) {
        saveLoginInfoWithPassword(loginInfo, "");
    }

    protected static void saveLoginInfoWithPassword(JSONObject loginInfo, @Nullable String rawPassword) {
        long mid = loginInfo.optLong("mid");
        // A null or empty rawPassword falls back to the response's "pw" field; saveLoginInfo
        // passes "", so it always uses the response value.
        String pw = TextUtils.isEmpty(rawPassword) ? loginInfo.optString("pw") : rawPassword;
        String token = loginInfo.optString("token");

        AccountImpl impl = AccountImpl.getCurrentInstance();
        // Login state is updated before updateFromJson2 and the save, so the saved copy holds
        // both.
        impl.updateLoginState(false, mid, pw, token);
        impl.updateFromJson2(loginInfo);
        impl.saveToPreferences();
    }

    protected static boolean hasMid(@Nullable JSONObject loginInfo) {
        // optLong returns 0 for a missing or non-numeric mid, so such a response counts as having
        // no account.
        return loginInfo != null && loginInfo.optLong("mid") > 0;
    }
}
