/*
 * Base for players that report playback through callbacks. playFrom() records a position and hands
 * control to the subclass's startPlayback(), and subclasses call setState() and notifyComplete()
 * to report back. Entering state 2 starts a once-per-second poll on the main thread, which calls
 * the progress callback whenever getDuration() returns a new value. release() cancels that poll,
 * drops the callbacks and context, and marks the player as released until the next playFrom().
 */
package com.rendavel.rtc.rtc.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.CallSuper;

import com.rendavel.rtc.rtc.RTCPlayer;

public abstract class BaseRtcPlayer implements RTCPlayer{

    protected Context context;

    private Handler handler;

    protected View view;


    private long progress;

    private long position;

    public abstract void startPlayback(boolean bReplay);

    private PlayCompleteCallback completeCallback;

    private OnStateChangedCallback stateCallback;

    private int state = -1;

    private boolean released;

    private OnProgressChangedCallback progressCallback;

    private OnProgressChangedListener progressListener = new OnProgressChangedListener();

    public BaseRtcPlayer(Context context) {
        this.context = context;
        released = false;
    }

    /**
     * Created lazily on the main looper, so the poll and the progress callbacks run on the main
     * thread no matter which thread calls setState().
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    @Override
    public void setPlayCompleteCallback(PlayCompleteCallback completeCallback) {
        this.completeCallback = completeCallback;
    }

    @Override
    public void setStateChangedCallback(OnStateChangedCallback stateCallback) {
        this.stateCallback = stateCallback;
    }

    @Override
    public int open(String path, int volume) {
        return -1;
    }

    @Override
    public final void playFrom(long position, boolean restart, int zorder) {
        this.position = position;
        // Clears the released flag, so a released player can be started again. The method is
        // final, so subclasses change behaviour only through startPlayback().
        released = false;
        startPlayback(restart);
    }

    @Override
    public void setProgressCallback(OnProgressChangedCallback progressCallback) {
        this.progressCallback = progressCallback;
    }


    public final long getPosition() {return position;}

    @CallSuper
    @Override
    public void release() {
        // Runs before handler is set to null so that a pending poll gets cancelled. If no handler
        // existed yet, getHandler() creates one here, which has nothing to remove.
        getHandler().removeCallbacksAndMessages(null);
        completeCallback = null;
        progressCallback = null;
        stateCallback = null;
        state = -1;
        context = null;
        handler = null;
        released = true;
    }

    public boolean isReleased() {return released;}

    protected void notifyComplete(boolean isSucceed) {
        if (completeCallback != null) {
            if (isSucceed) {
                completeCallback.onComplete();
            } else {
                // On failure, this passes the position from the last playFrom() call together with
                // the fixed message "error".
                completeCallback.onFileComplete(position, "error");
            }
        }
    }

    protected void setState(int state) {
        this.state = state;
        if (stateCallback != null) {
            stateCallback.onStateChanged(getPosition(), this.state);
        }
        // Any queued poll is removed first, so reporting state 2 more than once still leaves a
        // single loop. The first tick runs one second later.
        if (state == 2) {
            getHandler().removeCallbacksAndMessages(null);
            getHandler().postDelayed(progressListener, 1000L);
        }
    }

    /**
     * 每秒轮询一次进度，变化时回调
     */
    private class OnProgressChangedListener implements Runnable {
        @Override
        public void run() {
            long progress = getDuration();
            // The stored progress starts at 0, so a first reading of 0 triggers no callback, while
            // a reading of 5000 reports (position, 5000).
            if (BaseRtcPlayer.this.progress != progress) {
                BaseRtcPlayer.this.progress = progress;
                if (progressCallback != null) {
                    progressCallback.onProgress(getPosition(), BaseRtcPlayer.this.progress);
                }
            }
            // Reads the field instead of calling getHandler(). Once release() sets the field to
            // null, the loop stops rather than rescheduling itself.
            if (handler != null) {
                handler.postDelayed(this, 1000L);
            }
        }
    }
}
