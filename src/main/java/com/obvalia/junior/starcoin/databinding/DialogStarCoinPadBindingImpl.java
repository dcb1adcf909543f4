/*
 * Fills three price-and-description label pairs in a dialog layout whose root is a vertical
 * ScrollView, from the first three entries of a ShopMallBean list. setVariable and
 * setShopMallBeans store the list, mark dirty bit 0x1 under the instance lock and request a
 * rebind. executeBindings then takes and clears the bits, reads indexes 0, 1 and 2 into the left,
 * middle and right views, and hides any description that is null or empty. In this layout the
 * middle label group sits at lower binding slots than the left group, so the slot numbers differ
 * from the landscape bindings.
 */
package com.obvalia.junior.starcoin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obvalia.junior.starcoin.BR;
import com.obvalia.junior.starcoin.R;

public class DialogStarCoinPadBindingImpl extends DialogStarCoinPadBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps view ids to bindings-array slots 7 to 26. The middle label group gets 15 to 17 and
        // the left group 18 to 20. Slot 0 (the root) and slots 1 to 6 (the bean text views) have
        // no entry here.
        sViewsWithIds.put(R.id.sc_first, 7);
        sViewsWithIds.put(R.id.dsc_tv_show, 8);
        sViewsWithIds.put(R.id.dsc_lottie_static_view, 9);
        sViewsWithIds.put(R.id.dsc_lottie_view, 10);
        sViewsWithIds.put(R.id.dsc_tv_coinamount, 11);
        sViewsWithIds.put(R.id.sc_x, 12);
        sViewsWithIds.put(R.id.sc_second, 13);
        sViewsWithIds.put(R.id.sc_mine, 14);
        sViewsWithIds.put(R.id.sc_label_middle, 15);
        sViewsWithIds.put(R.id.sc_label_middle_bg, 16);
        sViewsWithIds.put(R.id.sc_label_middle_iv, 17);
        sViewsWithIds.put(R.id.sc_label_left, 18);
        sViewsWithIds.put(R.id.sc_label_left_bg, 19);
        sViewsWithIds.put(R.id.sc_label_left_iv, 20);
        sViewsWithIds.put(R.id.sc_label_right, 21);
        sViewsWithIds.put(R.id.sc_label_right_bg, 22);
        sViewsWithIds.put(R.id.sc_label_right_iv, 23);
        sViewsWithIds.put(R.id.sc_task, 24);
        sViewsWithIds.put(R.id.sc_shop, 25);
        sViewsWithIds.put(R.id.sc_task_num, 26);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public DialogStarCoinPadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 27 covers every index 0 to 26 that the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private DialogStarCoinPadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must match each slot's view type and the superclass parameter order. Here the
        // left group is built from slots 18 to 20 with text views 4 and 3, and the middle group
        // from 15 to 17 with text views 2 and 1. Swapping them would bind the wrong label.
        super(bindingComponent, root, 0
            , (com.airbnb.lottie.LottieAnimationView) bindings[9]
            , (com.airbnb.lottie.LottieAnimationView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.view.View) bindings[25]
            , (android.view.View) bindings[24]
            , (android.widget.TextView) bindings[26]
            , (android.widget.FrameLayout) bindings[12]
            );
        // Only the views written by executeBindings and the root ScrollView have their tags
        // cleared. Views from sViewsWithIds keep theirs.
        this.leftDesc.setTag(null);
        this.leftPrice.setTag(null);
        this.middleDesc.setTag(null);
        this.middlePrice.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.rightDesc.setTag(null);
        this.rightPrice.setTag(null);
        setRootTag(root);
        // With no list set yet, this first bind writes null prices and hides all three
        // descriptions.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces a pending 0x1. That is harmless because both bits fall
                // under the 0x3 mask that triggers a full bind.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any bit left in mDirtyFlags means a bind is still owed. executeBindings is what clears
        // it.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModelId == variableId) {
            setShopMallBeans((java.util.List<com.obvalia.junior.starcoin.bean.ShopMallBean>) variable);
        }
        else {
            // Unknown ids are rejected and nothing is stored.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShopMallBeans(@Nullable java.util.List<com.obvalia.junior.starcoin.bean.ShopMallBean> ShopMallBeans) {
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
        // The lock guards only the flag swap. A later setter call sets new bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<com.obvalia.junior.starcoin.bean.ShopMallBean> shopMallBeans = mShopMallBeans;
        com.obvalia.junior.starcoin.bean.ShopMallBean shopMallBeansGet0 = null;
        com.obvalia.junior.starcoin.bean.ShopMallBean shopMallBeansGet1 = null;
        com.obvalia.junior.starcoin.bean.ShopMallBean shopMallBeansGet2 = null;
        java.lang.String shopMallBeansGet0GetDesc = null;
        java.lang.String shopMallBeansGet0GetPrice = null;
        java.lang.String shopMallBeansGet1GetDesc = null;
        java.lang.String shopMallBeansGet1GetPrice = null;
        java.lang.String shopMallBeansGet2GetDesc = null;
        java.lang.String shopMallBeansGet2GetPrice = null;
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

                // Requires at least three entries when non-null, or List.get throws
                // IndexOutOfBoundsException. A null list or a null entry leaves the matching
                // strings null.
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
            // Each description records exactly one bit of its pair: 0x800/0x400, 0x8/0x4 or
            // 0x80/0x40. The second bit of each pair means the string is non-null.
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
        // Example: a null first description sets 0x800, not 0x400, so this stays false. "" sets
        // 0x400, and this becomes true.
        shopMallBeansGet0GetDescIsEmpty = ((dirtyFlags & 0x400L) != 0) ? "".equals(shopMallBeansGet0GetDesc)  : false;
        shopMallBeansGet1GetDescIsEmpty = ((dirtyFlags & 0x4L) != 0) && ("".equals(shopMallBeansGet1GetDesc));
        if ((dirtyFlags & 0x3L) != 0) {

                // a description is hidden when it is null or empty
                middleDescGone = shopMallBeansGet1GetDescIsNull ? true : shopMallBeansGet1GetDescIsEmpty;
                // Example: index 2 with "" gives true and hides the view. With "50 coins" it gives
                // false, and the view stays VISIBLE.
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

                // GONE collapses the description so it takes no space.
                middleDescVisibility = ((middleDescGone) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                rightDescVisibility = ((rightDescGone) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                leftDescVisibility = ((leftDescGone) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Index 0 always feeds the left views, even though they sit at higher slots in this
        // layout. A null price shows as empty text.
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
