/*
 * Holds the eight views of item_item_course as final fields, assigned once in the protected
 * constructor after ViewDataBinding has taken the binding component, root and local field count.
 * The Impl subclass maps the tree and passes the views in this parameter order, with the root
 * LinearLayout arriving as bgLayout.
 */
package com.obvalia.padmain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout item_item_course: its 8 views with ids.
 */
public abstract class ItemItemCourseBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout bgLayout;

    @NonNull
    public final android.view.View bottomLine;

    @NonNull
    public final android.view.View duiView;

    /**
     * A LottieAnimationView from the Lottie library; playing or stopping its animation is left to
     * the code that holds the binding.
     */
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView handLottieView;

    @NonNull
    public final android.widget.ImageView iconIv;

    @NonNull
    public final android.widget.ImageView selIv;

    @NonNull
    public final android.widget.TextView titleTv;

    @NonNull
    public final android.view.View topLine;

    protected ItemItemCourseBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout bgLayout, android.view.View bottomLine, android.view.View duiView, com.airbnb.lottie.LottieAnimationView handLottieView, android.widget.ImageView iconIv, android.widget.ImageView selIv, android.widget.TextView titleTv, android.view.View topLine) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bgLayout = bgLayout;
        this.bottomLine = bottomLine;
        this.duiView = duiView;
        this.handLottieView = handLottieView;
        this.iconIv = iconIv;
        this.selIv = selIv;
        this.titleTv = titleTv;
        this.topLine = topLine;
    }
}
