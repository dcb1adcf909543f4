/*
 * Lets the user record a new voice introduction, preview it, and upload it to their account.
 * initViews shows the account's existing audio brief when there is one; otherwise it shows a tips
 * text. The record view reports each status change to onStatusChanged. On kRecordSucc,
 * useRecordedFile moves the file to a fixed path and stores it in recordingPath and durationSecs,
 * which onSaveClicked later uploads. A non-empty recordingPath is the shared sign of an unsaved
 * recording: it makes back press ask for confirmation and makes save upload instead of just
 * closing.
 */
package com.obvalia.junior.settings;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.XCProgressHUD;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.account.Account;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.base.AccountHelper;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.data.Util;
import com.obvalia.junior.R;
import com.obvalia.junior.databinding.JuniorSettingsActivityModifyAdioIntroBinding;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.baseui.utils.voice.VoiceRecordClickAndWaitView;
import com.obvalia.utils.LogEx;
import com.obvalia.utils.PathManager;

import java.io.File;

@Route(path = "/junior_setting/audio/record", name = "设置语音介绍和语音回复")
public class JuniorModifyRecordingActivity extends BaseBindingActivity<RendaVelViewModel, JuniorSettingsActivityModifyAdioIntroBinding>
        implements VoiceRecordClickAndWaitView.OnStatusChangeListener {

    /**
     * Read in initData; initViews needs it to decide whether an existing brief is shown.
     */
    private Account account;
    /**
     * Stays null until the first successful recording; after that it points at the file that save
     * will upload.
     */
    private String recordingPath;
    /**
     * Length reported by the record view for the file at recordingPath; it is sent with the
     * upload.
     */
    private int durationSecs;
    /**
     * Set in onStart so that onStop can report how long the page was visible.
     */
    private long startTime;

    @Override
    protected int getLayoutResId() {
        return R.layout.junior_settings_activity_modify_adio_intro;
    }

    @Override
    protected boolean initData() {
        ARouter.getInstance().inject(this);
        account = AccountHelper.INSTANCE.getAccount2();
        return true;
    }

    @Override
    protected void initViews() {
        // The view does not stop recording on its own; the user ends it with a second tap, which
        // the status text prompts for.
        mBindingView.recordView.setAutoStop(false);
        // The value 30 is passed as the format argument of the tips string.
        mBindingView.tipsText.setText(getString(R.string.modify_recording_tips,
                Integer.valueOf(30)));
        // An existing brief replaces the tips text; with no brief only the tips are shown.
        if (TextUtils.isEmpty(account.getAudioBrief())) {
            mBindingView.briefView.setVisibility(View.GONE);
        } else {
            mBindingView.tipsText.setVisibility(View.GONE);
            mBindingView.briefView.setVisibility(View.VISIBLE);
            mBindingView.briefView.setVoice(account.getAudioBrief(), account.getAudioLength());
        }
    }

    @Override
    protected void registerListeners() {
        // Taps anywhere in clickArea are forwarded to recordView, which is itself the click
        // listener that starts and stops recording.
        mBindingView.clickArea.setOnClickListener(mBindingView.recordView);
        mBindingView.recordView.setOnStatusChangeListener(this);
        mBindingView.titleBar.setOnRightTextClick(this::onSaveClicked);
    }

    @Override
    public void onBackPressed() {

        // If a dialog is open, back only closes it.
        if (SDAlertDlg.dismissIn(this)) {
            return;
        }

        // A finished but unsaved recording asks before leaving. While a recording is in progress,
        // back is swallowed so the recording is not cut off. Otherwise back behaves normally.
        if (!TextUtils.isEmpty(recordingPath)) {
            SDAlertDlg.show(getString(R.string.prompt),
                    getString(R.string.recording_save_prompt), this, this::onExitConfirmed);
        } else if (mBindingView.recordView.getStatus() != VoiceRecordClickAndWaitView.Status.kRecording) {
            super.onBackPressed();
        }
    }

    private void onExitConfirmed(boolean yes) {
        if (yes) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the hardware back key through onBackPressed so the same dialog and recording
        // checks apply, and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Milliseconds between onStart and onStop, reported as client_ts.
        long duration = System.currentTimeMillis() - startTime;
        startTime = duration;
        UMAnalyticsHelper.reportBuriedEvent(this, false, 1, Util.buildParams("refer_url", "unknown", "client_ts", duration), "1.2_A608482_page.2_Default_area.2_A608483_ele");
    }

    @SensorsDataInstrumented
    private void onSaveClicked(View v) {
        // Save does nothing while a recording is running, but the click is still tracked.
        if (mBindingView.recordView.getStatus() ==
                VoiceRecordClickAndWaitView.Status.kRecording) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // With no new recording there is nothing to upload, so the page just closes.
        if (TextUtils.isEmpty(recordingPath)) {
            finish();
        } else {
            UMAnalyticsHelper.reportBuriedEvent(this, false, 2, Util.buildParams(), "1.2_A608482_page.2_Default_area.2_A608485_ele");

            XCProgressHUD.show(this);
            // The upload runs asynchronously. The HUD stays up until onSaveResult receives the
            // outcome.
            AccountHelper.INSTANCE.getAccountTask().updateAudioBrief(recordingPath, durationSecs, (bSuccess, szMsg) -> JuniorModifyRecordingActivity.this.onSaveResult(bSuccess, szMsg));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onSaveResult(boolean bSuccess, String szMsg) {
        XCProgressHUD.dismiss(this);
        // On failure the page stays open with the server's message, so the user can retry.
        if (bSuccess) {
            RendavelToastUtils.instance.showShortToast(getString(R.string.save_recording_succ));
            finish();
        } else {
            RendavelToastUtils.instance.showShortToast(szMsg);
        }
    }

    @Override
    public void onStatusChanged(VoiceRecordClickAndWaitView.Status status) {

        LogEx.info("status: " + status);
        // Starting a recording hides the tips and the current brief and stops its playback, so the
        // preview is not heard during recording.
        switch (status) {
            case kRecordSucc:
                mBindingView.statusText.setText(getString(R.string.click_to_record));
                break;
            case kRecording:
                mBindingView.statusText.setText(getString(R.string.click_to_end));
                mBindingView.tipsText.setVisibility(View.GONE);
                mBindingView.briefView.setVisibility(View.GONE);
                mBindingView.briefView.stopPlay();
                break;
            default:
                break;
        }

        // Only a successful recording replaces the pending file.
        if (VoiceRecordClickAndWaitView.Status.kRecordSucc == status) {
            useRecordedFile();
        }
    }

    private void useRecordedFile() {
        // Each new recording reuses brief_new.amr. Any earlier file there is deleted first so that
        // the rename can succeed.
        recordingPath = PathManager.getInstance().getVoiceDir() + "brief_new.amr";
        File newFile = new File(recordingPath);
        newFile.delete();
        File oldFile = new File(mBindingView.recordView.getRecordFilePath());
        // Fall back to the original recording when it can't be moved
        if (!oldFile.renameTo(newFile)) {
            // If the move fails, the record view's own file is uploaded instead.
            recordingPath = oldFile.getPath();
        }
        durationSecs = mBindingView.recordView.getDurationSecs();

        // The preview now plays the new recording in place of the account's old brief.
        mBindingView.tipsText.setVisibility(View.GONE);
        mBindingView.briefView.setVisibility(View.VISIBLE);
        mBindingView.briefView.setVoice(recordingPath, durationSecs);
    }
}
