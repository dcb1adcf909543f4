/*
 * Lets the user type an amount and pay it toward the user id received as "uid", through the
 * aliPay, weiXinPay or payPal view. The aliPay and weiXinPay views call PayOperation.startPayment
 * with this activity as the OnCheckSheetStatus listener. Its onPayFailed and onPayFinished
 * callbacks toast the outcome and refresh the account profile. The payPal view first opens a
 * confirm dialog whose confirm label counts down from 3 on a main-looper handler. Confirming
 * before the count reaches zero reopens the dialog, and confirming at zero calls
 * PayOperation.requestDepositOrder. Amounts are kept as float units and sent as Math.round(amount
 * * 100) cents.
 */
package com.obvalia.pay.pay;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.ui.widget.SDAlertDlg;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.serverconfig.OnlineConfig;
import com.obvalia.baselogic.utils.DecimalCountInputFilter;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.pay.R;
import com.obvalia.pay.pay.operation.PayOperation;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.profile.account.CustomerAccountProfile;
import com.obvalia.talk.profile.account.IAccountProfile;
import com.obvalia.talk.profile.account.ServerAccountProfile;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.FormatUtils;
import com.obvalia.utils.toast.ToastUtil;

import java.util.Locale;

@Route(path = "/pay/transfer/activity")
public class TransferActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding>
        implements View.OnClickListener, PayOperation.OnCheckSheetStatus {
    /**
     * Filled by ARouter.inject in initData; 0 means no usable uid arrived.
     */
    @Autowired(name = "uid")
    long mUid;
    private View weiXinPayView;
    private View aliPayView;
    private View payPalView;
    private TextView amountText;
    private EditText amountEdit;
    /**
     * Parsed from amountEdit on every text change; 0 blocks all three pay clicks.
     */
    private float amount = 0.0f;
    private SDAlertDlg alertDlg;
    private Handler handler;
    /**
     * Seconds left before a payPal confirm takes effect; reset to 3 on each payPal click.
     */
    private int countdown = 3;
    /**
     * Ticks once a second until countdown reaches 0, relabelling the dialog each time.
     * removeCallbacks(this) drops every other pending copy, so two payPal clicks in a row still
     * leave a single tick chain.
     */
    private final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(this);
            countdown--;
            updateConfirmButton();
            if (countdown > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * BaseApp.isGlobalBuild() picks between the server and customer profile. Every payment callback
     * refreshes whichever is picked from the server.
     */
    private IAccountProfile getAccountProfile() {
        return BaseApp.isGlobalBuild() ? ServerAccountProfile.getInstance() : CustomerAccountProfile.getInstance();
    }

    /**
     * Result callback of requestDepositOrder: only a failure is toasted, but payPalView is
     * re-enabled on both outcomes.
     */
    private void handlePayResult(boolean success, String msg) {
        if (!success) {
            ToastUtil.showShort(msg);
        }
        payPalView.setClickable(true);
    }

    /**
     * flag is true for confirm. With countdown at 2, the dialog is simply shown again and the tick
     * chain keeps running. At 0, or on cancel, the tick chain is stopped first, and only a confirm
     * goes on to request the order.
     */
    private void onRechargeConfirm(boolean flag) {
        if (flag && countdown > 0) {
            showConfirmDialog();
            return;
        }
        handler.removeCallbacks(countdownRunnable);
        if (flag) {
            payPalView.setClickable(false);
            TransferActivity that = this;
            // 12.34f * 100 is slightly below 1234, so Math.round rather than a cast yields 1234
            // cents.
            PayOperation.requestDepositOrder(this, mUid, 2,
                    Math.round(amount * 100), (sta, message) -> that.handlePayResult(sta, message));
        }
    }

    /**
     * With countdown 2 the label is the confirm text plus "(2)" in text_color_66. At 0 it is the
     * bare text in c_5a73ff.
     */
    private void updateConfirmButton() {
        int colorRes = R.color.c_5a73ff;
        String str;
        if (countdown > 0) {
            str = "(" + countdown + ")";
            colorRes = R.color.text_color_66;
        } else {
            str = "";
        }
        // alertDlg is null if showMessage returned null. The countdown keeps running but has nothing to
        // relabel.
        if (alertDlg != null) {
            alertDlg.setConfirmText(getString(R.string.my_wallet_paypal_recharge_message_confirm) + str);
            alertDlg.setConfirmTextColor(colorRes);
        }
    }

    /**
     * Each call replaces alertDlg, so later ticks relabel only the newest dialog.
     * updateConfirmButton applies the current count at once instead of waiting for the next tick.
     */
    private void showConfirmDialog() {
        TransferActivity that = this;
        alertDlg = SDAlertDlg.showMessage(getString(R.string.my_wallet_paypal_recharge_message),
                this, flag -> that.onRechargeConfirm(flag));

        if (alertDlg != null) {
            alertDlg.setCancelOnBlankTouch(false);
            alertDlg.setCancelText(getString(R.string.my_wallet_paypal_recharge_message_cancel));
            updateConfirmButton();
        }
    }

    /**
     * Undoes the setClickable(false) that onClick applies to aliPayView and weiXinPayView before
     * startPayment.
     */
    @Override
    public void onPayFailed(String errorMsg) {
        aliPayView.setClickable(true);
        weiXinPayView.setClickable(true);
        ToastUtil.showShort(errorMsg);
        getAccountProfile().refreshFromServer();
    }

    /**
     * Success also finishes the activity. On failure the pay views stay as they are until
     * onPayFailed or onResume re-enables them.
     */
    @Override
    public void onPayFinished(boolean flag, String detail) {
        if (flag) {
            UMAnalyticsHelper.reportEventWithTag(this, "Msg_List", "转账成功");
            ToastUtil.showShort(AndroidPlatformUtil.isChinese() ? "支付成功" : "Success");
            getAccountProfile().refreshFromServer();
            finish();
        } else {
            ToastUtil.showShort(detail);
            getAccountProfile().refreshFromServer();
        }
    }

        @Override
    protected int getLayoutResId() {
        return R.layout.activity_transfer;
    }

        @Override
    protected void registerListeners() {
            aliPayView.setOnClickListener(this);
            weiXinPayView.setOnClickListener(this);
            payPalView.setOnClickListener(this);
    }

        @Override
    protected void getViews() {
        weiXinPayView = this.findViewById(R.id.vgWeiXinPay);
        aliPayView = this.findViewById(R.id.vgAliPay);
        payPalView = this.findViewById(R.id.vgPayPal);
        amountEdit = this.findViewById(R.id.etAmount);
        amountText = this.findViewById(R.id.tvAmount);
    }

        @Override
    protected boolean initData() {
        // Injection must run before the check, or mUid would still be 0.
        ARouter.getInstance().inject(this);
        return mUid != 0;
    }

        @Override
    protected void initViews() {
        // Created here; onClick and the countdown both post to it, so it must exist before any
        // click.
        handler = new Handler(Looper.getMainLooper());
        if (getMNavBar() != null) {
            getMNavBar().setLeftText(getString(R.string.activity_transfer_title));
        }
        amountText.setText(String.format(Locale.getDefault(), "%s0.00", getString(R.string.rmb_unit)));
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                AndroidPlatformUtil.showSoftInput(amountEdit, getApplicationContext());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    // Input such as ".5" is read as "0.5".
                    String text = s.toString().startsWith(".") ? "0" + s : s.toString();
                    amount = Float.parseFloat(text);
                    // This flags a third decimal. For example, 1.234 gives 1234 % 10 = 4, which
                    // shows the toast, while 1.23 gives 1230 and stays silent.
                    if (Math.round(amount * 1000) % 10 > 0) {
                        ToastUtil.showShort(getResources().getString(R.string.my_wallet_wrong_money_amount));
                    }
                } else {
                    amount = 0f;
                }
                // The label shows cents through FormatUtils; 12.5 becomes 1250 cents.
                amountText.setText(String.format(Locale.getDefault(), "%s%s", getString(R.string.rmb_unit), FormatUtils.formatCents(Math.round(amount * 100))));
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        // LengthFilter(5) caps the text at five characters, such as "12.34" or "99999".
        amountEdit.setFilters(new InputFilter[]{new DecimalCountInputFilter(2), new InputFilter.LengthFilter(5)});

        // On mainland builds the weiXinPay view appears only when OnlineConfig's
        // isRendavelJuniorVerify is true.
        if (BaseApp.isMainlandBuild() && !OnlineConfig.getInstance().isRendavelJuniorVerify()) {
            weiXinPayView.setVisibility(View.GONE);
        }
    }

    @AutoClick
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // trackViewOnClick(v) is called on every path out of this method, early returns included.
        AutoClickHelper.beforeClick(v);
        final int id = v.getId();
        if (R.id.vgAliPay == id) { //支付宝
            if (0F == amount) {
                ToastUtil.showShort(getResources().getString(R.string.my_wallet_set_amount_hint));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Disabled until onPayFailed reports an error or onResume runs.
            aliPayView.setClickable(false);
            // The weiXinPay call differs only in the fifth argument, 1 here and 2 there. Both send
            // mUid, 2 and the amount in cents, with this activity as the listener.
            PayOperation.startPayment(this, "", -1, 0, 1, new PayOperation.OrderInfo(0, null), "", "", mUid, 2, Math.round(amount * 100), this);
        } else if (R.id.vgWeiXinPay == id) {//微信
            if (0F == amount) {
                ToastUtil.showShort(getResources().getString(R.string.my_wallet_set_amount_hint));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            weiXinPayView.setClickable(false);
            PayOperation.startPayment(this, "", -1, 0, 2, new PayOperation.OrderInfo(0, null), "", "", mUid, 2, Math.round(amount * 100), this);
        } else if (R.id.vgPayPal == id) {
            if (0F == amount) {
                ToastUtil.showShort(getResources().getString(R.string.my_wallet_set_amount_hint));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            AndroidPlatformUtil.hideSoftInput(this);

            // Resetting before showConfirmDialog makes the first label read "(3)". The first tick
            // arrives one second later.
            countdown = 3;
            showConfirmDialog();
            handler.postDelayed(countdownRunnable, 1000);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables both views, for example on returning from a payment screen. payPalView is
        // restored only by handlePayResult.
        weiXinPayView.setClickable(true);
        aliPayView.setClickable(true);
    }
}
