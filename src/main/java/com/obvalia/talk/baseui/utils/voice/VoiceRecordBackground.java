/*
 * Records audio for a web bridge caller into a temporary file next to a fixed record.amr path,
 * then moves it onto that path when recording ends. getStartError checks the state and
 * permissions, creates the temp file and starts a MediaRecorder, retrying with fallback bitrates
 * if starting throws. On success it stamps startTime, moves to kRecording and starts a 20 ms poll,
 * which calls stopRecording once maxDurationMs has passed if auto-stop is on. stopRecording and
 * cancel release the recorder and the poll together. Each status change goes through setStatus to
 * the one listener, and each outcome is reported through TKLog with a numeric code.
 */
package com.obvalia.talk.baseui.utils.voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.cydevex.web.VoiceRecordError;
import cn.cydevex.web.WebBridge;

import com.obvalia.log.Param;
import com.obvalia.log.TKLog;
import com.obvalia.talk.baseui.R;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.permission.PermissionHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * @class VoiceRecordBackground
 * @brief web录音逻辑
 */
public class VoiceRecordBackground implements WebBridge.VoiceRecord {
    private final Context context;

    /**
     * Wall-clock millis of the last successful start, read by the 500 ms minimum check,
     * getDuration and the auto-stop poll.
     */
    private long startTime;
    private WebBridge.Status status;

    private MediaRecorder recorder;
    /**
     * Created on the first poll and set to null on release, so each recording gets a fresh Handler
     * bound to the Looper of the thread that starts it.
     */
    private Handler handler;

    private WebBridge.OnStatusChangeListener listener;

    // fallback bitrates tried one after another when the recorder fails to start
    private final ArrayList<Integer> bitrates = new ArrayList<>();
    /**
     * Passed to the recorder factory and replaced by each fallback that is tried; it is not
     * restored, so a later start on this instance begins from the last value tried.
     */
    private int bitrate = 64000;
    private boolean autoStopEnabled = true;
    private int maxDurationMs = 60000;

    public VoiceRecordBackground(Context context) {
        this.context = context;
        // Fallbacks are taken in this order and never refilled, so at most three retries happen
        // over the life of this instance, not three per recording.
        bitrates.add(96000);
        bitrates.add(12200);
        bitrates.add(MediaRecorder.AudioEncoder.DEFAULT);
        // No listener can be attached yet, so this only moves status from null to kIdle, which
        // logActionWithMsg relies on when it calls name().
        setStatus(WebBridge.Status.kIdle);
    }

    private void startPolling() {
        if (null == this.handler) {
            this.handler = new Handler();
        }

        // A one-shot post; the runnable re-posts itself while recording, which gives a tick about
        // every 20 ms.
        this.handler.postDelayed(this.pollRunnable, 20L);
    }

    private void resetRecorder() {
        releaseRecorder();
        setStatus(WebBridge.Status.kIdle);
    }

    @Nullable
    private String startRecorder(File tmpFile) {
        try {
            // A null result ends this attempt with an error and no retry, because no exception is
            // thrown.
            this.recorder = MediaRecorderFactory.createWithBitRate(true, false, bitrate);
            if (null == this.recorder) {
                return "初始化失败";
            }

            this.recorder.setOutputFile(tmpFile.getPath());
            this.recorder.prepare();
            this.recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // For example, if 64000 fails, the recorder is reset and 96000 is tried, then 12200,
            // then the DEFAULT constant; once the list is empty, the next failure returns the
            // error text.
            if (!bitrates.isEmpty()) {
                resetRecorder();
                bitrate = bitrates.get(0);
                bitrates.remove(0);
                return startRecorder(tmpFile);
            }
            return "录音异常";
        }

        logAction("ActionVoiceInit", 0);
        // An empty string means success; the caller tests it with TextUtils.isEmpty.
        return "";
    }

