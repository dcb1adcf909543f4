/*
 * Holds the six views of view_my_invite as public final fields: four ImageViews and two
 * LottieAnimationViews. The constructor sets each field once from the arguments that the subclass
 * reads out of its bindings array, and no field is reassigned later. The layout declares no
 * variables, so this base adds no bindable fields.
 */
package com.rendavel.my.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of view_my_invite: its views, in the order the Impl passes them.
 */
public abstract class ViewMyInviteBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView imageView;

    @NonNull
    public final android.widget.ImageView imageViewNoticeFirst;

    @NonNull
    public final android.widget.ImageView imageViewNoticeSecond;

    @NonNull
    public final android.widget.ImageView imageViewSecond;

    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lottieAnimationView;

    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lottieAnimationViewSecond;

    /**
     * The parameters follow the field names in alphabetical order, not slot order, so the Impl
     * passes slots 1, 3, 6, 4, 2 and 5 in that sequence.
     */
    protected ViewMyInviteBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView imageView
        , android.widget.ImageView imageViewNoticeFirst
        , android.widget.ImageView imageViewNoticeSecond
        , android.widget.ImageView imageViewSecond
        , com.airbnb.lottie.LottieAnimationView lottieAnimationView
        , com.airbnb.lottie.LottieAnimationView lottieAnimationViewSecond
        ) {
        // _localFieldCount is passed straight through; the Impl passes 0 because nothing in this
        // layout is observed.
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.imageViewNoticeFirst = imageViewNoticeFirst;
        this.imageViewNoticeSecond = imageViewNoticeSecond;
        this.imageViewSecond = imageViewSecond;
        this.lottieAnimationView = lottieAnimationView;
        this.lottieAnimationViewSecond = lottieAnimationViewSecond;
    }
}
