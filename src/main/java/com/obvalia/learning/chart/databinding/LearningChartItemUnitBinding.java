/*
 * Abstract base holding the two views of a unit list item, an image and a name label, which the
 * Impl subclass supplies from the inflated layout.
 */
package com.obvalia.learning.chart.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Field names differ from the layout ids: arrowImage holds imgSelectedArrow and tvUnitName holds
 * tvUnitName.
 */
public abstract class LearningChartItemUnitBinding extends ViewDataBinding {
    @NonNull
    public final ImageView arrowImage;
    @NonNull
    public final TextView tvUnitName;

    /**
     * The Impl passes bindings[1] and bindings[2] here, in that order.
     */
    protected LearningChartItemUnitBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imgSelectedArrow, TextView tvUnitName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.arrowImage = imgSelectedArrow;
        this.tvUnitName = tvUnitName;
    }
}
