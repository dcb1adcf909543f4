/*
 * Fills three price-and-description label pairs in a dialog layout rooted in a
 * HorizontalScrollView, from the first three entries of a ShopMallBean list. The slot mapping
 * matches the other HorizontalScrollView binding in this document: left group first, then middle,
 * then right. Setting the list marks dirty bit 0x1 under the instance lock and requests a rebind.
 * executeBindings then swaps the bits to zero, computes texts and visibilities, and writes them
 * only when bit 0x1 or 0x2 was set.
 */
package com.obvalia.junior.starcoin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.obvalia.junior.starcoin.BR;
import com.obvalia.junior.starcoin.R;
import com.obvalia.junior.starcoin.bean.ShopMallBean;

import java.util.List;

public class DialogStarCoinPadBindingLandImpl extends DialogStarCoinPadBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts are mapped, so mapBindings gets null for them.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 7 to 26 come from these ids. Slot 0 is the root and slots 1 to 6 are the bean text
        // views, which have no entry.
        sViewsWithIds.put(R.id.sc_first, 7);
        sViewsWithIds.put(R.id.dsc_tv_show, 8);
        sViewsWithIds.put(R.id.dsc_lottie_static_view, 9);
        sViewsWithIds.put(R.id.dsc_lottie_view, 10);
        sViewsWithIds.put(R.id.dsc_tv_coinamount, 11);
        sViewsWithIds.put(R.id.sc_x, 12);
        sViewsWithIds.put(R.id.sc_second, 13);
        sViewsWithIds.put(R.id.sc_mine, 14);
        sViewsWithIds.put(R.id.sc_label_left, 15);
        sViewsWithIds.put(R.id.sc_label_left_bg, 16);
        sViewsWithIds.put(R.id.sc_label_left_iv, 17);
        sViewsWithIds.put(R.id.sc_label_middle, 18);
        sViewsWithIds.put(R.id.sc_label_middle_bg, 19);
        sViewsWithIds.put(R.id.sc_label_middle_iv, 20);
        sViewsWithIds.put(R.id.sc_label_right, 21);
        sViewsWithIds.put(R.id.sc_label_right_bg, 22);
        sViewsWithIds.put(R.id.sc_label_right_iv, 23);
        sViewsWithIds.put(R.id.sc_task, 24);
        sViewsWithIds.put(R.id.sc_shop, 25);
        sViewsWithIds.put(R.id.sc_task_num, 26);
    }
    // views
    @NonNull
    private final HorizontalScrollView mboundView0;

    public DialogStarCoinPadBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 27 slots, one for each index 0 to 26 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private DialogStarCoinPadBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must follow the superclass constructor. Each cast fails with
        // ClassCastException if the layout puts another view type in that slot. The left text
        // views come from slots 2 and 1, the middle from 4 and 3 and the right from 6 and 5.
        super(bindingComponent, root, 0
            , (LottieAnimationView) bindings[9]
            , (LottieAnimationView) bindings[10]
            , (TextView) bindings[11]
            , (TextView) bindings[8]
            , (ConstraintLayout) bindings[7]
            , (RelativeLayout) bindings[15]
            , (ImageView) bindings[16]
            , (ImageView) bindings[17]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (RelativeLayout) bindings[18]
            , (ImageView) bindings[19]
            , (ImageView) bindings[20]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (RelativeLayout) bindings[21]
            , (ImageView) bindings[22]
            , (ImageView) bindings[23]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (ImageView) bindings[14]
            , (ConstraintLayout) bindings[13]
            , (View) bindings[25]
            , (View) bindings[24]
            , (TextView) bindings[26]
            , (FrameLayout) bindings[12]
            );
        // Tags are cleared only on the bound text views and the root.
        this.leftDesc.setTag(null);
        this.leftPrice.setTag(null);
        this.middleDesc.setTag(null);
        this.middlePrice.setTag(null);
        this.mboundView0 = (HorizontalScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.rightDesc.setTag(null);
        this.rightPrice.setTag(null);
        setRootTag(root);
        // The constructor ends with a full bind, so a list set later only adds bit 0x1 on top.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwriting with 0x2 discards a pending 0x1. Both bits lead to the same full
                // bind.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending means any bit set since the last executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModelId maps to the list. The unchecked cast defers element type errors to
        // executeBindings.
        if (BR.viewModelId == variableId) {
            setShopMallBeans((List<ShopMallBean>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShopMallBeans(@Nullable List<ShopMallBean> ShopMallBeans) {
        this.mShopMallBeans = ShopMallBeans;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModelId);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing mDirtyFlags here, before the work, lets a concurrent setter call schedule
        // another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        List<ShopMallBean> shopMallBeans = mShopMallBeans;
        ShopMallBean shopMallBeansGet0 = null;
        ShopMallBean shopMallBeansGet1 = null;
        ShopMallBean shopMallBeansGet2 = null;
        String shopMallBeansGet0GetDesc = null;
        String shopMallBeansGet0GetPrice = null;
        String shopMallBeansGet1GetDesc = null;
        String shopMallBeansGet1GetPrice = null;
        String shopMallBeansGet2GetDesc = null;
        String shopMallBeansGet2GetPrice = null;
        boolean shopMallBeansGet0GetDescIsNull = false;
        boolean shopMallBeansGet1GetDescIsNull = false;
        boolean shopMallBeansGet2GetDescIsNull = false;
        boolean shopMallBeansGet0GetDescIsEmpty = false;
        boolean shopMallBeansGet1GetDescIsEmpty = false;
        boolean shopMallBeansGet2GetDescIsEmpty = false;
        boolean leftDescGone = false;
        boolean middleDescGone = false;
        boolean rightDescGone = false;
        int leftDescVisibility = 0;
        int middleDescVisibility = 0;
        int rightDescVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                // A non-null list shorter than three throws IndexOutOfBoundsException. Entries
                // after index 2 are never read.
                if (shopMallBeans != null) {
                    // read shopMallBeans.get(0)
                    shopMallBeansGet0 = shopMallBeans.get(0);
                    // read shopMallBeans.get(1)
                    shopMallBeansGet1 = shopMallBeans.get(1);
                    // read shopMallBeans.get(2)
                    shopMallBeansGet2 = shopMallBeans.get(2);
                }

                if (shopMallBeansGet0 != null) {
                    // read shopMallBeans.get(0).getDesc()
                    shopMallBeansGet0GetDesc = shopMallBeansGet0.getDesc();
                    // read shopMallBeans.get(0).getPrice()
                    shopMallBeansGet0GetPrice = shopMallBeansGet0.getPrice();
                }
                if (shopMallBeansGet1 != null) {
                    // read shopMallBeans.get(1).getDesc()
                    shopMallBeansGet1GetDesc = shopMallBeansGet1.getDesc();
                    // read shopMallBeans.get(1).getPrice()
                    shopMallBeansGet1GetPrice = shopMallBeansGet1.getPrice();
                }
                if (shopMallBeansGet2 != null) {
                    // read shopMallBeans.get(2).getPrice()
                    shopMallBeansGet2GetPrice = shopMallBeansGet2.getPrice();
                    // read shopMallBeans.get(2).getDesc()
                    shopMallBeansGet2GetDesc = shopMallBeansGet2.getDesc();
                }

            shopMallBeansGet0GetDescIsNull = (shopMallBeansGet0GetDesc == null);
            shopMallBeansGet1GetDescIsNull = (shopMallBeansGet1GetDesc == null);
            shopMallBeansGet2GetDescIsNull = (shopMallBeansGet2GetDesc == null);
            // Records, for each description, whether it was null (0x800, 0x8, 0x80) or not (0x400,
            // 0x4, 0x40).
            if((dirtyFlags & 0x3L) != 0) {
                if(shopMallBeansGet0GetDescIsNull) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(shopMallBeansGet1GetDescIsNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(shopMallBeansGet2GetDescIsNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }

        // the empty check only runs for descriptions that are not null
        shopMallBeansGet2GetDescIsEmpty = ((dirtyFlags & 0x40L) != 0) && ("".equals(shopMallBeansGet2GetDesc));
        // Example: middle description "" sets 0x4, so the line below yields true. A null middle
        // description sets 0x8, so it yields false.
        shopMallBeansGet0GetDescIsEmpty = ((dirtyFlags & 0x400L) != 0) ? "".equals(shopMallBeansGet0GetDesc)  : false;
        shopMallBeansGet1GetDescIsEmpty = ((dirtyFlags & 0x4L) != 0) && ("".equals(shopMallBeansGet1GetDesc));
        if ((dirtyFlags & 0x3L) != 0) {

                // a description is hidden when it is null or empty
                middleDescGone = shopMallBeansGet1GetDescIsNull ? true : shopMallBeansGet1GetDescIsEmpty;
                // A description shows only when it has at least one character. For example, "x" is
                // VISIBLE, while "" and null are GONE.
                rightDescGone = shopMallBeansGet2GetDescIsNull ? true : shopMallBeansGet2GetDescIsEmpty;
                leftDescGone = shopMallBeansGet0GetDescIsNull ? true : shopMallBeansGet0GetDescIsEmpty;
            if((dirtyFlags & 0x3L) != 0) {
                if(middleDescGone) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(rightDescGone) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(leftDescGone) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

                middleDescVisibility = ((middleDescGone) ? (View.GONE) : (View.VISIBLE));
                rightDescVisibility = ((rightDescGone) ? (View.GONE) : (View.VISIBLE));
                leftDescVisibility = ((leftDescGone) ? (View.GONE) : (View.VISIBLE));
        }
        // Null prices display as empty. Descriptions are written before their visibility is set,
        // so a hidden view still holds its latest text.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.leftPrice, shopMallBeansGet0GetPrice);
            TextViewBindingAdapter.setText(this.leftDesc, shopMallBeansGet0GetDesc);
            this.leftDesc.setVisibility(leftDescVisibility);
            TextViewBindingAdapter.setText(this.middlePrice, shopMallBeansGet1GetPrice);
            TextViewBindingAdapter.setText(this.middleDesc, shopMallBeansGet1GetDesc);
            this.middleDesc.setVisibility(middleDescVisibility);
            TextViewBindingAdapter.setText(this.rightPrice, shopMallBeansGet2GetPrice);
            TextViewBindingAdapter.setText(this.rightDesc, shopMallBeansGet2GetDesc);
            this.rightDesc.setVisibility(rightDescVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
