/*
 * Keeps typed references to the views of the dialog_star_coin_pad layout, plus the shop list
 * variable that a subclass binds into them. The static inflate and bind methods pass the fixed
 * layout id to the data binding runtime, which builds the concrete binding and hands each view to
 * the constructor. All view fields are final, so the set of views is fixed once construction ends.
 * The list is set through the abstract setShopMallBeans, with setShopMallList as a second entry
 * point to it, and getShopMallBeans reads back the protected field.
 */
package com.obvalia.junior.starcoin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvalia.junior.starcoin.R;

public abstract class DialogStarCoinPadBinding extends ViewDataBinding {
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lottieStaticGear;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lottieGear;
    @NonNull
    public final android.widget.TextView tvCoinAmount;
    @NonNull
    public final android.widget.TextView tvReason;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutTaskContent;
    @NonNull
    public final android.widget.RelativeLayout rlTaskOne;
    @NonNull
    public final android.widget.ImageView ivTaskOneBg;
    @NonNull
    public final android.widget.ImageView ivTaskOne;
    /**
     * leftDesc, middleDesc and rightDesc are also exposed as tvTaskOne, tvTaskTwo and tvTaskThree,
     * and each pair of names points to one TextView.
     */
    @NonNull
    public final android.widget.TextView leftDesc;
    @NonNull
    public final android.widget.TextView leftPrice;
    @NonNull
    public final android.widget.RelativeLayout rlTaskTwo;
    @NonNull
    public final android.widget.ImageView ivTaskTwoBg;
    @NonNull
    public final android.widget.ImageView ivTaskTwo;
    @NonNull
    public final android.widget.TextView middleDesc;
    @NonNull
    public final android.widget.TextView middlePrice;
    @NonNull
    public final android.widget.RelativeLayout rlTaskThree;
    @NonNull
    public final android.widget.ImageView ivTaskThreeBg;
    @NonNull
    public final android.widget.ImageView ivTaskThree;
    @NonNull
    public final android.widget.TextView rightDesc;
    @NonNull
    public final android.widget.TextView rightPrice;
    @NonNull
    public final android.widget.ImageView ivJarBg;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutJarContent;
    @NonNull
    public final android.view.View viewShop;
    @NonNull
    public final android.view.View viewTaskCenter;
    @NonNull
    public final android.widget.TextView tvTaskNum;
    @NonNull
    public final android.widget.FrameLayout flClose;

    /** The fading task texts: the three item descriptions. */
    @NonNull
    public final android.widget.TextView tvTaskOne;
    @NonNull
    public final android.widget.TextView tvTaskTwo;
    @NonNull
    public final android.widget.TextView tvTaskThree;

    /**
     * Only subclasses write this field. It stays null until one of them stores a list, and
     * getShopMallBeans returns it unchanged.
     */
    @Nullable
    protected java.util.List<com.obvalia.junior.starcoin.bean.ShopMallBean> mShopMallBeans;

