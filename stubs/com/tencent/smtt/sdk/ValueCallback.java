// Stand-in for the Tencent X5 (TBS) web SDK: a callback that receives one value.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
