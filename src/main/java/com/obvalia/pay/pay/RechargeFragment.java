/*
 * Shows a top-up screen with five preset amount labels and a free-input label, and starts payments
 * through vgAliPay, vgWeiXinPay or vgPayPal for the chosen amount. The labels first show the
 * placeholder configs from initData. The /topup/config response then overwrites those configs in
 * place and rebinds the labels, preselecting the first label that covers mAmountToRecharge.
 * selectedAmount is the shared state: label taps and typed input set it, the reward tip is
 * recomputed from it, and each payment sends it multiplied by 100. PayPal first shows a confirm
 * dialog whose confirm only takes effect after a three-second countdown.
 */
package com.obvalia.pay.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.weldalor.im.chat.MemberInfoManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.fragment.BaseFragment;
import com.obvalia.baselogic.model.Action;
import com.obvalia.baselogic.serverconfig.OnlineConfig;
import com.obvalia.baselogic.utils.DecimalCountInputFilter;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.log.Param;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.pay.R;
import com.obvalia.pay.databinding.FragmentRechargeBinding;
import com.obvalia.pay.pay.model.TopUpConfig;
import com.obvalia.pay.pay.operation.PayOperation;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.profile.account.CustomerAccountProfile;
import com.obvalia.talk.profile.account.IAccountProfile;
import com.obvalia.talk.profile.account.ServerAccountProfile;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.helper.AppHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with ARouter at this path; the generated Autowired class fills mAmountToRecharge when
 * injection runs.
 */
@Route(path = "/pay/recharge/fragment")
public class RechargeFragment extends BaseFragment<FragmentRechargeBinding> implements View.OnClickListener, PayOperation.OnCheckSheetStatus, IAccountProfile.OnProfileUpdateListener {

    /**
     * Amount the caller asks for, read from the "amount" argument and 0 when absent. It picks the
     * first preset label at least this large. A positive value also makes the screen wait for a
     * profile update and return RESULT_OK instead of closing right after payment.
     */
    @Autowired(name = "amount")
    double mAmountToRecharge = 0d;
    /**
     * Server entries are parsed into these same objects by index, so list positions stay fixed and
     * only the first five feed labels and rewards.
     */
    private final ArrayList<TopUpConfig> topUpConfigs = new ArrayList<>();

    /**
     * Amount currently chosen; 0 means none, which every pay branch rejects with a hint toast.
     * Payments send Math.round(selectedAmount * 100), e.g. 20.5 becomes 2050.
     */
    private float selectedAmount = 0f;

    /**
     * toggle() only flips a label's state, so selecting works correctly only while this points at
     * the label that is currently checked.
     */
    private SelectLabel selectedLabel;
    private Handler handler;

