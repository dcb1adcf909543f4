// Stand-in for Android-PickerView: collects the options picker's settings.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    public final Context context;
    public final OnOptionsSelectListener selectListener;
    public int textSizeContent = 18;
    public boolean outSideCancelable = true;
    public boolean cyclic1;
    public boolean cyclic2;
    public boolean cyclic3;
    public int option1;
    public int option2;
    public int option3;
    public int textColorCenter = 0xff2a2a2a;
    /**
     * Kept only: the picker in this stub never reads it, unlike Android-PickerView, which draws
     * the lines between the wheels' rows in this colour.
     */
    public int dividerColor = 0xffd5d5d5;
    public int outSideColor = 0x7f000000;
    /**
     * Kept only: the picker in this stub never reads it, while Android-PickerView spaces the
     * wheels' rows by it.
     */
    public float lineSpacingMultiplier = 1.6f;
    public ViewGroup decorView;
    public int layoutRes;
    public CustomListener customListener;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.selectListener = listener;
    }

    /** Text size of the wheels, in sp. */
    public OptionsPickerBuilder d(int textSize) {
        textSizeContent = textSize;
        return this;
    }

    /** Whether a tap outside the picker closes it. */
    public OptionsPickerBuilder b(boolean cancelable) {
        outSideCancelable = cancelable;
        return this;
    }

    public OptionsPickerBuilder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        this.cyclic1 = cyclic1;
        this.cyclic2 = cyclic2;
        this.cyclic3 = cyclic3;
        return this;
    }

    /** The positions chosen at first. */
    public OptionsPickerBuilder j(int option1, int option2, int option3) {
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        return this;
    }

    /** Colour of the chosen row's text. */
    public OptionsPickerBuilder k(int color) {
        textColorCenter = color;
        return this;
    }

    /** Colour of the lines between the wheels' rows. */
    public OptionsPickerBuilder g(int color) {
        dividerColor = color;
        return this;
    }

    /** Colour over the screen around the picker. */
    public OptionsPickerBuilder c(int color) {
        outSideColor = color;
        return this;
    }

    public OptionsPickerBuilder setDecorView(ViewGroup decorView) {
        this.decorView = decorView;
        return this;
    }

    public OptionsPickerBuilder setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
        return this;
    }

    public OptionsPickerBuilder setLayoutRes(int res, CustomListener listener) {
        layoutRes = res;
        customListener = listener;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(this);
    }
}
