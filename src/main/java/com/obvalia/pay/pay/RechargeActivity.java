/*
 * Top-up screen that shows five preset amounts plus a free-input amount, offers three payment
 * types (0, 1 and 2, on the aliPay, payPal and weiXinPay views), and starts a payment for the
 * chosen amount. Preset amounts and rewards start from local defaults and are overwritten by the
 * /topup/config response, after which bindAmountLabels selects the first preset that covers the
 * intent's amount. selectedAmount is shared by label selection, typed input, reward display and
 * payment. Type 1 first shows a confirm dialog that stays locked through a three-second countdown.
 * After a successful payment the account profile is refreshed, and with a positive intent amount
 * the screen closes with RESULT_OK once that update arrives.
 */
package com.obvalia.pay.pay;

import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.weldalor.im.chat.MemberInfoManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.serverconfig.OnlineConfig;
import com.obvalia.baselogic.utils.DecimalCountInputFilter;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.log.Param;
import com.obvalia.network.HttpTask;
import com.obvalia.pay.R;
import com.obvalia.pay.pay.model.TopUpConfig;
import com.obvalia.pay.pay.operation.PayOperation;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.profile.account.CustomerAccountProfile;
import com.obvalia.talk.profile.account.IAccountProfile;
import com.obvalia.talk.profile.account.ServerAccountProfile;
import com.obvalia.utils.AndroidPlatformUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

