// Stand-in for cn.wj.android ShadowDrawable: a view background of a rounded shape with a soft
// shadow around it, offset by x/y.
package cn.wj.android.shadow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * onBoundsChange shrinks the bounds by the shadow radius and shifts them against the offset, so
 * the blurred copy cast by shadowPaint's shadow layer lands back in the bounds. For bounds 0..100,
 * radius 10 and offsetY 4, the shape spans 10..90 across and 6..86 down. draw paints that shadow
 * pass (radius above zero only), then the shape; the Builder just collects values until a()
 * applies them.
 */
public class ShadowDrawable extends Drawable {
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int shapeRadius;
    private final int shadowRadius;
    private final int offsetX;
    private final int offsetY;

    private ShadowDrawable(int shapeColor, int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        this.shapeRadius = shapeRadius;
        this.shadowRadius = shadowRadius;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        shadowPaint.setColor(0);
        if (shadowRadius > 0) {
            shadowPaint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
        }
        shapePaint.setColor(shapeColor);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        rect.set(bounds.left + shadowRadius - offsetX, bounds.top + shadowRadius - offsetY,
                bounds.right - shadowRadius - offsetX, bounds.bottom - shadowRadius - offsetY);
    }

    @Override
    public void draw(Canvas canvas) {
        if (shadowRadius > 0) {
            canvas.drawRoundRect(rect, shapeRadius, shapeRadius, shadowPaint);
        }
        canvas.drawRoundRect(rect, shapeRadius, shapeRadius, shapePaint);
    }

    @Override
    public void setAlpha(int alpha) {
        shapePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        shapePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** Builds the drawable and sets it as the view's background. */
    public static class Builder {
        private final View view;
        private int shapeColor = 0xffffffff;
        private int shapeRadius;
        private int shadowColor = 0x33000000;
        private int shadowRadius;
        private int offsetX;
        private int offsetY;

        public Builder(View view) {
            this.view = view;
        }

        /** Colour of the shape. */
        public Builder b(int color) {
            shapeColor = color;
            return this;
        }

        /** Shadow offset along x. */
        public Builder c(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        /** Shadow offset along y. */
        public Builder d(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        /** Colour of the shadow. */
        public Builder e(int color) {
            shadowColor = color;
            return this;
        }

        /** Blur width of the shadow, in px. */
        public Builder f(int radius) {
            shadowRadius = radius;
            return this;
        }

        /** Corner radius of the shape, in px. */
        public Builder g(int radius) {
            shapeRadius = radius;
            return this;
        }

        public Builder setShadowColor(int color) {
            return b(color);
        }

        public Builder setShadowEndColor(int color) {
            return e(color);
        }

        public Builder setShadowRadius(int radius) {
            return f(radius);
        }

        public Builder setLevelInterval(int radius) {
            return g(radius);
        }

        /** Makes the drawable and sets it as the view's background (drawn in software for the blur). */
        public ShadowDrawable a() {
            ShadowDrawable drawable = new ShadowDrawable(shapeColor, shapeRadius, shadowColor, shadowRadius, offsetX, offsetY);
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            view.setBackground(drawable);
            return drawable;
        }

        public ShadowDrawable build() {
            return a();
        }
    }
}
