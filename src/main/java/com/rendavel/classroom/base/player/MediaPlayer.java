/*
 * Wraps one playback slot that plays either video through a video view or audio through a separate
 * player, chosen by MediaPlayerInfo.video. init must run first to build that backend and wire its
 * callbacks; play, playFrom and playLooping then either prepare a new URL or seek within the
 * current one. The prepared, seek-complete, completion and error callbacks drive an integer state
 * that setState reports to the state listener, while a pending seek position is held across
 * preparation and applied right after start. A main-looper handler polls the position once a
 * second, and release clears the backend, listeners and info.
 */
package com.rendavel.classroom.base.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import cn.cydevex.player.MyVideoView;
import cn.cydevex.util.XCMediaPlayer;

import com.obvalia.log.Param;
import com.obvalia.log.TKLog;
import com.obvalia.utils.LogEx;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MediaPlayer {
    private XCMediaPlayer mXcPlayer;
    /**
     * Per-URL count of errors with the one code the error listener retries on; counts 1 and 2
     * trigger a retry and 3 reports the error, so each URL gets at most two automatic retries, and
     * only release clears the map.
     */
    private Map<String, Integer> mErrorCounts = new HashMap<>();

    private Context mAppContext;
    private MyVideoView mVideoView;
    private String mUrl;
    private String mLastUrl;
    private MediaPlayerInfo mInfo;
    /**
     * Values set in this class: 0 by init, 1 while preparing, 2 once playing starts, 3 by pause, 4
     * by stop or completion.
     */
    private int mState;
    private OnStateChangedListener mStateListener;
    private OnPositionChangedListener mPositionListener;
    protected PlayCompleteCallback mCompleteCallback;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private OnProgressChangedListener mProgressRunnable = new OnProgressChangedListener();
    private int mLastPosition;
    /**
     * -1 means no seek is pending; the play methods set it and startPrepared applies and clears
     * it.
     */
    private int mPendingSeek = -1;
    /**
     * Kept so that an error retry re-prepares with the same loop setting; only the audio path sets
     * it.
     */
    private boolean mLooping;
    /**
     * Set when preparation finished while paused or stopped; resume then starts as onPrepared would.
     */
    private boolean mStartOnResume;

    /**
     * Only stores the info; init must be called before any playback because the backend objects
     * are created there.
     */
    public MediaPlayer(MediaPlayerInfo info) {
        mInfo = info;
    }

    /**
     * Preparation is asynchronous: state becomes 1 here and playback starts later in
     * OnPreparedListener. The audio branch clears the remembered loop flag, so playFrom never asks
     * for looping.
     */
    private void prepare() {
        setState(1);
        mStartOnResume = false;
        logState("开始准备");
        if (isVideo()) {
            getVideoView().setVideoPath(mUrl);
        } else {
            mLooping = false;
            getPlayer().setDataSourceUri(mAppContext, Uri.parse(mUrl));
        }
    }

    /**
     * Same as prepare, but the loop flag is applied to the audio player before its data source is
     * set; the video branch ignores it.
     */
    private void prepareLooping(boolean loop) {
        setState(1);
        mStartOnResume = false;
        logState("开始准备");
        if (isVideo()) {
            getVideoView().setVideoPath(mUrl);
        } else {
            mLooping = loop;
            getPlayer().setLooping(loop);
            getPlayer().setDataSourceUri(mAppContext, Uri.parse(mUrl));
        }
    }

    private void resetPlayer() {
        if (isVideo()) {
            getVideoView().stopPlayback();
        } else {
            getPlayer().reset();
        }
    }

    /**
     * Removing before posting keeps only one progress poll queued; the null check covers calls
     * after release, which nulls the handler.
     */
    private void startPlaying() {
        mStartOnResume = false;
        logState("缓冲结束了，开始播放");
        if (mHandler != null) {
            mHandler.removeCallbacks(mProgressRunnable);
            mHandler.postDelayed(mProgressRunnable, 1000);
        }
        if (isVideo()) {
            getVideoView().start();
        } else {
            getPlayer().start();
        }
    }

    private MyVideoView getVideoView() {
        return mVideoView;
    }

    /**
     * Each report carries the player id, the current state and URL alongside the message.
     */
    private void logState(String msg) {
        Param param = new Param();
        param.put("msg", msg);
        param.put("playerId", getPlayerId());
        param.put("state", mState);
        param.put("url", mUrl);
        TKLog.reportNamed("player", param);
    }

    public void pause() {
        setState(3);
        logState("开始暂停");
        if (isVideo()) {
            getVideoView().pause();
        } else {
            getPlayer().pause();
        }
    }

    public void play(String url) {
        playFrom(url, -1);
    }

    /**
     * URL与之前的一致时直接跳转到position；
     * 否则需要等待播放准备就绪之后才跳转到position
     */
    public void playFrom(String url, int position) {
        // A first or new URL stores the position and seeks to it after preparing, while the same
        // URL seeks at once. play passes -1, which seekTo clamps to 0, so replaying the current
        // URL restarts it from the beginning.
        mPendingSeek = position;
        // First play: the backend holds no source yet, so no reset is needed.
        if (mUrl == null) {
            logState("即将进行首次播放操作");
            mUrl = url;
            prepare();
        } else if (!TextUtils.equals(mUrl, url)) {
            logState("播放新的地址");
            mUrl = url;
            // The backend still holds the previous source, so it is reset before the new one is
            // prepared.
            resetPlayer();
            prepare();
        } else {
            logState("开始seek操作");
            // Same URL: seeks at once without preparing again.
            seekTo(mPendingSeek);
        }
    }

    /**
     * @param looping  是否需要循环播放
     */
    public void playLooping(String url, int position, boolean looping) {
        // Mirrors playFrom with a loop flag; when the URL is unchanged the flag is ignored and
        // only the seek happens.
        mPendingSeek = position;
        if (mUrl == null) {
            logState("即将进行首次播放操作");
            mUrl = url;
            prepareLooping(looping);
        } else if (!TextUtils.equals(mUrl, url)) {
            logState("播放新的地址");
            mUrl = url;
            resetPlayer();
            prepareLooping(looping);
        } else {
            logState("开始seek操作");
            seekTo(mPendingSeek);
        }
    }

    /**
     * 销毁播放器释放资源
     */
    public void release() {
        // Backend playback is stopped before its reference is dropped, and all handler callbacks
        // are removed before the handler is nulled, so the progress poll stops rescheduling
        // itself.
        if (isVideo()) {
            mVideoView.stopPlayback();
            mVideoView = null;
        } else {
            mXcPlayer.pause();
            mXcPlayer.release();
            mXcPlayer = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        mInfo = null;
        mHandler = null;
        mProgressRunnable = null;
        mAppContext = null;
        mStateListener = null;
        mPositionListener = null;
        mCompleteCallback = null;
        mUrl = null;
        mLastUrl = null;
        mErrorCounts.clear();
    }

    /**
     * If preparation completed while paused or stopped, start goes through startPrepared so the
     * pending seek is applied; otherwise the backend simply continues. The progress poll is not
     * touched, since once started it keeps rescheduling itself.
     */
    public void resume() {
        setState(2);
        logState("继续播放");
        if (mStartOnResume) {
            startPrepared();
            return;
        }
        if (isVideo()) {
            getVideoView().start();
        } else {
            getPlayer().start();
        }
    }

    /**
     * Starts a prepared player. The pending seek runs after start and is cleared so a later
     * prepare does not repeat it.
     */
    private void startPrepared() {
        startPlaying();
        // Example: playFrom(newUrl, 5000) stores 5000, prepares, then on prepare starts playback,
        // seeks to 5000 and resets this to -1.
        if (mPendingSeek >= 0) {
            seekTo(mPendingSeek);
            mPendingSeek = -1;
        }
    }

    public void seekTo(int millisecond) {
        Log.e("seek操作", getPlayerId() + " seek操作进度：" + millisecond + ", 当前状态：" + mState);
        // Clamps the target into 0..duration: -1 becomes 0, and 90000 against a 60000 duration
        // becomes 60000.
        millisecond = millisecond < 0 ? 0 : millisecond;
        int duration = getDuration();
        millisecond = millisecond > duration ? duration : millisecond;
        if (isVideo()) {
            getVideoView().seekTo(millisecond, 3);
        } else {
            getPlayer().seekTo(millisecond);
        }
    }

    public void setPlayCompleteCallback(PlayCompleteCallback callback) {
        mCompleteCallback = callback;
    }

    public void setPositionChangedListener(OnPositionChangedListener l) {
        mPositionListener = l;
    }

    public void setStateChangedListener(OnStateChangedListener l) {
        mStateListener = l;
    }

    /**
     * Notifies the listener on every call, even when the state value does not change.
     */
    public void setState(int state) {
        mState = state;
        if (mStateListener != null) {
            mStateListener.onStateChanged(getPlayerId(), mState);
        }
    }

    public void stop() {
        setState(4);
        logState("停止播放");
        if (isVideo()) {
            getVideoView().stopPlayback();
        } else {
            getPlayer().stop();
        }
    }

    public void setVolume(float volume) {

    }

    /**
     * Keeps only the application context; the passed context is used to create the video view. The
     * backend is built once, so a repeated call just resets the state to 0, and video is muted
     * when the info disables audio.
     */
    public void init(Context context) {
        mAppContext = context.getApplicationContext();
        setState(0);
        if (isVideo()) {
            if (mVideoView == null) {
                mVideoView = new MyVideoView(context);
                mVideoView.setOnCompletionListener(new OnCompletionCallback());
                mVideoView.setOnBufferingUpdateListener(new OnBufferingUpdatedCallback());
                mVideoView.setOnPreparedListener(new OnPreparedListener());
                mVideoView.setOnErrorListener(new OnPlayErrorListener());
                mVideoView.setOnSeekCompleteListener(new OnSeekCompleteListener());
                mVideoView.setScreenOnWhilePlaying(true);
                mVideoView.setScaleVideoSize(true);
                if (!mInfo.audioEnable) {
                    mVideoView.setVolume(0.0F, 0.0F);
                }
            }
        } else {
            if (mXcPlayer == null) {
                mXcPlayer = new XCMediaPlayer();
                mXcPlayer.setOnCompletionListener(new OnCompletionCallback());
                mXcPlayer.setOnBufferingUpdateListener(new OnBufferingUpdatedCallback());
                mXcPlayer.setOnPreparedListener(new OnPreparedListener());
                mXcPlayer.setOnErrorListener(new OnPlayErrorListener());
                mXcPlayer.setOnSeekCompleteListener(new OnSeekCompleteListener());
            }
        }
    }

    public XCMediaPlayer getPlayer() {
        return mXcPlayer;
    }

    public int getState() {
        return mState;
    }

    public SurfaceView getSurfaceView() {
        return mVideoView;
    }

    /**
     * Returns 0 after release, because release nulls the info.
     */
    public int getCurrentPosition() {
        if (mInfo == null) return 0;
        if (isVideo()) {
            return getVideoView().getCurrentPosition();
        } else {
            return getPlayer().getCurrentPosition();
        }
    }

    public int getDuration() {
        if (mInfo == null) return 0;
        if (isVideo()) {
            return getVideoView().getDuration();
        } else {
            return getPlayer().getDuration();
        }
    }

    public MediaPlayerInfo getInfo() {
        return mInfo;
    }

    public long getPlayerId() {
        return mInfo == null ? 0 : mInfo.playerId;
    }

    public boolean isVideo() {
        return mInfo != null && mInfo.video;
    }

    public interface OnPositionChangedListener {
        void onPositionChanged(long playerId, int position);
    }

    public static class MediaPlayerInfo {
        public long playerId;
        public boolean video;
        public boolean audioEnable;
        public boolean useSdkPlayer;

        /**
         * A null object yields defaults: id 0 and all flags false. audioEnable is read only from
         * the nested videoConfig object and stays false when it is absent.
         */
        public static MediaPlayerInfo fromJson(JSONObject json) {
            MediaPlayerInfo info = new MediaPlayerInfo();
            if (json != null) {
                info.playerId = json.optLong("playerId");
                json.optString("poster");
                info.video = json.optBoolean("video");
                info.useSdkPlayer = json.optBoolean("useSdkPlayer");
                JSONObject object = json.optJSONObject("videoConfig");
                if (object != null) {
                    info.audioEnable = object.optBoolean("audioEnable");
                    object = object.optJSONObject("location");
                    if (object != null) {
                        object.optInt("left");
                        object.optInt("top");
                        object.optInt("width");
                        object.optInt("height");
                    }
                }
            }
            return info;
        }
    }

    public interface OnStateChangedListener {
        void onStateChanged(long playerId, int state);
    }

    public interface PlayCompleteCallback {
        void onComplete();

        void onError(long playerId, String msg);
    }

    private class OnBufferingUpdatedCallback implements android.media.MediaPlayer.OnBufferingUpdateListener {
        @Override
        public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
            LogEx.d("player id " + getPlayerId() + "buffer changed " + percent);
        }
    }

    private class OnCompletionCallback implements android.media.MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(android.media.MediaPlayer mp) {
            setState(4);
            if (mCompleteCallback != null) {
                mCompleteCallback.onComplete();
            }
        }
    }

    private class OnPlayErrorListener implements android.media.MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(android.media.MediaPlayer mediaPlayer, int what, int extra) {
            // Retry path: mUrl is cleared so that playLooping takes its first-play branch, the
            // reset happens here instead, and the saved pending seek and loop flag are passed back
            // in.
            if (-38 == what && !TextUtils.isEmpty(mUrl)) {
                Integer count = mErrorCounts.get(mUrl);
                count = (count == null) ? 1 : (++count);
                mErrorCounts.put(mUrl, count);
                if (count < 3) {
                    String url = mUrl;
                    int seek = mPendingSeek;
                    mUrl = null;
                    resetPlayer();
                    playLooping(url, seek, mLooping);
                    return false;
                }
            }
            if (mCompleteCallback != null) {
                mCompleteCallback.onError(getPlayerId(), "error: " + what);
            }
            // The monitor report is sent once per URL in a row, so repeated errors on the same URL
            // report only the first.
            if (!TextUtils.equals(mLastUrl, mUrl)) {
                mLastUrl = mUrl;
                Param param = new Param();
                param.put("playerId", getPlayerId());
                param.put("url", mUrl);
                param.put("what", what);
                param.put("extra", extra);
                param.put("action", "playError");
                TKLog.monitorPair("player", param.toString());
            }
            return false;
        }
    }

    private class OnPreparedListener implements android.media.MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(android.media.MediaPlayer player) {
            // Prepared while paused or stopped: the start is deferred until resume.
            if (mState == 3 || mState == 4) {
                mStartOnResume = true;
                return;
            }
            setState(2);
            startPrepared();
        }
    }

    /**
     * Notifies the position listener only when the position differs from the last reported one,
     * and it keeps polling every second until the handler is nulled.
     */
    private class OnProgressChangedListener implements Runnable {
        @Override
        public void run() {
            int position = getCurrentPosition();
            if (mLastPosition != position) {
                mLastPosition = position;
                Log.e("播放进度", getPlayerId() + "当前播放进度是：" + mLastPosition + ", 当前状态：" + mState);
                if (mPositionListener != null) {
                    mPositionListener.onPositionChanged(getPlayerId(), mLastPosition);
                }
            }
            if (mHandler != null) {
                mHandler.postDelayed(this, 1000);
            }
        }
    }

    private class OnSeekCompleteListener implements android.media.MediaPlayer.OnSeekCompleteListener {
        @Override
        public void onSeekComplete(android.media.MediaPlayer mp) {
            logState("seek结束了，开始播放");
            // A seek completing in any state but 2 starts playback; for example, a seek while
            // paused in state 3 resumes playing.
            if (mState != 2) {
                setState(2);
                startPlaying();
            }
        }
    }
}
