/*
 * Keeps final references to the star-coin card's views and to its two variables, a list of shop
 * items and a StarCoinView, which subclasses bind. Each view comes into the constructor once under
 * its sc name and is copied into a second field under another name, so both names share one
 * object. The View[] constructor serves layouts with several top-level views and forwards only the
 * first as the root. The variable setters are abstract, while the getters and setGoodsList sit on
 * top of the protected fields and the abstract setter.
 */
package com.obvalia.junior.starcoin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvalia.junior.starcoin.bean.ShopMallBean;
import com.obvalia.junior.starcoin.view.StarCoinView;

import java.util.List;

/**
 * Binding of the star-coin card (a merge layout): the coin jar, the task and shop buttons and three
 * shop item labels. The iv and tv names are the card's own names for the same views.
 */
public abstract class ViewStarCoinBinding extends ViewDataBinding {
    /**
     * The left and middle labels each have a RelativeLayout container field. The right label is
     * reached only through its background, icon, description and price views.
     */
    @NonNull
    public final android.widget.RelativeLayout scLabelLeft;
    @NonNull
    public final android.widget.ImageView scLabelLeftBg;
    @NonNull
    public final android.widget.ImageView scLabelLeftIv;
    @NonNull
    public final android.widget.TextView scLabelLeftDesc;
    @NonNull
    public final android.widget.TextView scLabelLeftPrice;
    @NonNull
    public final android.widget.RelativeLayout scLabelMiddle;
    @NonNull
    public final android.widget.ImageView scLabelMiddleBg;
    @NonNull
    public final android.widget.ImageView scLabelMiddleIv;
    @NonNull
    public final android.widget.TextView scLabelMiddleDesc;
    @NonNull
    public final android.widget.TextView scLabelMiddlePrice;
    @NonNull
    public final android.widget.ImageView scLabelRightBg;
    @NonNull
    public final android.widget.ImageView scLabelRightIv;
    @NonNull
    public final android.widget.TextView scLabelRightDesc;
    @NonNull
    public final android.widget.TextView scLabelRightPrice;
    @NonNull
    public final android.widget.ImageView scMine;
    @NonNull
    public final android.view.View scShop;
    @NonNull
    public final android.view.View scTask;
    @NonNull
    public final android.widget.TextView scTaskNum;
    @NonNull
    public final android.widget.RelativeLayout scVessel;
    @NonNull
    public final android.widget.ImageView scVesselGears;
    @NonNull
    public final android.widget.TextView scVesselNum;

    /**
     * These alias fields are filled in the constructor from the sc fields: ivBackground is scMine,
     * ivGears is scVesselGears, tvStarCoin is scVesselNum, and the numbered goods fields are the
     * left, middle and right label icons, backgrounds and prices. The label descriptions have no
     * alias.
     */
    @NonNull
    public final android.widget.ImageView ivBackground;
    @NonNull
    public final android.widget.ImageView ivGears;
    @NonNull
    public final android.widget.ImageView ivGoods1;
    @NonNull
    public final android.widget.ImageView ivGoods2;
    @NonNull
    public final android.widget.ImageView ivGoods3;
    @NonNull
    public final android.widget.ImageView ivGoodsBg1;
    @NonNull
    public final android.widget.ImageView ivGoodsBg2;
    @NonNull
    public final android.widget.ImageView ivGoodsBg3;
    @NonNull
    public final android.widget.TextView tvGoods1;
    @NonNull
    public final android.widget.TextView tvGoods2;
    @NonNull
    public final android.widget.TextView tvGoods3;
    @NonNull
    public final android.widget.TextView tvStarCoin;
    @NonNull
    public final android.widget.TextView tvTaskNum;
    @NonNull
    public final android.view.View viewShop;
    @NonNull
    public final android.view.View viewTask;

    /**
     * Only subclasses write this field, and it stays null until one stores a list. getShopItems
     * hands the same reference back.
     */
    @Nullable
    protected List<ShopMallBean> shopItems;
    /**
     * Read back by getStarCoinView, and null until a subclass writes it.
     */
    @Nullable
    protected StarCoinView starCoinView;

