/*
 * A small white-on-red count badge that hides itself for empty input; the constructor sets its
 * look and starts it hidden through setData(0).
 */
package com.obvalia.talk.baseui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import cn.cydevex.ResourcesUtils;

import com.obvalia.talk.baseui.R;
import com.obvalia.utils.AndroidPlatformUtil;

public class RedPointNumberView extends TextView {
    public RedPointNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setGravity(Gravity.CENTER);
        getPaint().setTextSize(ResourcesUtils.getDimension(context, R.dimen.text_size_10));
        setTextColor(getResources().getColor(R.color.white));
        setBackgroundResource(R.drawable.number_bg_red);

        int padding = AndroidPlatformUtil.dpToPx(1.f, context);
        setPadding(padding, 0, padding, 0);

        setData(0);
    }

    @SuppressLint("SetTextI18n")
    public void setData(int data) {
        // Counts above 99 are capped in the text, so 150 shows "99+" and 42 shows "42"; zero or a
        // negative count hides the view. The red background is reapplied because setDrawable may
        // have replaced it.
        if (data > 0) {
            setBackgroundResource(R.drawable.number_bg_red);
            if (data > 99) {
                setText("99+");
            } else {
                setText(Integer.toString(data));
            }
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * A null drawable hides the view and keeps the current background.
     */
    public void setDrawable(Drawable drawable) {
        if (drawable != null) {
            setBackground(drawable);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    public void setData(String data) {
        // Null or empty text hides the view, and the previous text stays set.
        if (!TextUtils.isEmpty(data)) {
            setBackgroundResource(R.drawable.number_bg_red);

            setText(data);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
