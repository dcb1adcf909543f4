/*
 * Screen for recording a voice clip for a podcast, shown next to its text and any voice clip
 * passed in. The record view reports status changes, and a finished recording is moved into the
 * app's voice folder and loaded into the play view. Saving is allowed only while idle or after a
 * finished recording. A new recording is uploaded and returned as the result together with its
 * duration, while an unchanged one just closes the screen. Back presses are ignored during
 * recording and ask before throwing away a new clip.
 */
package cn.obvalia.moments.create;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.web.VoiceMessageContent;
import cn.cydevex.web.WebBridge;
import cn.weldalor.im.voice.AudioUploadOperation;
import cn.obvalia.moments.R;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.RendaVelBaseActivity;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.baseui.utils.voice.VoiceRecordClickAndWaitView;
import com.obvalia.talk.baseui.utils.voice.view.VoicePlayView;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.LogEx;
import com.obvalia.utils.PathManager;

import java.io.File;

public class PodcastAudioRecordActivity extends RendaVelBaseActivity implements VoiceRecordClickAndWaitView.OnStatusChangeListener, View.OnClickListener {
    private TextView contentText;
    private TextView recordText;
    private View recordingLayout;
    private VoiceRecordClickAndWaitView recordView;
    private VoicePlayView playView;
    /**
     * Starts as the "voice" extra and is replaced by the path of each new recording.
     */
    private String voicePath;
    private int durationSecs;
    /**
     * Becomes true once a recording starts, which tells a new clip apart from the one passed in.
     */
    private boolean hasRecording = false;
    private String content;

    /**
     * Moves the recorder's file to the voice folder under the current time in milliseconds with an
     * .amr extension, deleting any file already at that name. If the rename fails, the recorder's
     * own path is used instead.
     */
    private void onRecordFinished() {
        voicePath = PathManager.getInstance().getVoiceDir() + System.currentTimeMillis() + ".amr";
        File file = new File(voicePath);
        file.delete();
        file = new File(recordView.getRecordFilePath());

        if (!file.renameTo(new File(voicePath))) {
            voicePath = file.getPath();
        }

        durationSecs = recordView.getDurationSecs();

        playView.setVisibility(View.VISIBLE);
        playView.setData(voicePath, durationSecs);
    }

