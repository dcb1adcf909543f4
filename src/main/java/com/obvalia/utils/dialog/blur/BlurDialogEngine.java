/*
 * Draws a blurred, optionally dimmed snapshot of an activity's window as an overlay behind a
 * dialog. Calls come in lifecycle order: onAttach sets the activity, onResume builds the overlay
 * through addOverlay, capture and boxBlur, and onDismiss or onDetach remove it. onDetach also
 * drops the activity, so later resumes add nothing until onAttach runs again. The setters only
 * store options that the next addOverlay reads, so a change shows on the following resume.
 * removeOverlay runs before each add, so repeated resumes replace the image instead of stacking
 * another.
 */
package com.obvalia.utils.dialog.blur;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

/**
 * Blurs what lies behind a dialog: on resume it draws the activity's window into a bitmap,
 * scales it down, blurs it (box blur of the set radius) and lays it over the activity content,
 * optionally dimmed; on dismiss or detach the overlay goes away.
 */
public class BlurDialogEngine {
    /**
     * Applied as a colour filter, which by default uses SRC_ATOP, so this 0x66 alpha darkens only
     * the drawn pixels.
     */
    private static final int DIM_COLOR = 0x66000000;

    private Activity activity;
    private ImageView overlay;
    /**
     * In full-size pixels; capture divides it by downScaleFactor, so 8 at factor 4 gives a 2-pixel
     * box radius on the small bitmap.
     */
    private int blurRadius = 8;
    private float downScaleFactor = 4;
    private boolean blurActionBar;
    private boolean dimmingEnabled = true;
    private boolean overlayEnabled = true;
    private boolean blurFullScreen = true;
    private boolean blurDecorView;
    private int animationDuration;
    private Toolbar toolbar;

    public BlurDialogEngine(Activity activity) {
        this.activity = activity;
    }

    public void setBlurRadius(int radius) {
        blurRadius = Math.max(0, radius);
    }

    /**
     * Values below 1 count as 1 (no down-scaling).
     */
    public void setDownScaleFactor(float factor) {
        downScaleFactor = Math.max(1f, factor);
    }

    public void setBlurActionBar(boolean blur) {
        blurActionBar = blur;
    }

    public void setDimmingEnabled(boolean enable) {
        dimmingEnabled = enable;
    }

    public void setOverlayEnabled(boolean enable) {
        overlayEnabled = enable;
    }

    public void setBlurFullScreen(boolean fullScreen) {
        blurFullScreen = fullScreen;
    }

    public void setAnimationDuration(int duration) {
        animationDuration = Math.max(0, duration);
    }

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public void setBlurDecorView(boolean blur) {
        blurDecorView = blur;
    }

    public void onAttach(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the blurred overlay unless it is already there (as after a retained re-creation).
     */
    public void onResume(boolean retainedInstance) {
        // With retainedInstance true and an overlay already held, the existing view is kept as it
        // is.
        if (overlay == null || !retainedInstance) {
            removeOverlay();
            addOverlay();
        }
    }

    public void onDismiss() {
        removeOverlay();
    }

    public void onDetach() {
        removeOverlay();
        activity = null;
    }

    private void addOverlay() {
        if (!overlayEnabled || activity == null || activity.getWindow() == null) {
            return;
        }
        View source = activity.getWindow().getDecorView();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content view is drawn only when both full-screen and decor-view blurring are off;
        // otherwise the whole window's decor view is the source.
        if (!blurDecorView && !blurFullScreen && content != null) {
            source = content;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        // A source not laid out yet has zero size, and without the content frame there is nowhere
        // to put the overlay, so nothing is shown.
        if (width <= 0 || height <= 0 || content == null) {
            return;
        }
        Bitmap blurred = capture(source, width, height);
        if (blurred == null) {
            return;
        }
        overlay = new ImageView(activity);
        // FIT_XY stretches the down-scaled bitmap back over the full overlay size.
        overlay.setScaleType(ImageView.ScaleType.FIT_XY);
        overlay.setImageBitmap(blurred);
        if (dimmingEnabled) {
            overlay.setColorFilter(DIM_COLOR);
        }
        int top = 0;
        // Keeping the toolbar unblurred pushes the overlay down by the toolbar's current height; a
        // toolbar not laid out yet gives 0.
        if (!blurActionBar && toolbar != null) {
            top = toolbar.getHeight();
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.topMargin = top;
        // Added as the last child, so it draws above the existing content.
        content.addView(overlay, lp);
        if (animationDuration > 0) {
            overlay.setAlpha(0f);
            overlay.animate().alpha(1f).setDuration(animationDuration).start();
        }
    }

    private Bitmap capture(View source, int width, int height) {
        try {
            // Example: a 1080x1920 source at factor 4 becomes 270x480; Math.max keeps at least one
            // pixel for very large factors.
            int w = Math.max(1, (int) (width / downScaleFactor));
            int h = Math.max(1, (int) (height / downScaleFactor));
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // White first, so transparent parts of the window blur as white rather than clear.
            canvas.drawColor(Color.WHITE);
            // The scale lets the full-size view draw into the small bitmap.
            canvas.scale(1f / downScaleFactor, 1f / downScaleFactor);
            source.draw(canvas);
            // The radius shrinks with the bitmap so the blur looks about the same on screen, and
            // stays at least 1, so even blurRadius 0 blurs a little.
            boxBlur(bitmap, Math.max(1, (int) (blurRadius / downScaleFactor)));
            return bitmap;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Horizontal then vertical running-average pass over the pixels.
     */
    private static void boxBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The horizontal pass writes dst, the vertical pass reads dst and writes back into src,
        // which is then copied to the bitmap.
        int[] src = new int[w * h];
        int[] dst = new int[w * h];
        bitmap.getPixels(src, 0, w, 0, 0, w, h);
        pass(src, dst, w, h, radius, true);
        pass(dst, src, w, h, radius, false);
        bitmap.setPixels(src, 0, w, 0, 0, w, h);
    }

    private static void pass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts only pixels inside it, so r=2 at
                // i=0 averages pixels 0 to 2 with n=3; alpha is read unsigned through >>>.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Each channel average is at most 255, so the shifts rebuild a valid ARGB value.
                int v = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
                if (horizontal) {
                    out[line * w + i] = v;
                } else {
                    out[i * w + line] = v;
                }
            }
        }
    }

    private void removeOverlay() {
        if (overlay != null) {
            ViewGroup parent = (ViewGroup) overlay.getParent();
            if (parent != null) {
                parent.removeView(overlay);
            }
            // Clearing the field lets the next onResume build a fresh overlay.
            overlay = null;
        }
    }
}
