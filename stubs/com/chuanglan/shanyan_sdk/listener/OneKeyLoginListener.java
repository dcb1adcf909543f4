// Stand-in for the Chuanglan Shanyan one-key login SDK: a listener told a step's result code and text.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
