/*
 * Shows the user's available coupons in a pull-to-refresh list and switches an empty-state prompt
 * on or off whenever the list reports an update. It also offers two buttons: one opens the coupon
 * exchange page and the other opens a share-for-reward page. initData creates the CouponList, and
 * initViews registers the update listener and binds the list to the view, so initViews needs
 * initData to have run first. When a kCouponExchangeSuccess event arrives on the main thread, the
 * list is reloaded.
 */
package com.obvalia.pay.coupon;

import android.view.View;
import android.view.ViewGroup;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix;
import com.obvalia.baselogic.fragment.BaseFragment;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.data.Util;
import com.obvalia.log.Param;
import com.obvalia.pay.R;
import com.obvalia.pay.coupon.model.CouponList;
import com.obvalia.pay.databinding.PayViewCouponAvailableFragmentBinding;
import com.obvalia.talk.baseservice.coupon.CouponEventType;
import com.obvalia.talk.baseui.widgets.NavigationBarNew;
import com.obvalia.utils.Event;
import com.obvalia.utils.helper.AppHelper;

import org.jetbrains.annotations.Nullable;

@Route(path = "/pay/coupon/fragment/mycoupon/available")
public class MyCouponAvailableFragment extends BaseFragment<PayViewCouponAvailableFragmentBinding> implements
        View.OnClickListener {

    /**
     * Created in initData and null until then, which is why onEventMainThread checks it before
     * use.
     */
    private CouponList couponList;

    /**
     * Shows the empty prompt only when the list holds zero items; it runs through the list's
     * update listener, so it follows each load.
     */
    private void updateEmptyState() {
        if (couponList.itemCount() == 0) {
            dataBindingView.emptyPrompt.setVisibility(View.VISIBLE);
        } else {
            dataBindingView.emptyPrompt.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public NavigationBarNew getNavBar() {
        return dataBindingView.navBar;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pay_view_coupon_available_fragment;
    }

    @Override
    protected boolean initData() {
        ARouter.getInstance().inject(this);
        couponList = new CouponList(CouponList.K_COUPON_TYPE_AVAILABLE);
        return true;
    }

    @Override
    protected void initViews() {
        // Registered before the list is bound and first refreshed, so the empty prompt is also
        // checked for the initial load.
        couponList.registerOnListUpdateListener(this::updateEmptyState);
        // FOCUS_BEFORE_DESCENDANTS lets the list view itself take focus before any of its rows.
        dataBindingView.couponList.getRefreshableView().setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        CouponAdapter adapter = new CouponAdapter(getActivity(), couponList, 0);

        dataBindingView.couponList.bind(couponList, adapter);
        dataBindingView.couponList.refreshFromTop();

        dataBindingView.exchangeButton.setOnClickListener(this);
        dataBindingView.shareButton.setOnClickListener(this);

        dataBindingView.navBar.setBackViewClickListener(this::onBackClick);
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        // Prefers the fragment transactor's back navigation and falls back to the hosting
        // activity's back press only when no transactor is attached; if neither exists, nothing
        // happens.
        if (getMFragmentTransactor() != null) {
            getMFragmentTransactor().transactBack(-1, null);
        } else {
            if (getMActivity() != null) {
                getMActivity().onBackPressed();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @AutoClick
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        AutoClickHelper.handleClick(v);

        // Buttons are matched by view id; a click from any other view only reaches the click
        // tracking at the end.
        if (R.id.btnExchange == v.getId()) {
            if (getMFragmentTransactor() != null) {
                getMFragmentTransactor().transactActivity("/pay/coupon/activity/exchange", new Param());
            }
            UMAnalyticsHelper.reportEventWithTag(getActivity(), "MyCouponsPage", "兑换优惠券按钮点击");
        } else if (R.id.btnShare == v.getId()) {
            String url;
            // The share URL comes from one of two configured suffixes, chosen by
            // AppHelper.isSingaporeMath().
            if (AppHelper.isSingaporeMath()) {
                url = RendaVelAppUrlSuffix.kBonusUrl_Singapore.value();
            } else {
                url = RendaVelAppUrlSuffix.kBonusUrl_J.value();
            }
            if (getMFragmentTransactor() != null) {
                getMFragmentTransactor().transactActivity(url, new Param());
            }
            UMAnalyticsHelper.reportBuriedEvent(getMActivity(), false, 2, Util.buildParams(), "1.2_A514470_page.2_Default_area.2_A512742_ele");
            UMAnalyticsHelper.reportEventWithTag(getActivity(), "MyCouponsPage", "分享得奖励按钮点击");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onEventMainThread(Event event) {
        // Only an exchange-success event triggers a reload, so a coupon redeemed on the exchange
        // page shows up here; the null check covers an event that arrives before initData has run.
        if (CouponEventType.kCouponExchangeSuccess == event.getType()) {
            if (couponList != null) {
                couponList.refresh();
            }
        }
    }
}