    /**
     * Seconds left before a PayPal confirm is accepted; reset to 3 on each tap of the PayPal view.
     */
    private int countdown = 3;
    // Counts down once per second, updating the confirm button of the PayPal dialog
    private final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Drops any other queued copy of this runnable so ticks never stack.
            handler.removeCallbacks(this);
            countdown--;
            updateCountdownText();
            // Starting from 3, this ticks at 1 s, 2 s and 3 s, showing (2), (1) and then the plain
            // confirm text.
            if (countdown > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    private SDAlertDlg alertDlg;

    /**
     * Labels show the integer amount with the ￥ prefix, e.g. 2000 becomes "￥2000".
     */
    private String formatAmount(int amount) {
        return "￥" + amount;
    }

    private void updateRewardText(float amount) {
        dataBindingView.tvRewardTip.setText("");
        // Copying keeps the sort from reordering topUpConfigs, whose indexes map to the labels.
        ArrayList<TopUpConfig> sortedConfigs = new ArrayList<>(topUpConfigs.subList(0, 5));
        Collections.sort(sortedConfigs, RechargeFragment::compareByAmountDesc);
        // Greedily splits the amount over the configs, largest first, summing their rewards
        float remaining = amount;
        int reward = 0;
        for (TopUpConfig config : sortedConfigs) {
            // Worked example, with rewards of 500 on 10000 and 50 on 2000. An amount of 12000
            // skips 50000 and 20000, then takes one 10000 (+500, 2000 left). It skips 5000, then
            // takes one 2000 (+50), giving 550. Configs without a reward never reduce the
            // remainder.
            if (config.reward() > 0 && remaining >= config.amount()) {
                int count = (int) (remaining / config.amount());
                reward += config.reward() * count;
                remaining -= count * config.amount();
            }
        }

        // The tip stays empty when no reward applies, including for an amount of 0.
        if (reward > 0) {
            dataBindingView.tvRewardTip.setText(String.format(Locale.getDefault(), "充值%.2f即送%d", amount, reward));
        }
    }


    // Selects the first label whose amount covers the requested amount, otherwise the free input label
    private void bindConfigLabels() {
        boolean selected = false;

        dataBindingView.slFirst.setText(formatAmount(topUpConfigs.get(0).amount()));
        dataBindingView.slFirst.setReward(topUpConfigs.get(0).reward());
        // Amounts are compared with >=, e.g. a request of 3000 against placeholders 2000, 5000,
        // ... skips the first label and selects the second.
        if (topUpConfigs.get(0).amount() >= mAmountToRecharge) {
            selectedAmount = topUpConfigs.get(0).amount();
            selectLabel(dataBindingView.slFirst.getId());
            selected = true;
        }


        dataBindingView.slSecond.setText(formatAmount(topUpConfigs.get(1).amount()));
        dataBindingView.slSecond.setReward(topUpConfigs.get(1).reward());
        if (!selected && topUpConfigs.get(1).amount() >= mAmountToRecharge) {
            selectedAmount = topUpConfigs.get(1).amount();
            selectLabel(dataBindingView.slSecond.getId());
            selected = true;
        }


        dataBindingView.slThird.setText(formatAmount(topUpConfigs.get(2).amount()));
        dataBindingView.slThird.setReward(topUpConfigs.get(2).reward());
        if (!selected && topUpConfigs.get(2).amount() >= mAmountToRecharge) {
            selectedAmount = topUpConfigs.get(2).amount();
            selectLabel(dataBindingView.slThird.getId());
            selected = true;
        }

        dataBindingView.slForth.setText(formatAmount(topUpConfigs.get(3).amount()));
        dataBindingView.slForth.setReward(topUpConfigs.get(3).reward());
        if (!selected && topUpConfigs.get(3).amount() >= mAmountToRecharge) {
            selectedAmount = topUpConfigs.get(3).amount();
            selectLabel(dataBindingView.slForth.getId());
            selected = true;
        }

        dataBindingView.slFifth.setText(formatAmount(topUpConfigs.get(4).amount()));
        dataBindingView.slFifth.setReward(topUpConfigs.get(4).reward());
        if (!selected && topUpConfigs.get(4).amount() >= mAmountToRecharge) {
            selectedAmount = topUpConfigs.get(4).amount();
            selectLabel(dataBindingView.slFifth.getId());
            selected = true;
        }

        // No preset covers the request, so the free-input label is chosen with amount 0 and the
        // user must type one.
        if (!selected) {
            selectedAmount = 0;
            selectLabel(dataBindingView.slOther.getId());
        }

        // Needed because selectLabel returns early, without updating the tip, when the label is
        // already selected, as on the rebind after the config response.
        updateRewardText(selectedAmount);
    }

    /**
     * Adding and removing the profile listener both go through this choice.
     */
    private IAccountProfile getAccountProfile() {
        if (BaseApp.isGlobalBuild()) {
            return ServerAccountProfile.getInstance();
        }

        return CustomerAccountProfile.getInstance();
    }

    private void requestTopUpConfig() {
        JSONObject params = new JSONObject();

        // Dismissed at the start of onConfigResponse, on success and failure alike.
        XCProgressHUD.show(getMActivity());
        new HttpTaskBuilder("/topup/config")
                .putParams(params)
                .setLifecycleOwner(this)
                .setListener(task -> {
                    onConfigResponse(task);
                })
                .build();
    }

    private void showActivity(JSONObject object) {
        // For a missing object, or when AppHelper.isParent() is true, the activity views keep
        // their layout visibility.
        if (object == null || AppHelper.isParent()) {
            return;
        }
        dataBindingView.vgActivity.setVisibility(View.VISIBLE);
        dataBindingView.tvActivityDesc.setVisibility(View.VISIBLE);
        dataBindingView.btnJoinIn.setVisibility(View.VISIBLE);
        dataBindingView.tvActivityTitle.setText(object.optString("title"));
        dataBindingView.tvActivityDesc.setText(object.optString("description"));
        try {
            // The action arrives as a JSON string inside the object, so it is parsed a second
            // time. On a parse error the title and description stay visible, while the button
            // keeps its earlier text and listener.
            Action action = new Action().parse(new JSONObject(object.optString("action")));
            if (action != null) {
                dataBindingView.btnJoinIn.setText(action.title());
                // This replaces the fragment as the click listener, so the join-in analytics
                // branch in onClick no longer runs for this button.
                dataBindingView.btnJoinIn.setOnClickListener(view -> {
                    onActivityClick(action, view);
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private static int compareByAmountDesc(TopUpConfig o1, TopUpConfig o2) {
        // Larger amounts sort first: -1 when o1 is bigger, 1 when smaller, 0 when equal.
        return o1.amount() == o2.amount() ? 0 : o1.amount() > o2.amount() ? -1 : 1;
    }

    private void onConfigResponse(HttpTask task) {
        XCProgressHUD.dismiss(getMActivity());

        HttpEngine.Result result = task.result;
        if (result.success) {
            // Each entry is parsed into the config at the same index, so indexes past the server
            // list keep their earlier values. Without "infos" the labels are left as they were.
            JSONArray configArray = result.data.optJSONArray("infos");
            if (configArray != null) {
                for (int i = 0; i < configArray.length(); ++i) {
                    topUpConfigs.get(i).parse(configArray.optJSONObject(i));
                }
                bindConfigLabels();
            }

            // The activity block is read whether or not "infos" came back.
            JSONObject activityObject = task.result.data.optJSONObject("activity");
            showActivity(activityObject);
        } else {
            RendavelToastUtils.INSTANCE.showErrorToast(result.getErrorMessage());
        }
    }

    private void onActivityClick(Action action, View view) {
        Action.Companion.doAction(getMActivity(), action);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_recharge;
    }

    @Nullable
    @Override
    public View getNavBar() {
        return dataBindingView.navBar;
    }

    @Override
    protected boolean initData() {
        // Clearing first stops repeated initData calls from growing the list.
        topUpConfigs.clear();
        // Five rounds of the same five amounts with zero reward give 25 placeholders; labels and
        // reward math read only indexes 0 to 4.
        for (int i = 0; i < 5; ++i) {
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
        // Main-looper handler for the PayPal countdown, created before any tap can post to it.
        handler = new Handler(Looper.getMainLooper());

        dataBindingView.vgAliPay.setOnClickListener(this);
        dataBindingView.vgWeiXinPay.setOnClickListener(this);
        dataBindingView.vgPayPal.setOnClickListener(this);
        dataBindingView.btnJoinIn.setOnClickListener(this);
        dataBindingView.slFifth.setOnClickListener(this);
        dataBindingView.slFirst.setOnClickListener(this);
        dataBindingView.slSecond.setOnClickListener(this);
        dataBindingView.slThird.setOnClickListener(this);
        dataBindingView.slForth.setOnClickListener(this);
        dataBindingView.slOther.setOnClickListener(this);

        dataBindingView.slOther.setInputFilters(new InputFilter[]{new DecimalCountInputFilter(2)});


        // In other builds vgMorePay works as a switch: onPayChannelSwitch hides it and reveals
        // vgWeiXinPay.
        if (BaseApp.isMainlandBuild() && !OnlineConfig.getInstance().isRendavelJuniorVerify()) {
            dataBindingView.vgMorePay.setVisibility(View.GONE);
            dataBindingView.vgWeiXinPay.setVisibility(View.GONE);
        }

        // Must be set before bindConfigLabels: selecting slFirst then returns early, and choosing
        // any other label first toggles slFirst off.
        selectedLabel = dataBindingView.slFirst;

        // Binds the placeholder amounts at once, so the labels show values before the config
        // request answers.
        bindConfigLabels();

        requestTopUpConfig();

        if (BaseApp.isSpecialBuild()) {
            dataBindingView.tvRefundTip.setVisibility(View.VISIBLE);
            dataBindingView.tvRefundTip.setText(OnlineConfig.getInstance().getRefundRateTip());
        } else if (BaseApp.isMainlandBuild()) {
            dataBindingView.tvRefundTip.setVisibility(View.VISIBLE);
            // LinkMovementMethod lets the clickable span receive taps.
            dataBindingView.tvRefundTip.setMovementMethod(LinkMovementMethod.getInstance());
            String lightText = getString(R.string.my_wallet_recharge_drawback_chat);
            String text = getString(R.string.my_wallet_recharge_drawback) + "\n" + lightText;
            // The span starts where the chat text begins in the joined string, just after the
            // first text and the newline.
            int startPosition = text.indexOf(lightText);

            dataBindingView.tvRefundTip
                    .setText(SpanUtils.setClickableColor(startPosition, lightText.length(), text, ResourcesUtils.getColor(getMActivity(), R.color.text_color_clickable), false, view -> {
                        onChatClick(view);
                    }));
        } else {
            dataBindingView.tvRefundTip.setVisibility(View.GONE);
        }

        bindListeners();
    }

    private void onChatClick(View view) {
        Param action = new Param();
        // Opens a single chat routed with the user's own id as uid.
        action.put("uid", MemberInfoManager.getInstance().getSelfInfo().getUserId());
        RouterConstants.INSTANCE.navigate(getMActivity(), "/im/chat/single/:uid",
                action);
    }

    @Override
    @AutoClick
    public void onClick(View v) {
        int i = v.getId();
        if (R.id.vgAliPay == i) {
            if (0f == selectedAmount) {
                RendavelToastUtils.INSTANCE.showErrorToast(getResources().getString(R.string.my_wallet_set_amount_hint));
                return;
            }

            // Stays disabled until onPayFailed or onResume turns it back on, blocking repeat taps.
            dataBindingView.vgAliPay.setClickable(false);

            PayOperation.payByOrder(getMActivity(), 0,
                    1,
                    new PayOperation.OrderInfo(0, null),
                    Math.round(selectedAmount * 100),
                    this);
            UMAnalyticsHelper.reportEventWithTag(getMActivity(), "my_wallet", "点击支付宝充值");
        } else if (R.id.vgWeiXinPay == i) {
            if (0f == selectedAmount) {
                RendavelToastUtils.INSTANCE.showErrorToast(getResources().getString(R.string.my_wallet_set_amount_hint));
                return;
            }

            dataBindingView.vgWeiXinPay.setClickable(false);
            PayOperation.payByOrder(getMActivity(), 0, 2, new PayOperation.OrderInfo(0, null),
                    Math.round(selectedAmount * 100),
                    this);
            UMAnalyticsHelper.reportEventWithTag(getMActivity(), "my_wallet", "点击微信充值");
        } else if (getResources().getResourceName(i).contains("sl")) {
            selectLabel(i);
        } else if (R.id.vgPayPal == i) {
            if (0f == selectedAmount) {
                RendavelToastUtils.INSTANCE.showErrorToast(getResources().getString(R.string.my_wallet_set_amount_hint));
                return;
            }

            AndroidPlatformUtil.hideSoftInput(getMActivity());
            UMAnalyticsHelper.reportEventWithTag(getMActivity(), "my_wallet", "点击Paypal充值");
            // Reset before the dialog opens so it shows (3); the first tick is posted one second
            // later.
            countdown = 3;
            showPaypalConfirmDialog();
            handler.postDelayed(countdownRunnable, 1000);

        } else if (R.id.btnJoinIn == i) {
            UMAnalyticsHelper.reportEventWithTag(getMActivity(), "my_wallet", "点击[加群报名]");
        }
    }

    private void onPayChannelSwitch(View view) {
        dataBindingView.vgMorePay.setVisibility(View.GONE);
        dataBindingView.vgWeiXinPay.setVisibility(View.VISIBLE);
    }

    private void onAmountInputChanged(String text) {
        if (TextUtils.isEmpty(text)) {
            selectedAmount = 0;
            updateRewardText(selectedAmount);
        } else {
            selectedAmount = Float.parseFloat(text.startsWith(".") ? "0" + text : text);

            // Flags more than two decimals: 1.234 gives 1234, which leaves remainder 4. The amount
            // is still kept, and the ×100 conversion at payment rounds it to 123.
            if (0 < Math.round(selectedAmount * 1000) % 10) {
                RendavelToastUtils.INSTANCE.showToast(getResources().getString(R.string.my_wallet_wrong_money_amount));
            }
            updateRewardText(selectedAmount);
        }
    }


    private void onBackClick(View view) {
        // With a fragment transactor present, back goes through it; otherwise through the
        // activity's back handling.
        if (getMFragmentTransactor() != null) {
            getMFragmentTransactor().transactBack(-1, null);
        } else {
            if (getMActivity() != null) {
                getMActivity().onBackPressed();
            }
        }
    }

    private void onRechargeResult(boolean result, String msg) {
        // Re-enables PayPal after any result; only a failure shows a toast.
        dataBindingView.vgPayPal.setClickable(true);
        if (!result) {
            RendavelToastUtils.INSTANCE.showToast(msg);
        }
    }

    private void onPaypalConfirm(boolean confirm) {
        // Confirming is ignored until the countdown has finished
        if (confirm && countdown > 0) {
            // The queued tick is left running, so the reopened dialog keeps counting down.
            showPaypalConfirmDialog();
            return;
        }

        // Cancel and an accepted confirm both stop the countdown.
        handler.removeCallbacks(countdownRunnable);
        if (confirm) {
            dataBindingView.vgPayPal.setClickable(false);
            RechargeFragment self = this;
            // Uses the same ×100 rounding as the other channels and reports back through
            // onRechargeResult.
            PayOperation.requestDepositOrder(getMActivity(), -1, -1, Math.round(selectedAmount * 100),
                    (result, msg) -> {
                        self.onRechargeResult(result, msg);
                    });
        }
    }

    private void bindListeners() {

        dataBindingView.vgMorePay.setOnClickListener((view -> {
            onPayChannelSwitch(view);
        }));

        // Removed again in onDestroy.
        getAccountProfile().addOnProfileUpdateListener(this);

        dataBindingView.slOther.setOnTextChangedListener(text -> {
            onAmountInputChanged(text);
        });

        dataBindingView.navBar.setBackViewClickListener(view -> {
            onBackClick(view);
        });
    }

    private void selectLabel(int selectedId) {
        // Reselecting the current preset does nothing. slOther is processed again so its amount
        // returns to 0, and its double toggle leaves it checked.
        if (selectedLabel != null && selectedLabel.getId() == selectedId && R.id.slOther != selectedId) {
            return;
        }

        if (selectedLabel != null) {
            // Unchecks the previous label; the new one is toggled on below.
            selectedLabel.toggle();
        }

        // Each preset maps to the config index its label was bound from in bindConfigLabels.
        if (R.id.slFifth == selectedId) {
            selectedAmount = topUpConfigs.get(4).amount();
            selectedLabel = dataBindingView.slFifth;
        } else if (R.id.slFirst == selectedId) {
            selectedAmount = topUpConfigs.get(0).amount();
            selectedLabel = dataBindingView.slFirst;
        } else if (R.id.slSecond == selectedId) {
            selectedAmount = topUpConfigs.get(1).amount();
            selectedLabel = dataBindingView.slSecond;
        } else if (R.id.slThird == selectedId) {
            selectedAmount = topUpConfigs.get(2).amount();
            selectedLabel = dataBindingView.slThird;
        } else if (R.id.slForth == selectedId) {
            selectedAmount = topUpConfigs.get(3).amount();
            selectedLabel = dataBindingView.slForth;
        } else if (R.id.slOther == selectedId) {
            selectedAmount = 0;
            selectedLabel = dataBindingView.slOther;
        }

        if (selectedLabel != null) {
            selectedLabel.toggle();
        }
        updateRewardText(selectedAmount);
    }

    @Override
    public void onPayFailed(String errorMsg) {
        // Both pay views come back on after a failed order so the user can retry.
        dataBindingView.vgAliPay.setClickable(true);
        dataBindingView.vgWeiXinPay.setClickable(true);

        RendavelToastUtils.INSTANCE.showToast(errorMsg);
    }

    @Override
    public void onPayFinished(boolean success, String errorMsg) {
        if (success) {
            RendavelToastUtils.INSTANCE.showToast(AndroidPlatformUtil.isChineseLanguage() ? "支付成功" : "Success");
            getAccountProfile().refreshFromServer();

            // Without a requested amount the screen closes at once; with one it waits for
            // onProfileUpdated.
            if (mAmountToRecharge <= 0 && getMActivity() != null) {
                getMActivity().finish();
            }
        } else {
            RendavelToastUtils.INSTANCE.showErrorToast(errorMsg);
        }
    }

    @Override
    public void onProfileUpdated() {
        // Only screens opened with a positive amount close here, reporting RESULT_OK to the
        // caller.
        if (mAmountToRecharge > 0 && getMActivity() != null) {
            getMActivity().setResult(Activity.RESULT_OK);
            getMActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        // handler is null if initViews never ran; removing the tick keeps it from updating the
        // dialog after destroy.
        if (handler != null) {
            handler.removeCallbacks(countdownRunnable);
        }
        super.onDestroy();
        getAccountProfile().removeOnProfileUpdateListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only Alipay and WeChat are re-enabled on return; PayPal is re-enabled by
        // onRechargeResult.
        dataBindingView.vgWeiXinPay.setClickable(true);
        dataBindingView.vgAliPay.setClickable(true);

    }

    private void updateCountdownText() {
        String countdownText = "";
        int color = R.color.c_5a73ff;
        // While counting, the confirm text gets "(n)" in text_color_66; at 0 the bare text uses
        // c_5a73ff.
        if (countdown > 0) {
            countdownText = "(" + countdown + ")";
            color = R.color.text_color_66;
        }

        if (alertDlg != null) {
            alertDlg.setConfirmText(getString(R.string.my_wallet_paypal_recharge_message_confirm) + countdownText);
            alertDlg.setConfirmTextColor(color);
        }
    }

    private void showPaypalConfirmDialog() {
        RechargeFragment self = this;
        // Each call creates a new dialog and replaces alertDlg, which the countdown updates.
        alertDlg = SDAlertDlg.showMessage(getString(R.string.my_wallet_paypal_recharge_message), getMActivity(), confirm -> {
            self.onPaypalConfirm(confirm);
        });

        if (alertDlg != null) {
            // Blank-area taps are turned off as a way of closing it.
            alertDlg.setCancelOnBlankTouch(false);
            alertDlg.setCancelText(getString(R.string.my_wallet_paypal_recharge_message_cancel));
            // Shows the current count at once instead of waiting for the next tick.
            updateCountdownText();
        }
    }
}
