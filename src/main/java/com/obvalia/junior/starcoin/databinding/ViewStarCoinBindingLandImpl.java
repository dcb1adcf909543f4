/*
 * Fills the three label slots of a layout whose root is a ConstraintLayout. Each slot gets its
 * price and description text from shop items 0 to 2, and its description is hidden when null or
 * empty. The setters store the shop list or the StarCoinView, raise a flag bit and request a
 * rebind. executeBindings swaps the flags to zero and applies only the selected work. The
 * generated listeners on the left label, the middle label and the bottom layout call onViewClick,
 * which opens the matching item's route through StarCoinView.openTask.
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
import com.obvalia.junior.starcoin.view.StarCoinView;

import java.util.List;

/**
 * Acts as the listener target for the three generated click listeners, each of which carries its
 * own callback number.
 */
public class ViewStarCoinBindingLandImpl extends ViewStarCoinBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    static {

        includedLayouts = null;
    }

    @Nullable

    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        // sc_vessel and sc_mine get slots 10 and 13 by id here, and the constructor below does not
        // clear their tags.
        viewIdMap.put(R.id.sc_vessel, 10);
        viewIdMap.put(R.id.sc_vessel_gears, 11);
        viewIdMap.put(R.id.sc_vessel_num, 12);
        viewIdMap.put(R.id.sc_mine, 13);
        viewIdMap.put(R.id.sc_label_left_bg, 14);
        viewIdMap.put(R.id.sc_label_left_iv, 15);
        viewIdMap.put(R.id.sc_label_middle_bg, 16);
        viewIdMap.put(R.id.sc_label_middle_iv, 17);
        viewIdMap.put(R.id.sc_label_right_bg, 18);
        viewIdMap.put(R.id.sc_label_right_iv, 19);
        viewIdMap.put(R.id.sc_task, 20);
        viewIdMap.put(R.id.sc_shop, 21);
        // Every slot from 10 to 22 must match the cast at the same index in the private
        // constructor. The slots below 10 are cast there as well.
        viewIdMap.put(R.id.sc_task_num, 22);
    }



    @NonNull
    private final ConstraintLayout containerLayout;

    @NonNull
    private final RelativeLayout bottomLayout;

    /**
     * The three listeners are built once and reused. They are attached only when bit 4 reaches
     * executeBindings.
     */
    @Nullable
    private final View.OnClickListener item1ClickListener;

    @Nullable
    private final View.OnClickListener item0ClickListener;

    @Nullable
    private final View.OnClickListener item2ClickListener;

    /**
     * Bit 1 marks a new list, bit 2 a new StarCoinView and bit 4 a full invalidate. The branch
     * bits from 8 up exist only in executeBindings' local copy.
     */
    private long pendingFlags;

    public ViewStarCoinBindingLandImpl(@Nullable DataBindingComponent componentRef,
                                       @NonNull View rootView) {
        // mapBindings scans the single root into 23 slots, with the root itself at slot 0.
        this(componentRef, rootView, ViewDataBinding.mapBindings(componentRef, rootView, 23, includedLayouts, viewIdMap));
    }


    private ViewStarCoinBindingLandImpl(DataBindingComponent componentRef, View rootRef, Object[] bindings) {
        // Casting a slot to the wrong view type throws ClassCastException here. Swapping two slots
        // of the same type compiles and runs but binds the wrong views.
        super(componentRef, rootRef, 0, (RelativeLayout) bindings[1], (ImageView) bindings[14], (ImageView) bindings[15], (TextView) bindings[3], (TextView) bindings[2], (RelativeLayout) bindings[4], (ImageView) bindings[16], (ImageView) bindings[17], (TextView) bindings[6], (TextView) bindings[5], (ImageView) bindings[18], (ImageView) bindings[19], (TextView) bindings[9], (TextView) bindings[8], (ImageView) bindings[13], (View) bindings[21], (View) bindings[20], (TextView) bindings[22], (RelativeLayout) bindings[10], (ImageView) bindings[11], (TextView) bindings[12]);
        // Every bit starts set, until invalidateAll at the end of the constructor resets the flags
        // to 4.
        this.pendingFlags = -1L;
        this.containerLayout = (ConstraintLayout) bindings[0];
        // Views this binding writes to have their tags cleared, and setRootTag then stores this
        // binding on the root.
        this.containerLayout.setTag(null);
        this.bottomLayout = (RelativeLayout) bindings[7];
        this.bottomLayout.setTag(null);
        this.scLabelLeft.setTag(null);
        this.scLabelLeftPrice.setTag(null);
        this.scLabelLeftDesc.setTag(null);
        this.scLabelMiddle.setTag(null);
        this.scLabelMiddlePrice.setTag(null);
        this.scLabelMiddleDesc.setTag(null);
        this.scLabelRightPrice.setTag(null);
        this.scLabelRightDesc.setTag(null);
        setRootTag(rootRef);
        // Each callback number must match a case in onViewClick. Here the left label's listener
        // carries 1, the middle label's 2 and the bottom layout's 3.
        this.item1ClickListener = new OnClickListener(this, 2);
        this.item0ClickListener = new OnClickListener(this, 1);
        this.item2ClickListener = new OnClickListener(this, 3);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 selects both the listener step and, through mask 5, the text and visibility
            // step, so one invalidate refreshes everything.
            this.pendingFlags = 4L;
        }
        requestRebind();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.pendingFlags != 0L)
                return true;
        }
        return false;
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.viewModelId and BR.stateId are accepted. A non-StarCoinView value for stateId
        // throws ClassCastException, and the List cast does not check its elements.
        if (BR.viewModelId == variableId) {

            setShopItems((List<ShopMallBean>) variable);
        } else if (BR.stateId == variableId) {

            setStarCoinView((StarCoinView) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }


    @Override
    public void setShopItems(@Nullable List<ShopMallBean> ShopItems) {

        // The list is stored before its flag is raised, so the rebind that follows reads it.
        this.shopItems = ShopItems;


        synchronized (this) {

            this.pendingFlags |= 1L;
        }

        notifyPropertyChanged(BR.viewModelId);

        super.requestRebind();

    }



    @Override
    public void setStarCoinView(@Nullable StarCoinView StarCoinView) {

        this.starCoinView = StarCoinView;


        synchronized (this) {

            // A new StarCoinView raises bit 2, which no step in executeBindings tests. It has no
            // visible effect and is used only by onViewClick.
            this.pendingFlags |= 2L;
        }

        notifyPropertyChanged(BR.stateId);

        super.requestRebind();

    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        // Both visibility locals start at 0, which equals View.VISIBLE, but they are applied only
        // when mask 5 is set.
        int tvShopDesc2Visibility2 = 0;
        int tvShopDesc1Visibility4 = 0;

        long dirtyFlags = 0L;


        // The swap happens under the lock, so a setter that runs during the pass is kept for the
        // next pass.
        synchronized (this) {

            dirtyFlags = this.pendingFlags;

            this.pendingFlags = 0L;

        }

        List<ShopMallBean> ShopItems = this.shopItems;


        int tvShopDesc0Visibility5 = 0;
        String price2 = null;
        String desc2 = null;
        ShopMallBean shopBean0 = null;
        String desc0 = null;
        String price0 = null;
        ShopMallBean shopBean1 = null;
        String desc1 = null;
        String price1 = null;
        ShopMallBean shopBean2 = null;


        boolean desc0IsNull = false;
        boolean desc1IsNull = false;
        boolean desc2IsNull = false;
        boolean desc2Empty = false;
        boolean desc0Empty = false;
        boolean desc1Empty = false;

        // A non-null list must hold at least three items, because indexes 0 to 2 are read without
        // a size check. A null list leaves every bean and string null.
        if ((dirtyFlags & 5L) != 0) {


            // read ShopItems != null ? ShopItems.get(0) : null
            shopBean0 = (ShopItems != null) ? ShopItems.get(0) : null;

                    // read ShopItems != null ? ShopItems.get(1) : null
                    shopBean1 = (ShopItems != null) ? ShopItems.get(1) : null;

                            // read ShopItems != null ? ShopItems.get(2) : null
                            shopBean2 = (ShopItems != null) ? ShopItems.get(2) : null;

            // A missing item leaves both of its strings null, so its description is later hidden.
            if (shopBean0 != null) {

                // read shopBean0.getDesc()
                desc0 = shopBean0.getDesc();

                // read shopBean0.getPrice()
                price0 = shopBean0.getPrice();
            }
            if (shopBean1 != null) {

                // read shopBean1.getDesc()
                desc1 = shopBean1.getDesc();

                // read shopBean1.getPrice()
                price1 = shopBean1.getPrice();
            }
            if (shopBean2 != null) {

                // read shopBean2.getPrice()
                price2 = shopBean2.getPrice();

                // read shopBean2.getDesc()
                desc2 = shopBean2.getDesc();
            }
            // read (desc0) == (null)
            desc0IsNull = (desc0) == (null);
            // read (desc1) == (null)
            desc1IsNull = (desc1) == (null);
            // read (desc2) == (null)
            desc2IsNull = (desc2) == (null);
            // These bits are set on the local copy only. Bits 2048, 8 and 128 mean a non-null
            // description for slots 0, 1 and 2, and they decide whether the equals checks run.
            if ((dirtyFlags & 5L) != 0) {
                if (desc0IsNull) {
                    // read (dirtyFlags) | (4096)
                    dirtyFlags |= 4096;
                } else {
                    // read (dirtyFlags) | (2048)
                    dirtyFlags |= 2048;
                }
            }
            if ((dirtyFlags & 5L) != 0) {
                if (desc1IsNull) {
                    // read (dirtyFlags) | (16)
                    dirtyFlags |= 16;
                } else {
                    // read (dirtyFlags) | (8)
                    dirtyFlags |= 8;
                }
            }
            if ((dirtyFlags & 5L) != 0) {
                if (desc2IsNull) {
                    // read (dirtyFlags) | (256)
                    dirtyFlags |= 256;
                } else {
                    // read (dirtyFlags) | (128)
                    dirtyFlags |= 128;
                }
            }

        }
        // Runs only for non-null descriptions. For example, an empty middle description sets bit
        // 8, desc1Empty becomes true and that description is hidden.
        if ((dirtyFlags & 128) != 0) {
            // read ("").equals(desc2)
            desc2Empty = ("").equals(desc2);
        }

        if ((dirtyFlags & 2048) != 0) {
            // read ("").equals(desc0)
            desc0Empty = ("").equals(desc0);
        }

        if ((dirtyFlags & 8) != 0) {
            // read ("").equals(desc1)
            desc1Empty = ("").equals(desc1);
        }

        // Null descriptions count as empty through these ternaries, because their equals check was
        // skipped. Each description ends up VISIBLE only when it is non-null and non-empty.
        if ((dirtyFlags & 5L) != 0) {

            // read (desc1IsNull) ? (true) : (desc1Empty)
            desc1Empty = desc1IsNull ? true : desc1Empty;
            // read (desc2IsNull) ? (true) : (desc2Empty)
            desc2Empty = desc2IsNull ? true : desc2Empty;
            // read (desc0IsNull) ? (true) : (desc0Empty)
            desc0Empty = desc0IsNull ? true : desc0Empty;
            // These branch bits are only recorded on the local copy; the visibilities below are
            // taken straight from the booleans.
            if ((dirtyFlags & 5L) != 0) {
                if (desc1Empty) {
                    // read (dirtyFlags) | (16384)
                    dirtyFlags |= 16384;
                } else {
                    // read (dirtyFlags) | (8192)
                    dirtyFlags |= 8192;
                }
            }
            if ((dirtyFlags & 5L) != 0) {
                if (desc2Empty) {
                    // read (dirtyFlags) | (64)
                    dirtyFlags |= 64;
                } else {
                    // read (dirtyFlags) | (32)
                    dirtyFlags |= 32;
                }
            }
            if ((dirtyFlags & 5L) != 0) {
                if (desc0Empty) {
                    // read (dirtyFlags) | (1024)
                    dirtyFlags |= 1024;
                } else {
                    // read (dirtyFlags) | (512)
                    dirtyFlags |= 512;
                }
            }
            // read desc1Empty ? View.GONE : View.VISIBLE
            tvShopDesc1Visibility4 = desc1Empty ? View.GONE : View.VISIBLE;
            // read desc2Empty ? View.GONE : View.VISIBLE
            tvShopDesc2Visibility2 = desc2Empty ? View.GONE : View.VISIBLE;
            // read desc0Empty ? View.GONE : View.VISIBLE
            tvShopDesc0Visibility5 = desc0Empty ? View.GONE : View.VISIBLE;
        }
        // Listeners are attached only on invalidate, so changing the list or the StarCoinView
        // leaves them in place.
        if ((dirtyFlags & 4) != 0) {

            this.bottomLayout.setOnClickListener(this.item2ClickListener);
            this.scLabelLeft.setOnClickListener(this.item0ClickListener);
            this.scLabelMiddle.setOnClickListener(this.item1ClickListener);
        }
        // All three prices and descriptions, with their visibilities, are rewritten on each list
        // change or invalidate. A null list sets every text to null and hides every description.
        if ((dirtyFlags & 5L) != 0) {

            TextViewBindingAdapter.setText(this.scLabelLeftPrice, price0);
            TextViewBindingAdapter.setText(this.scLabelLeftDesc, desc0);
            this.scLabelLeftDesc.setVisibility(tvShopDesc0Visibility5);
            TextViewBindingAdapter.setText(this.scLabelMiddlePrice, price1);
            TextViewBindingAdapter.setText(this.scLabelMiddleDesc, desc1);
            this.scLabelMiddleDesc.setVisibility(tvShopDesc1Visibility4);
            TextViewBindingAdapter.setText(this.scLabelRightPrice, price2);
            TextViewBindingAdapter.setText(this.scLabelRightDesc, desc2);
            this.scLabelRightDesc.setVisibility(tvShopDesc2Visibility2);
        }
    }


    // callback impls: callback n opens item n - 1
    @Override
    public final void onViewClick(int callbackArg, View variable1) {

        // Both fields are read when the click happens, so a list set after the last rebind is
        // already used here even though the text on screen is still the old list.
        StarCoinView stateId = this.starCoinView;

        List<ShopMallBean> viewModelId = this.shopItems;

        // Nothing happens if the StarCoinView, the list or the item is null. The bottom layout's
        // case reads index 2, so it needs at least three items.
        switch (callbackArg) {
            case 1: {
                if (stateId != null && viewModelId != null) {
                    ShopMallBean item = viewModelId.get(0);
                    if (item != null) {
                        stateId.openTask(0, item.getRoute());
                    }
                }
                break;

            }
            case 2: {
                if (stateId != null && viewModelId != null) {
                    ShopMallBean item = viewModelId.get(1);
                    if (item != null) {
                        stateId.openTask(1, item.getRoute());
                    }
                }
                break;

            }
            case 3: {
                if (stateId != null && viewModelId != null) {
                    ShopMallBean item = viewModelId.get(2);
                    if (item != null) {
                        stateId.openTask(2, item.getRoute());
                    }
                }
                break;

            }
        }
    }
}
