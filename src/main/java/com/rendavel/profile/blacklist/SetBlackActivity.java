/*
 * Screen for blocking a member, where a written reason is required. Callers start it for a result
 * with the member passed as the "profile" extra. initData returns false when that extra is
 * missing. Confirm checks that the reason is non-empty and, on global builds, that it has at least
 * 15 words, then calls BlackListOperation.blockUser. On success the result is RESULT_OK and the
 * screen closes; on failure the server's error message is shown and the screen stays open. Back
 * with text entered asks before discarding.
 */
package com.rendavel.profile.blacklist;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.XCProgressHUD;

import com.rendavel.profile.R;
import com.rendavel.profile.operation.BlackListOperation;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.image.MemberInfo;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.FormatUtils;

public class SetBlackActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding> {
    private EditText commentInput;
    private Button confirmButton;
    private MemberInfo memberInfo;

    /**
     * The caller receives RESULT_OK only after a successful block; otherwise it gets whatever
     * result the closing path left.
     */
    public static void start(Activity activity, MemberInfo memberInfo, int requestCode) {
        Intent intent = new Intent(activity, SetBlackActivity.class);
        intent.putExtra("profile", memberInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_set_black;
    }

    @Override
    protected void getViews() {
        commentInput = findViewById(R.id.etComment);
        confirmButton = findViewById(R.id.bnConfirm);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected boolean initData() {
        // The key must match the one used in start.
        memberInfo = (MemberInfo) getIntent().getSerializableExtra("profile");
        return memberInfo != null;
    }

    @Override
    public void onBackPressed() {
        // Closing directly is allowed only when the input is empty; otherwise a confirmation
        // dialog decides.
        if (!TextUtils.isEmpty(commentInput.getText())) {
            String title = getString(R.string.prompt);
            String msg = AndroidPlatformUtil.isChineseLocale() ? "确定放弃编辑?" : "Discard your edit?";
            SDAlertDlg.show(title, msg, this, this::onDiscardConfirmed);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void registerListeners() {
        confirmButton.setOnClickListener(this::onConfirmClicked);
    }

    @SensorsDataInstrumented
    private void onConfirmClicked(View view) {
        // Each early return still calls the click tracker, so every confirm tap is recorded, valid
        // or not.
        if (TextUtils.isEmpty(commentInput.getText())) {
            RendavelToastUtils.instance.showLongToast(
                    getString(R.string.cancel_appointment_reason_hint));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // The count check applies only to global builds. With 10 words, the toast reports that 15
        // - 10 = 5 more are needed.
        if (BaseApp.isGlobalBuild() && FormatUtils.getWordCount(commentInput.getText()) < 15) {
            RendavelToastUtils.instance.showLongToast(
                    getString(R.string.cancel_appointment_reason_hint_count_tip, 15 - FormatUtils.getWordCount(commentInput.getText())));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        BlackListOperation.blockUser(this, memberInfo, commentInput.getText().toString(),
                this::onBlockResult);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Dismisses the progress indicator before handling either outcome.
     */
    private void onBlockResult(HttpTask task) {
        XCProgressHUD.dismiss(this);
        HttpEngine.Result result = task.result;
        if (result.success) {
            RendavelToastUtils.instance.showLongToast(getString(R.string.block_success));
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            RendavelToastUtils.instance.showShortToast(result.getErrorMessage());
        }
    }

    /**
     * When the user declines, the activity stays open with the text kept.
     */
    private void onDiscardConfirmed(boolean confirmed) {
        if (confirmed) {
            finish();
        }
    }
}
