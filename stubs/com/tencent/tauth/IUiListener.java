// Stand-in for the QQ (Tencent tauth) SDK: told how a sign-in or share ended.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
