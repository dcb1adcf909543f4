/*
 * Wraps a concrete RTC engine with audio-focus handling, one background message thread for join
 * and leave work, record timeouts and callback bookkeeping. Subclasses supply the join and leave
 * work as Runnables from createJoinTask and createLeaveTask. joinRoomWithOptions and leave enqueue
 * that work on one lazily started MessageThread, whose handler times each Runnable so a task that
 * runs too long can be reported. The joined flag pairs joins with leaves: a second join is
 * dropped, and a leave without a join succeeds at once. Errors reach listeners through the shared
 * RTCEventHandlerInternal, while join and exit failures reach callbacks through ThreadHelper.post.
 */
package com.rendavel.rtc.rtc;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.annotation.CallSuper;

import com.rendavel.rtc.callback.RtcCallback;
import com.rendavel.rtc.rtc.model.JoinRoomOptions;
import com.rendavel.rtc.rtc.model.RtcEngineOptions;
import com.rendavel.rtc.rtc.utils.ThreadHelper;
import com.obvalia.log.Param;
import com.obvalia.log.TKLog;
import com.obvalia.utils.LogEx;
import com.obvalia.utils.MessageThread;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * rtc基类
 */
public abstract class BaseRTCEngine implements RTCEngine {
    /**
     * Starts true and is flipped only by togglePause; setPaused calls togglePause only when the
     * requested value differs from this one.
     */
    protected boolean paused = true;
    protected Context context;
    protected RTCEngineDesc desc;
    protected boolean audioFrameEnabled = false;
    /**
     * Handed out by getViews, which recreates it if null; reset clears it.
     */
    private Map<String, View> views = new HashMap<>();
    protected String tag;
    /**
     * Read for the sound-capture, audio-frame and runnable-check settings; reset destroys it and
     * replaces it with a fresh default.
     */
    public RtcEngineOptions options = new RtcEngineOptions.Builder().build();
    private Param params = new Param();