@Route(path = "/pay/recharge/activity", name = "充值页面")
public class RechargeActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding>
        implements View.OnClickListener, PayOperation.OnCheckSheetStatus,
        IAccountProfile.OnProfileUpdateListener {
    private Handler handler;
    private View aliPayView;
    private ImageView aliPayCheck;
    private View payPalView;
    private ImageView payPalCheck;
    private View titleView;
    private TextView drawBackView;
    private View weiXinPayView;
    private ImageView weiXinPayCheck;
    private SelectLabel firstLabel;
    private InputLabel otherLabel;
    private SelectLabel secondLabel;
    private SelectLabel thirdLabel;
    private SelectLabel fourthLabel;
    private SelectLabel fifthLabel;
    private TextView totalRewardView;
    /**
     * Intent extra "amount", 0 when absent. A positive value makes bindAmountLabels preselect the
     * first preset at or above it, and delays closing until onProfileUpdated instead of right
     * after payment.
     */
    private double amount = 0d;
    /**
     * Label slots indexed 0 to 4 for the first to fifth labels; filled in initData and overwritten
     * by index from the server config.
     */
    private final ArrayList<TopUpConfig> topUpConfigs = new ArrayList<>();
    /**
     * Same unit as TopUpConfig.amount(); payment requests send it multiplied by 100 and rounded
     * to int, e.g. 12.5 becomes 1250.
     */
    private float selectedAmount = 0f;
    /**
     * Seconds left before a confirm in the type 1 dialog is accepted; reset to 3 on each type 1
     * start.
     */
    private int countdown = 3;

    // Sums the rewards greedily, starting from the largest top-up amount.
    private void updateReward(float selectedAmount) {
        totalRewardView.setText("");
        // Only the first five entries back the labels; sorting a copy leaves the label indexes in
        // topUpConfigs unchanged.
        List<TopUpConfig> absTopUpConfigs = new ArrayList(this.topUpConfigs.subList(0, 5));
        Collections.sort(absTopUpConfigs,
                (TopUpConfig lConfig, TopUpConfig rConfig) -> compareByAmount(lConfig, rConfig));
        int reward = 0;
        // Example with invented rewards: if 50000 gives 500 and 20000 gives 150, selecting 70000
        // takes one 50000 (leaving 20000) and then one 20000 (leaving 0), for 650. Entries with
        // zero reward are skipped.
        for (TopUpConfig config : absTopUpConfigs) {
            if (config.reward() > 0 && selectedAmount >= config.amount()) {
                int multiple = (int) (selectedAmount / config.amount());
                reward += multiple * config.reward();
                selectedAmount -= multiple * config.amount();
            }
        }
        if (reward > 0) {
            // The text shows the field this.selectedAmount, the full chosen amount, not the
            // parameter the loop reduced. With no reward the view stays blank and its visibility
            // is unchanged.
            this.totalRewardView.setText(
                    String.format(Locale.getDefault(), "充值%.2f即送%d", this.selectedAmount, reward));
            this.totalRewardView.setVisibility(View.VISIBLE);
        }

    }

    // Fills the amount labels and selects the first one covering the required amount.
    private void bindAmountLabels() {
        // Checks run in label order, so the first preset whose amount is at least the required
        // amount wins. With amount 0 the first label always matches.
        boolean matched = false;
        firstLabel.setText(formatAmount(topUpConfigs.get(0).amount()));
        firstLabel.setReward(topUpConfigs.get(0).reward());
        if (topUpConfigs.get(0).amount() >= amount) {
            matched = true;
            selectedAmount = topUpConfigs.get(0).amount();
            // selectLabel returns at once if firstLabel is already the selected label; initViews
            // sets it so before the first call.
            selectLabel(firstLabel.getId());
        }
        secondLabel.setText(formatAmount(topUpConfigs.get(1).amount()));
        secondLabel.setReward(topUpConfigs.get(1).reward());
        if (!matched && topUpConfigs.get(1).amount() >= amount) {
            matched = true;
            selectedAmount = topUpConfigs.get(1).amount();
            selectLabel(secondLabel.getId());
        }
        thirdLabel.setText(formatAmount(topUpConfigs.get(2).amount()));
        thirdLabel.setReward(topUpConfigs.get(2).reward());
        if (!matched && topUpConfigs.get(2).amount() >= amount) {
            matched = true;
            selectedAmount = topUpConfigs.get(2).amount();
            selectLabel(thirdLabel.getId());
        }
        fourthLabel.setText(formatAmount(topUpConfigs.get(3).amount()));
        fourthLabel.setReward(topUpConfigs.get(3).reward());
        if (!matched && topUpConfigs.get(3).amount() >= amount) {
            matched = true;
            selectedAmount = topUpConfigs.get(3).amount();
            selectLabel(fourthLabel.getId());
        }
        fifthLabel.setText(formatAmount(topUpConfigs.get(4).amount()));
        fifthLabel.setReward(topUpConfigs.get(4).reward());
        if (!matched && topUpConfigs.get(4).amount() >= amount) {
            matched = true;
            selectedAmount = topUpConfigs.get(4).amount();
            selectLabel(fifthLabel.getId());
        }
        // No preset covers the amount, so the free-input label is selected with amount 0 until the
        // user types one.
        if (!matched) {
            selectedAmount = 0;
            selectLabel(otherLabel.getId());
        }
        updateReward(selectedAmount);
    }

    /**
     * Picks the profile singleton by role; the same choice is used both to add and to remove the
     * update listener.
     */
    private IAccountProfile getAccountProfile() {
        if (BaseApp.isServicer()) {
            return ServerAccountProfile.getInstance();
        } else {
            return CustomerAccountProfile.getInstance();
        }
    }

    private String formatAmount(int amount) {
        // Prefixes the fullwidth yen sign U+FFE5 to the whole amount, e.g. 2000 becomes ￥2000.
        return "\uffe5" + amount;
    }

    private void requestTopUpConfig() {
        // The progress HUD shown here is dismissed at the start of onConfigResponse.
        XCProgressHUD.show(this);
        new HttpTaskBuilder("/topup/config")
                .setParams(new JSONObject())
                .bindLifecycle(this)
                .setListener(task -> onConfigResponse(task))
                .execute();
    }

    /**
     * Orders larger amounts first for the greedy reward sum, e.g. 50000 against 2000 returns -1.
     */
    private static int compareByAmount(TopUpConfig lTopUpConfig, TopUpConfig rTopUpConfig) {
        if (lTopUpConfig.amount() == rTopUpConfig.amount()) {
            return 0;
        }
        return lTopUpConfig.amount() > rTopUpConfig.amount() ? -1 : 1;
    }

    private void onConfigResponse(HttpTask httpTask) {
        XCProgressHUD.dismiss(this);
        if (httpTask.result.success) {
            JSONArray configArray = httpTask.result.data.optJSONArray("infos");
            if (configArray != null) {
                // Each JSON entry overwrites the default at the same index. Labels are rebound
                // only when the "infos" array is present; a failed request keeps the defaults and
                // shows the server's message.
                for (int index = 0; index < configArray.length(); ++index) {
                    topUpConfigs.get(index).parse(configArray.optJSONObject(index));
                }
                bindAmountLabels();
            }
        } else {
            RendavelToastUtils.instance.showShortToast(httpTask.result.getErrorMessage());
        }
    }


    /**
     * Called on every change of the free-input field, including the empty string written when the
     * field opens.
     */
    private void onAmountInput(String amount) {
        if (TextUtils.isEmpty(amount)) {
            this.selectedAmount = 0;
            updateReward(this.selectedAmount);
            return;
        }
        if (amount.startsWith(".")) {
            // For example, ".5" becomes "0.5" before parsing.
            amount = "0" + amount;
        }
        this.selectedAmount = Float.parseFloat(amount);
        // Detects a third decimal digit: 12.345 gives 12345, remainder 5, so a toast warns; 12.34
        // gives 12340, remainder 0. The parsed amount is kept either way.
        if (Math.round(selectedAmount * 1000) % 10 > 0) {
            RendavelToastUtils.instance.showLongToast(
                    getResources().getString(R.string.my_wallet_wrong_money_amount));
        }
        updateReward(this.selectedAmount);
    }

    @SensorsDataInstrumented
    private void openChat(View view) {
        Param param = new Param();
        param.put("uid", MemberInfoManager.getInstance().getSelfInfo().getUserId());
        RouterConstants.INSTANCE.navigate(this, "/im/chat/single/:uid", param);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onPayResult(boolean success, String errMsg) {
        // Re-enables the type 1 entry that confirmPaypalRecharge disabled, whatever the result.
        payPalView.setClickable(true);
        if (!success) {
            RendavelToastUtils.instance.showLongToast(errMsg);
        }
    }

    // Reopens the dialog while the countdown is still running.
    private void confirmPaypalRecharge(boolean confirm) {
        if (confirm && countdown > 0) {
            showPaypalDialog();
            return;
        }
        // Stops the countdown whether the dialog was cancelled or confirmed; after a confirm the
        // type 1 entry stays disabled until onPayResult.
        handler.removeCallbacks(countdownRunnable);
        if (confirm) {
            payPalView.setClickable(false);
            PayOperation.requestDepositOrder(
                    RechargeActivity.this, -1, -1, Math.round(selectedAmount * 100),
                    (success, errMsg) -> onPayResult(success, errMsg));
        }
    }

    private void startRecharge(int payType) {
        // The amount is 0 after an empty free-input field or right after the free-input label is
        // selected.
        if (0 == selectedAmount) {
            RendavelToastUtils.instance.showShortToast(getResources().getString(R.string.my_wallet_set_amount_hint));
            return;
        }
        // Types 0 and 2 pay at once and report through this activity's onPayFailed and
        // onPayFinished; type 1 first goes through the confirm dialog and countdown.
        switch (payType) {
            case 1:
                AndroidPlatformUtil.hideSoftInput(RechargeActivity.this);
                UMAnalyticsHelper.reportEventWithTag(RechargeActivity.this, "my_wallet", "点击Paypal充值");
                countdown = 3;
                showPaypalDialog();
                // The first tick comes after one second, and countdownRunnable reposts itself
                // until countdown reaches 0, so 3 becomes 2, 1, 0 over three seconds.
                handler.postDelayed(countdownRunnable, 1000);
                break;
            case 0:
                // Stays unclickable until onPayFailed or the next onResume re-enables it.
                aliPayView.setClickable(false);
                PayOperation.payByOrder(
                        RechargeActivity.this, 0, 1,
                        new PayOperation.OrderInfo(0, null),
                        Math.round(selectedAmount * 100), this);
                UMAnalyticsHelper.reportEventWithTag(RechargeActivity.this, "my_wallet", "点击支付宝充值");
                break;
            case 2:
                // Stays unclickable until onPayFailed or the next onResume re-enables it.
                weiXinPayView.setClickable(false);
                PayOperation.payByOrder(
                        RechargeActivity.this, 0, 2,
                        new PayOperation.OrderInfo(0, null),
                        Math.round(selectedAmount * 100), this);
                UMAnalyticsHelper.reportEventWithTag(RechargeActivity.this, "my_wallet", "点击微信充值");
                break;
            default:
        }
    }

    /**
     * Label currently checked. Toggling flips state, so only this label may be checked for
     * selectLabel to keep the others unchecked.
     */
    private SelectLabel selectedLabel;

    private void selectLabel(int id) {
        // Re-tapping the selected preset does nothing. Re-tapping the free-input label toggles it
        // off and on again, which clears its text and resets the amount to 0.
        if (selectedLabel != null && selectedLabel.getId() == id && R.id.slOther != id) {
            return;
        }
        if (selectedLabel != null) {
            selectedLabel.toggle();
        }
        if (R.id.slFifth == id) {
            selectedAmount = topUpConfigs.get(4).amount();
            selectedLabel = fifthLabel;
        } else if (R.id.slFirst == id) {
            selectedAmount = topUpConfigs.get(0).amount();
            selectedLabel = firstLabel;
        } else if (R.id.slSecond == id) {
            selectedAmount = topUpConfigs.get(1).amount();
            selectedLabel = secondLabel;
        } else if (R.id.slThird == id) {
            selectedAmount = topUpConfigs.get(2).amount();
            selectedLabel = thirdLabel;
        } else if (R.id.slForth == id) {
            selectedAmount = topUpConfigs.get(3).amount();
            selectedLabel = fourthLabel;
        } else if (R.id.slOther == id) {
            selectedAmount = 0;
            selectedLabel = otherLabel;
        }
        // For an unknown id selectedLabel keeps the previous label, so it is toggled back on and
        // the amount is unchanged.
        if (selectedLabel != null) {
            selectedLabel.toggle();
        }
        updateReward(selectedAmount);
    }

    private final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Removing first drops any other pending post of this runnable, so only one tick chain
            // runs.
            handler.removeCallbacks(this);
            --countdown;
            updateCountdownText();
            if (countdown > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * While counting, the confirm text gets an "(n)" suffix in text_color_66; at 0 the suffix goes
     * and c_5a73ff is used.
     */
    private void updateCountdownText() {
        String countdownText = "";
        int txtColor = R.color.c_5a73ff;
        if (countdown > 0) {
            countdownText = "(" + countdown + ")";
            txtColor = R.color.text_color_66;
        }
        // A tick can fire before a dialog exists, or after showMessage returned null.
        if (alertDialog != null) {
            alertDialog.setConfirmText(getString(R.string.my_wallet_paypal_recharge_message_confirm) + countdownText);
            alertDialog.setConfirmTextColor(txtColor);
        }
    }

    private SDAlertDlg alertDialog;

    private void showPaypalDialog() {
        // Each call replaces alertDialog, so ticks update the most recently shown dialog.
        alertDialog = SDAlertDlg.showMessage(
                getString(R.string.my_wallet_paypal_recharge_message),
                RechargeActivity.this,
                (confirm) -> confirmPaypalRecharge(confirm));
        if (alertDialog != null) {
            // Blank touches can't dismiss it, so only the buttons end the flow through
            // confirmPaypalRecharge.
            alertDialog.setCancelOnBlankTouch(false);
            alertDialog.setCancelText(getString(R.string.my_wallet_paypal_recharge_message_cancel));
            updateCountdownText();
        }
    }

    /**
     * 0, 1 and 2 select the aliPay, payPal and weiXinPay entries; starts at 0.
     */
    private int payType = 0;

    private void refreshPayChecks() {
        aliPayCheck.setSelected(payType == 0);
        payPalCheck.setSelected(payType == 1);
        weiXinPayCheck.setSelected(payType == 2);
    }

    @Override
    public void onPayFailed(String errMsg) {
        // Re-enables the two entries that startRecharge disabled.
        aliPayView.setClickable(true);
        weiXinPayView.setClickable(true);
        RendavelToastUtils.instance.showLongToast(errMsg);
    }

    @Override
    public void onPayFinished(boolean success, String errMsg) {
        if (success) {
            RendavelToastUtils.instance.showLongToast(
                    AndroidPlatformUtil.isChineseLocale() ? "支付成功" : "Success");
            getAccountProfile().refreshFromServer();
            // With a positive required amount, closing waits for onProfileUpdated after this
            // refresh.
            if (amount <= 0) {
                finish();
            }
        } else {
            RendavelToastUtils.instance.showShortToast(errMsg);
        }
    }

    @Override
    public void onProfileUpdated() {
        // Only a positive required amount ends the screen here, and it sets RESULT_OK first.
        if (amount > 0) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void getViews() {
        totalRewardView = findViewById(R.id.tvTotalReward);
        TextView title = findViewById(R.id.tvTitle);
        drawBackView = findViewById(R.id.tvDrawBack);
        TextView description = findViewById(R.id.tvDescription);
        Button joinIn = findViewById(R.id.btnJoinIn);
        titleView = findViewById(R.id.vgTitle);
        aliPayView = findViewById(R.id.vgAliPay);
        weiXinPayView = findViewById(R.id.vgWeiXinPay);
        payPalView = findViewById(R.id.vgPayPal);
        fifthLabel = findViewById(R.id.slFifth);
        firstLabel = findViewById(R.id.slFirst);
        secondLabel = findViewById(R.id.slSecond);
        thirdLabel = findViewById(R.id.slThird);
        fourthLabel = findViewById(R.id.slForth);
        otherLabel = findViewById(R.id.slOther);
        // Typed amounts go to onAmountInput, which sets selectedAmount and the reward text.
        otherLabel.setOnTextChangedListener(
                (text) -> onAmountInput(text));
        aliPayCheck = findViewById(R.id.iv_alipay_check);
        payPalCheck = findViewById(R.id.iv_paypal_check);
        weiXinPayCheck = findViewById(R.id.iv_weixinpay_check);
    }

    @Override
    protected boolean initData() {
        amount = getIntent().getDoubleExtra("amount", 0);
        topUpConfigs.clear();
        // Each pass adds the same five default amounts with no reward; the label code reads
        // indexes 0 to 4, which hold 2000, 5000, 10000, 20000 and 50000.
        for (int index = 0; index < 5; ++index) {
            topUpConfigs.add(new TopUpConfig(2000, 0));
            topUpConfigs.add(new TopUpConfig(5000, 0));
            topUpConfigs.add(new TopUpConfig(10000, 0));
            topUpConfigs.add(new TopUpConfig(20000, 0));
            topUpConfigs.add(new TopUpConfig(50000, 0));
        }
        return true;
    }

    @Override
    protected void initViews() {
        // Main-looper handler, so countdown ticks update the dialog on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        findViewById(R.id.vgAliPay).setOnClickListener(this);
        findViewById(R.id.vgWeiXinPay).setOnClickListener(this);
        findViewById(R.id.vgPayPal).setOnClickListener(this);
        findViewById(R.id.btnJoinIn).setOnClickListener(this);
        findViewById(R.id.slFifth).setOnClickListener(this);
        findViewById(R.id.slFirst).setOnClickListener(this);
        findViewById(R.id.slSecond).setOnClickListener(this);
        findViewById(R.id.slThird).setOnClickListener(this);
        findViewById(R.id.slForth).setOnClickListener(this);
        findViewById(R.id.slOther).setOnClickListener(this);
        findViewById(R.id.btnRecharge).setOnClickListener(this);
        otherLabel.setInputFilters(
                new InputFilter[]{new DecimalCountInputFilter(2)});
        // Set before bindAmountLabels so its first selectLabel call has a label to toggle off. The
        // defaults are bound now and rebound when the config request returns.
        selectedLabel = firstLabel;
        bindAmountLabels();
        requestTopUpConfig();
        refreshPayChecks();
        if (BaseApp.showsRefundRateTip()) {
            drawBackView.setVisibility(View.VISIBLE);
            drawBackView.setText(OnlineConfig.getInstance().getRefundRateTip());
        } else if (BaseApp.showsRefundChat()) {
            drawBackView.setVisibility(View.VISIBLE);
            drawBackView.setMovementMethod(LinkMovementMethod.getInstance());
            final String chat = getString(R.string.my_wallet_recharge_drawback_chat);
            String format =
                    getString(R.string.my_wallet_recharge_drawback);
            // Only the chat substring of the tip is coloured and made clickable; tapping it calls
            // openChat.
            int spanStart = format.indexOf(chat);
            int spanCount = chat.length();
            CharSequence content = SpanUtils.setClickableColor(spanStart, spanCount, format,
                    ResourcesUtils.getColor(this, R.color.c_32d2ff), false, view -> {
                        openChat(view);
                    });
            drawBackView.setText(content);
        } else {
            drawBackView.setVisibility(View.GONE);
        }
    }

    @AutoClick
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        AutoClickHelper.recordClick(v);
        int id = v.getId();
        // Branch order matters: the resource-name test matches any id whose full name contains
        // "sl", so it runs before the PayPal, join and recharge branches, and any id it catches is
        // sent to selectLabel.
        if (R.id.vgAliPay == id) {
            payType = 0;
            refreshPayChecks();
        } else if (R.id.vgWeiXinPay == id) {
            payType = 2;
            refreshPayChecks();
        } else if (getResources().getResourceName(id).contains("sl")) {
            // Amount labels all have ids starting with "sl".
            selectLabel(id);
        } else if (R.id.vgPayPal == id) {
            payType = 1;
            refreshPayChecks();
        } else if (R.id.btnJoinIn == id) {
            UMAnalyticsHelper.reportEventWithTag(RechargeActivity.this, "my_wallet", "点击[加群报名]");
        } else if (R.id.btnRecharge == id) {
            startRecharge(payType);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        // Stops pending countdown ticks so none run on a destroyed screen; the listener added in
        // registerListeners is removed below.
        handler.removeCallbacks(countdownRunnable);
        super.onDestroy();
        getAccountProfile().removeOnProfileUpdateListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the two entries that startRecharge disables, whether or not a pay callback
        // already did.
        weiXinPayView.setClickable(true);
        aliPayView.setClickable(true);
    }

    @Override
    protected void registerListeners() {
        getAccountProfile().addOnProfileUpdateListener(this);
    }
}
