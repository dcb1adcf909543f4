/*
 * Starts payments for the web bridge by routing to the pay sheet with the order details, then
 * reports the outcome to the listener given through setPayListener. The listener is read only when
 * the route's callback fires, so a listener set after pay has started still receives the result.
 */
package com.obvalia.web;

import android.app.Activity;

import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.web.WebBridge;

import com.obvalia.log.Param;
import com.obvalia.talk.baseservice.route.RouteResult;
import com.obvalia.talk.baseservice.route.RouterConstants;

public class PayHelper implements WebBridge.Pay {
    private final Activity mActivity;
    private WebBridge.PayListener mPayListener;

    public PayHelper(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void pay(int payMethod, int channel, int payType, int amount,
                    final String payContext, String saleOrderId) {
        // The bridge's short form sends an empty currency, foreign amount and app id, with paysrc
        // -1.
        pay(payMethod, channel, payType, amount, payContext, saleOrderId,
                "", "", "", -1);
    }

    @Override
    public void setPayListener(WebBridge.PayListener payListener) {
        mPayListener = payListener;
    }

    public void pay(int payMethod, int channel, int payType, int amount,
                    final String payContext, String saleOrderId, String currency,
                    String foreignCurrencyAmount, String appId, int paysrc) {
        // Without an Activity, nothing is routed and no listener is called.
        if (mActivity == null) {
            return;
        }

        Param param = new Param();
        param.put("saleorderId", saleOrderId);
        param.put("paytype", payType);
        param.put("amount", amount);
        param.put("paymethod", payMethod);
        param.put("channel", channel);
        param.put("paycontext", payContext);
        param.put("currency", currency);
        param.put("foreign_currency_amount", foreignCurrencyAmount);
        param.put("app_id", appId);
        param.put("paysrc", paysrc);

        RouteResult result = RouterConstants.INSTANCE.navigate(mActivity,
                "/pay/service/start/paysheet",
                param);
        // The callback is attached only when the route result reports isCached. Otherwise this
        // method delivers no outcome to the listener.
        if (result.isCached()) {
            result.setCallback((isOK, value) -> {
                if (isOK) {
                    if (mPayListener != null) {
                        mPayListener.onPaySuccess();
                    }
                } else {
                    if (mPayListener != null) {
                        // Failures always pass true as the first argument, with the msg field of
                        // the returned value as the text.
                        mPayListener.onPayFailure(true, value.optString("msg"));
                    }
                }

                // The progress HUD is dismissed on both outcomes, after the listener has run.
                XCProgressHUD.dismiss(mActivity);
                return null;
            });
        }
    }
}