    /**
     * One listener instance is kept so that abandonAudioFocus releases the same registration that
     * requestAudioFocus made.
     */
    private final AudioManager.OnAudioFocusChangeListener focusListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    onAudioFocusChanged(focusChange);
                }
            };

    /**
     * Effect callbacks keyed by file path, created by getCallbacks; onEffectFinished removes each
     * entry as it fires.
     */
    private Map<String, RtcCallback> callbacks;

    /**
     * True from an accepted joinRoomWithOptions until leave or initEngine clears it.
     */
    private boolean joined;
    /**
     * Holds -1 at first and after reset; onPublishRotation stores its degrees here. Being
     * volatile, a write on one thread is seen by reads on other threads.
     */
    public volatile int state = -1;
    private Handler mainHandler;
    private MessageThread messageThread;
    private RTCEventHandlerInternal eventHandlerInternal;
    /**
     * Wall-clock start of the Runnable now running on the message thread, or 0 when none is;
     * checkRunnableTimeout compares it with the current time.
     */
    private long runnableStartTime;
    /**
     * The what value of the last Runnable message, 1 for join work and 2 for leave work, quoted in
     * the blocked-task error text.
     */
    private int lastMessageWhat;


    public BaseRTCEngine(Context context) {
        this.context = context;
    }

    /**
     * A reason of 0 means success; any other value becomes the failure code through a narrowing
     * cast, so 4294967297L arrives as 1.
     */
    private static void notifyCallback(RtcCallback callback, long reason, String text) {
        if (callback == null) {
            return;
        }
        if (0L == reason) {
            callback.onSuccess(null);
        } else {
            callback.onFailure("rtc", text, (int)reason);
        }
    }

    /**
     * Runs notifyCallback through ThreadHelper.post instead of on the current thread.
     */
    private void postCallback(final String message, int success, final long reason,
                              final RtcCallback callback) {
        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                notifyCallback(callback, reason, message);
            }
        });
    }

    /**
     * 加入当前房间
     * @param playerUid
     * @param roomId
     * @param roomToken
     * @param roomKey
     */
    @Override
    public void joinRoom(long playerUid, long roomId, String roomToken, String roomKey) {
        // Builds options with preview off and the token in the stream-id slot, then joins with no
        // callback, so failures go only to the event handler and the logs.
        JoinRoomOptions build = new JoinRoomOptions.Builder()
                .setUserId(playerUid)
                .setRoomId(roomId)
                .setStreamId(roomToken)
                .setRoomKey(roomKey)
                .setPreview(false).build();
        joinRoomWithOptions(build,null);
    }

    /**
     * 加入当前房间
     * @param joinRoomOptions 加入房间选项参数
     * @param callback
     */
    @Override
    public void joinRoomWithOptions(JoinRoomOptions joinRoomOptions, RtcCallback callback) {

        // Focus is requested before the joined check, so a repeated join still requests focus. A
        // true result means focus was refused and not ignored; the callback and the event handler
        // have already been told.
        boolean requestAudioFocusFaild = checkAudioFocus(joinRoomOptions.isIgnoredFocus(),callback);
        if (requestAudioFocusFaild){
            return;
        }

        // A second join while still joined is only logged; its callback is never invoked.
        if (joined) {
            TKLog.reportMessage("rtc", "joinroom already called: " + joinRoomOptions.toString());
            return;
        }
        // Set before the task is built, so a leave made after this line is accepted.
        joined = true;
        Runnable joinRoomTask = createJoinTask(joinRoomOptions, callback);
        if (joinRoomTask != null) {
            Message message = Message.obtain();
            // what 1 marks join work; lastMessageWhat reports it if the task blocks.
            message.what = 1;
            message.obj = joinRoomTask;
            MessageThread thread = getMessageThread();
            thread.enqueue(message);
        } else {
            if (callback != null) {
                callback.onFailure("rtc", "join room task is null", -1);
            }
            LogEx.error("getJoinRoomTask is null");
        }
    }

    /**
     * Returns true only when focus was refused and ignore is false, after reporting code -1 to the
     * callback and a non-quitting onError. With ignore true, focus is still requested and its
     * result is only logged.
     */
    private boolean checkAudioFocus(boolean ignore,RtcCallback callback) {
        boolean audioFocused = requestAudioFocus();
        TKLog.reportMessage("rtc", "ignore audio focus: " + ignore + ", audio focused: " + audioFocused);
        if (!ignore) {
            if (!audioFocused) {
                if (callback != null) {
                    callback.onFailure("rtc", "request audio focus failed", -1);
                }
                getEventHandler().onError(false, -1, "request audio focus failed");
                return true;
            }
        }
        return false;
    }

    /**
     * Subclasses return the work that performs the join; a null return makes joinRoomWithOptions
     * fail the callback with code -1.
     */
    public abstract Runnable createJoinTask(final JoinRoomOptions joinRoomOptions, final RtcCallback callback);

    /**
     * The first call creates and starts the thread. Later calls first check whether the current
     * Runnable has run too long, but only when options enable that check.
     */
    private MessageThread getMessageThread() {
        if (messageThread == null) {
            messageThread = new MessageThread() {
                @Override
                protected void handleMessage2(Message msg) {
                    // Only Runnable payloads run; other messages are ignored and leave the timing
                    // fields untouched.
                    if (!(msg.obj instanceof Runnable)) {
                        return;
                    }
                    // Timing brackets the run so checkRunnableTimeout can measure the current
                    // task; the start goes back to 0 after run returns.
                    lastMessageWhat = msg.what;
                    runnableStartTime = System.currentTimeMillis();
                    ((Runnable) msg.obj).run();
                    runnableStartTime = 0L;
                }
            };
            messageThread.start();
        } else {
            if (options != null && options.isCheckRunnable()) {
                checkRunnableTimeout();
            }
        }
        return messageThread;
    }

    /**
     * Recreates params if null, then stores boost under volume and processor under vad.
     */
    public void setVolumeParams(int boost, int processor){
        if(params == null){
            params = new Param();
        }
        params.put("volume", boost);
        params.put("vad", processor);
    }

    /**
     * Builds a new Param on each call, with the record path under path and the push flag under
     * backup.
     */
    protected Param createRecordParam(String name, boolean push) {
        Param param = new Param();
        param.put("path", name);
        param.put("backup", push);
        return param;
    }

    /**
     * A main-looper Handler used here only for record timeouts, so
     * removeCallbacksAndMessages(null) on it cancels only those timeouts.
     */
    private Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    @Override
    @CallSuper
    public int togglePause() {
        // The base version only flips paused and returns -1; setPaused passes this value back to
        // its caller.
        paused = !paused;
        return -1;
    }

    @Override
    public void onPublishRotation(int degrees) {
        // Stores the degrees in the shared state field; reset sets it back to -1.
        state = degrees;
    }

    @Override
    public void onFrameRotation(int degrees){}

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * 开始录制
     *
     * @param rtcCallback
     * @param timeoutMs
     */
    @CallSuper
    @Override
    public void startRecord(RtcCallback rtcCallback, long timeoutMs) {
        TKLog.reportMessage("rtc", "start record, timeout: " + timeoutMs);
        // Clearing first leaves only this call's timeout pending, so a timeout from an earlier
        // startRecord cannot stop the new recording.
        getMainHandler().removeCallbacksAndMessages(null);
        // After timeoutMs the main thread calls stopRecord(null); the null argument marks the
        // timeout path in its log.
        getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onRecordTimeout();
            }
        }, timeoutMs);
    }

    @CallSuper
    public void reset() {
        // Clears per-session data: effect callbacks, views, options (destroyed and replaced only
        // if non-null), the state value and any pending record timeout.
        getCallbacks().clear();
        getViews().clear();
        if (options != null) {
            options.destroy();
            options = new RtcEngineOptions.Builder().build();
        }
        state = -1;
        getMainHandler().removeCallbacksAndMessages(null);
    }

    @Override
    public void setAudioMode(int mode) {

    }

    @Override
    public void onAfterLeave() {

    }

    @Override
    public RTCPlayer getPlayer(long player) {
        return null;
    }

    public RTCEventHandlerInternal getEventHandler() {
        if (eventHandlerInternal == null) {
            eventHandlerInternal = new RTCEventHandlerInternal();
        }
        return eventHandlerInternal;
    }

    /**
     * 获取录音路径
     *
     * @param clear 是否清空录音文件
     * @return
     */
    protected String getRecordPath(boolean clear) {
        // The directory is the app's private files dir plus audio. If mkdirs fails, the failure is
        // only logged and the path is still returned.
        File audioPath = new File(context.getFilesDir(), "audio");
        if (!audioPath.exists()) {
            boolean mkdirs = audioPath.mkdirs();
            if (!mkdirs) {
                Log.w(this.getClass().getSimpleName(), "mkdirs failure");
            }
        }

        // The same fixed file is reused on every call; clear truncates it to zero length instead
        // of deleting it.
        File m4afile = new File(audioPath, "audio_record.aac");
        if (clear) {
            clearFile(m4afile);
        }
        return m4afile.getAbsolutePath();
    }

    private void abandonAudioFocus() {
        AudioManager audio = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        audio.abandonAudioFocus(focusListener);
    }

    @Override
    public void leave(long room, RtcCallback callback) {
        // joined is cleared and focus released before the task is built, so even a null leave task
        // leaves the engine marked as not joined.
        if (joined) {
            joined = false;
            abandonAudioFocus();
            Runnable leaveRoomTask = createLeaveTask(room, callback);
            if (leaveRoomTask != null) {
                Message message = Message.obtain();
                message.what = 2;
                // what 2 marks leave work; the task runs inside a DestroyTask wrapper.
                message.obj = new DestroyTask(leaveRoomTask);
                getMessageThread().enqueue(message);
                // Twenty seconds later, checks whether any Runnable on the message thread has been
                // running for over 10 seconds.
                ThreadHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkRunnableTimeout();
                    }
                }, 20000l);
            } else {
                if (callback != null) {
                    callback.onFailure("rtc","leave room task is null"
                            ,-1);
                }
            }
        } else {
            // Leaving when not joined succeeds at once and queues no work.
            if (callback != null) {
                callback.onSuccess(null);
            }
        }
    }

    /**
     * Subclasses return the leave work; a null return makes leave fail the callback with code -1.
     */
    public abstract Runnable createLeaveTask(long room, RtcCallback callback);

    /**
     * Hook called when focus is regained; the base version does nothing.
     */
    protected void onAudioFocusGained() {
    }

    /**
     * Acts only on full loss, by abandoning focus, and on full gain, by calling
     * onAudioFocusGained; any other change is only logged.
     */
    private void onAudioFocusChanged(int focusChange) {
        LogEx.error("forceChange = " + focusChange);
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            abandonAudioFocus();
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            onAudioFocusGained();
        }
    }

    public boolean requestAudioFocus() {
        AudioManager audio = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        // Asks for lasting focus on the voice-call stream; only AUDIOFOCUS_REQUEST_GRANTED counts,
        // so any other result gives false.
        int focusRequestResult = audio.requestAudioFocus(focusListener,
                AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
        return focusRequestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Goes through ThreadHelper.post before resolving the effect callback registered for this
     * file.
     */
    public void postEffectFinished(final String file, final boolean success) {
        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                onEffectFinished(file, success);
            }
        });
    }

    /**
     * Forwards captured sound only when options and a sound-capture callback are both set;
     * otherwise the data is dropped.
     */
    public void notifySoundCapture(String data, int size) {
        if (options == null || options.getSoundCaptureCallback() == null) {
            return;
        }
        options.getSoundCaptureCallback().onSoundCapture(data, size);
    }

    /**
     * With no sound-capture callback this returns 400 (80 * 5); otherwise the callback supplies
     * the rate.
     */
    public int getSampleRate() {
        if (options == null || options.getSoundCaptureCallback() == null) {
            return 80 * 5;
        } else {
            return options.getSoundCaptureCallback().getSampleRate();
        }
    }

    private void onEffectFinished(String file, boolean success) {
        if (file != null) {
            // remove instead of get, so each registered callback fires once; a null or unknown
            // file does nothing.
            RtcCallback callback = getCallbacks().remove(file);
            if (callback != null) {
                if (success) {
                    callback.onSuccess(null);
                } else {
                    callback.onFailure("classroom", "play effect error", -1);
                }
            }
        }
    }

    public void notifyClassroomError(RtcCallback callback, String msg, int code) {
        if (callback != null) {
            callback.onFailure("classroom", msg, code);
        }
    }

    public void notifySuccess(RtcCallback callback) {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    /**
     * Created on first access; its keys are the effect file paths that onEffectFinished looks up.
     */
    public Map<String, RtcCallback> getCallbacks() {
        if (callbacks == null) {
            callbacks = new HashMap<>();
        }
        return callbacks;
    }

    /**
     * Frames are forwarded only while audioFrameEnabled is true and options hold an audio-frame
     * callback.
     */
    public void dispatchAudioFrame(byte[] frame, int index, int channels, int size, int samplesPerSec) {
        if (audioFrameEnabled && options != null) {
            if (options.getAudioFrameCallBack() != null) {
                options.getAudioFrameCallBack().onRecordFrame(frame, index, channels, size, samplesPerSec);
            }
        }
    }

    private void onRecordTimeout() {
        stopRecord(null);
    }

    /**
     * detailCode decides the outcome through notifyCallback: 0 reports success, and any other
     * value reports a failure with the fixed text.
     */
    public final void onJoinRoomFailed(final int errorCode, final long detailCode,
            final RtcCallback rtcCallback) {
        postCallback("Fail to join room.", errorCode, detailCode, rtcCallback);
    }

    public final void onExitRoomFailed(final int errorCode, final long detailCode,
            final RtcCallback rtcCallback) {
        postCallback("Fail to exit room.", errorCode, detailCode, rtcCallback);
    }

    /**
     * Reports a quitting onError with code 1500 when the running task started more than 10000 ms
     * ago. For example, a start at 1000 checked at 12500 gives 11500 ms and an error, while an
     * idle thread (start 0) never reports.
     */
    private void checkRunnableTimeout() {
        LogEx.debug("mRunningRunnableStartTime: " + runnableStartTime);
        if(runnableStartTime>0 && runnableStartTime + 10 * 1000 < System.currentTimeMillis()) {
            getEventHandler().onError(true, 1500, "agora blocked, type: " + lastMessageWhat
                    + ", time: " + (System.currentTimeMillis() - runnableStartTime));
        }
    }

    /**
     * Runs the wrapped Runnable only if it is non-null; leave queues its leave work inside this
     * wrapper.
     */
    private static final class DestroyTask implements  Runnable{
        private final Runnable task;

        DestroyTask(Runnable finalTask) {
            task = finalTask;
        }

        @Override
        public void run() {
            if (task != null) {
                task.run();
            }
        }

    }

    /**
     * A FileWriter opened without append truncates the file, and writing an empty string leaves it
     * at zero bytes. Missing or empty files are left alone, and any error is printed and
     * swallowed.
     */
    private void clearFile(final File file) {
        if (file == null) return;
        try {
            if (file.exists() && file.length() > 0) {
                FileWriter fileWriter = new FileWriter(file);
                fileWriter.write("");
                fileWriter.flush();
                fileWriter.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Recreates the map if it is null, so callers never get null.
     */
    public Map<String, View> getViews() {
        if (views == null) {
            views = new HashMap<>();
        }

        return views;
    }

    @Override
    public void resume2() {
        if (!paused) {
            togglePause();
        }
    }

    @Override
    public void leaveRoom(long playerId) {
        // Leaves without a callback, passing the argument on as the room id.
        leave(playerId, null);
    }

    @Override
    public int setPaused(boolean paused) {
        // Calls togglePause only when the value actually changes; an unchanged request returns 0.
        if (this.paused != paused) {
            return togglePause();
        }
        return 0;
    }

    @CallSuper
    @Override
    public void initEngine(RtcEngineOptions options, InitSdkFinishCallback callback) {
        // A session that is still joined is left first, with room 0 and no callback; joined ends
        // false either way.
        if (joined) {
            leave(0L, null);
        }
        joined = false;
    }

    @Override
    public void addEventHandler(RTCEventHandler eventHandler) {
        // Handlers are kept in a set, so adding the same handler twice registers it once.
        getEventHandler().addHandler(eventHandler);
    }

    @Override
    public void removeEventHandler(RTCEventHandler eventHandler) {
        getEventHandler().removeHandler(eventHandler);
    }

    @CallSuper
    @Override
    public void stopRecord(RtcCallback rtcCallback) {
        // Logs whether this stop came without a callback, as the timeout path's does, then cancels
        // any pending record timeout.
        TKLog.reportMessage("rtc", "stop record, timeout: " + (rtcCallback == null));
        getMainHandler().removeCallbacksAndMessages(null);
    }
}
