/*
 * Ties one MediaPlayer to a SurfaceView's lifecycle. setVideoPath builds a fresh player and routes
 * its callbacks to the listener fields, and the surface callbacks attach or detach the display as
 * the surface comes and goes. Start, pause, seek and the position queries act only once the
 * prepared flag is set. Volume and screen-on settings live in fields, so every new player and
 * every new surface receives them.
 */
package cn.cydevex.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obvalia.utils.LogEx;

import java.io.IOException;

/**
 * A SurfaceView that plays one video with its own MediaPlayer. setVideoPath prepares the source
 * asynchronously; the listeners set here get the player's callbacks. With setScaleVideoSize the
 * view measures itself to the video's aspect ratio inside the space it is given.
 */
public class MyVideoView extends SurfaceView implements SurfaceHolder.Callback {
    private MediaPlayer player;
    private SurfaceHolder surfaceHolder;
    /**
     * Set only by the prepared callback and cleared on error and on release. While it is false,
     * queries return 0 and seeks are ignored.
     */
    private boolean prepared = false;
    /**
     * Records a start() made before preparation. The prepared callback consumes it, and pause and
     * release cancel it.
     */
    private boolean startWhenPrepared = false;
    private boolean scaleVideoSize = false;
    private boolean screenOnWhilePlaying = false;
    private float leftVolume = 1.0f;
    private float rightVolume = 1.0f;
    /**
     * The last size the player reported, 0 until it reports one, so onMeasure falls back to the
     * default measure.
     */
    private int videoWidth;
    private int videoHeight;

    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;

    public MyVideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        screenOnWhilePlaying = screenOn;
        if (player != null) {
            player.setScreenOnWhilePlaying(screenOn);
        }
    }

    public void setScaleVideoSize(boolean scale) {
        scaleVideoSize = scale;
        requestLayout();
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
        if (player != null) {
            player.setVolume(left, right);
        }
    }

    /**
     * Releases any earlier source and prepares this one; start() before it is prepared starts it
     * once ready.
     */
    public void setVideoPath(String path) {
        // The old player is released first, so its callbacks and display are gone before the new
        // one takes its place.
        release();
        player = new MediaPlayer();
        prepared = false;
        player.setOnPreparedListener(mp -> {
            // The flag is set before the listener runs, so the listener can already call
            // getDuration or seekTo. Any queued auto-start follows after it.
            prepared = true;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            if (startWhenPrepared) {
                startWhenPrepared = false;
                mp.start();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (onBufferingUpdateListener != null) {
                onBufferingUpdateListener.onBufferingUpdate(mp, percent);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            // The error counts as handled only when a listener exists and returns true. Otherwise
            // MediaPlayer goes on to the completion callback.
            return onErrorListener != null && onErrorListener.onError(mp, what, extra);
        });
        player.setOnSeekCompleteListener(mp -> {
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete(mp);
            }
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            videoWidth = width;
            videoHeight = height;
            if (scaleVideoSize) {
                requestLayout();
            }
        });
        player.setVolume(leftVolume, rightVolume);
        // If the surface already exists it is attached now; otherwise surfaceCreated attaches it
        // later.
        if (surfaceHolder != null) {
            player.setDisplay(surfaceHolder);
            player.setScreenOnWhilePlaying(screenOnWhilePlaying);
        }
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            // A failing setDataSource or prepareAsync is reported as MEDIA_ERROR_UNKNOWN with
            // extra MEDIA_ERROR_IO. The player stays unprepared, so a later start() only queues.
            LogEx.error("setVideoPath fail: " + e);
            if (onErrorListener != null) {
                onErrorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    public void start() {
        if (player == null) {
            return;
        }
        if (prepared) {
            player.start();
        } else {
            startWhenPrepared = true;
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * mode is one of MediaPlayer's SEEK_* modes.
     */
    public void seekTo(int millisecond, int mode) {
        if (player != null && prepared) {
            player.seekTo(millisecond, mode);
        }
    }

    public int getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    public void stopPlayback() {
        release();
    }

    private void release() {
        startWhenPrepared = false;
        prepared = false;
        if (player != null) {
            try {
                // stop() is not allowed in some states, for example before preparation ends, and
                // the IllegalStateException it throws there is ignored so that release still runs.
                player.stop();
            } catch (IllegalStateException e) {
                // not started
            }
            player.release();
            player = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!scaleVideoSize || videoWidth <= 0 || videoHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Example: a 1920x1080 video in exactly 1000x1000 gives 1920*1000 > 1000*1080, so height =
        // 1000*1080/1920 = 562 (integer division) and the view measures 1000x562. A taller video
        // shrinks the width instead.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth * height > width * videoHeight) {
            height = width * videoHeight / videoWidth;
        } else {
            width = height * videoWidth / videoHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (player != null) {
            player.setDisplay(holder);
            player.setScreenOnWhilePlaying(screenOnWhilePlaying);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player is kept, so playback continues without a display until surfaceCreated
        // attaches the next surface.
        surfaceHolder = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
