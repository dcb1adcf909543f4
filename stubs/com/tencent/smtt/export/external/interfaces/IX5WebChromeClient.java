// Stand-in for the Tencent X5 (TBS) web core: the chrome client's types.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
