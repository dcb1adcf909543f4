/*
 * Edits the account's text signature. The input starts filled with the current sign. On save the
 * trimmed text is compared with the account's sign: an unchanged value closes the page, and a
 * changed one is sent with updateSign, with this activity as the callback. onResult closes with
 * RESULT_OK on success. On failure it shows the message and, when the response names an offending
 * word, highlights it in the input. Back press compares the untrimmed input with the sign and asks
 * for confirmation when they differ.
 */
package com.obvalia.junior.settings;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.XCProgressHUD;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvalia.account.Account;
import com.obvalia.account.callback.AccountTaskCallbackExpanded;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.base.AccountHelper;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.data.Util;
import com.obvalia.junior.R;
import com.obvalia.junior.databinding.JuniorSettingsActivityModifySignBinding;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

@Route(path = "/junior_setting/text/intro", name = "设置文字介绍")
public class JuniorModifySignActivity extends BaseBindingActivity<RendaVelViewModel, JuniorSettingsActivityModifySignBinding>
        implements AccountTaskCallbackExpanded {

    /**
     * Only initViews reads this field; the later comparisons fetch the account again through
     * AccountHelper.
     */
    private Account account;
    private long startTime;

    @Override
    protected int getLayoutResId() {
        return R.layout.junior_settings_activity_modify_sign;
    }

    @Override
    protected boolean initData() {
        account = AccountHelper.INSTANCE.getAccount2();
        return true;
    }

    @Override
    protected void initViews() {
        mBindingView.signInput.setText(account.getSign());
        // Puts the cursor after the prefilled text.
        mBindingView.signInput.setSelection(
                mBindingView.signInput.length());
    }

    @Override
    public void onBackPressed() {

        if (SDAlertDlg.dismissIn(this)) {
            return;
        }

        // The raw text is compared, so trailing spaces count as a change here even though save
        // trims them.
        if (mBindingView.signInput.getText().toString().equals(
                AccountHelper.INSTANCE.getAccount2().getSign())) {
            super.onBackPressed();
        } else {
            SDAlertDlg.show(getString(R.string.prompt),
                    getString(R.string.recording_save_prompt), this, this::onExitConfirmed);
        }
    }

    private void onExitConfirmed(boolean yes) {
        if (yes) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Milliseconds between onStart and onStop, sent as client_ts.
        long duration = System.currentTimeMillis() - startTime;
        startTime = duration;
        UMAnalyticsHelper.reportBuriedEvent(this, false, 1,
                Util.buildParams("refer_url", "unknown", "client_ts", duration),
                "1.2_A512441_page.2_Default_area.2_A512442_ele");
    }

    @Override
    protected void registerListeners() {
        mBindingView.saveButton.setOnClickListener(this::onSaveClicked);
    }

    @SensorsDataInstrumented
    private void onSaveClicked(View v) {
        UMAnalyticsHelper.reportBuriedEvent(this, false, 2, Util.buildParams(), "1.2_A512441_page.2_Default_area.2_A512443_ele");
        // Trimmed before comparing and sending; for example "  hi " is saved as "hi".
        String newSign = mBindingView.signInput.getText().toString().trim();
        // Both empty means there is nothing to change, so the page closes without a request. The
        // click is tracked before the early return.
        if (TextUtils.isEmpty(AccountHelper.INSTANCE.getAccount2().getSign()) && TextUtils.isEmpty(newSign)) {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;

        }

        if (newSign.equals(AccountHelper.INSTANCE.getAccount2().getSign())) {
            finish();
        } else {
            XCProgressHUD.show(this);
            // The server's answer arrives in onResult.
            AccountHelper.INSTANCE.getAccountTask().updateSign(newSign, this);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Setting the text again as a plain string drops any red span left by an earlier failed save.
     */
    private void resetInput() {
        String sign = mBindingView.signInput.getText().toString();
        mBindingView.signInput.setText(sign);
    }

    /**
     * Colors the first occurrence of keyword with main_red by replacing the input's text with a
     * spanned copy. Empty input is left as it is.
     */
    private void highlightKeyword(String keyword) {
        String sign = mBindingView.signInput.getText().toString();
        if (!TextUtils.isEmpty(sign)) {
            int index = sign.indexOf(keyword);
            SpannableString spannableString = SpanUtils.setColor(index, keyword.length(), sign, ResourcesUtils.getColor(this, R.color.main_red));
            mBindingView.signInput.setText(spannableString);
        }
    }

    @Override
    public void onResult(boolean success, int errorCode, String szMsg, @NotNull JSONObject jsonObject) {
        if (success) {
            XCProgressHUD.dismiss(this);
            // RESULT_OK tells the caller that the sign changed.
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            XCProgressHUD.dismiss(this);
            RendavelToastUtils.instance.showShortToast(szMsg);
            // The failure response may carry the word that caused the rejection. Without one, the
            // input is only reset to plain text.
            String keyword = jsonObject.optString("word");
            if (TextUtils.isEmpty(keyword)) {
                resetInput();
            } else {
                highlightKeyword(keyword);
            }
        }
    }
}
