package com.obvalia.junior.starcoin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Binding for the prize dialog layout. The Impl passes its nine views to this constructor in
 * parameter order, each taken from a fixed lookup slot.
 */
public abstract class JuniorStartcoinDialogPrizeBinding extends ViewDataBinding {
    protected JuniorStartcoinDialogPrizeBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout frameContent, ImageView ivContent, LinearLayout linearEventContent, LottieAnimationView lottieViewContent, TextView tvConfirm, TextView tvEventName, TextView tvGetTime, TextView tvTitle, TextView tvTitleTips) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
