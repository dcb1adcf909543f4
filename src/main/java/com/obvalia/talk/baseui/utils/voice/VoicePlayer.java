/*
 * Plays one voice clip at a time through a single shared player and reports its state both to two
 * listener lists and over EventBus. play() sends base-directory paths and http(s) URLs straight
 * on; other sources first need storage permission before startPlayback() builds the player, which
 * prefers a disk-cached copy. Every state change goes through setStatus(). It notifies the
 * listeners, posts an event and, on entering idle, unregisters the broadcast receiver that
 * startPlayback() registered on leaving idle. releasePlayer() frees the player, sets idle and
 * deletes the cached file; stop, errors, completion, source changes and listener changes all reach
 * it.
 */
package com.obvalia.talk.baseui.utils.voice;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import cn.cydevex.util.DiskLruCacheUtil;
import cn.cydevex.util.XCMediaPlayer;

import com.obvalia.image.Picture;
import com.obvalia.image.PictureImpl;
import com.obvalia.image.PictureManagerImpl;
import com.obvalia.image.Util;
import com.obvalia.talk.baseui.R;
import com.obvalia.utils.ContextUtil;
import com.obvalia.utils.Event;
import com.obvalia.utils.FileEx;
import com.obvalia.utils.LogEx;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.permission.PermissionHelper;
import com.obvalia.utils.toast.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class VoicePlayer {
    /**
     * Describes a clip for the close bar: a title plus either an avatar URL or a fallback image
     * resource.
     */
    public static class VoiceMessage implements Serializable {
        private String avatarUrl;
        private String title;
        private int imageResource;

        public VoiceMessage() {

        }

        public VoiceMessage(String avatarUrl, String title, String voiceUrl, int imageResource) {
            this.avatarUrl = avatarUrl;
            this.title = title;
            this.imageResource = imageResource;
        }

        /**
         * Resolves avatarUrl to a Picture through the shared picture manager, using the
         * application context.
         */
        public Picture toPicture() {
            return PictureManagerImpl.getInstance().getPicture(ContextUtil.getContext(), PictureImpl.Type.kAvatar, avatarUrl);
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public int getImageResource() {
            return imageResource;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Another name for parseJson.
         */
        public VoiceMessage parse(JSONObject jsonObject) {
            return parseJson(jsonObject);
        }

        /**
         * Fills this object in place and returns it. optString gives an empty string and optInt
         * gives 0 for missing keys, so an absent avatar makes the close bar fall back to
         * imageResource.
         */
        public VoiceMessage parseJson(JSONObject jsonObject) {
            this.avatarUrl = jsonObject.optString("avatar");
            this.title = jsonObject.optString("title");
            String voiceUrl = jsonObject.optString("url");
            this.imageResource = jsonObject.optInt("image_resource");
            return this;
        }
    }

    private final static Object lock = new Object();
    /**
     * volatile lets the double-checked locking in getInstance() publish a fully built instance.
     */
    private static volatile VoicePlayer instance = null;
    private XCMediaPlayer mMediaPlayer;
    /**
     * Primary listeners, tied to one source; copy-on-write lists let notification iterate while
     * listeners are added or removed.
     */
    private CopyOnWriteArrayList<OnStatusChangedListener> statusListeners;
    /**
     * Secondary listeners; registerSecondaryListener clears the primary list, and a source change
     * in registerListener clears both lists.
     */
    private CopyOnWriteArrayList<OnStatusChangedListener> secondaryListeners;

    private VoicePlayer() {
        statusListeners = new CopyOnWriteArrayList<>();
        secondaryListeners = new CopyOnWriteArrayList<>();
        intentFilter.addAction(Action_Pause);
        intentFilter.addAction(Action_Play);
        intentFilter.addAction(Action_Close);
        // All three actions reach the same handler, which acts on the voice_controller extra
        // rather than the action; a missing or unknown value does nothing.
        controlReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String controller = intent.getStringExtra("voice_controller");
                if (!TextUtils.isEmpty(controller)) {
                    switch (controller) {
                        case "pause":
                            pause();
                            break;
                        case "play":
                            if (null != context) {
                                // Replays the last source, using the broadcast's context.
                                play(context, currentSource);
                            }
                            break;
                        case "close":
                            releasePlayer();
                            break;
                    }
                }
            }
        };
    }

    public static String getCacheFilePath() {
        return PathManager.getInstance().getDataDir() + "voice_player_voice_message.bat";
    }

    /**
     * Another name for getCacheFilePath.
     */
    public static String getPlayingFilePath() {
        return getCacheFilePath();
    }

    public static VoicePlayer getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new VoicePlayer();
                }
            }
        }
        return instance;
    }

    private File voiceFile = null;
    private VoicePlayerStatus status = VoicePlayerStatus.kIdle;

    private String currentSource = "";

    private static final String Action_Pause = "com.obvalia.talk.baseui.utils.voice.pause";
    private static final String Action_Play = "com.obvalia.talk.baseui.utils.voice.play";
    private static final String Action_Close = "com.obvalia.talk.baseui.utils.voice.close";

    private IntentFilter intentFilter = new IntentFilter();
    private BroadcastReceiver controlReceiver;

    public void play(final Context context, final String source) {
        if (null == context || source == null) {
            return;
        }
        // Base-directory paths and http(s) URLs play at once. Other sources need storage
        // permission and are dropped when the context is not an Activity.
        if (source.startsWith(PathManager.getInstance().getBaseDir())
                || source.startsWith("http://")
                || source.startsWith("https://")) {
            startPlayback(context, source);
        }else if (context instanceof Activity) {
            PermissionHelper.getInstance().requestStoragePermission((Activity) context, isGranted -> onStoragePermissionResult(context, source, isGranted));
        }
    }

    private void onStoragePermissionResult(Context context, String source, boolean isGranted) {
        if (isGranted) {
            startPlayback(context, source);
        } else {
            // A denied permission shows a long toast and leaves the player as it was.
            ToastUtil.showLong(context.getString(R.string.universal_permissions_title_storage));
        }
    }

    private void startPlayback(Context context, String source) {
        // A new source tears down the old player first, which sets idle and unregisters the
        // receiver. The same source reuses the existing player, so a paused clip resumes where it
        // stopped.
        if (!source.equals(currentSource)) {
            currentSource = source;
            releasePlayer();
        }

        if (mMediaPlayer == null) {
            mMediaPlayer = new XCMediaPlayer();
            // The previous cached file is deleted before a new cache lookup.
            if (null != voiceFile) {
                FileEx.deleteRecursive(voiceFile);
            }

            // Null means the source is not cached yet: the player reads it directly while prefetch
            // fills the cache for a later play.
            voiceFile = DiskLruCacheUtil.getInstance().getCachedFile(source);
            Uri targetUri;
            if (voiceFile == null) {
                if (source.startsWith(PathManager.getInstance().getBaseDir())
                        || source.startsWith("http://")
                        || source.startsWith("https://")) {
                    targetUri = Uri.parse(source);
                } else {
                    targetUri = Util.toUri(context, source);
                }
                mMediaPlayer.setDataSourceUri(context, targetUri);
                DiskLruCacheUtil.getInstance().prefetch(source);
            } else {
                targetUri = Uri.fromFile(voiceFile);
                mMediaPlayer.setDataSourceUri(context, targetUri);
            }
            mMediaPlayer.setOnPreparedListener(mediaPlayer -> onPrepared(mediaPlayer));
            mMediaPlayer.setOnCompletionListener(mediaPlayer -> onCompletion(mediaPlayer));
            mMediaPlayer.setOnErrorListener((mediaPlayer, what, extra) -> onError(mediaPlayer, what, extra));
        }

        // Registration happens only when leaving idle, and setStatus unregisters only on entering
        // idle, so register and unregister stay paired across repeated play and pause calls.
        if (status == VoicePlayerStatus.kIdle) {
            LogEx.info("register voice status receiver");
            if (null != ContextUtil.getContext()) {
                ContextUtil.getContext().registerReceiver(controlReceiver, intentFilter);
            }
        }

        mMediaPlayer.start();

        // If start() is still waiting on preparation, the status becomes kPreparing and onPrepared
        // moves it to kPlaying later.
        if (mMediaPlayer.isPreparing()) {
            setStatus(VoicePlayerStatus.kPreparing);
        } else {
            setStatus(VoicePlayerStatus.kPlaying);
        }
    }

    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
            setStatus(VoicePlayerStatus.kPause);
        }
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call the completion
     * listener.
     */
    private boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        LogEx.warn("what: " + what + ", extra: " + extra);
        releasePlayer();
        statusListeners.clear();
        return true;
    }

    private void onCompletion(MediaPlayer mediaPlayer) {
        LogEx.info("onCompletion");
        onPlaybackComplete();
    }

    private void onPrepared(MediaPlayer mediaPlayer) {
        if (VoicePlayerStatus.kPreparing == status) {
            setStatus(VoicePlayerStatus.kPlaying);
        }
    }

    /**
     * Repeated states are ignored, so listeners and events fire only on a real change; kPreparing
     * notifies listeners but posts no EventBus event.
     */
    private void setStatus(VoicePlayerStatus voicePlayerStatus) {
        if (voicePlayerStatus.equals(status)) {
            return;
        }
        status = voicePlayerStatus;
        LogEx.info("status = " + status);
        for (OnStatusChangedListener listener : statusListeners) {
            if (listener != null) {
                listener.onStatusChanged(status);
            }
        }

        for (OnStatusChangedListener listener : secondaryListeners) {
            if (listener != null) {
                listener.onStatusChanged(status);
            }
        }
        if (status == VoicePlayerStatus.kIdle) {
            LogEx.info("unregister voice status receiver");
            Context context;
            if ((context = ContextUtil.getContext().getApplicationContext()) != null) {
                context.unregisterReceiver(controlReceiver);
            }
            EventBus.getDefault().post(new Event(VoicePlayer.EventType.kStopPlay));
        } else if (status == VoicePlayerStatus.kPause) {
            EventBus.getDefault().post(new Event(VoicePlayer.EventType.kPause));
        } else if (status == VoicePlayerStatus.kPlaying) {
            EventBus.getDefault().post(new Event(VoicePlayer.EventType.kContinue));
        }

    }

    /**
     * When already idle with no player, setStatus returns early and only the cached-file deletion
     * runs.
     */
    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        setStatus(VoicePlayerStatus.kIdle);
        if (null != voiceFile) {
            FileEx.deleteRecursive(voiceFile);
        }
    }

    private void onPlaybackComplete() {
        // Primary listeners are cleared after the release, so they still receive kIdle. The
        // complete event carries the finished source as data and is typed with VoicePlayerStatus
        // rather than EventType.
        releasePlayer();
        statusListeners.clear();
        Event event = new Event(VoicePlayerStatus.kComplete);
        event.setData(currentSource);
        EventBus.getDefault().post(event);
    }

    /**
     * A different source stops playback and clears both lists before this listener is added; the
     * same source only adds it if absent. Example: two rows register for source X and both stay; a
     * row that then registers for Y stops X and is left alone in the list.
     */
    public void registerListener(String source, OnStatusChangedListener listener) {
        if (!source.equals(currentSource)) {
            releasePlayer();
            statusListeners.clear();
            secondaryListeners.clear();
            LogEx.info("VoicePlayer.registerOnStatusChangedListener clearDrawInfo");
        }

        if (!statusListeners.contains(listener)) {
            LogEx.info("VoicePlayer.registerOnStatusChangedListener tag = " + source);
            statusListeners.add(listener);
        }
    }

    /**
     * The primary list is cleared before the release, and the release happens only while the
     * secondary list is empty, so the resulting kIdle reaches no listener and is seen only through
     * EventBus.
     */
    public void registerSecondaryListener(OnStatusChangedListener listener) {
        statusListeners.clear();

        if (secondaryListeners.size() == 0) {
            releasePlayer();
        }

        if (!secondaryListeners.contains(listener)) {
            secondaryListeners.add(listener);
        }
    }

    public void stop() {
        releasePlayer();
    }

    /**
     * Milliseconds are truncated to whole seconds, e.g. 2999 ms gives 2; without a player the
     * result is 0.
     */
    public int getCurrentPosition() {
        return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() / 1000 : 0;
    }

    public int getDuration() {
        return mMediaPlayer == null ? 0 : mMediaPlayer.getDuration() / 1000;
    }

    public String getCurrentSource() {
        if (TextUtils.isEmpty(currentSource)) {
            return "";
        }
        return currentSource;
    }

    public VoicePlayerStatus getStatus() {
        return status;
    }

    public int getListenerCount() {
        return statusListeners.size();
    }

    public void unregisterListener(String source, OnStatusChangedListener listener) {
        // Removing the last primary listener stops playback.
        statusListeners.remove(listener);
        if (statusListeners.size() == 0) {
            releasePlayer();
        }
    }

    public void seekTo(int position) {
        if (mMediaPlayer != null) {
            // Takes seconds, matching getCurrentPosition and getDuration; e.g. 5 seeks to 5000 ms.
            mMediaPlayer.seekTo(position * 1000);
        }
    }

    /**
     * setStatus posts kPause, kContinue and kStopPlay; the close bar reads kStartPlay and expects
     * a VoiceMessage as its data.
     */
    public enum EventType {
        kStartPlay,
        kPause,
        kContinue,
        kStopPlay
    }

    public void unregisterSecondaryListener(VoicePlayer.OnStatusChangedListener listener) {
        secondaryListeners.remove(listener);
    }

    public interface OnStatusChangedListener {
        void onStatusChanged(VoicePlayerStatus status);
    }
}
