/*
 * Holds the views of the after-class header layout, R.layout.after_class_header, and offers
 * tvTitle under a second name, tvMark. The inflate overloads all end in
 * ViewDataBinding.inflateInternal, and bind wraps a header view already inflated from that layout.
 * The protected constructor stores the thirteen views it receives and then sets tvMark from the
 * same tvTitle argument.
 */
package cn.obvalia.junior.afterclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.obvalia.junior.afterclass.R;

public abstract class AfterClassHeaderBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout constrainRenew;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout constrainShareCoin;
    @NonNull
    public final android.widget.ImageView ivBoy;
    @NonNull
    public final android.widget.ImageView ivBtn;
    @NonNull
    public final android.widget.ImageView ivStar;
    @NonNull
    public final android.widget.ImageView ivStarHand;
    @NonNull
    public final android.widget.ImageView ivSun;
    @NonNull
    public final android.widget.ImageView ivTriangle;
    @NonNull
    public final android.widget.ProgressBar lessonProgress;
    @NonNull
    public final android.widget.TextView tvCoinCount;
    @NonNull
    public final android.widget.TextView tvShareContent;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final android.view.View viewDivider;

    /** The callers' name for tvTitle. */
    @NonNull
    public final android.widget.TextView tvMark;

    protected AfterClassHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout constrainRenew
        , androidx.constraintlayout.widget.ConstraintLayout constrainShareCoin
        , android.widget.ImageView ivBoy
        , android.widget.ImageView ivBtn
        , android.widget.ImageView ivStar
        , android.widget.ImageView ivStarHand
        , android.widget.ImageView ivSun
        , android.widget.ImageView ivTriangle
        , android.widget.ProgressBar lessonProgress
        , android.widget.TextView tvCoinCount
        , android.widget.TextView tvShareContent
        , android.widget.TextView tvTitle
        , android.view.View viewDivider) {
        // ViewDataBinding keeps the component, root view and observed-field count; Java requires
        // this call before any field is set.
        super(_bindingComponent, _root, _localFieldCount);
        this.constrainRenew = constrainRenew;
        this.constrainShareCoin = constrainShareCoin;
        this.ivBoy = ivBoy;
        this.ivBtn = ivBtn;
        this.ivStar = ivStar;
        this.ivStarHand = ivStarHand;
        this.ivSun = ivSun;
        this.ivTriangle = ivTriangle;
        this.lessonProgress = lessonProgress;
        this.tvCoinCount = tvCoinCount;
        this.tvShareContent = tvShareContent;
        this.tvTitle = tvTitle;
        this.viewDivider = viewDivider;
        // This copies a reference, not the view, so text or visibility set through tvMark changes
        // tvTitle too, and the reverse.
        this.tvMark = tvTitle;
    }

    @NonNull
    public static AfterClassHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The component is null unless DataBindingUtil.setDefaultComponent was called earlier.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AfterClassHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AfterClassHeaderBinding>inflateInternal(inflater, R.layout.after_class_header, root, attachToRoot, component);
    }

    @NonNull
    public static AfterClassHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null root and false, so the header comes back detached, with no parent layout
        // parameters applied.
        return inflate(inflater, null, false);
    }

    public static AfterClassHeaderBinding bind(@NonNull View view) {
        // Wraps an existing header view instead of inflating; the cast passes a null result
        // through unchanged.
        return (AfterClassHeaderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.after_class_header);
    }
}
