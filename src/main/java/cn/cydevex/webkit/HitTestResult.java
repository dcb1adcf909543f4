package cn.cydevex.webkit;

/**
 * What was under the last touch of the web view (type as android.webkit.WebView.HitTestResult,
 * extra such as an image url).
 */
public class HitTestResult {

    private final int type;
    private final String extra;

    public HitTestResult(com.tencent.smtt.sdk.WebView.HitTestResult result) {
        this.type = result == null ? android.webkit.WebView.HitTestResult.UNKNOWN_TYPE : result.getType();
        this.extra = result == null ? null : result.getExtra();
    }

    public int getType() {
        return type;
    }

    public String getExtra() {
        return extra;
    }
}
