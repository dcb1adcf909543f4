// Stand-in for the Tencent X5 (TBS) web core: the X5 core's extra calls.
package com.tencent.smtt.export.external.interfaces;

import android.os.Bundle;

public interface IX5WebViewExtension {
    Object invokeMiscMethod(String method, Bundle data);
}
