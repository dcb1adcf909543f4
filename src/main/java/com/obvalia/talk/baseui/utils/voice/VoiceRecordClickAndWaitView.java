/*
 * A tap-to-toggle voice recorder view. The first tap asks for audio permission and, once it is
 * granted, records into a temporary file; the next tap stops and moves that file onto record.amr.
 * A 20 ms Handler poll samples the recorder amplitude, redraws a volume icon and an
 * elapsed-seconds label every five samples, and stops the take after 60 s when auto-stop is on.
 * Each state change goes through setStatus, which updates visibility and notifies the one
 * listener; failures show a toast and return to kIdle. Detaching from the window releases the
 * recorder and stops polling.
 */
package com.obvalia.talk.baseui.utils.voice;

import android.app.Activity;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.data.Util;
import com.obvalia.image.PictureManagerImpl;
import com.obvalia.talk.baseui.R;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.permission.PermissionHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class VoiceRecordClickAndWaitView extends FrameLayout implements View.OnClickListener {
    private Context context;

    private long startTime;
    /**
     * Holds the time permission was granted when recording starts; the stopping tap overwrites it
     * with the elapsed ms, which is reported as client_ts.
     */
    private long timestamp;

    private Status status;

    private MediaRecorder recorder;
    private Handler handler;

    private View recordingView;
    private ImageView volumeImage;
    private ImageView cancelFlagImage;
    private TextView tipsText;

    private OnStatusChangeListener listener;

    /**
     * Amplitude samples taken since the last icon update; cleared each time they are averaged.
     */
    private final ArrayList<Integer> amplitudes = new ArrayList<>();
    private boolean autoStopEnabled = true;

    /**
     * Index 0 holds 0, meaning no icon; indexes 1 to 10 map to volume0 through volume9.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private final int[] volumeIcons =new int[]{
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

    public VoiceRecordClickAndWaitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void startPolling() {
        if (null == this.handler) {
            this.handler = new Handler();
        }

        // A one-shot post; the poll re-posts itself while recording, so ticks arrive about every
        // 20 ms on the thread that created the Handler.
        this.handler.postDelayed(this.pollRunnable, 20L);
    }

    private void showErrorAndReset(String errorMsg) {
        RendavelToastUtils.INSTANCE.showShortToast(errorMsg);
        releaseRecorder();
        setStatus(Status.kIdle);
    }

    private void stopRecording() {
        // Released first so the recorder has stopped writing before the file is measured and
        // renamed.
        releaseRecorder();
        // A take shorter than 500 ms is rejected: a start at 2000 and a stop at 2300 fail because
        // 2500 > 2300.
        if (this.startTime + 500 > System.currentTimeMillis()) {
            showErrorAndReset(this.context.getString(
                    R.string.record_time_too_short));
            return;
        }

        File tmpFile = new File(getTmpFilePath());
        // This also covers a missing file, because File.length returns 0 for one.
        if (0 == tmpFile.length()) {
            showErrorAndReset(this.context.getString(
                    R.string.record_failed) + ": tmpFile length is zero.");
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

        // On success the file stays at getRecordFilePath for the listener to pick up.
        setStatus(Status.kRecordSucc);
    }

    private void initView(Context mContext) {
        this.context = mContext;
        LayoutInflater.from(mContext).inflate(R.layout.view_voice_record_click, this);

        this.recordingView = findViewById(R.id.vgRecording);
        this.volumeImage = (ImageView) findViewById(R.id.ivRecordVolume);
        this.cancelFlagImage = (ImageView) findViewById(R.id.ivRecordCancelFlag);
        this.tipsText = (TextView) findViewById(R.id.tvRecordingTips);
        // No listener is attached yet, so this only sets kIdle and hides the view.
        this.setStatus(Status.kIdle);
    }

    private String startRecorder(File tmpFile) {
        try {
            // There is no bitrate fallback here; any failure returns a message and the caller
            // resets.
            this.recorder = MediaRecorderFactory.create(true, false);
            if (null == this.recorder) {
                return "create recorder failed.";
            }

            this.recorder.setOutputFile(tmpFile.getPath());
            this.recorder.prepare();
            this.recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            return "start recorder exception. ";
        }
        return "";
    }

    private void onPermissionResult(boolean granted) {
        // A denied permission leaves the view as it is and shows no message.
        if (granted) {
            this.timestamp = System.currentTimeMillis();
            startRecord();
        }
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

    private void startRecord() {
        File tmpFile = new File(getTmpFilePath());
        try {
            // The boolean result is ignored, so a leftover temp file is reused.
            tmpFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            showErrorAndReset(this.context.getString(
                    R.string.start_record_failed) + ": " + e.getLocalizedMessage());
            UMAnalyticsHelper.reportEventWithTag(this.context, "record", e.getClass().getName());
            return;
        }

        String errorMsg = startRecorder(tmpFile);
        if (!TextUtils.isEmpty(errorMsg)) {
            showErrorAndReset(this.context.getString(
                    R.string.start_record_failed) + ":" + errorMsg);
            UMAnalyticsHelper.reportEventWithTag(this.context, "record", "initMediaRecorder failed");
            return;
        }

        // Stamped after the recorder starts, so the minimum-length and 60 s checks count from when
        // capture actually began.
        this.startTime = System.currentTimeMillis();
        setStatus(Status.kRecording);
        startPolling();
    }

    private String getTmpFilePath() {
        return getRecordFilePath() + ".tmp";
    }

    private void updateViewVisibility() {
        // Everything is hidden first and then only the parts for the current state are shown, so
        // kIdle and kRecordSucc leave the whole view gone.
        setVisibility(GONE);
        this.recordingView.setVisibility(GONE);
        this.cancelFlagImage.setVisibility(GONE);

        switch (this.status) {
            case kRecording: {
                this.setVisibility(VISIBLE);
                recordingView.setVisibility(VISIBLE);

                break;
            }
            case kRecordWaitCancel: {
                this.setVisibility(VISIBLE);
                this.cancelFlagImage.setVisibility(VISIBLE);

                break;
            }
            case kRecordSucc: {
                break;
            }
            default:
                break;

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
        // The 0.4 power compresses loud values. Since 32768 is 2^15, normalAmplitude is 2^6 = 64.
        // An average of 1024 (2^10) gives 16, and 16 × 10 / 64 = 2, which picks the volume1 icon.
        int amplitude = (int) Math.pow(avgVolume, 0.4);
        int normalAmplitude = (int) Math.pow(MAX_AMPLITUDE, 0.4);
        int volumeIndex = amplitude * MAX_VOLUME / normalAmplitude;

        volumeIndex = Math.max(0, volumeIndex);
        // The two clamps keep the index within the array's 0 to 10 range.
        volumeIndex = Math.min(volumeIcons.length - 1, volumeIndex);
        int icon = volumeIcons[volumeIndex];
        if (icon > 0) {
            this.volumeImage.setImageBitmap(PictureManagerImpl.getInstance().getBitmap(getContext(), icon));
        } else {
            // Index 0 clears the image instead of loading a bitmap.
            this.volumeImage.setImageBitmap(null);
        }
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

    public void setOnStatusChangeListener(OnStatusChangeListener listener) {
        this.listener = listener;
    }

    public int getDurationSecs() {
        // Whole seconds since start, truncated, and still counting after a stop: 2999 ms gives 2.
        return (int) ((System.currentTimeMillis() - startTime) / 1000);
    }

    public Status getStatus() {
        return this.status;
    }

    public void setAutoStop(boolean autoStopEnabled) {
        this.autoStopEnabled = autoStopEnabled;
    }

    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // A fixed 60 s limit; unlike the background recorder, this one has no setter.
            int duration = 1000 * 60;
            if (autoStopEnabled
                    && startTime + duration <= System.currentTimeMillis()) {
                // 时间到了
                stopRecording();
            } else if (Status.kRecording == status || Status.kRecordWaitCancel == status) {
                try {
                    // getMaxAmplitude returns the peak since its previous call, so each sample
                    // covers one tick; if it throws, that tick adds no sample.
                    int amplitude = recorder.getMaxAmplitude();
                    amplitudes.add(amplitude);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Five samples, about 100 ms, per refresh of the icon and of the label, which
                // reads like 12s.
                if (amplitudes.size() >= 5) {
                    updateVolumeIcon();
                    tipsText.setText(String.format(Locale.getDefault(),
                            "%ds", (int) getDurationSecs()));
                }

                startPolling();
            }
        }
    };

    @Override
    @AutoClick
    @SensorsDataInstrumented
    public void onClick(View v) {
        AutoClickHelper.trackClick(v);

        // Any other state falls to default, and the tap does nothing.
        switch (this.status) {
            case kIdle:
            case kRecordSucc: {
                // Without an Activity context no permission is requested, and the tap does
                // nothing.
                if (null != this.context && this.context instanceof Activity) {
                    PermissionHelper.getInstance().requestAudioPermission((Activity) this.context,
                            granted -> onPermissionResult(granted));
                }
                break;
            }
            case kRecording: {
                // If permission was granted at 10000 and the stopping tap comes at 13500,
                // timestamp becomes 3500.
                this.timestamp = System.currentTimeMillis() - this.timestamp;
                UMAnalyticsHelper.reportBuriedEvent(getContext(), false, 2,
                        Util.buildParams("client_ts", timestamp),
                        "1.2_A608482_page.2_Default_area.2_A608484_ele");
                stopRecording();
                break;
            }
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Receives each real status change passed on by setStatus.
     */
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
