/*
 * Single-line edit text that fixes its style in the constructor: hint and text colours, text size,
 * a selector background, padding and bottom gravity.
 */
package com.obvalia.talk.baseui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

import cn.cydevex.ResourcesUtils;

import com.obvalia.talk.baseui.R;

public class InputEditText extends EditText {

    public InputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    private void initStyle() {
        this.setSingleLine(true);
        setHintTextColor(this.getResources().getColor(R.color.text_color_b2));
        setTextColor(this.getResources().getColor(R.color.text_color_22));
        // getDimension already returns pixels, so the size is applied to the paint with no further
        // unit conversion.
        this.getPaint().setTextSize(ResourcesUtils.getDimension(this.getContext(), R.dimen.text_size_16));
        setBackgroundResource(R.drawable.base_input_background_selector);
        // Padding is set after the background because setting a background can replace the view's
        // padding with the drawable's own.
        int padding = this.getResources().getDimensionPixelSize(R.dimen.space_10);
        // With no top padding and BOTTOM gravity, the text rests one padding above the bottom
        // edge.
        setPadding(padding, 0, padding, padding);
        this.setGravity(Gravity.BOTTOM);
    }
}
