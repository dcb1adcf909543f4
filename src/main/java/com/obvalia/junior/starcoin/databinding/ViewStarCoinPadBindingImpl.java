/*
 * Binds a list of shop items and a StarCoinPadView to a pad layout whose roots arrive as an array
 * of views. The first three list entries fill three label slots with price and description text,
 * and three clickable views pass taps to the pad view with the tapped slot's index and route. Each
 * setter stores its value, sets a bit in mDirtyFlags under the object's lock and requests a
 * rebind. executeBindings later takes and clears those bits and writes only the views the set bits
 * cover. The list bit 0x1 and the full-invalidate bit 0x4 drive text and visibility; the pad view
 * bit 0x2 updates no view, because the pad view is read only when a click arrives.
 */
package com.obvalia.junior.starcoin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obvalia.junior.starcoin.BR;
import com.obvalia.junior.starcoin.R;
import com.obvalia.junior.starcoin.bean.ShopMallBean;
import com.obvalia.junior.starcoin.generated.callback.OnClickListener;
import com.obvalia.junior.starcoin.view.StarCoinPadView;

import java.util.List;

public class ViewStarCoinPadBindingImpl extends ViewStarCoinPadBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 12 to 22 of the 23-slot bindings array that mapBindings fills. Slots
     * 0 to 11 are not listed here and are filled by mapBindings from the layout itself, so the
     * constructor reads from both ranges.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.sc_label_middle_bg, 12);
        sViewsWithIds.put(R.id.sc_label_middle_iv, 13);
        sViewsWithIds.put(R.id.sc_label_left_bg, 14);
        sViewsWithIds.put(R.id.sc_label_left_iv, 15);
        sViewsWithIds.put(R.id.sc_label_right_bg, 16);
        sViewsWithIds.put(R.id.sc_label_right_iv, 17);
        sViewsWithIds.put(R.id.sc_vessel_gears, 18);
        sViewsWithIds.put(R.id.sc_vessel_num, 19);
        sViewsWithIds.put(R.id.sc_task, 20);
        sViewsWithIds.put(R.id.sc_shop, 21);
        sViewsWithIds.put(R.id.sc_task_num, 22);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView11;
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
     * Hands the root views to mapBindings, which collects views into a 23-entry array; 23 is one
     * past the highest slot used, 22.
     */
    public ViewStarCoinPadBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ViewStarCoinPadBindingImpl(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // Only root[0] is passed up as the binding's root view. Each positional cast must line up
        // with the parameter order of the base constructor, or a view lands in the wrong field or
        // the cast fails.
        super(bindingComponent, root[0], 0
            , (RelativeLayout) bindings[4]
            , (ImageView) bindings[14]
            , (ImageView) bindings[15]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (RelativeLayout) bindings[1]
            , (ImageView) bindings[12]
            , (ImageView) bindings[13]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (ImageView) bindings[16]
            , (ImageView) bindings[17]
            , (TextView) bindings[9]
            , (TextView) bindings[8]
            , (ImageView) bindings[0]
            , (View) bindings[21]
            , (View) bindings[20]
            , (TextView) bindings[22]
            , (RelativeLayout) bindings[10]
            , (ImageView) bindings[18]
            , (TextView) bindings[19]
            );
        this.mboundView11 = (RelativeLayout) bindings[11];
        // Tags on the captured views are cleared once mapBindings has read them; setRootTag then
        // attaches this binding to every root view in the array.
        this.mboundView11.setTag(null);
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
        this.scMine.setTag(null);
        this.scVessel.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new OnClickListener(this, 3);
        // These ids must match the cases in _internalCallbackOnClick: id 3 goes to mboundView7 and
        // reports index 2, id 2 goes to scLabelLeft and reports index 0, and id 1 goes to
        // scLabelMiddle and reports index 1.
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        // Replaces the all-ones initial value of mDirtyFlags with just the invalidate bit, so the
        // first pass wires the click listeners and fills every text view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, so pending 0x1 or 0x2 bits are dropped. Nothing is lost: 0x4
        // lies inside the 0x5 mask that drives all text and visibility work, and 0x2 drives no
        // view.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x2 from setPadView, even though that bit
            // alone changes no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches by BR id: viewModelId carries the shop list and stateId the pad view. A value
        // that is not a List or StarCoinPadView throws ClassCastException here. Any other id
        // returns false, so callers know the variable does not belong to this binding.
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
        // The list reference is stored as given, so later edits to the same list appear only on
        // the next rebind. Bit 0x1 schedules the text and visibility update.
        this.mShopMalls = ShopMalls;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModelId);
        super.requestRebind();
    }
    @Override
    public void setPadView(@Nullable StarCoinPadView PadView) {
        // executeBindings writes no view for bit 0x2; the stored pad view is read only inside the
        // click callback.
        this.mPadView = PadView;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.stateId);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false, so no observed field change ever triggers a rebind here.
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        StarCoinPadView padView = this.mPadView;
        List<ShopMallBean> shopMalls = this.mShopMalls;

        // Each case needs both values set and a list holding at least index+1 entries; a null
        // entry at that index is skipped without a call. Example: a tap on scLabelLeft arrives as
        // id 2, reads shopMalls.get(0) and calls onShopItemClick(0, route).
        switch(sourceId) {
            case 1: {
                if (padView != null && shopMalls != null) {
                    ShopMallBean item = shopMalls.get(1);
                    if (item != null) {
                        padView.onShopItemClick(1, item.getRoute());
                    }
                }
                break;
            }
            case 2: {
                if (padView != null && shopMalls != null) {
                    ShopMallBean item = shopMalls.get(0);
                    if (item != null) {
                        padView.onShopItemClick(0, item.getRoute());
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
            // Copying and clearing the flags under the lock means a setter that runs during this
            // pass sets fresh bits for a later pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        List<ShopMallBean> shopMalls = this.mShopMalls;
        // 0x5 combines the list bit 0x1 and the invalidate bit 0x4; either one means all three
        // slots are recomputed.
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
                // A non-null list must hold at least three entries, because indexes 0, 1 and 2 are
                // read without a size check. A null list leaves every slot's text null.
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
                // rightDesc already starts as null, so only the price needs setting here.
                rightPrice = null;
            }
            leftDescNull = leftDesc == null;
            middleDescNull = middleDesc == null;
            rightDescNull = rightDesc == null;
            if (shopMallsDirty != 0) {
                // Bits 0x800, 0x8 and 0x80 mark a non-null left, middle and right description. The
                // empty-string test below runs only for those; a null description is handled
                // through the matching DescNull flag instead.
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
            // Neither the list bit nor the invalidate bit is set, so none of these values is
            // written to a view; they only give every local a definite value.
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
            // Example: left, middle and right descriptions "Bonus", "" and null give VISIBLE for
            // the left view and GONE for the middle (empty) and right (null) views. Price views
            // never change visibility here.
            middleDescVisibility = middleDescEmpty ? View.GONE : View.VISIBLE;
            rightDescVisibility = rightDescEmpty ? View.GONE : View.VISIBLE;
            leftDescVisibility = leftDescEmpty ? View.GONE : View.VISIBLE;
        } else {
            // Zero equals View.VISIBLE, but these values are never applied, because the writes
            // below check the same 0x5 mask.
            leftDescVisibility = 0;
            rightDescVisibility = 0;
            middleDescVisibility = 0;
        }
        // Listeners are attached only when the invalidate bit is set, not on each list change;
        // each listener reads the current list at click time, so a new list needs no rewiring.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView7.setOnClickListener(mCallback3);
            this.scLabelLeft.setOnClickListener(mCallback2);
            this.scLabelMiddle.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Price and description text are written even when null; a description that is null or
            // empty also hides its own view.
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