    private void releaseRecorder() {
        if (null != this.recorder) {
            try {
                // stop can throw, for example when no audio was captured; catching it lets release
                // still run and the field be cleared.
                this.recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.recorder.release();
            this.recorder = null;
        }

        if (null != this.handler) {
            this.handler.removeCallbacks(this.pollRunnable);
            this.handler = null;
        }
    }

    private void logAction(String action, int ret) {
        logActionWithMsg(action, ret, "");
    }

    /**
     * Any failure while building or sending the report is swallowed, so logging cannot break a
     * start or stop.
     */
    private void logActionWithMsg(String action, int ret, String msg) {
        try {
            Param param = new Param();
            param.put("action", action);
            param.put("code", ret);
            param.put("msg", msg);
            param.put("mStatus", status.name());
            param.put("currentBitRate", bitrate);
            TKLog.report("WebAudio", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setStatus(WebBridge.Status status) {
        if (this.status == status) {
            return;
        }

        this.status = status;
        if (null != this.listener) {
            this.listener.onStatusChanged(this.status);
        }
    }

    private String getTmpFilePath() {
        return getFilePath() + ".tmp";
    }

    @Override
    @Nullable
    public VoiceRecordError stopRecording() {
        // The recorder is released before any check so that it has stopped writing before the temp
        // file is measured and renamed; this also ends the poll.
        releaseRecorder();
        if (WebBridge.Status.kIdle == this.status) {
            logAction("ActionVoiceStop", 9);
            return new VoiceRecordError(9
                    , this.context.getString(R.string.record_has_not_start));
        }

        // If recording started at 10000 and stop comes at 10400, then 10500 > 10400 and the take
        // is dropped as too short with code 4.
        if (this.startTime + 500 > System.currentTimeMillis()) {
            resetRecorder();
            logAction("ActionVoiceStop", 4);
            return new VoiceRecordError(4
                    , this.context.getString(R.string.record_time_too_short));
        }

        File tmpFile = new File(getTmpFilePath());
        // File.length returns 0 for a missing file too, so a missing file and an empty file are
        // both reported with code 5.
        if (0 == tmpFile.length()) {
            resetRecorder();
            logAction("ActionVoiceStop", 5);
            return new VoiceRecordError(5
                    , this.context.getString(R.string.record_failed));
        }

        File recordFile = new File(getFilePath());
        // Removes the earlier result before the new take is moved onto its path; the return value
        // is not checked.
        recordFile.delete();
        if (!tmpFile.renameTo(recordFile)) {
            resetRecorder();
            logAction("ActionVoiceStop", 2);
            return new VoiceRecordError(2
                    , this.context.getString(R.string.rename_file_failed));
        }

        setStatus(WebBridge.Status.kRecordSucc);
        logActionWithMsg("ActionVoiceStart", 0, "stopRecord end");

        return null;
    }

    @Override
    public double getDuration() {
        // Seconds since the last start, and it keeps counting after a stop: 1500 ms elapsed gives
        // 1.5.
        return (System.currentTimeMillis() - this.startTime) / 1000.0;
    }

    @Override
    @Nullable
    public VoiceRecordError getStartError() {
        // Besides checking, this method does the whole start; a null return means recording began.
        if (WebBridge.Status.kRecording == this.status) {
            logAction("ActionVoiceStart", 8);
            return new VoiceRecordError(8
                    , this.context.getString(R.string.web_record_is_reccrding));
        }

        if (!PermissionHelper.getInstance().hasStoragePermission(this.context)) {
            logAction("ActionVoiceStart", 5);
            return new VoiceRecordError(5
                    , this.context.getString(R.string.universal_permissions_title_storage));
        }

        File tmpFile = new File(getTmpFilePath());
        try {
            // The boolean result is ignored, so an existing temp file is reused rather than
            // treated as an error.
            tmpFile.createNewFile();
            logActionWithMsg("ActionVoiceStart", 0, "CreateNewFile");
        } catch (IOException e) {
            e.printStackTrace();
            resetRecorder();
            logAction("ActionVoiceStart", 2);
            return new VoiceRecordError(2
                    , this.context.getString(R.string.start_record_failed)
                    + ": " + this.context.getString(R.string.universal_permissions_title_storage));
        }

        if (!PermissionHelper.getInstance().hasAudioPermission(this.context)) {
            logAction("ActionVoiceStart", 5);
            return new VoiceRecordError(5
                    , this.context.getString(R.string.record_failed));
        }

        // startRecorder may use up fallback bitrates even when it finally succeeds.
        String initErrorMsg = startRecorder(tmpFile);
        if (!TextUtils.isEmpty(initErrorMsg)) {

            resetRecorder();
            logActionWithMsg("ActionVoiceStart", 3, initErrorMsg);
            return new VoiceRecordError(3
                    , this.context.getString(R.string.start_record_failed)
                    + " : " + initErrorMsg);
        }

        // Stamped only after the recorder is running, so the 500 ms and auto-stop checks count
        // from when capture actually started.
        this.startTime = System.currentTimeMillis();
        setStatus(WebBridge.Status.kRecording);
        startPolling();
        logActionWithMsg("ActionVoiceStart", 0, "startRecord end");
        return null;
    }

    @Override
    public void setMaxDuration(int limit) {
        // Read on each poll tick, so a new limit also applies to a recording already in progress.
        this.maxDurationMs = limit;
    }

    @Override
    public void setAutoStop(boolean autoStopEnabled) {
        this.autoStopEnabled = autoStopEnabled;
    }

    @Override
    public void cancel() {
        logActionWithMsg("ActionVoiceCancel", 0, "cancel start");
        // Outside kRecording nothing is released or deleted, so cancel leaves a finished record
        // file in place.
        if (WebBridge.Status.kRecording == this.status) {
            releaseRecorder();
            setStatus(WebBridge.Status.kIdle);

            File tmpFile = new File(getTmpFilePath());
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
        }
        logActionWithMsg("ActionVoiceCancel", 0, "cancel end");
    }

    @Override
    public String getFilePath() {
        // The two view classes build the same path, so all three share record.amr and its .tmp
        // file.
        return PathManager.getInstance().getVoiceDir() + "record.amr";
    }

    @Override
    public void addStatusListener(WebBridge.OnStatusChangeListener listener) {
        // Replaces any earlier listener; only one is kept.
        this.listener = listener;
    }

    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // The time check ignores status. Once stopRecording releases the Handler, no further
            // tick runs, and the else branch stops re-posting once status leaves kRecording. With
            // a limit of 60000 ms, the first tick at or after start + 60000 ends the take, within
            // about 20 ms of the limit.
            if (autoStopEnabled
                    && startTime + maxDurationMs <= System.currentTimeMillis()) {
                // 时间到了
                stopRecording();
            } else if (WebBridge.Status.kRecording == status) {
                startPolling();
            }
        }
    };
}
