/*
 * Builds and drives the header view shown above the wallet's transaction list: the balance, the
 * salary-account line and the recharge, edit-account and salary-info buttons. The constructor
 * inflates the layout and uses BaseApp.isSalaryAccountEnabled to choose whether the recharge
 * button or the account area is visible. The owning fragment calls showBalance and bindAccount to
 * fill it and loadBalance to fetch a fresh balance. onClick routes each button, using the account
 * saved by bindAccount.
 */
package com.obvalia.wallet.wallet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.log.Param;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.talk.baseservice.util.PhoneNumberUtil;
import com.obvalia.wallet.R;
import com.obvalia.wallet.wallet.model.SalaryAccount;
import com.obvalia.wallet.wallet.operation.AccountOperation;

import java.util.Locale;

import org.jetbrains.annotations.Nullable;

public class MyWalletHeaderHolder implements View.OnClickListener {

    private Context context;
    private View headerView;
    private TextView balanceText;
    private TextView accountText;
    private Button editAccountButton;
    /**
     * Saved from the latest bindAccount call and null until the first bind.
     */
    private SalaryAccount salaryAccount;

    @SuppressLint("InflateParams")
    MyWalletHeaderHolder(Context context) {
        this.context = context;
        // Inflated without a parent because the fragment adds it as a list header; setTag lets
        // code that holds the view get this holder back.
        headerView = LayoutInflater.from(context).inflate(R.layout.view_header_my_wallet, null);
        headerView.setTag(this);
        findViews();
    }

    private String maskAccount(String account) {
        if (TextUtils.isEmpty(account)) return "";
        int atIndex = account.indexOf("@");
        String account2Display, maskedAccount;
        // An atIndex of -1 (no @) or 0 (a leading @) takes the half-string branch, so a leading @
        // is not treated as a domain split.
        if (atIndex <= 0) {
            account2Display = account.substring(account.length() / 2);
            maskedAccount = String.format(Locale.getDefault(), "%s%s", PhoneNumberUtil.Companion.buildMask(account.length() - account2Display.length()), account2Display);
        } else {
            account2Display = account.substring(atIndex);
            String account2MaskMiddle = account.substring(atIndex / 2, atIndex);
            maskedAccount = String.format(Locale.getDefault(), "%s%s%s", PhoneNumberUtil.Companion.buildMask(atIndex - account2MaskMiddle.length()), account2MaskMiddle, account2Display);
        }

        return maskedAccount;
    }

    private void findViews() {
        balanceText = headerView.findViewById(R.id.text_balance);
        Button rechargeButton = headerView.findViewById(R.id.btn_recharge);
        View accountRelativeLayout = headerView.findViewById(R.id.rl_account_container);
        accountText = headerView.findViewById(R.id.text_account);
        TextView salaryText = headerView.findViewById(R.id.text_salary);
        editAccountButton = headerView.findViewById(R.id.btn_edit_account);

        // Salary-account mode hides recharge and shows the account area; otherwise the reverse,
        // and only then does recharge get a click listener.
        if (BaseApp.isSalaryAccountEnabled()) {
            rechargeButton.setVisibility(View.GONE);
            accountRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            accountRelativeLayout.setVisibility(View.GONE);
            rechargeButton.setVisibility(View.VISIBLE);
            rechargeButton.setOnClickListener(this);
        }
        // The salary text and the edit button get the listener in both modes, even when the
        // account area is hidden.
        salaryText.setOnClickListener(this);
        editAccountButton.setOnClickListener(this);
    }

    public View getView() {
        return headerView;
    }

    public void loadBalance() {
        // The balance arrives in hundredths and is divided by 100, e.g. 12345 shows as ￥123.45.
        // The salary account passed with it is ignored here, and a failure leaves the shown text
        // unchanged.
        AccountOperation.fetchBalance(HttpTaskBuilder.toLifecycleOwner(context), new AccountOperation.OnGetBalance() {
            @Override
            public void onSuccess(double balance, @Nullable SalaryAccount salaryAccount) {
                showBalance(balance / 100);
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    public void bindAccount(SalaryAccount salaryAccount) {
        this.salaryAccount = salaryAccount;
        // A null account and an empty account string both show the add prompt and the add label.
        if (salaryAccount == null || TextUtils.isEmpty(salaryAccount.getAccount())) {
            accountText.setText(context.getString(R.string.my_wallet_add_salary_account_prompt));
            editAccountButton.setText(context.getString(R.string.my_wallet_add_salary_account));
        } else {
            accountText.setText(maskAccount(this.salaryAccount.getAccount()));
            editAccountButton.setText(context.getString(R.string.server_account_info_check_salary_account));
        }
    }

    void showBalance(double amount) {
        // The number uses the device locale, e.g. 5.5 becomes "￥5.50" in a locale with a dot
        // separator; the span range 0 to 1 sets the size of the ￥ sign only.
        String balanceStr = String.format(Locale.getDefault(), "￥%.2f", amount);
        balanceText.setText(SpanUtils.setAbsoluteSize(0, 1, balanceStr, (int) ResourcesUtils.getDimension(context, R.dimen.text_size_27)));
    }


    @AutoClick
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        AutoClickHelper.handleClick(v);
        int id = v.getId();
        if (R.id.btn_recharge == id) {
            // Casts context to Activity, so the holder must be built with an Activity, as
            // MyWalletFragment does with getActivity().
            RouterConstants.INSTANCE.navigate((Activity) context, "/pay/recharge/activity", new Param());
            UMAnalyticsHelper.reportEventWithTag(context, "my_wallet", "点击充值");
        } else if (R.id.btn_edit_account == id) {
            // Chooses between edit and view by getAccount, as bindAccount does for its label.
            if (salaryAccount == null || TextUtils.isEmpty(salaryAccount.getAccount())) {
                ARouter.getInstance().build("/wallet/salary/account/edit").navigation();
            } else {
                ARouter.getInstance().build("/wallet/salary/account/view").navigation();
            }
        } else if (R.id.text_salary == id) {
            // Opens the web view route with the kKnowAboutSalary URL passed under the "url" key.
            ARouter.getInstance().build("/webview/web/webview")
                    .withString("url", RendaVelAppUrlSuffix.kKnowAboutSalary.value())
                    .navigation();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
