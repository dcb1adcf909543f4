/*
 * A press-and-hold voice recorder view driven by touch. Pressing down starts recording into a
 * temporary file, dragging up more than 50 switches to a cancel-pending state, and lifting either
 * moves the file onto record.amr or discards the take. A 20 ms Handler poll samples amplitude,
 * redraws a volume icon every five samples and ends the take after 60 s when auto-stop is on,
 * saving or discarding it by the current state. setStatus passes every change to the visibility
 * and tip-text update and then to the one listener. The saved length in whole seconds is set once,
 * at a successful stop.
 */
package com.obvalia.talk.baseui.utils.voice;

import android.app.Activity;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.PictureManagerImpl;
import com.obvalia.talk.baseui.R;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.LogEx;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.permission.PermissionHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class VoiceRecordPressAndHoldView extends FrameLayout implements View.OnTouchListener {
    private Context context;

    private long startTime;
    /**
     * Set only on a successful stop and kept until the next one, so it describes the last saved
     * take; it is 0 before any.
     */
    private int durationSecs;
    private Status status;

    private MediaRecorder recorder;
    private Handler handler;

    private View recordingView;
    private ImageView volumeImage;
    private ImageView cancelFlagImage;
    private TextView tipsText;

    private OnStatusChangeListener listener;

    private final ArrayList<Integer> amplitudes = new ArrayList<>();

    private boolean autoStopEnabled = true;

    /**
     * Index 0 holds 0, meaning no icon; indexes 1 to 10 map to volume0 through volume9.
     */
    private int[] volumeIcons = new int[]{
            0,
            R.mipmap.voice_record_volume0,
            R.mipmap.voice_record_volume1,
            R.mipmap.voice_record_volume2,
            R.mipmap.voice_record_volume3,
            R.mipmap.voice_record_volume4,
            R.mipmap.voice_record_volume5,
            R.mipmap.voice_record_volume6,
            R.mipmap.voice_record_volume7,
            R.mipmap.voice_record_volume8,
            R.mipmap.voice_record_volume9
    };

    public VoiceRecordPressAndHoldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void startPolling() {
        if (null == this.handler) {
            this.handler = new Handler();
        }

        // A one-shot post; the poll re-posts itself while recording or cancel-pending, about every
        // 20 ms.
        this.handler.postDelayed(this.pollRunnable, 20L);
    }

    private void showErrorAndReset(String errorMsg) {
        // Also called with null in place of a message to discard a cancelled take; the temp file
        // is not deleted here.
        RendavelToastUtils.INSTANCE.showShortToast(errorMsg);
        releaseRecorder();
        setStatus(Status.kIdle);
    }

    private void stopRecording() {
        // Released first so the recorder has stopped writing before the file is measured and
        // renamed.
        releaseRecorder();
        // A start at 2000 and a stop at 2300 are rejected because 2500 > 2300.
        if (this.startTime + 500 > System.currentTimeMillis()) {
            showErrorAndReset(this.context.getString(
                    R.string.record_time_too_short));
            return;
        }

        File tmpFile = new File(getTmpFilePath());
        // This also covers a missing file, because File.length returns 0 for one.
        if (0 == tmpFile.length()) {
            showErrorAndReset(this.context.getString(
                    R.string.record_failed));
            return;
        }

        File recordFile = new File(getRecordFilePath());
        // Removes the previous result before the new take is moved onto its path; the return value
        // is not checked.
        recordFile.delete();
        if (!tmpFile.renameTo(recordFile)) {
            showErrorAndReset(this.context.getString(
                    R.string.rename_file_failed));
            return;
        }
        // Rounded up and measured after the file work: 2001 ms gives 3.
        durationSecs = (int) Math.ceil((System.currentTimeMillis() - startTime) / 1000.0);

        setStatus(Status.kRecordSucc);
    }

    private void initView(Context mContext) {
        this.context = mContext;
        LayoutInflater.from(mContext).inflate(R.layout.view_voice_record_hold, this);

        this.recordingView = findViewById(R.id.vgRecording);
        this.volumeImage = (ImageView) findViewById(R.id.ivRecordVolume);
        this.cancelFlagImage = (ImageView) findViewById(R.id.ivRecordCancelFlag);
        this.tipsText = (TextView) findViewById(R.id.tvRecordingTips);
        // No listener is attached yet, so this only sets kIdle and hides the view.
        this.setStatus(Status.kIdle);
    }

    private boolean startRecorder(File tmpFile) {
        try {
            // There is no bitrate fallback here; any failure yields false, and the caller shows a
            // generic message.
            this.recorder = MediaRecorderFactory.create(true, false);
            if (null == this.recorder) {
                return false;
            }

            this.recorder.setOutputFile(tmpFile.getPath());
            this.recorder.prepare();
            this.recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private void releaseRecorder() {
        if (null != recorder) {
            try {
                // stop can throw when little or no audio was captured; catching it keeps release
                // and the clearing steps running.
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }

        if (null != this.handler) {
            this.handler.removeCallbacks(this.pollRunnable);
            this.handler = null;
        }
    }

    /**
     * onTouch returns this result for ACTION_DOWN, so it tells the framework whether the press was
     * consumed.
     */
    private boolean startRecord() {
        File tmpFile = new File(getTmpFilePath());
        LogEx.d("tmpFile: " + tmpFile.getPath());

        try {
            // The boolean result is ignored, so a leftover temp file is reused.
            tmpFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            showErrorAndReset(this.context.getString(
                    R.string.start_record_failed)
                    + ": " + e.getLocalizedMessage());
            UMAnalyticsHelper.reportEventWithTag(this.context,
                    "record", e.getClass().getName());
            return false;
        }

        if (!startRecorder(tmpFile)) {
            showErrorAndReset(this.context.getString(
                    R.string.start_record_failed));
            UMAnalyticsHelper.reportEventWithTag(this.context,
                    "record", "initMediaRecorder failed");
            return false;
        }

        // Stamped after the recorder starts, so the minimum-length and 60 s checks count from when
        // capture actually began.
        this.startTime = System.currentTimeMillis();
        setStatus(Status.kRecording);
        startPolling();

        return true;
    }

    private String getTmpFilePath() {
        return getRecordFilePath() + ".tmp";
    }

    private void updateViewVisibility() {
        // Everything is hidden first, so kIdle and kRecordSucc leave the whole view gone.
        this.setVisibility(GONE);
        this.recordingView.setVisibility(GONE);
        this.cancelFlagImage.setVisibility(GONE);

        switch (this.status) {
            case kRecording: {
                this.setVisibility(VISIBLE);
                recordingView.setVisibility(VISIBLE);
                // Dragging back below the threshold restores this tip and removes the red
                // background.
                tipsText.setText(this.context.getString(R.string.record_view_slide_up_to_cancel));
                tipsText.setBackgroundDrawable(null);
                break;
            }
            case kRecordWaitCancel: {
                this.setVisibility(VISIBLE);
                this.cancelFlagImage.setVisibility(VISIBLE);
                this.tipsText.setText(this.context.getString(R.string.record_view_release_to_cancel));
                // In this state the recording panel stays hidden and only the cancel flag shows,
                // over a red tip.
                tipsText.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.bg_red));
                break;
            }
            case kRecordSucc: {
                break;
            }
            default:
                break;

        }
    }

    private void setStatus(Status status) {
        if (this.status == status) {
            return;
        }

        this.status = status;
        updateViewVisibility();
        if (null != this.listener) {
            this.listener.onStatusChanged(this.status);
        }
    }

    private void updateVolumeIcon() {
        int sumVolume = 0;
        for (int volume : amplitudes) {
            sumVolume += volume;
        }
        // The poll calls this only once five or more samples are held, so the size here is never
        // zero.
        int avgVolume = sumVolume / amplitudes.size();
        amplitudes.clear();

        int MAX_VOLUME = 10;
        int MAX_AMPLITUDE = 32768;
        // Since 32768 is 2^15, normalAmplitude is 64; an average of 1024 gives 16, and 16 × 10 /
        // 64 = 2, the volume1 icon.
        int amplitude = (int) Math.pow(avgVolume, 0.4);
        int normalAmplitude = (int) Math.pow(MAX_AMPLITUDE, 0.4);
        int volumeIndex = amplitude * MAX_VOLUME / normalAmplitude;

        volumeIndex = Math.max(0, volumeIndex);
        // Keeps the index within the array's 0 to 10 range; index 0 clears the image.
        volumeIndex = Math.min(volumeIcons.length - 1, volumeIndex);
        int icon = volumeIcons[volumeIndex];
        if (icon > 0) {
            this.volumeImage.setImageBitmap(PictureManagerImpl.getInstance().getBitmap(getContext(), icon));
        } else {
            this.volumeImage.setImageBitmap(null);
        }
    }

    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // A fixed 60 s limit with no setter.
            int duration = 1000 * 60;
            // At the limit, a take in the cancel-pending state is discarded and any other take is
            // saved.
            if (autoStopEnabled
                    && startTime + duration <= System.currentTimeMillis()) {
                // 时间到了
                if (Status.kRecordWaitCancel == status) {
                    showErrorAndReset(null);
                } else {
                    stopRecording();
                }
            } else if (Status.kRecording == status || Status.kRecordWaitCancel == status) {
                try {
                    // getMaxAmplitude returns the peak since its previous call; if it throws, that
                    // tick adds no sample.
                    int amplitude = recorder.getMaxAmplitude();
                    amplitudes.add(amplitude);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Every five samples only the icon is refreshed; unlike the tap view, this poll
                // sets no label text.
                if (amplitudes.size() >= 5) {
                    updateVolumeIcon();
                }

                startPolling();
            }
        }
    };

    public int getDurationSecs() {
        // The length of the last saved take, fixed at stop, unlike the live count in the tap view.
        return this.durationSecs;
    }

    public void setAutoStop(boolean autoStopEnabled) {
        this.autoStopEnabled = autoStopEnabled;
    }

    public String getRecordFilePath() {
        return PathManager.getInstance().getVoiceDir() + "record.amr";
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops capture and polling when the view leaves the window; status is left unchanged.
        releaseRecorder();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // With an Activity context, permission is checked first; without one, recording
                // starts with no permission check.
                if (null != this.context && this.context instanceof Activity) {
                    if (PermissionHelper.getInstance().hasAudioPermission(this.context)) {
                        return this.startRecord();
                    }
                    // The request has no callback, so granting it does not start recording and a
                    // new press is needed; returning true still consumes this press.
                    PermissionHelper.getInstance().requestAudioPermission((Activity) this.context, null);
                    return true;
                }

                return this.startRecord();
            }
            case MotionEvent.ACTION_MOVE: {
                // Negated so that a finger above the view's top, where y is negative, gives a
                // positive distance: if pxToDp yields -60, the distance is 60, which is over the
                // 50 threshold.
                float distance = -AndroidPlatformUtil.pxToDp(event.getY(), this.context);

                // A move in any other state falls through and returns false.
                if (Status.kRecording == this.status || Status.kRecordWaitCancel == this.status) {
                    if (distance > 50) {
                        setStatus(Status.kRecordWaitCancel);
                    } else {
                        setStatus(Status.kRecording);
                    }

                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Lifting or a cancelled gesture saves the take while recording, and discards it
                // with no message text while cancel-pending.
                if (Status.kRecording == this.status) {
                    stopRecording();
                } else if (Status.kRecordWaitCancel == this.status) {
                    showErrorAndReset(null);
                }
                break;
            }
            default:
                break;
        }

        return false;
    }

    public void setOnStatusChangeListener(OnStatusChangeListener listener) {
        this.listener = listener;
    }

    public interface OnStatusChangeListener{
        void onStatusChanged(Status status);
    }

    public enum Status {
        kIdle,
        kRecording,
        kRecordWaitCancel,
        kRecordSucc
    }
}