    /**
     * Passes the text, the existing clip path and its duration as extras; the result comes back
     * under requestCode.
     */
    public static void launch(Activity context, int requestCode, String content, String oldPath, int duration) {
        Intent intent = new Intent(context, PodcastAudioRecordActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("voice", oldPath);
        intent.putExtra("duration", duration);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onStatusChanged(VoiceRecordClickAndWaitView.Status status) {
        LogEx.info("status: " + status);
        switch (status) {
            // Starting a recording releases the player so that an earlier clip stops playing.
            case kRecording:
                recordText.setText(getString(R.string.click_to_end));
                hasRecording = true;
                playView.releasePlayer();
                break;
            case kRecordSucc: {
                recordText.setText(getString(R.string.click_to_record));
                break;
            }
            default:
                break;
        }

        // Runs after the label update so a finished recording moves its file and loads it into the
        // play view.
        if (VoiceRecordClickAndWaitView.Status.kRecordSucc == status) {
            onRecordFinished();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.moments_activity_poadcast_recording;
    }

    @Override
    protected void getViews() {
        contentText = findViewById(R.id.tvContent);
        recordText = findViewById(R.id.tvRecord);
        recordingLayout = findViewById(R.id.vgRecording2);
        recordView = findViewById(R.id.recordView);
        playView = findViewById(R.id.viewVoicePlay);
    }

    @Override
    protected boolean initData() {
        voicePath = getIntent().getStringExtra("voice");
        durationSecs = getIntent().getIntExtra("duration", 0);
        content = getIntent().getStringExtra("content");
        return true;
    }

    @Override
    protected void initViews() {
        getMNavBar().setLeftText(getString(R.string.my_news_create_add_recording));
        // Recording runs until the user stops it rather than ending by itself.
        recordView.setAutoStop(false);
        contentText.setText(content);
        if (!TextUtils.isEmpty(voicePath)) {
            playView.setVisibility(View.VISIBLE);
            playView.setData(voicePath, durationSecs);
        }
    }

    @Override
    public void onBackPressed() {
        if (SDAlertDlg.isShowingIn(this)) {
            return;
        }

        // Back is ignored in any status other than a finished recording or idle, so a recording in
        // progress is never cut off.
        if (recordView.getStatus() != VoiceRecordClickAndWaitView.Status.kRecordSucc
                && recordView.getStatus() != VoiceRecordClickAndWaitView.Status.kIdle) {
            return;
        }

        // With no clip or no new recording the screen closes at once; a new clip needs
        // confirmation before it is discarded.
        if (TextUtils.isEmpty(voicePath) || !hasRecording) {
            super.onBackPressed();
        } else {
            SDAlertDlg.show(getString(R.string.prompt), getString(R.string.recording_save_prompt), this, new SDAlertDlg.SDAlertDlgClickListener() {
                @Override
                public void  onResult(boolean confirmed) {
                    if (confirmed) {
                        finish();
                    }
                }
            });
        }
    }

    @Override
    @AutoClick
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Clicks are only passed on to tracking here.
        AutoClickHelper.trackClick(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The hardware back key goes through the same rules as onBackPressed and is consumed.
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNavBarRightViewClick() {
        // Saving is allowed only while idle or after a finished recording; in any other status a
        // toast asks the user to stop first.
        if (recordView.getStatus() == VoiceRecordClickAndWaitView.Status.kRecordSucc
                || recordView.getStatus() == VoiceRecordClickAndWaitView.Status.kIdle) {
            if (TextUtils.isEmpty(voicePath)) {
                RendavelToastUtils.instance.showToast(
                        AndroidPlatformUtil.isChineseLanguage() ?
                                "请添加录音。" :
                                "Please add recording.");
            } else {
                // Only a new recording is uploaded; an unchanged existing clip finishes without
                // setting a result.
                if (hasRecording) {
                    XCProgressHUD.show(this);
                    LogEx.debug("PodcastAudioUpload:" + voicePath);
                    AudioUploadOperation.uploadAudio(
                            voicePath, new WebBridge.OnAudioUploaded() {

                                @Override
                                public void onUploaded(String audioUrl) {
                                    XCProgressHUD.dismiss(PodcastAudioRecordActivity.this);
                                    LogEx.debug("PodcastonAudioloadSuccess");
                                    // The local file is deleted once uploaded. The result carries
                                    // the uploaded clip parsed from the returned string and its
                                    // duration in seconds.
                                    File file = new File(voicePath);
                                    file.delete();
                                    Intent intent = new Intent();
                                    intent.putExtra("voice", new VoiceMessageContent().parseJson(audioUrl));
                                    intent.putExtra("voice_duration", durationSecs);
                                    PodcastAudioRecordActivity.this.setResult(Activity.RESULT_OK, intent);
                                    PodcastAudioRecordActivity.this.finish();
                                }

                                @Override
                                public void onUploadFailed(String reason) {
                                    XCProgressHUD.dismiss(PodcastAudioRecordActivity.this);
                                    RendavelToastUtils.instance.showToast(reason);
                                }
                            });
                } else {
                    finish();
                }
            }
        } else {
            RendavelToastUtils.instance.showToast(
                    AndroidPlatformUtil.isChineseLanguage() ?
                            "请点击结束后再保存" :
                            "Please click end before saving");
        }

    }

    @Override
    protected void registerListeners() {
        // Taps on the recording area are forwarded to the record view, which is itself the click
        // listener.
        recordingLayout.setOnClickListener(recordView);
        recordView.setOnStatusChangeListener(this);
    }
}
