package cn.cydevex.webkit;

/**
 * Told when the page starts a download the web view cannot show itself.
 */
public interface DownloadListener extends com.tencent.smtt.sdk.DownloadListener {
    @Override
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                         long contentLength);
}
