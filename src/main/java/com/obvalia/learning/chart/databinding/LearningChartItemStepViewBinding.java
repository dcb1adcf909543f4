/*
 * Declares typed references for a layout of five step images, five step labels and four line
 * views. The Impl subclass passes all fourteen views in, but only the four line views are kept as
 * public fields.
 */
package com.obvalia.learning.chart.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LearningChartItemStepViewBinding extends ViewDataBinding {
    @NonNull
    public final View viewLineFive;
    @NonNull
    public final View viewLineFour;
    @NonNull
    public final View viewLineThree;
    @NonNull
    public final View viewLineTwo;

    /**
     * Parameters run in alphabetical order of view name, not step order, so the Impl has to match
     * each argument position exactly.
     */
    protected LearningChartItemStepViewBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imgStepFive, ImageView imgStepFour, ImageView imgStepOne, ImageView imgStepThree, ImageView imgStepTwo, TextView tvStepFive, TextView tvStepFour, TextView tvStepOne, TextView tvStepThree, TextView tvStepTwo, View viewLineFive, View viewLineFour, View viewLineThree, View viewLineTwo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewLineFive = viewLineFive;
        this.viewLineFour = viewLineFour;
        this.viewLineThree = viewLineThree;
        this.viewLineTwo = viewLineTwo;
    }
}
