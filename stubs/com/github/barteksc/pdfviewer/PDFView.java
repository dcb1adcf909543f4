// Stand-in for AndroidPdfViewer: a plain scrolling view that shows the pages of a PDF file one
// under another, drawn by the platform's PdfRenderer.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;

public class PDFView extends ScrollView {
    private final LinearLayout pages;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Starts the settings of a document read from a file address. */
    public Configurator B(Uri uri) {
        return new Configurator(uri);
    }

    private void show(Configurator c) {
        pages.removeAllViews();
        int count = 0;
        String path = c.uri.getPath();
        if (path != null) {
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            // Every page is opened and drawn at the view's width in one pass on the calling
            // thread, unlike AndroidPdfViewer, which loads the document in the background and
            // draws parts of pages as they come into view.
            try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
                 PdfRenderer renderer = new PdfRenderer(fd)) {
                count = renderer.getPageCount();
                for (int i = 0; i < count; i++) {
                    try (PdfRenderer.Page page = renderer.openPage(i)) {
                        int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        ImageView image = new ImageView(getContext());
                        image.setAdjustViewBounds(true);
                        image.setImageBitmap(bitmap);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.bottomMargin = c.spacing;
                        pages.addView(image, params);
                    }
                }
            } catch (Exception | LinkageError e) {
                // The file is not a readable PDF (or there is no renderer): nothing is shown.
                pages.removeAllViews();
                count = 0;
            }
        }
        if (c.defaultPage > 0 && c.defaultPage < pages.getChildCount()) {
            final int page = c.defaultPage;
            post(() -> scrollTo(0, pages.getChildAt(page).getTop()));
        }
        // The listener is told even when the file could not be read, then with 0 pages, whereas
        // AndroidPdfViewer reports a failed load to its error listener instead.
        if (c.onLoadCompleteListener != null) {
            c.onLoadCompleteListener.loadComplete(count);
        }
    }

    public class Configurator {
        private final Uri uri;
        private int defaultPage;
        /**
         * The swipe flag and the scroll handle are kept but never used by this stub.
         */
        private boolean enableSwipe = true;
        private ScrollHandle scrollHandle;
        private int spacing;
        private OnLoadCompleteListener onLoadCompleteListener;

        private Configurator(Uri uri) {
            this.uri = uri;
        }

        /** The page shown first. */
        public Configurator f(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /** Whether the pages can be swiped. */
        public Configurator g(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator j(ScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        /** Space between pages, in px. */
        public Configurator k(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator i(OnLoadCompleteListener listener) {
            this.onLoadCompleteListener = listener;
            return this;
        }

        /** Shows the document. */
        public void h() {
            show(this);
        }
    }
}
