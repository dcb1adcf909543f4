/*
 * An ImageView that displays a Picture. A picture that is already downloaded is decoded from its
 * file. One that reports isLocal registers this view as its listener and starts a download, with a
 * placeholder shown meanwhile. With blur set, the decoded bitmap is blurred on a ThreadPool worker
 * and shown only if the same picture and blur choice are still current. An optional square
 * attribute makes the view measure as a square, and detaching from the window clears the picture
 * and recycles the blurred bitmap.
 */
package cn.cydevex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.cydevex.common_lib.R;

import com.obvalia.image.Picture;
import com.obvalia.image.Util;
import com.obvalia.network.ThreadPool;
import com.obvalia.utils.LogEx;

/**
 * 支持下载的ImageView
 */
public class PictureView extends ImageView implements Picture.PictureDownloadListener {


    public PictureView(Context context) {
        this(context, null);
    }


    public PictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Kept for starting downloads in setPicture.
        this.context = context;
        readAttributes(attrs);
        setPictureScaleType(ScaleType.CENTER_CROP);
    }

    private boolean square;
    private boolean blur;
    private Picture picture;
    /**
     * The picture this view is subscribed to; non-null only while a download started by setPicture
     * is pending.
     */
    private Picture downloadingPicture;
    private Bitmap localBitmap;
    /**
     * The only bitmap this view recycles; decoded local bitmaps are not recycled here.
     */
    private Bitmap blurredBitmap;
    private Context context;

    private void blurBitmap(final Bitmap source) {
        // Captures the picture being blurred so onFinish can tell whether setPicture replaced it
        // meanwhile.
        final Picture target = picture;
        new ThreadPool() {
            private Bitmap result;

            @Override
            protected void runInBackground() {
                result = Util.blur(source, 50, false);
            }

            @Override
            protected void onFinish() {
                // A result that is no longer wanted is recycled at once instead of being shown.
                if (!blur || picture != target) {
                    // 用户已经改为显示清晰图，不该再继续模糊化这个图片以及显示
                    LogEx.d("has clear when blur finish");
                    if (null != result) {
                        result.recycle();
                    }
                } else if (null != result) {
                    setImageBitmap(result);
                    // The previous blurred bitmap is recycled only after the new one is set, so
                    // the view is never left drawing a recycled bitmap.
                    recycleBlurredBitmap();
                    blurredBitmap = result;
                }
            }
        }.execute();
    }

    private void reset() {
        // Runs before every new picture and on detach; it clears the flags, the image and the
        // download subscription.
        blur = false;
        picture = null;
        localBitmap = null;
        setImageBitmap(null);
        recycleBlurredBitmap();
        cancelDownloadListener();

    }

    private void readAttributes(AttributeSet attrs) {
        if (null == attrs) {
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PictureView);
        square = a.getBoolean(R.styleable.PictureView_square, false);
        a.recycle();
    }

    private void recycleBlurredBitmap() {
        if (blurredBitmap != null) {
            blurredBitmap.recycle();
            blurredBitmap = null;
        }
    }


    private void cancelDownloadListener() {
        if (downloadingPicture != null) {
            downloadingPicture.removeListener(this);
            downloadingPicture = null;
        }
    }


    private void setLocalFileImage(Picture picture) {
        // If decoding returns null, nothing is shown and the current placeholder stays.
        localBitmap = picture.loadBitmap();
        if (localBitmap != null) {
            if (blur) {
                blurBitmap(localBitmap);
                // Cleared so that setPicture treats the image as not yet shown; the blur
                // placeholder stays until the blurred result arrives.
                localBitmap = null;
            } else {
                setImageBitmap(localBitmap);
            }
        }
    }

    @Override
    public void onDownloadResult(Picture picture, boolean succeeded, int code, String message) {
        if (succeeded) {
            // On failure, the listener stays registered and the placeholder stays visible.
            setLocalFileImage(picture);
            cancelDownloadListener();
        }
    }


    public void setPicture(Picture newPicture, boolean blur) {
        // The same picture with the same blur flag is a no-op, which avoids reloading on repeated
        // binds.
        if (picture == newPicture && this.blur == blur) {
            return;
        }
        reset();
        this.picture = newPicture;
        this.blur = blur;
        if (picture == null) {
            return;
        }
        if (picture.isDownloaded()) {
            setLocalFileImage(picture);
        } else if (picture.isLocal()) {
            downloadingPicture = picture;
            picture.addListener(this);
            picture.download(context, false);
        }

        // Runs after any synchronous local load: in blur mode the blur placeholder always shows
        // first; otherwise the placeholder shows only when no bitmap was decoded.
        if (this.blur) {
            setImageBitmap(picture.getBlurPlaceholder());
        } else if (null == localBitmap) {
            setImageBitmap(picture.getPlaceholder());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reset();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!square) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int measuredSize;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // For example, width EXACTLY 300 and height AT_MOST 500 give 300; width UNSPECIFIED with
        // height EXACTLY 200 gives 200; an UNSPECIFIED height alone falls back to the width.
        if (widthMode == heightMode) {
            measuredSize = Math.min(width, height);
        } else if (widthMode == MeasureSpec.UNSPECIFIED) {
            measuredSize = height;
        } else if (heightMode != MeasureSpec.UNSPECIFIED) {
            measuredSize = Math.min(width, height);
        } else {
            measuredSize = width;
        }
        setMeasuredDimension(measuredSize, measuredSize);
    }

    public void setData(Picture picture) {
        setPicture(picture, false);
    }

    public void setPictureScaleType(ScaleType scaleType) {
        // Calls the superclass directly, so the constructor and callers avoid the deprecated
        // override.
        super.setScaleType(scaleType);
    }

    @Override
    @Deprecated
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
    }
}
