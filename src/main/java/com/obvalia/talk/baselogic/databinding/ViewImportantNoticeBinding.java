/*
 * Abstract holder of the notice bar's three id-bearing views. A subclass locates them and passes
 * them to the constructor, and callers then work with the icon, the arrow and the flipper directly
 * through the final fields.
 */
package com.obvalia.talk.baselogic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of view_important_notice: the notice bar: leading icon, rotating titles and right arrow.
 */
public abstract class ViewImportantNoticeBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivIcon;

    @NonNull
    public final android.widget.ImageView ivRightArrow;

    @NonNull
    public final android.widget.ViewFlipper viewFlipper;

    protected ViewImportantNoticeBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivIcon, android.widget.ImageView ivRightArrow, android.widget.ViewFlipper viewFlipper) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivIcon = ivIcon;
        this.ivRightArrow = ivRightArrow;
        this.viewFlipper = viewFlipper;
    }
}
