/*
 * Turns a list of shop items into text and visibility on a dialog's view tree, through the data
 * binding dirty-flag cycle. setShopMallBeans and invalidateAll only raise a bit in mDirtyFlags and
 * ask for a rebind; executeBindings later takes and clears those bits under the object's lock,
 * then writes six text views and three visibilities in one pass. The other views are only found by
 * id and handed to the base class, which exposes them; nothing here writes to them.
 */
package com.obvalia.junior.starcoin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obvalia.junior.starcoin.BR;
import com.obvalia.junior.starcoin.R;

/**
 * Binds the portrait variant of the star-coin dialog (the landscape one plus the five reveal views). It fills three price and description pairs
 * from the first three items of a ShopMallBean list, and hides a description when it is null or
 * empty.
 */
public class DialogStarCoinBindingImpl extends DialogStarCoinBinding {

    /**
     * Null because the layout includes no other layouts, so mapBindings has none to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id gets a binding slot from 7 up; slots 0 to 6 hold the root and the six text views
        // that the bindings write to, which are found by their layout tags rather than by id.
        sViewsWithIds = new android.util.SparseIntArray();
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
        sViewsWithIds.put(R.id.coin_text, 27);
        sViewsWithIds.put(R.id.subtitle_text, 28);
        sViewsWithIds.put(R.id.footer_text, 29);
        sViewsWithIds.put(R.id.content_group, 30);
        sViewsWithIds.put(R.id.reveal_image, 31);
    }
    // views
    @NonNull
    private final android.widget.HorizontalScrollView mboundView0;

    public DialogStarCoinBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 is the slot count, 0 through 31, so it must cover the highest slot in the id table
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private DialogStarCoinBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed fields, which is why onFieldChange has nothing to
        // handle; the slot numbers, not this argument order, decide which view each argument is.
        super(bindingComponent, root, 0
            , (com.airbnb.lottie.LottieAnimationView) bindings[9]
            , (com.airbnb.lottie.LottieAnimationView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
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
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.view.View) bindings[30]
            , (android.widget.ImageView) bindings[31]
            );
        // mapBindings has already used these tags to find the views, so they are cleared once the
        // slots are filled.
        this.leftDesc.setTag(null);
        this.leftPrice.setTag(null);
        this.middleDesc.setTag(null);
        this.middlePrice.setTag(null);
        this.mboundView0 = (android.widget.HorizontalScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.rightDesc.setTag(null);
        this.rightPrice.setTag(null);
        // Ties the root view to this binding object.
        setRootTag(root);
        // Forces a first full pass even before any list is set; with no list, every text becomes
        // null and every description is hidden.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 stands for everything, so it is assigned rather than OR-ed: it covers any
                // finer bits already pending.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still due; the read uses the same lock as the writers.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the list variable is known; any other id returns false so the caller learns it was
        // not taken. A value that is not a List fails the cast with ClassCastException.
        if (BR.viewModelId == variableId) {
            setShopMallBeans((java.util.List<com.obvalia.junior.starcoin.bean.ShopMallBean>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShopMallBeans(@Nullable java.util.List<com.obvalia.junior.starcoin.bean.ShopMallBean> ShopMallBeans) {
        this.mShopMallBeans = ShopMallBeans;
        synchronized(this) {
            // 0x1 marks a changed list; with the 0x2 bit it forms the 0x3 mask that
            // executeBindings tests.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModelId);
        // Schedules executeBindings instead of running it now, so several sets before the next
        // pass end in one write of the views.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever makes this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a set made while this pass runs
            // raises its bit again and gets its own later pass.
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

        // Values are only read when the list changed or everything was invalidated; otherwise the
        // pass leaves every view as it is.
        if ((dirtyFlags & 0x3L) != 0) {

                // A non-null list needs at least three items, since get(0) to get(2) run without a
                // size check; a null list leaves all three items null.
                if (shopMallBeans != null) {
                    // read shopMallBeans.get(0)
                    shopMallBeansGet0 = shopMallBeans.get(0);
                    // read shopMallBeans.get(1)
                    shopMallBeansGet1 = shopMallBeans.get(1);
                    // read shopMallBeans.get(2)
                    shopMallBeansGet2 = shopMallBeans.get(2);
                }

                // A null item leaves its price and description null instead of failing, and so its
                // description is hidden below.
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
            // The null test is kept as local bits: 0x800 or 0x400 for the first description, 0x8
            // or 0x4 for the second, 0x80 or 0x40 for the third. They only change the local copy,
            // never mDirtyFlags.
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
        // The same test as its neighbours, written as a ternary: it is true only when the 0x400
        // not-null bit is set and the text is "", so a null description never reaches equals.
        shopMallBeansGet0GetDescIsEmpty = ((dirtyFlags & 0x400L) != 0) ? "".equals(shopMallBeansGet0GetDesc)  : false;
        shopMallBeansGet1GetDescIsEmpty = ((dirtyFlags & 0x4L) != 0) && ("".equals(shopMallBeansGet1GetDesc));
        if ((dirtyFlags & 0x3L) != 0) {

                // a description is hidden when it is null or empty
                middleDescGone = shopMallBeansGet1GetDescIsNull ? true : shopMallBeansGet1GetDescIsEmpty;
                rightDescGone = shopMallBeansGet2GetDescIsNull ? true : shopMallBeansGet2GetDescIsEmpty;
                // Worked cases for the first item: a null description is gone at once; "" is not
                // null but empty, so it is gone too; "Bonus" is neither, so it stays VISIBLE.
                leftDescGone = shopMallBeansGet0GetDescIsNull ? true : shopMallBeansGet0GetDescIsEmpty;
            // The gone or shown results are also kept as local bits (0x2000 or 0x1000, 0x20 or
            // 0x10, 0x200 or 0x100); the visibility values below are taken from the booleans.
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

                middleDescVisibility = ((middleDescGone) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                rightDescVisibility = ((rightDescGone) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                leftDescVisibility = ((leftDescGone) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // All nine writes happen together and the prices are written without a test, so a null
        // price clears its text. Each visibility is set right after its text, so an emptied
        // description is hidden in the same pass.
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
