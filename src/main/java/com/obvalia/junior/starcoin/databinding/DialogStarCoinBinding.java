/*
 * Binding for dialog_star_coin: final fields for the dialog's views plus one variable, the list of
 * ShopMallBean items. There are two constructors. The shorter takes the twenty-six @NonNull views
 * and delegates to the longer with null for the five @Nullable ones, so a binding built through it
 * has those fields null. The list lives in mShopMallBeans; subclasses implement setShopMallBeans,
 * and setShopMallList routes through it so both names share one variable. Only a three-argument
 * inflate is offered, and it uses the default binding component.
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
import com.obvalia.junior.starcoin.bean.ShopMallBean;

import java.util.List;

/**
 * Binding of the star-coin dialog. The portrait layout holds five views more than the landscape one
 * (the reveal animation texts, the content group and the reveal image); in landscape those fields
 * are null.
 */
public abstract class DialogStarCoinBinding extends ViewDataBinding {
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView staticGear;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView gearLottie;
    @NonNull
    public final android.widget.TextView coinCountText;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout firstItem;
    /**
     * leftLabel, middleLabel and rightLabel each come with two images, then a description and a
     * price text. These are three parallel groups, passed in left, middle, right order.
     */
    @NonNull
    public final android.widget.RelativeLayout leftLabel;
    @NonNull
    public final android.widget.ImageView jarHalo;
    @NonNull
    public final android.widget.ImageView jarGlow;
    @NonNull
    public final android.widget.TextView leftDesc;
    @NonNull
    public final android.widget.TextView leftPrice;
    @NonNull
    public final android.widget.RelativeLayout middleLabel;
    @NonNull
    public final android.widget.ImageView giftGlow;
    @NonNull
    public final android.widget.ImageView giftIcon;
    @NonNull
    public final android.widget.TextView middleDesc;
    @NonNull
    public final android.widget.TextView middlePrice;
    @NonNull
    public final android.widget.RelativeLayout rightLabel;
    @NonNull
    public final android.widget.ImageView badgeGlow;
    @NonNull
    public final android.widget.ImageView badgeIcon;
    @NonNull
    public final android.widget.TextView rightDesc;
    @NonNull
    public final android.widget.TextView rightPrice;
    @NonNull
    public final android.widget.ImageView thirdItem;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout secondItem;
    @NonNull
    public final android.view.View shopButton;
    @NonNull
    public final android.view.View taskCenterButton;
    @NonNull
    public final android.widget.TextView counterText;
    @NonNull
    public final android.widget.FrameLayout closeFrame;
    @Nullable
    public final android.widget.TextView coinText;
    @Nullable
    public final android.widget.TextView subtitleText;
    @Nullable
    public final android.widget.TextView footerText;
    @Nullable
    public final android.view.View contentGroup;
    @Nullable
    public final android.widget.ImageView revealImage;

    /**
     * Backing field for the list variable; it starts null, and getShopMallBeans and
     * getShopMallList both return it.
     */
    @Nullable
    protected List<ShopMallBean> mShopMallBeans;

