/*
 * Callback that reports whether an account task succeeded, with a reason.
 */
package com.obvalia.account.callback;

public interface AccountTaskCallbackBase {

    void onFinish(boolean ok, String reason);
}
