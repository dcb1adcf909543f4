/*
 * Holds the typed view references for a list item layout, as filled in by its Impl subclass: a
 * text view, a line view and one bindable presenter slot.
 */
package com.obvalia.learning.chart.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obvalia.talk.baseui.databinding.ItemClickPresenter;

public abstract class LearningChartItemLearningSystemPointBinding extends ViewDataBinding {
    /**
     * Written by the Impl's setPresenter, either directly or through setVariable with
     * BR.presenter.
     */
    @Bindable
    protected ItemClickPresenter mPresenter;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final View lineView;

    protected LearningChartItemLearningSystemPointBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivPoint, TextView contentText, View lineView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentText = contentText;
        this.lineView = lineView;
    }
}