    /**
     * Parameters are positional and many same-typed ones sit next to each other, such as leftDesc
     * and leftPrice. Swapping two of one type compiles but wires the wrong view.
     */
    protected DialogStarCoinBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.airbnb.lottie.LottieAnimationView staticGear
        , com.airbnb.lottie.LottieAnimationView gearLottie
        , android.widget.TextView coinCountText
        , android.widget.TextView titleText
        , androidx.constraintlayout.widget.ConstraintLayout firstItem
        , android.widget.RelativeLayout leftLabel
        , android.widget.ImageView jarHalo
        , android.widget.ImageView jarGlow
        , android.widget.TextView leftDesc
        , android.widget.TextView leftPrice
        , android.widget.RelativeLayout middleLabel
        , android.widget.ImageView giftGlow
        , android.widget.ImageView giftIcon
        , android.widget.TextView middleDesc
        , android.widget.TextView middlePrice
        , android.widget.RelativeLayout rightLabel
        , android.widget.ImageView badgeGlow
        , android.widget.ImageView badgeIcon
        , android.widget.TextView rightDesc
        , android.widget.TextView rightPrice
        , android.widget.ImageView thirdItem
        , androidx.constraintlayout.widget.ConstraintLayout secondItem
        , android.view.View shopButton
        , android.view.View taskCenterButton
        , android.widget.TextView counterText
        , android.widget.FrameLayout closeFrame) {
        // Delegating keeps one place that assigns all thirty-one fields; the five trailing nulls
        // line up with coinText, subtitleText, footerText, contentGroup and revealImage.
        this(_bindingComponent, _root, _localFieldCount
            , staticGear
            , gearLottie
            , coinCountText
            , titleText
            , firstItem
            , leftLabel
            , jarHalo
            , jarGlow
            , leftDesc
            , leftPrice
            , middleLabel
            , giftGlow
            , giftIcon
            , middleDesc
            , middlePrice
            , rightLabel
            , badgeGlow
            , badgeIcon
            , rightDesc
            , rightPrice
            , thirdItem
            , secondItem
            , shopButton
            , taskCenterButton
            , counterText
            , closeFrame
            , null, null, null, null, null);
    }

    /**
     * Takes all thirty-one views; the last five may be null, as the shorter constructor passes
     * them.
     */
    protected DialogStarCoinBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.airbnb.lottie.LottieAnimationView staticGear
        , com.airbnb.lottie.LottieAnimationView gearLottie
        , android.widget.TextView coinCountText
        , android.widget.TextView titleText
        , androidx.constraintlayout.widget.ConstraintLayout firstItem
        , android.widget.RelativeLayout leftLabel
        , android.widget.ImageView jarHalo
        , android.widget.ImageView jarGlow
        , android.widget.TextView leftDesc
        , android.widget.TextView leftPrice
        , android.widget.RelativeLayout middleLabel
        , android.widget.ImageView giftGlow
        , android.widget.ImageView giftIcon
        , android.widget.TextView middleDesc
        , android.widget.TextView middlePrice
        , android.widget.RelativeLayout rightLabel
        , android.widget.ImageView badgeGlow
        , android.widget.ImageView badgeIcon
        , android.widget.TextView rightDesc
        , android.widget.TextView rightPrice
        , android.widget.ImageView thirdItem
        , androidx.constraintlayout.widget.ConstraintLayout secondItem
        , android.view.View shopButton
        , android.view.View taskCenterButton
        , android.widget.TextView counterText
        , android.widget.FrameLayout closeFrame
        , android.widget.TextView coinText
        , android.widget.TextView subtitleText
        , android.widget.TextView footerText
        , android.view.View contentGroup
        , android.widget.ImageView revealImage) {
        // Nothing here checks the @NonNull parameters; the annotations only record what callers
        // must pass.
        super(_bindingComponent, _root, _localFieldCount);
        this.staticGear = staticGear;
        this.gearLottie = gearLottie;
        this.coinCountText = coinCountText;
        this.titleText = titleText;
        this.firstItem = firstItem;
        this.leftLabel = leftLabel;
        this.jarHalo = jarHalo;
        this.jarGlow = jarGlow;
        this.leftDesc = leftDesc;
        this.leftPrice = leftPrice;
        this.middleLabel = middleLabel;
        this.giftGlow = giftGlow;
        this.giftIcon = giftIcon;
        this.middleDesc = middleDesc;
        this.middlePrice = middlePrice;
        this.rightLabel = rightLabel;
        this.badgeGlow = badgeGlow;
        this.badgeIcon = badgeIcon;
        this.rightDesc = rightDesc;
        this.rightPrice = rightPrice;
        this.thirdItem = thirdItem;
        this.secondItem = secondItem;
        this.shopButton = shopButton;
        this.taskCenterButton = taskCenterButton;
        this.counterText = counterText;
        this.closeFrame = closeFrame;
        this.coinText = coinText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
        this.contentGroup = contentGroup;
        this.revealImage = revealImage;
    }

    /**
     * The getters here only read mShopMallBeans, so an implementation must store the list there
     * for getShopMallBeans and getShopMallList to return it.
     */
    public abstract void setShopMallBeans(@Nullable List<ShopMallBean> shopMallBeans);

    @Nullable
    public List<ShopMallBean> getShopMallBeans() {
        return mShopMallBeans;
    }

    /** The shop items the dialog lists; the same variable as shopMallBeans. */
    public void setShopMallList(@Nullable List<ShopMallBean> shopMallList) {
        // Calling the abstract setter instead of writing mShopMallBeans directly means whatever
        // the implementation does on a set also happens under this name.
        setShopMallBeans(shopMallList);
    }

    @Nullable
    public List<ShopMallBean> getShopMallList() {
        // Reads the same field as getShopMallBeans, so after setShopMallList(x) both getters
        // return x once the implementation has stored it.
        return mShopMallBeans;
    }

    @NonNull
    public static DialogStarCoinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates dialog_star_coin with the default component, null unless the app set one. With
        // root null, attachToRoot has no effect.
        return ViewDataBinding.<DialogStarCoinBinding>inflateInternal(inflater, R.layout.dialog_star_coin, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
