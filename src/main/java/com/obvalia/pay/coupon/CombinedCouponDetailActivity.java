/*
 * Shows the sub-coupons of a combined coupon as a read-only list. startWithCoupons puts the coupon
 * list and the trade type code into the launch intent under "coupons" and "trade_type". initData
 * reads those same keys back and fills a TradeCouponList with the coupons. initViews then binds
 * that list to a CouponAdapter with selection, refresh and load-more turned off. The nav-bar right
 * view opens the page at kCouponUrl.
 */
package com.obvalia.pay.coupon;

import android.content.Context;
import android.content.Intent;

import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.queryview.QueryListView2;

import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.log.Param;
import com.obvalia.pay.R;
import com.obvalia.pay.coupon.model.Coupon;
import com.obvalia.pay.coupon.model.TradeCouponList;
import com.obvalia.talk.baseservice.coupon.TradeCouponType;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;

import java.util.ArrayList;

public class CombinedCouponDetailActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding> {

    private QueryListView2 couponListView;
    private TradeCouponList couponList;

    /**
     * The list is passed as an ArrayList so it can travel as a Serializable extra. type must be
     * non-null because getCode is called on it.
     */
    public static void startWithCoupons(Context context, TradeCouponType type, ArrayList<Coupon> coupons) {
        Intent intent = new Intent(context, CombinedCouponDetailActivity.class);
        intent.putExtra("coupons", coupons);
        intent.putExtra("trade_type", type.getCode());
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_coupon;
    }

    @Override
    protected void getViews() {
        couponListView = findViewById(R.id.qvCoupon);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected boolean initData() {
        // The unchecked cast relies on startWithCoupons having stored an ArrayList<Coupon> under
        // the same key.
        ArrayList<Coupon> coupons = (ArrayList<Coupon>) getIntent().getSerializableExtra("coupons");
        // An absent or empty list returns false before couponList is assigned, so couponList stays
        // null in that case.
        if (coupons == null || coupons.isEmpty()) {
            return false;
        }

        // A missing "trade_type" extra falls back to the BUY_COURSE code.
        couponList = new TradeCouponList(TradeCouponType.Companion.fromCode(getIntent().getIntExtra("trade_type", TradeCouponType.BUY_COURSE.getCode())), 0, 0);
        for (Coupon item : coupons) {
            // Coupons are added one at a time through addItemNotCombine, in intent order.
            couponList.addItemNotCombine(item);
        }
        return true;
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    protected void initViews() {
        if (getMNavBar() != null) {
            getMNavBar().setLeftText(getString(R.string.coupon_select_available_list));
        }
        // Mode 0 gives the availability colouring. The null selected coupon means no row is marked
        // selected.
        CouponAdapter couponAdapter = new CouponAdapter(this,
                couponList, 0, null);
        // This has to run before bind because the adapter reads selectable only when it creates a
        // row.
        couponAdapter.setSelectable(false);
        couponListView.disableRefreshAndLoadMore();
        couponListView.bind(couponList, couponAdapter);
    }


    @Override
    public void onBackPressed() {
        UMAnalyticsHelper.reportEventWithTag(this, "SelectCouponPage","返回按钮点击");
        super.onBackPressed();
    }

    @Override
    protected void onNavBarRightViewClick() {
        UMAnalyticsHelper.reportEventWithTag(this, "MyCouponsPage","优惠券使用规则按钮点击");
        RouterConstants.INSTANCE.navigateHttp(this, RendaVelAppUrlSuffix.kCouponUrl.value(), new Param());
    }

}
