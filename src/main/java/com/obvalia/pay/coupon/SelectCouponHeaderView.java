/*
 * Inflates the header row of the coupon picker that stands for using no coupon. Its selector is
 * shown as selected when no coupon was preselected, and tapping the row reports null to the
 * listener set through setItemSelectListener. The layout's tag points back to this object.
 */
package com.obvalia.pay.coupon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.pay.R;
import com.obvalia.pay.coupon.model.Coupon;

public class SelectCouponHeaderView {

    private final View layout;
    private final Coupon coupon;
    private ImageView selectorView;
    private View rootView;
    private CouponAdapter.OnCouponItemSelect itemSelectListener;

    @SuppressLint("InflateParams")
    SelectCouponHeaderView(Context context, Coupon selectedCoupon) {
        this.coupon = selectedCoupon;
        // Inflated without a parent because the list attaches it as a header itself, which is why
        // the lint warning is suppressed.
        layout = LayoutInflater.from(context)
                .inflate(R.layout.view_header_select_conpon, null);
        layout.setTag(this);
        bindViews();
        setListeners();
        updateSelection();
    }

    private void bindViews() {
        rootView = layout.findViewById(R.id.rootView);
        selectorView = layout.findViewById(R.id.imvSelector);
    }

    private void updateSelection() {
        // Selected only when the preselected coupon is null; because the coupon is final, this is
        // worked out once, in the constructor.
        selectorView.setSelected(coupon == null);
    }

    @SensorsDataInstrumented
    private void onSelectNoneClick(View v) {
        // A tap that comes before a listener is set does nothing beyond the click tracking.
        if (itemSelectListener != null) {
            itemSelectListener.onCouponSelected(null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void setListeners() {
        rootView.setOnClickListener(this::onSelectNoneClick);
    }

    public View getLayout() {
        return layout;
    }

    void setItemSelectListener(CouponAdapter.OnCouponItemSelect itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }
}
