package com.obvalia.account.callback;

/**
 * Hears about every account post request when it finishes: its url and whether it succeeded.
 */
public interface AccountTaskWatcher {
    void onTaskFinished(String url, boolean success);
}
