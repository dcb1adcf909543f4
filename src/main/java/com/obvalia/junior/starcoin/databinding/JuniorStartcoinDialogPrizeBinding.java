/*
 * Holds final references to the nine views of a prize dialog layout, so callers can reach each
 * view directly without lookups. A concrete subclass finds each view and passes it to the
 * protected constructor. That constructor forwards the binding component, the root view and the
 * observed-field count to ViewDataBinding.
 */
package com.obvalia.junior.starcoin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class JuniorStartcoinDialogPrizeBinding extends ViewDataBinding {
    public final FrameLayout frameContent;

    public final ImageView ivContent;

    public final LinearLayout linearEventContent;

    public final LottieAnimationView lottieViewContent;

    public final TextView tvConfirm;

    public final TextView tvEventName;

    public final TextView tvGetTime;

    public final TextView tvTitle;

    public final TextView tvTitleTips;

    /**
     * Each view is stored once here and is never reassigned. Several parameters share the TextView
     * type, so if a subclass passes them in the wrong order it still compiles but binds the wrong
     * views.
     */
    protected JuniorStartcoinDialogPrizeBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout frameContent, ImageView ivContent, LinearLayout linearEventContent, LottieAnimationView lottieViewContent, TextView tvConfirm, TextView tvEventName, TextView tvGetTime, TextView tvTitle, TextView tvTitleTips) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameContent = frameContent;
        this.ivContent = ivContent;
        this.linearEventContent = linearEventContent;
        this.lottieViewContent = lottieViewContent;
        this.tvConfirm = tvConfirm;
        this.tvEventName = tvEventName;
        this.tvGetTime = tvGetTime;
        this.tvTitle = tvTitle;
        this.tvTitleTips = tvTitleTips;
    }
}
