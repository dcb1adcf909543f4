/*
 * Callback with a success flag, an error code, a message and a non-null JSON extra.
 */
package com.obvalia.account.callback;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public interface AccountTaskCallbackExpanded {

    void onResult(boolean isSuccess, int errCode, String errMsg, @NotNull JSONObject ext);
}
