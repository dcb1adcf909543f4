/*
 * currentItem is the only scroll state: onTouchEvent moves it by whole rows, onDraw paints the
 * items around it, and the adapter supplies the count and each item's text. itemHeight, which is
 * textSize times lineSpacingMultiplier, links measuring, drawing and dragging. Setters that change
 * it or the visible count therefore request a new layout, while colour and divider setters only
 * redraw. All rows share the same paints, so any per-row alpha is put back after each draw.
 */
package com.obvalia.picker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.obvalia.picker.adapter.WheelAdapter;

/**
 * A vertical wheel of text items: the current item sits in the middle between two divider lines,
 * the neighbours above and below. Dragging moves the current item by whole rows; when the finger
 * lifts, the listener is told the new index.
 */
public class WheelView extends View {

    public enum DividerType {
        FILL, WRAP, CIRCLE
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);

    private WheelAdapter<?> adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private int currentItem;
    private boolean cyclic;
    private boolean alphaGradient;
    private int itemsVisibleCount = 5;
    private float lineSpacingMultiplier = 1.6f;
    private DividerType dividerType = DividerType.FILL;
    private float textSize;

    /**
     * The finger position and current item at ACTION_DOWN; every later move is measured from
     * these, not from the previous event.
     */
    private float downY;
    private int downItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The 16sp default is converted to pixels with the display's scale; setTextSize does the
        // same with its argument.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics());
        paintOuter.setColor(0xFFA8A8A8);
        paintCenter.setColor(0xFF2A2A2A);
        paintDivider.setColor(0xFFD5D5D5);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        applyTextSize();
    }

    private void applyTextSize() {
        paintOuter.setTextSize(textSize);
        paintCenter.setTextSize(textSize);
    }

    public WheelAdapter<?> getAdapter() {
        return adapter;
    }

    /**
     * A new adapter keeps the current position when it still fits, else the last item.
     */
    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        int count = getItemsCount();
        // For example, index 9 with a new adapter of 5 items becomes 4; an empty adapter gives 0.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Out-of-range positions are clamped; the listener is not told.
     */
    public void setCurrentItem(int currentItem) {
        int count = getItemsCount();
        this.currentItem = count == 0 ? 0 : Math.max(0, Math.min(currentItem, count - 1));
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
        invalidate();
    }

    public void setTextColorCenter(int color) {
        paintCenter.setColor(color);
        invalidate();
    }

    public void setTextColorOut(int color) {
        paintOuter.setColor(color);
        invalidate();
    }

    /**
     * For example, 4 becomes 5; the count sets both the measured height and how many rows onDraw
     * paints.
     */
    public void setItemsVisibleCount(int count) {
        // An odd count keeps the current item in the middle.
        this.itemsVisibleCount = count % 2 == 0 ? count + 1 : count;
        requestLayout();
    }

    public void setTextSize(float size) {
        if (size > 0) {
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                    getResources().getDisplayMetrics());
            applyTextSize();
            requestLayout();
        }
    }

    public void setDividerColor(int dividerColor) {
        paintDivider.setColor(dividerColor);
        invalidate();
    }

    public void setDividerType(DividerType dividerType) {
        if (dividerType != null) {
            this.dividerType = dividerType;
            invalidate();
        }
    }

    public void setLineSpacingMultiplier(float multiplier) {
        if (multiplier > 0) {
            // The argument is extra spacing on top of the text height: 0.6 gives 1.6, the default,
            // and values of 0 or less are ignored.
            this.lineSpacingMultiplier = 1f + multiplier;
            requestLayout();
        }
    }

    public void setDividerWidth(float dividerWidth) {
        paintDivider.setStrokeWidth(dividerWidth);
        invalidate();
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        return textSize * lineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, a 40px text size and a multiplier of 1.6 give 64px rows; five visible rows
        // ask for 320px, which resolveSize bounds by the parent's spec.
        int height = (int) (itemHeight() * itemsVisibleCount);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        // For five visible rows, half is 2, so offsets -2 to 2 are painted, with the current item
        // at offset 0.
        int half = itemsVisibleCount / 2;
        for (int offset = -half; offset <= half; offset++) {
            int index = currentItem + offset;
            if (cyclic) {
                // Wraps into range in both directions: with 10 items, index -1 becomes 9 and 11
                // becomes 1.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            Object item = adapter.getItem(index);
            String text = item == null ? "" : String.valueOf(item);
            Paint paint = offset == 0 ? paintCenter : paintOuter;
            int alpha = paint.getAlpha();
            if (alphaGradient && offset != 0) {
                // Rows fade with distance: offset 1 gets 185, 2 gets 115 and 3 gets 45, and from 4
                // on the floor of 40 applies.
                paint.setAlpha(Math.max(40, 255 - 70 * Math.abs(offset)));
            }
            // ascent is negative, so subtracting half of descent plus ascent centres the glyphs on
            // the row's middle.
            float baseline = centerY + offset * itemHeight - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(text, getWidth() / 2f, baseline, paint);
            // Restores the alpha so the shared paint does not carry the fade into the next row or
            // the next frame.
            paint.setAlpha(alpha);
        }
        // The divider lines frame the middle row, one row height apart.
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        float left = 0;
        float right = getWidth();
        if (dividerType == DividerType.WRAP) {
            left = getWidth() / 6f;
            right = getWidth() * 5f / 6f;
        }
        if (dividerType == DividerType.CIRCLE) {
            // The circle's diameter equals one row height.
            paintDivider.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(getWidth() / 2f, centerY, itemHeight / 2f, paintDivider);
        } else {
            canvas.drawLine(left, top, right, top, paintDivider);
            canvas.drawLine(left, bottom, right, bottom, paintDivider);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = getItemsCount();
        if (count == 0) {
            // With no items, the touch is not consumed.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downItem = currentItem;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Dragging the finger up gives a positive count and moves to later items. From
                // downY 300 to 170 with 64px rows, that is 130/64, rounded to 2.
                int rows = Math.round((downY - event.getY()) / itemHeight());
                int index = downItem + rows;
                if (cyclic) {
                    index = ((index % count) + count) % count;
                } else {
                    index = Math.max(0, Math.min(index, count - 1));
                }
                currentItem = index;
                invalidate();
                // Moves only redraw; the listener hears once, on lift, with the final index.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(currentItem);
                    }
                    // Runs any click listener set on the view, as is expected of touch handling
                    // that consumes the up event.
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
