// Stand-in for PhotoView 1.x: an ImageView that the user can zoom and drag; the work is done by
// its PhotoViewAttacher.
package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private PhotoViewAttacher attacher;
    private ScaleType pendingScaleType;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attacher = new PhotoViewAttacher(this);
        super.setOnTouchListener(attacher);
        if (pendingScaleType != null) {
            attacher.setScaleType(pendingScaleType);
            pendingScaleType = null;
        }
    }

    /** The touch listener that zooms; hand it back to setOnTouchListener to zoom again. */
    public View.OnTouchListener getZoomListener() {
        return attacher;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (attacher == null) {
            pendingScaleType = scaleType;
            super.setScaleType(scaleType);
        } else {
            attacher.setScaleType(scaleType);
        }
    }

    @Override
    public ScaleType getScaleType() {
        return attacher == null ? super.getScaleType() : attacher.getScaleType();
    }

    public void setMaximumScale(float maximumScale) {
        attacher.setMaximumScale(maximumScale);
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        attacher.setOnDoubleTapListener(listener);
    }

    public void setOnMatrixChangeListener(PhotoViewAttacher.OnMatrixChangedListener listener) {
        attacher.setOnMatrixChangeListener(listener);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    public void setOnMultiPointerListener(PhotoViewAttacher.OnMultiPointerListener listener) {
        attacher.setOnMultiPointerListener(listener);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        return b(l, t, r, b, true);
    }

    /** Sets the frame; with update, a changed frame fits the image to it again. */
    protected boolean b(int l, int t, int r, int b, boolean update) {
        boolean changed = super.setFrame(l, t, r, b);
        if (changed && update && attacher != null) {
            attacher.update();
        }
        return changed;
    }
}
