// Stand-in for AndroidPdfViewer: a handle shown beside the pages.
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
