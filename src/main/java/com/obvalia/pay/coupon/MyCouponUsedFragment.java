/*
 * Shows the user's used coupons in a pull-to-refresh list with a back button. initData runs
 * ARouter injection, and initViews builds a CouponList for the used type, pairs it with a
 * CouponAdapter and binds both to the list view before asking for the first load from the top. The
 * list is held only inside initViews, so this fragment has no later path that reloads it.
 */
package com.obvalia.pay.coupon;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.fragment.BaseFragment;
import com.obvalia.pay.R;
import com.obvalia.pay.coupon.model.CouponList;
import com.obvalia.pay.databinding.PayViewCouponUesdFragmentBinding;

import org.jetbrains.annotations.Nullable;

@Route(path = "/pay/coupon/fragment/mycoupon/used")
public class MyCouponUsedFragment extends BaseFragment<PayViewCouponUesdFragmentBinding> {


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
        return R.layout.pay_view_coupon_uesd_fragment;
    }


    @Nullable
    @Override
    public View getNavBar() {
        return dataBindingView.navBar;
    }

    @Override
    protected boolean initData() {
        // Injects routed parameters into this fragment before initViews runs.
        ARouter.getInstance().inject(this);
        return true;
    }

    @Override
    protected void initViews() {
        dataBindingView.navBar.setBackViewClickListener(this::onBackClick);

        CouponList couponList = new CouponList(CouponList.K_COUPON_TYPE_USED);
        CouponAdapter adapter = new CouponAdapter(getActivity(), couponList, 1);

        dataBindingView.couponList.bind(couponList, adapter);
        dataBindingView.couponList.refreshFromTop();
    }

}
