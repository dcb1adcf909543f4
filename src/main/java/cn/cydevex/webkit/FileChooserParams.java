package cn.cydevex.webkit;

/**
 * What a page's file input asks for: accepted MIME types and whether it wants a capture.
 */
public class FileChooserParams {

    private final com.tencent.smtt.sdk.WebChromeClient.FileChooserParams params;

    public FileChooserParams(com.tencent.smtt.sdk.WebChromeClient.FileChooserParams params) {
        this.params = params;
    }

    public String[] getAcceptTypes() {
        return params == null ? new String[0] : params.getAcceptTypes();
    }

    public boolean isCaptureEnabled() {
        return params != null && params.isCaptureEnabled();
    }

    public int getMode() {
        return params == null ? 0 : params.getMode();
    }

    public CharSequence getTitle() {
        return params == null ? null : params.getTitle();
    }
}
