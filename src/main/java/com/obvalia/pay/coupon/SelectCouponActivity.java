/*
 * Lets the user pick a coupon for a trade, or choose none, then posts the choice on the EventBus
 * and closes. initData reads the routed trade type, price, course owner and availability type,
 * builds a TradeCouponList from them and restores any earlier choice from the "coupon" JSON extra.
 * initViews then binds the list with a selectable adapter and adds a header row for the no-coupon
 * option. Both the adapter and the header call back into onCouponSelected.
 */
package com.obvalia.pay.coupon;

import android.text.TextUtils;

import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.queryview.QueryListView2;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.log.Param;
import com.obvalia.pay.R;
import com.obvalia.pay.coupon.model.Coupon;
import com.obvalia.pay.coupon.model.TradeCouponList;
import com.obvalia.talk.baseservice.coupon.CouponEventType;
import com.obvalia.talk.baseservice.coupon.TradeCouponType;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.utils.Event;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/pay/coupon/select")
public class SelectCouponActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding> implements CouponAdapter.OnCouponItemSelect {

    /**
     * These fields are filled from intent extras by ARouter.inject in initData, and each keeps its
     * default value when its extra is missing.
     */
    @Autowired(name = "course_owner")
    long courseOwnerId;
    @Autowired(name = "trade_type")
    int tradeType;
    @Autowired(name = "price")
    float price;
    @Autowired(name = "available")
    int availableType;

    /**
     * The coupon chosen before this screen opened, or null when none was passed or its JSON failed
     * to parse; it is handed to the adapter and to the header.
     */
    Coupon selectedCoupon;
    private QueryListView2 couponListView;
    private TradeCouponList tradeCouponList;
    private SelectCouponHeaderView headerView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_coupon;
    }

    @Override
    protected void getViews() {
        couponListView = (QueryListView2) findViewById(R.id.qvCoupon);
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    protected boolean initData() {
        ARouter.getInstance().inject(this);

        // The price is scaled by 100 and rounded to the nearest cent, so 12.5 becomes 1250.
        tradeCouponList = new TradeCouponList(
                TradeCouponType.Companion.fromCode(tradeType),
                Math.round(price * 100), courseOwnerId);
        tradeCouponList.setGType(availableType);

        String couponJson = getIntent().getStringExtra("coupon");
        // Malformed JSON is ignored and leaves selectedCoupon null, which the header then shows as
        // the no-coupon option being selected.
        if (!TextUtils.isEmpty(couponJson)) {
            try {
                selectedCoupon = new Coupon().parse(new JSONObject(couponJson));
            } catch (JSONException ignored) {
            }
        }

        headerView = new SelectCouponHeaderView(this, selectedCoupon);
        return true;
    }

    @Override
    protected void onNavBarRightViewClick() {
        UMAnalyticsHelper.reportEventWithTag(this, "MyCouponsPage", "优惠券使用规则按钮点击");
        RouterConstants.INSTANCE.navigateHttp(this, RendaVelAppUrlSuffix.kCouponUrl.value(), new Param());
    }

    @Override
    protected void initViews() {
        CouponAdapter adapter = new CouponAdapter(this, tradeCouponList, 0, selectedCoupon);
        adapter.setSelectable(true);
        adapter.setOnCouponItemSelectListener(this);

        headerView.setItemSelectListener(this);
        // The header is added before the list is bound, so it sits above the coupon rows.
        couponListView.getRefreshableView().addHeaderView(headerView.getLayout());
        couponListView.bind(tradeCouponList, adapter);
        couponListView.refreshFromTop();
    }

    @Override
    public void onCouponSelected(Coupon coupon) {
        // A null coupon means the header's no-coupon row was tapped. A coupon whose id differs
        // from the preselected one logs a switch event, while picking the same coupon again logs
        // nothing.
        if (coupon == null) {
            UMAnalyticsHelper.reportEventWithTag(this, "SelectCouponPage", "选择不使用优惠券");
        } else {
            if (selectedCoupon == null || selectedCoupon.getCouponId() != coupon.getCouponId()) {
                UMAnalyticsHelper.reportEventWithTag(this, "SelectCouponPage", "其他优惠券切换点击");
            }
        }
        // The event carries the chosen coupon, or null for none, to listeners of
        // kEventSelectCoupon; the screen then closes.
        Event event = new Event(CouponEventType.kEventSelectCoupon);
        event.setData(coupon);
        EventBus.getDefault().post(event);
        finish();
    }

    @Override
    public void onBackPressed() {
        UMAnalyticsHelper.reportEventWithTag(this, "SelectCouponPage", "返回按钮点击");
        super.onBackPressed();
    }
}
