/*
 * Wraps MediaPlayer so playback commands can be issued before asynchronous preparation ends.
 * setDataSourceUri sets the source, marks the player as preparing, installs internal prepared and
 * error listeners, and starts prepareAsync. start, pause and seekTo only record bits in
 * pendingActions and post a message to a main-looper handler. The handler ignores messages while
 * preparing and otherwise runs seek, then start, then pause. The internal onPrepared clears the
 * flag, posts again, then calls the caller's listener, so queued commands run on a later main-loop
 * turn.
 */
package cn.cydevex.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.cydevex.util.listener.OnPreparingListener;

import com.obvalia.utils.LogEx;

/**
 * 异步prepare的MediaPlayer，prepare完成前的start、pause、seekTo操作会被缓存，
 * 在prepare完成后再执行
 */
public class XCMediaPlayer extends MediaPlayer {
    /**
     * Set even when setDataSource fails, so getDataUriString reports the last URI attempted.
     */
    private Uri dataUri;

    private OnPreparingListener preparingListener;

    public String getDataUriString() {
        if (dataUri == null) {
            return "";
        }
        return dataUri.toString();
    }

    /**
     * On failure, returns false and leaves preparing and the listeners unchanged. On success, the
     * preparing listener is told before prepareAsync starts.
     */
    public boolean setDataSourceUri(Context context, Uri uri) {
        dataUri = uri;
        try {
            setDataSource(context.getApplicationContext(), uri);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (null != preparingListener) {
            preparingListener.onPreparing(this);
        }
        preparing = true;
        // Internal listeners are registered through super because the overridden setters only
        // store the caller's listener.
        attachListeners();
        prepareInternal();
        return true;
    }

    /**
     * Bits of pendingActions. Several can be pending at once, and each runs at most once per
     * handler message.
     */
    private final static int PENDING_START = 0x01;
    private final static int PENDING_PAUSE = 0x02;
    private final static int PENDING_SEEK = 0x04;

    /**
     * Volatile because these are written from callbacks and caller threads and read by the
     * main-looper handler.
     */
    private volatile boolean preparing;
    private volatile int pendingActions;
    /**
     * Only the last seekTo before the handler runs is kept: seeking to 1000 and then 5000 before
     * preparation ends seeks once, to 5000.
     */
    private int seekPosition;
    private MediaPlayer.OnPreparedListener userPreparedListener;
    private MediaPlayer.OnErrorListener userErrorListener;

    public boolean isPreparing() {
        return preparing;
    }

    private void prepareInternal() {
        LogEx.d("prepareAsync start");
        try {
            prepareAsync();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // A failed prepareAsync is reported as error -1, -1. preparing stays true, so queued
            // commands stay held until reset or release discards them.
            if (null != userErrorListener) {
                userErrorListener.onError(this, -1, -1);
            }
        }
    }

    private void postPendingAction() {
        handler.sendEmptyMessage(0);
    }

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive during preparation are dropped, not requeued. Their bits stay
            // set and run on the post made from onPrepared.
            if (preparing) {
                return;
            }

            // Seek runs first so playback starts from the requested position. Pause runs last,
            // after any start queued with it.
            if ((pendingActions & PENDING_SEEK) != 0) {
                pendingActions &= ~PENDING_SEEK;
                doSeekTo();
            }

            if ((pendingActions & PENDING_START) != 0) {
                pendingActions &= ~PENDING_START;
                doStart();
            }

            if ((pendingActions & PENDING_PAUSE) != 0) {
                pendingActions &= ~PENDING_PAUSE;
                doPause();
            }
        }
    };

    private void attachListeners() {
        super.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                LogEx.d("onPrepared");
                preparing = false;
                postPendingAction();
                if (null != userPreparedListener) {
                    userPreparedListener.onPrepared(mediaPlayer);
                }
            }
        });

        super.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                LogEx.d("what: " + what + ", extra: " + extra);
                if (userErrorListener != null) {
                    return userErrorListener.onError(mediaPlayer, what, extra);
                }
                // Returning false when there is no caller listener lets MediaPlayer go on to call
                // its completion listener.
                return false;
            }
        });
    }

    private void doPause() {
        long startTime = System.currentTimeMillis();
        super.pause();
        LogEx.d("cost time: " + (System.currentTimeMillis() - startTime));
    }

    private void doSeekTo() {
        long startTime = System.currentTimeMillis();
        super.seekTo(seekPosition);
        LogEx.d("seekto ms: " + seekPosition + ", cost time: " + (System.currentTimeMillis() - startTime));
    }

    private void doStart() {
        long startTime = System.currentTimeMillis();
        super.start();
        LogEx.d("cost time: " + (System.currentTimeMillis() - startTime));
    }

    /**
     * public APIs
     */
    @Override
    public void pause() {
        // A pending start is cancelled instead of queueing a pause, so the last of start and pause
        // wins; a playing player is paused after that start.
        if ((pendingActions & PENDING_START) == 0 || isPlaying()) {
            pendingActions |= PENDING_PAUSE;
        } else {
            pendingActions &= ~PENDING_START;
        }
        postPendingAction();
    }

    @Override
    public void release() {
        preparing = false;
        // Clearing the bits means any message already queued finds nothing to run. release also
        // drops the caller's listeners.
        pendingActions = 0;
        userPreparedListener = null;
        userErrorListener = null;
        long startTime = System.currentTimeMillis();
        super.release();
        LogEx.d("cost time: " + (System.currentTimeMillis() - startTime));
    }

    @Override
    public void reset() {
        preparing = false;
        // Unlike release, reset keeps the caller's listeners; only queued commands and the
        // preparing flag are cleared.
        pendingActions = 0;
        long startTime = System.currentTimeMillis();
        super.reset();
        LogEx.d("cost time: " + (System.currentTimeMillis() - startTime));
    }

    @Override
    public void seekTo(int ms) {
        seekPosition = ms;
        pendingActions |= PENDING_SEEK;
        postPendingAction();
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        userErrorListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        userPreparedListener = listener;
    }

    @Override
    public void start() {
        // start cancels a pending pause, so a later start overrides an earlier pause.
        pendingActions |= PENDING_START;
        pendingActions &= ~PENDING_PAUSE;
        postPendingAction();
    }
}