    /**
     * The views are matched by position, so callers must pass them in exactly this order.
     * _localFieldCount is the number of observable fields the binding tracks.
     */
    protected DialogStarCoinPadBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.airbnb.lottie.LottieAnimationView lottieStaticGear
        , com.airbnb.lottie.LottieAnimationView lottieGear
        , android.widget.TextView tvCoinAmount
        , android.widget.TextView tvReason
        , androidx.constraintlayout.widget.ConstraintLayout layoutTaskContent
        , android.widget.RelativeLayout rlTaskOne
        , android.widget.ImageView ivTaskOneBg
        , android.widget.ImageView ivTaskOne
        , android.widget.TextView leftDesc
        , android.widget.TextView leftPrice
        , android.widget.RelativeLayout rlTaskTwo
        , android.widget.ImageView ivTaskTwoBg
        , android.widget.ImageView ivTaskTwo
        , android.widget.TextView middleDesc
        , android.widget.TextView middlePrice
        , android.widget.RelativeLayout rlTaskThree
        , android.widget.ImageView ivTaskThreeBg
        , android.widget.ImageView ivTaskThree
        , android.widget.TextView rightDesc
        , android.widget.TextView rightPrice
        , android.widget.ImageView ivJarBg
        , androidx.constraintlayout.widget.ConstraintLayout layoutJarContent
        , android.view.View viewShop
        , android.view.View viewTaskCenter
        , android.widget.TextView tvTaskNum
        , android.widget.FrameLayout flClose) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lottieStaticGear = lottieStaticGear;
        this.lottieGear = lottieGear;
        this.tvCoinAmount = tvCoinAmount;
        this.tvReason = tvReason;
        this.layoutTaskContent = layoutTaskContent;
        this.rlTaskOne = rlTaskOne;
        this.ivTaskOneBg = ivTaskOneBg;
        this.ivTaskOne = ivTaskOne;
        this.leftDesc = leftDesc;
        this.leftPrice = leftPrice;
        this.rlTaskTwo = rlTaskTwo;
        this.ivTaskTwoBg = ivTaskTwoBg;
        this.ivTaskTwo = ivTaskTwo;
        this.middleDesc = middleDesc;
        this.middlePrice = middlePrice;
        this.rlTaskThree = rlTaskThree;
        this.ivTaskThreeBg = ivTaskThreeBg;
        this.ivTaskThree = ivTaskThree;
        this.rightDesc = rightDesc;
        this.rightPrice = rightPrice;
        this.ivJarBg = ivJarBg;
        this.layoutJarContent = layoutJarContent;
        this.viewShop = viewShop;
        this.viewTaskCenter = viewTaskCenter;
        this.tvTaskNum = tvTaskNum;
        this.flClose = flClose;
        // The task aliases take the description arguments instead of parameters of their own. Each
        // one is therefore the same instance as leftDesc, middleDesc or rightDesc, and text or
        // visibility set through either name changes the same view.
        this.tvTaskOne = leftDesc;
        this.tvTaskTwo = middleDesc;
        this.tvTaskThree = rightDesc;
    }

    /**
     * Left to the subclass. getShopMallBeans only returns a value if that implementation writes
     * mShopMallBeans.
     */
    public abstract void setShopMallBeans(@Nullable java.util.List<com.obvalia.junior.starcoin.bean.ShopMallBean> shopMallBeans);

    @Nullable
    public java.util.List<com.obvalia.junior.starcoin.bean.ShopMallBean> getShopMallBeans() {
        return mShopMallBeans;
    }

    /** The shop items the dialog lists; the same variable as shopMallBeans. */
    public void setShopMallList(@Nullable java.util.List<com.obvalia.junior.starcoin.bean.ShopMallBean> shopMallList) {
        // This only delegates, so an override of setShopMallBeans also changes what this method
        // does.
        setShopMallBeans(shopMallList);
    }

    @NonNull
    public static DialogStarCoinPadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component. When none has been set, that component is null and
        // the binding is built without one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogStarCoinPadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Because the layout id is fixed here, this binding type only ever comes from
        // dialog_star_coin_pad. If attachToRoot is true, the inflated view is added to root. If it
        // is false, root is used only to build layout params.
        return ViewDataBinding.<DialogStarCoinPadBinding>inflateInternal(inflater, R.layout.dialog_star_coin_pad, root, attachToRoot, component);
    }

    @NonNull
    public static DialogStarCoinPadBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given and attachToRoot is false, so the returned root view is unattached
        // and the caller must add it to a parent.
        return inflate(inflater, null, false);
    }

    public static DialogStarCoinPadBinding bind(@NonNull View view) {
        // The cast expects that view was inflated from dialog_star_coin_pad, so the runtime
        // returns this binding type.
        return (DialogStarCoinPadBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_star_coin_pad);
    }
}
