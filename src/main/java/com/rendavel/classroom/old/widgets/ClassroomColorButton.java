/*
 * A color swatch for the whiteboard paint tool. setPaintColor tints the paint icon with the given
 * color at full opacity, and setSelected shows the icon and its background only while the button
 * is selected.
 */
package com.rendavel.classroom.old.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.util.image.Util;

import com.rendavel.classroom.R;

public class ClassroomColorButton extends FrameLayout {
    private ImageView paintButton;
    private ImageView paintBackground;

    public ClassroomColorButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassroomColorButton(@NonNull Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated into this view, so the two images looked up below are its own
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_classroom_color_button, this);
        paintButton = findViewById(R.id.img_button_paint);
        paintBackground = findViewById(R.id.img_button_paint_background);
    }


    public void setPaintColor(int color) {
        Drawable drawable = ResourcesUtils.getDrawable(getContext(),
                R.drawable.classroom_whiteboard_control_paint);
        // The OR forces full opacity, for example 0x3366CC becomes 0xFF3366CC; mutate keeps the
        // tint from reaching other users of the drawable.
        drawable = Util.tintDrawable(drawable.mutate(), 0xff000000 | color);
        paintButton.setImageDrawable(drawable);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            paintButton.setVisibility(View.VISIBLE);
            paintBackground.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the space, so the button keeps its size when it is not selected.
            paintButton.setVisibility(View.INVISIBLE);
            paintBackground.setVisibility(View.INVISIBLE);
        }
    }
}
