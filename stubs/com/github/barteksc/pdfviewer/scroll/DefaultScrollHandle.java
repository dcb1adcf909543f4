// Stand-in for AndroidPdfViewer: the default scroll handle; the stand-in PDFView scrolls with
// its own scroll bar, so this handle draws nothing.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle implements ScrollHandle {
    public DefaultScrollHandle(Context context) {
    }
}
