/*
 * Holds no state; open builds an ARouter navigation to ROUTE and passes the url under the key
 * "url".
 */
package cn.cydevex.webview;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens a url in the app's web screen (route /webview/web/webview).
 */
public class WebViewActivity {

    public static final String ROUTE = "/webview/web/webview";

    private WebViewActivity() {
    }

    public static void open(Context context, String url) {
        // A null context or an empty url opens nothing and reports nothing.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        ARouter.getInstance().build(ROUTE).withString("url", url).navigation(context);
    }
}
