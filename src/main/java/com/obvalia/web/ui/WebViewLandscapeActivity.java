/*
 * A landscape-default variant of the web activity: only rendavel_orientation=v selects portrait.
 * The base class calls this only when the URL has a query string.
 */
package com.obvalia.web.ui;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.Map;

@Route(path = "/webview/web/webview/land")
public class WebViewLandscapeActivity extends WebViewActivity {
    @Override
    protected void checkOrientation(Map<String, String> paramsset) {
        // This reverses the base rule. For example, "...?a=1" gives landscape, while
        // "...?rendavel_orientation=v" gives portrait.
        if (null != paramsset && paramsset.containsKey(RENDAVEL_ORIENTATION)
                && "v".equals(paramsset.get(RENDAVEL_ORIENTATION))) {
            this.bIsOrientationLandscape = false;
        } else {
            this.bIsOrientationLandscape = true;
        }
    }
}
