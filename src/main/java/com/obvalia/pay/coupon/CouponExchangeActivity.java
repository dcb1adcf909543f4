/*
 * Redeems a coupon code typed into the base edit-text screen. initData supplies the title, button
 * and hint strings. submitInput sends the code to /trade/wallet/coupon/exch, and onExchangeResult
 * handles the reply. On success it posts kCouponExchangeSuccess on the EventBus, shows a toast and
 * closes. Error codes 2, 3 and 4 open a dialog; any other failure shows the server's message as a
 * toast.
 */
package com.obvalia.pay.coupon;

import android.text.TextUtils;
import android.view.View;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvalia.baselogic.activity.BaseEditTextActivity;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.network.HttpTask;
import com.obvalia.pay.R;
import com.obvalia.pay.coupon.dialog.CouponExchangeDialog;
import com.obvalia.talk.baseservice.coupon.CouponEventType;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.Event;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/pay/coupon/activity/exchange", name = "优惠券兑换")
public class CouponExchangeActivity extends BaseEditTextActivity  {

    @Override
    protected boolean initData() {
        title = getString(R.string.new_coupon_exchange);
        buttonText = getString(R.string.new_coupon_exchange_btn);
        hint = getString(R.string.my_coupon_input_hint);
        return true;
    }

    @Override
    protected void setupInput() {
        // The description line under the input is hidden.
        descView.setVisibility(View.GONE);
    }

    @Override
    protected void submitInput(String input) {
        // Empty input sends nothing and gives no feedback.
        if (!TextUtils.isEmpty(input)) {
            AndroidPlatformUtil.hideSoftInput(this);

            JSONObject params = new JSONObject();
            // A JSONException here is only printed, and the request is still built.
            try {
                params.put("code", input);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The HUD shown here is dismissed first thing in onExchangeResult, the builder's
            // listener.
            XCProgressHUD.show(this);
            new HttpTaskBuilder("/trade/wallet/coupon/exch")
                    .putParams(params)
                    .setLifecycleOwner(getActivity())
                    .setListener(this::onExchangeResult)
                    .build();
        }
    }

    private void onExchangeResult(HttpTask task) {
        XCProgressHUD.dismiss(this);
        if (task.result.success) {
            UMAnalyticsHelper.reportEventWithTag(this, "MyCouponsPage","优惠码兑换成功");
        } else {
            UMAnalyticsHelper.reportEventWithTag(this, "MyCouponsPage","优惠码兑换失败");
        }
        // The success event is posted before finish, and a toast is shown in between.
        if (task.result.success) {
            EventBus.getDefault().post(new Event(CouponEventType.kCouponExchangeSuccess));
            RendavelToastUtils.instance.showLongToastRes(R.string.coupon_exchange_success);
            finish();
        } else {
            String errorMsg = "";
            String errorDesp = "";
            // Code 2 gets both a message and a description. Codes 3 and 4 get a message with an
            // empty description.
            if (task.result.errorCode == 2) {
                errorMsg = getString(R.string.coupon_exchange_failed_invalid);
                errorDesp = getString(R.string.coupon_exchange_failed_tip_invalid);
            } else if (task.result.errorCode == 3) {
                errorMsg = getString(R.string.coupon_exchange_failed_overdue);
            } else if (task.result.errorCode == 4) {
                errorMsg = getString(R.string.coupon_exchange_failed_used);
            } else {
                // Returning here skips the dialog, so unknown codes show only the toast.
                RendavelToastUtils.instance.showLongToast(task.result.getErrorMessage());
                return;
            }
            // task.result.success is always false on this path.
            CouponExchangeDialog.Companion.showDlg(this, errorMsg, errorDesp, task.result.success,
                    CouponExchangeActivity::onExchangeDialogResult);
        }
    }

    /**
     * The dialog's choice is received here and not acted on.
     */
    private static void onExchangeDialogResult(boolean showInMyCoupon) {
    }
}
