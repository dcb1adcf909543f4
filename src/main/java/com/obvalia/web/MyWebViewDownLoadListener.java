/*
 * Handles downloads started from the web view. PDF URLs are fetched into the cache directory and
 * shown in a PDFView added on top of the web view; other downloads are ignored. A progress HUD
 * covers the fetch and is dismissed either on failure or from the lambda on the viewer's call
 * chain.
 */
package com.obvalia.web;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;

import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.web.RendavelWebView;
import cn.cydevex.webkit.DownloadListener;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.utils.PathManager;

import java.io.File;

class MyWebViewDownLoadListener implements DownloadListener {
    private final Context mContext;
    private final RendavelWebView webView;

    MyWebViewDownLoadListener(Context context, RendavelWebView webView) {
        mContext = context;
        this.webView = webView;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String
            mimetype, long contentLength) {
        if (FileTypeUtil.INSTANCE.isUrlPdf(url)) {
            // The file name is the current time in milliseconds plus .pdf, appended directly to
            // the cache dir string. For example, a cache dir of /c/ at 1234 ms gives /c/1234.pdf.
            final String path = PathManager.getInstance().getCacheDir() + System.currentTimeMillis() + ".pdf";
            // The context must be an Activity, both here and in the listener, for these casts to
            // succeed.
            XCProgressHUD.show((Activity) mContext);
            new HttpTaskBuilder(url).setMethod("download").setDownloadPath
                    (path).setListener(task -> {
                if (task.result.success) {
                    // The viewer fills its parent and is stacked over the page. onPageStarted in
                    // MyWebViewClient removes it at the next navigation.
                    PDFView pdfView = new PDFView(mContext, null);
                    pdfView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                            .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    pdfView.B(Uri.fromFile(new File(path))).f(0).g(true).j(new DefaultScrollHandle(mContext)).k(10).i(pages -> {
                        XCProgressHUD.dismiss((Activity) mContext);
                    }).h();
                    webView.addView(pdfView);
                } else {
                    XCProgressHUD.dismiss((Activity) mContext);
                }
            }).build();
        }
    }
}