    /**
     * The views are matched by position, so callers must keep this order. For example, scVesselNum
     * is always the last argument and becomes both scVesselNum and tvStarCoin.
     */
    protected ViewStarCoinBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout scLabelLeft
        , android.widget.ImageView scLabelLeftBg
        , android.widget.ImageView scLabelLeftIv
        , android.widget.TextView scLabelLeftDesc
        , android.widget.TextView scLabelLeftPrice
        , android.widget.RelativeLayout scLabelMiddle
        , android.widget.ImageView scLabelMiddleBg
        , android.widget.ImageView scLabelMiddleIv
        , android.widget.TextView scLabelMiddleDesc
        , android.widget.TextView scLabelMiddlePrice
        , android.widget.ImageView scLabelRightBg
        , android.widget.ImageView scLabelRightIv
        , android.widget.TextView scLabelRightDesc
        , android.widget.TextView scLabelRightPrice
        , android.widget.ImageView scMine
        , android.view.View scShop
        , android.view.View scTask
        , android.widget.TextView scTaskNum
        , android.widget.RelativeLayout scVessel
        , android.widget.ImageView scVesselGears
        , android.widget.TextView scVesselNum) {
        super(_bindingComponent, _root, _localFieldCount);
        this.scLabelLeft = scLabelLeft;
        this.scLabelLeftBg = scLabelLeftBg;
        this.scLabelLeftIv = scLabelLeftIv;
        this.scLabelLeftDesc = scLabelLeftDesc;
        this.scLabelLeftPrice = scLabelLeftPrice;
        this.scLabelMiddle = scLabelMiddle;
        this.scLabelMiddleBg = scLabelMiddleBg;
        this.scLabelMiddleIv = scLabelMiddleIv;
        this.scLabelMiddleDesc = scLabelMiddleDesc;
        this.scLabelMiddlePrice = scLabelMiddlePrice;
        this.scLabelRightBg = scLabelRightBg;
        this.scLabelRightIv = scLabelRightIv;
        this.scLabelRightDesc = scLabelRightDesc;
        this.scLabelRightPrice = scLabelRightPrice;
        this.scMine = scMine;
        this.scShop = scShop;
        this.scTask = scTask;
        this.scTaskNum = scTaskNum;
        this.scVessel = scVessel;
        this.scVesselGears = scVesselGears;
        this.scVesselNum = scVesselNum;
        // The aliases are assigned from the same arguments as the sc fields, so each pair holds
        // one view object. For example, tvGoods1 and scLabelLeftPrice are a single TextView, and
        // text set through either name appears under both.
        this.ivBackground = scMine;
        this.ivGears = scVesselGears;
        this.ivGoods1 = scLabelLeftIv;
        this.ivGoods2 = scLabelMiddleIv;
        this.ivGoods3 = scLabelRightIv;
        this.ivGoodsBg1 = scLabelLeftBg;
        this.ivGoodsBg2 = scLabelMiddleBg;
        this.ivGoodsBg3 = scLabelRightBg;
        this.tvGoods1 = scLabelLeftPrice;
        this.tvGoods2 = scLabelMiddlePrice;
        this.tvGoods3 = scLabelRightPrice;
        this.tvStarCoin = scVesselNum;
        this.tvTaskNum = scTaskNum;
        this.viewShop = scShop;
        this.viewTask = scTask;
    }

    /** The same with the views of a merge layout: the first is the root. */
    protected ViewStarCoinBinding(Object _bindingComponent, View[] _roots, int _localFieldCount
        , android.widget.RelativeLayout scLabelLeft
        , android.widget.ImageView scLabelLeftBg
        , android.widget.ImageView scLabelLeftIv
        , android.widget.TextView scLabelLeftDesc
        , android.widget.TextView scLabelLeftPrice
        , android.widget.RelativeLayout scLabelMiddle
        , android.widget.ImageView scLabelMiddleBg
        , android.widget.ImageView scLabelMiddleIv
        , android.widget.TextView scLabelMiddleDesc
        , android.widget.TextView scLabelMiddlePrice
        , android.widget.ImageView scLabelRightBg
        , android.widget.ImageView scLabelRightIv
        , android.widget.TextView scLabelRightDesc
        , android.widget.TextView scLabelRightPrice
        , android.widget.ImageView scMine
        , android.view.View scShop
        , android.view.View scTask
        , android.widget.TextView scTaskNum
        , android.widget.RelativeLayout scVessel
        , android.widget.ImageView scVesselGears
        , android.widget.TextView scVesselNum) {
        // Only _roots[0] is passed on, and the other top-level views are not kept by this class.
        // An empty array throws ArrayIndexOutOfBoundsException while the arguments are evaluated,
        // before any field is set.
        this(_bindingComponent, _roots[0], _localFieldCount, scLabelLeft, scLabelLeftBg, scLabelLeftIv, scLabelLeftDesc, scLabelLeftPrice, scLabelMiddle, scLabelMiddleBg, scLabelMiddleIv, scLabelMiddleDesc, scLabelMiddlePrice, scLabelRightBg, scLabelRightIv, scLabelRightDesc, scLabelRightPrice, scMine, scShop, scTask, scTaskNum, scVessel, scVesselGears, scVesselNum);
    }

    /**
     * Abstract, so the concrete binding decides how the list reaches the labels. getShopItems
     * reflects the list only if that implementation writes shopItems.
     */
    public abstract void setShopItems(@Nullable List<ShopMallBean> shopItems);

    @Nullable
    public List<ShopMallBean> getShopItems() {
        // Returns the field's own reference, not a copy, so changes the caller makes to the list
        // show in this object too.
        return shopItems;
    }

    /**
     * Abstract like setShopItems. The stored value comes back through getStarCoinView only if the
     * implementation writes starCoinView.
     */
    public abstract void setStarCoinView(@Nullable StarCoinView starCoinView);

    @Nullable
    public StarCoinView getStarCoinView() {
        return starCoinView;
    }

    /** The shop items shown in the three labels; the same variable as shopItems. */
    public void setGoodsList(@Nullable List<ShopMallBean> list) {
        // This only delegates and does nothing beyond what the subclass's setShopItems does.
        setShopItems(list);
    }
}
