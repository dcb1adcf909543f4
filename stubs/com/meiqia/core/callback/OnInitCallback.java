// Stand-in for the Meiqia customer chat SDK: told how setting up ended.
package com.meiqia.core.callback;

public interface OnInitCallback {
    void onSuccess(String clientId);

    void onFailure(int code, String message);
}
