/*
 * Shows the user's overdue coupons in a pull-to-refresh list with a back button. initViews builds
 * a CouponList for the overdue type, pairs it with a CouponAdapter and binds both to the list view
 * before asking for the first load from the top. The list is local to initViews, so nothing else
 * in this fragment refreshes it later.
 */
package com.obvalia.pay.coupon;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.fragment.BaseFragment;
import com.obvalia.pay.R;
import com.obvalia.pay.coupon.model.CouponList;
import com.obvalia.pay.databinding.PayViewCouponOverdueFragmentBinding;

import org.jetbrains.annotations.Nullable;

@Route(path = "/pay/coupon/fragment/mycoupon/overdue")
public class MyCouponOverdueFragment extends BaseFragment<PayViewCouponOverdueFragmentBinding> {

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        // Uses the fragment transactor when present, otherwise the hosting activity's back press,
        // and otherwise does nothing.
        if (getMFragmentTransactor() != null) {
            getMFragmentTransactor().transactBack(-1, null);
        } else {
            if (getMActivity() != null) {
                getMActivity().onBackPressed();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pay_view_coupon_overdue_fragment;
    }


    @Nullable
    @Override
    public View getNavBar() {
        return dataBindingView.navBar;
    }

    @Override
    protected void initViews() {
        dataBindingView.navBar.setBackViewClickListener(this::onBackClick);

        CouponList couponList = new CouponList(CouponList.K_COUPON_TYPE_OVERDUE);
        CouponAdapter adapter = new CouponAdapter(getActivity(), couponList, 2);

        dataBindingView.couponList.bind(couponList, adapter);
        dataBindingView.couponList.refreshFromTop();
    }

}
