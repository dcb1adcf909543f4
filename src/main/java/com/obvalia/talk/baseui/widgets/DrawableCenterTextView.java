/*
 * Centres a left compound drawable and its text as one block. onFinishInflate turns centre gravity
 * into left gravity, and onDraw then shifts the canvas right by half the free width. Any other
 * gravity sets a flag that leaves drawing untouched.
 */
package com.obvalia.talk.baseui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class DrawableCenterTextView extends AppCompatTextView {

    private boolean skipCenterDrawable = false;

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (skipCenterDrawable) {
            super.onDraw(canvas);
            return;
        }

        Drawable[] drawables = this.getCompoundDrawables();
        if (null != drawables) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                // The whole text is measured as one line.
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = drawableLeft.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // For example width 300, 10 px padding each side, 100 px text, a 24 px drawable
                // and 8 px drawable padding give a body of 132 and a shift of (280-132)/2 = 74.
                canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int align = this.getGravity();
        // Only an exact CENTER or CENTER_HORIZONTAL qualifies; combinations such as
        // CENTER_HORIZONTAL|TOP fall to the skip branch.
        if (align == Gravity.CENTER) {
            this.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else if (align == Gravity.CENTER_HORIZONTAL) {
            this.setGravity(Gravity.LEFT);
        } else {
            skipCenterDrawable = true;
        }

    }
}
