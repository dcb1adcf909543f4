/*
 * Landscape counterpart that binds the same shop list and StarCoinPadView to a pad layout built on
 * a single ConstraintLayout root. The first three list entries fill three label slots with price
 * and description text, and three clickable views pass taps to the pad view with slot index and
 * route. Setters store a value, set a bit in mDirtyFlags under the lock and request a rebind;
 * executeBindings takes and clears the bits and updates only what they cover. Bits 0x1 (list) and
 * 0x4 (full invalidate) drive every view write, while 0x2 (pad view) only marks the binding as
 * pending.
 */
package com.obvalia.junior.starcoin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obvalia.junior.starcoin.BR;
import com.obvalia.junior.starcoin.R;
import com.obvalia.junior.starcoin.bean.ShopMallBean;
import com.obvalia.junior.starcoin.generated.callback.OnClickListener;
import com.obvalia.junior.starcoin.view.StarCoinPadView;

import java.util.List;

public class ViewStarCoinPadBindingLandImpl extends ViewStarCoinPadBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 10 to 22 of the 23-slot bindings array, including the vessel
     * container in slot 10 and scMine in slot 13. Slots 0 to 9 are filled by mapBindings from the
     * layout itself.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.sc_vessel, 10);
        sViewsWithIds.put(R.id.sc_vessel_gears, 11);
        sViewsWithIds.put(R.id.sc_vessel_num, 12);
        sViewsWithIds.put(R.id.sc_mine, 13);
        sViewsWithIds.put(R.id.sc_label_left_bg, 14);
        sViewsWithIds.put(R.id.sc_label_left_iv, 15);
        sViewsWithIds.put(R.id.sc_label_middle_bg, 16);
        sViewsWithIds.put(R.id.sc_label_middle_iv, 17);
        sViewsWithIds.put(R.id.sc_label_right_bg, 18);
        sViewsWithIds.put(R.id.sc_label_right_iv, 19);
        sViewsWithIds.put(R.id.sc_task, 20);
        sViewsWithIds.put(R.id.sc_shop, 21);
        sViewsWithIds.put(R.id.sc_task_num, 22);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Container in slot 7 that gets mCallback3, so a tap on it reports shop index 2.
     */
    @NonNull
    private final RelativeLayout mboundView7;
    // click callbacks
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback1;

    /**
     * mapBindings collects views under the single root into a 23-entry array; 23 is one past the
     * highest slot used, 22.
     */
    public ViewStarCoinPadBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ViewStarCoinPadBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each positional cast must match the base constructor's parameter order. The same
        // parameters take different slots than in the array-root binding, because this layout
        // numbers its views differently.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[1]
            , (ImageView) bindings[14]
            , (ImageView) bindings[15]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (RelativeLayout) bindings[4]
            , (ImageView) bindings[16]
            , (ImageView) bindings[17]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (ImageView) bindings[18]
            , (ImageView) bindings[19]
            , (TextView) bindings[9]
            , (TextView) bindings[8]
            , (ImageView) bindings[13]
            , (View) bindings[21]
            , (View) bindings[20]
            , (TextView) bindings[22]
            , (RelativeLayout) bindings[10]
            , (ImageView) bindings[11]
            , (TextView) bindings[12]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // The ConstraintLayout in slot 0 and the slot-mapped label views have their tags cleared
        // after mapping; views found through sViewsWithIds are not touched here. setRootTag then
        // attaches this binding to the root.
        this.mboundView0.setTag(null);
        this.mboundView7 = (RelativeLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.scLabelLeft.setTag(null);
        this.scLabelLeftPrice.setTag(null);
        this.scLabelLeftDesc.setTag(null);
        this.scLabelMiddle.setTag(null);
        this.scLabelMiddlePrice.setTag(null);
        this.scLabelMiddleDesc.setTag(null);
        this.scLabelRightPrice.setTag(null);
        this.scLabelRightDesc.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new OnClickListener(this, 3);
        // These ids must match the cases in _internalCallbackOnClick: id 1 goes to scLabelLeft and
        // reports index 0, id 2 goes to scLabelMiddle and reports index 1, and id 3 goes to
        // mboundView7 and reports index 2.
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        // Replaces the all-ones starting value with only the invalidate bit, so the first pass
        // attaches listeners and fills all text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops any pending 0x1 or 0x2 bit. This is harmless: 0x4 falls
                // inside the 0x5 mask that covers all text and visibility work, and 0x2 drives no
                // view.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, so a pending pad view change alone reports true although it
            // updates no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes viewModelId to the shop list and stateId to the pad view. A value that is not a
        // List or StarCoinPadView throws ClassCastException. Other ids return false, so callers
        // know this binding does not hold that variable.
        boolean variableSet = true;
        if (BR.viewModelId == variableId) {
            setShopMalls((List<ShopMallBean>) variable);
        }
        else if (BR.stateId == variableId) {
            setPadView((StarCoinPadView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShopMalls(@Nullable List<ShopMallBean> ShopMalls) {
        // The caller's list reference is kept as is, so changes made to it later show up only on
        // the next rebind that bit 0x1 or 0x4 triggers.
        this.mShopMalls = ShopMalls;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModelId);
        super.requestRebind();
    }
    @Override
    public void setPadView(@Nullable StarCoinPadView PadView) {
        // Setting bit 0x2 changes no view; the pad view is used only when one of the three shop
        // views is clicked.
        this.mPadView = PadView;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.stateId);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every call, so no observed field ever causes a rebind.
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        StarCoinPadView padView = this.mPadView;
        List<ShopMallBean> shopMalls = this.mShopMalls;

        // Each branch needs a non-null pad view and list, and a list with at least index+1
        // entries; a null item at that index means no call is made. Example: a tap on
        // scLabelMiddle arrives as id 2, reads shopMalls.get(1) and calls onShopItemClick(1,
        // route).
        switch(sourceId) {
            case 1: {
                if (padView != null && shopMalls != null) {
                    ShopMallBean item = shopMalls.get(0);
                    if (item != null) {
                        padView.onShopItemClick(0, item.getRoute());
                    }
                }
                break;
            }
            case 2: {
                if (padView != null && shopMalls != null) {
                    ShopMallBean item = shopMalls.get(1);
                    if (item != null) {
                        padView.onShopItemClick(1, item.getRoute());
                    }
                }
                break;
            }
            case 3: {
                if (padView != null && shopMalls != null) {
                    ShopMallBean item = shopMalls.get(2);
                    if (item != null) {
                        padView.onShopItemClick(2, item.getRoute());
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are copied and zeroed in one locked step, so bits a setter adds during
            // this pass stay set for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        List<ShopMallBean> shopMalls = this.mShopMalls;
        // Mask 0x5 is the list bit plus the invalidate bit; either one forces all three slots to
        // be rebuilt.
        long shopMallsDirty = dirtyFlags & 0x5L;
        String rightDesc = null;
        String leftDesc;
        String leftPrice;
        boolean leftDescNull;
        boolean middleDescNull;
        boolean rightDescNull;
        String rightPrice;
        String middlePrice;
        String middleDesc;
        if (shopMallsDirty != 0) {
            ShopMallBean leftItem;
            ShopMallBean middleItem;
            ShopMallBean rightItem;
            if (shopMalls != null) {
                // A non-null list must have at least three entries, because indexes 0 to 2 are
                // read without a size check. A null list gives every slot null text.
                leftItem = shopMalls.get(0);
                middleItem = shopMalls.get(1);
                rightItem = shopMalls.get(2);
            } else {
                rightItem = null;
                leftItem = null;
                middleItem = null;
            }
            if (leftItem != null) {
                leftDesc = leftItem.getDesc();
                leftPrice = leftItem.getPrice();
            } else {
                leftDesc = null;
                leftPrice = null;
            }
            if (middleItem != null) {
                middleDesc = middleItem.getDesc();
                middlePrice = middleItem.getPrice();
            } else {
                middlePrice = null;
                middleDesc = null;
            }
            if (rightItem != null) {
                rightPrice = rightItem.getPrice();
                rightDesc = rightItem.getDesc();
            } else {
                // rightDesc was declared as null, so this branch only clears the price.
                rightPrice = null;
            }
            leftDescNull = leftDesc == null;
            middleDescNull = middleDesc == null;
            rightDescNull = rightDesc == null;
            if (shopMallsDirty != 0) {
                // Bits 0x800, 0x8 and 0x80 are set for a non-null left, middle and right
                // description. Only those descriptions get the empty-string test below; null ones
                // go through their DescNull flag.
                if (leftDescNull) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (middleDescNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (rightDescNull) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
        } else {
            // With neither 0x1 nor 0x4 set no view is written, so these values only satisfy
            // definite assignment.
            rightDesc = null;
            middleDesc = null;
            leftDesc = null;
            leftPrice = null;
            rightPrice = null;
            middlePrice = null;
            leftDescNull = false;
            middleDescNull = false;
            rightDescNull = false;
        }
        boolean rightDescEmpty;
        if ((dirtyFlags & 0x80L) != 0) {
            rightDescEmpty = "".equals(rightDesc);
        } else {
            rightDescEmpty = false;
        }
        boolean leftDescEmpty = (dirtyFlags & 0x800L) != 0 ? "".equals(leftDesc) : false;
        boolean middleDescEmpty;
        if ((dirtyFlags & 0x8L) != 0) {
            middleDescEmpty = "".equals(middleDesc);
        } else {
            middleDescEmpty = false;
        }
        long bindingsDirty = dirtyFlags & 0x5L;
        int middleDescVisibility;
        int rightDescVisibility;
        int leftDescVisibility;
        if (bindingsDirty != 0) {
            // a description that is null or empty hides its text view
            if (middleDescNull) {
                middleDescEmpty = true;
            }
            if (rightDescNull) {
                rightDescEmpty = true;
            }
            if (leftDescNull) {
                leftDescEmpty = true;
            }
            if (bindingsDirty != 0) {
                dirtyFlags |= middleDescEmpty ? 0x4000L : 0x2000L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= rightDescEmpty ? 0x40L : 0x20L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= leftDescEmpty ? 0x400L : 0x200L;
            }
            // Example: descriptions "Sale", null and "" show the left view and set the middle
            // (null) and right (empty) views to GONE. Price views keep their visibility.
            middleDescVisibility = middleDescEmpty ? View.GONE : View.VISIBLE;
            rightDescVisibility = rightDescEmpty ? View.GONE : View.VISIBLE;
            leftDescVisibility = leftDescEmpty ? View.GONE : View.VISIBLE;
        } else {
            // Zero is View.VISIBLE, but these values are never applied, because the view writes
            // below check the same 0x5 mask.
            leftDescVisibility = 0;
            rightDescVisibility = 0;
            middleDescVisibility = 0;
        }
        // Listeners are attached only when the invalidate bit is set, and each one reads the list
        // at click time, so replacing the list needs no new listeners.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView7.setOnClickListener(mCallback3);
            this.scLabelLeft.setOnClickListener(mCallback1);
            this.scLabelMiddle.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Texts are written even when null; a null or empty description additionally hides its
            // view through the visibility computed above.
            TextViewBindingAdapter.b(this.scLabelLeftPrice, leftPrice);
            TextViewBindingAdapter.b(this.scLabelLeftDesc, leftDesc);
            this.scLabelLeftDesc.setVisibility(leftDescVisibility);
            TextViewBindingAdapter.b(this.scLabelMiddlePrice, middlePrice);
            TextViewBindingAdapter.b(this.scLabelMiddleDesc, middleDesc);
            this.scLabelMiddleDesc.setVisibility(middleDescVisibility);
            TextViewBindingAdapter.b(this.scLabelRightPrice, rightPrice);
            TextViewBindingAdapter.b(this.scLabelRightDesc, rightDesc);
            this.scLabelRightDesc.setVisibility(rightDescVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
