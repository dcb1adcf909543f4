/*
 * A book card that inflates its cover and mask children into itself once XML inflation finishes,
 * rounds the cover's corners and draws a shadow bitmap as its background. Whenever its width is
 * positive, the height follows that width at the fixed ratio of heightForWidth, whether the width
 * comes from the measure spec or from setWidth. setBookCover and setMask do nothing until
 * onFinishInflate has found the child views.
 */
package com.alvevel.reading.book.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.webimage.ImageLoaderImpl;

import com.alvevel.reading.R;

public class BookView extends ConstraintLayout {

    BookCornerImageView coverView;
    ImageView maskView;


    public BookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupBackground();
    }

    private void setupBackground() {

        // The shadow background is loaded and set once, in the constructor.
        Bitmap bitmap = ImageLoaderImpl.getInstance().loadLocalCompatImage(getContext(), R.drawable.bg_book_shadow);
        Drawable drawable = new BitmapDrawable(bitmap);
        setBackgroundDrawable(drawable);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children are attached here rather than in the constructor, so coverView and maskView
        // stay null until inflation ends.
        LayoutInflater.from(getContext()).inflate(R.layout.book_view, this, true);

        coverView = this.findViewById(R.id.img_cover);
        maskView = this.findViewById(R.id.img_mask);
        // The dimension is truncated to an int and used for all four corners.
        int radius = (int) ResourcesUtils.getDimension(getContext(), R.dimen.space_12);
        coverView.setCornerRadii(radius, radius, radius, radius);
    }


    public void setBookCover(String coverPath) {
        if (coverView == null) {
            return;
        }
        try {
            ImageLoaderImpl.getInstance().displayImage(coverPath, coverView, R.drawable.book_default_cover);
        } catch (OutOfMemoryError error) {
            ImageLoaderImpl.getInstance().displayLocalImage(R.drawable.book_default_cover, coverView);
        }
    }

    /**
     * Zero means no override; a positive value replaces the width taken from the parent's spec.
     */
    private int fixedWidth;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        width = View.MeasureSpec.getSize(widthMeasureSpec);
        if (fixedWidth > 0) {
            width = fixedWidth;
        }
        if (width > 0) {
            int height = heightForWidth(width);
            // Both dimensions are passed as EXACTLY, so the children lay out inside the
            // ratio-sized box, and setMeasuredDimension then fixes the result to exactly those
            // values.
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        } else {
            // A width of 0, as from an unspecified spec with no fixed width, falls back to normal
            // measuring.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setMask(int resId) {
        if (maskView != null) {
            // Resource id 0 hides the overlay; any other id shows it with that image.
            if (resId == 0) {
                maskView.setVisibility(GONE);
            } else {
                maskView.setVisibility(VISIBLE);
                maskView.setImageResource(resId);
            }
        }
    }

    public void setWidth(int fixedWidth) {
        this.fixedWidth = fixedWidth;
        // requestLayout makes the next measure pass use the new width.
        requestLayout();
    }

    public static int heightForWidth(int width) {
        // The cast truncates, so a width of 100 gives 115.53 and a height of 115.
        return (int) (width * 1.1553398f);
    }
}
