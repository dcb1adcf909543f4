/*
 * Plays short audio clips on the device through a reusable pool of MediaPlayer objects, and reads
 * an audio file's length in milliseconds. The pool is one RecyclerPlayer that holds PlayerInfo
 * slots. Each play takes the first idle slot or adds a new one, and tags the slot's
 * MediaPlayerWrapper with the url and a play counter. The completion and error listeners use that
 * tag to find the slot again, report to its callback once, and mark it idle for the next play.
 * stopAll releases every player and empties the pool.
 */
package com.rendavel.classroom.base.helper;

import android.annotation.TargetApi;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;

import com.rendavel.rtc.callback.RtcCallback;
import com.obvalia.utils.ContextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Description：播放音效，音频等媒体的方法
 */

public class MediaHelper {

    /**
     * Returns the length in milliseconds, or -1 when neither approach can read it. On API 21 and
     * above MediaExtractor is tried first and MediaPlayer is the fallback; older systems go
     * straight to MediaPlayer.
     */
    public static long getAudioDuration(String url) {
        long duration = -1;
        if (Build.VERSION.SDK_INT >= 21) {
            // A result below zero covers every extractor failure, including a file with no audio
            // track or no duration key.
            duration = extractAudioDuration(url);
            // 解析失败时改用 MediaPlayer 获取时长
            if (duration < 0) {
                duration = queryDurationByPlayer(url);
            }
        } else {
            duration = queryDurationByPlayer(url);
        }
        return duration;
    }

    /**
     * Picks the first track whose MIME type starts with "audio" and reads its KEY_DURATION. Any
     * exception, for example an unreadable source or a missing duration key in getLong, is
     * swallowed and leaves -1. The extractor is released in all cases.
     */
    @TargetApi(21)
    private static long extractAudioDuration(String url) {
        long duration = -1;
        MediaExtractor extractor = null;
        try {

            extractor = new MediaExtractor();
            extractor.setDataSource(url);
            int trackCount = extractor.getTrackCount();
            int audioTrackIdx = -1;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio")) {
                    audioTrackIdx = i;
                    break;
                }
            }
            if (audioTrackIdx != -1) {
                extractor.selectTrack(audioTrackIdx);
                MediaFormat format = extractor.getTrackFormat(audioTrackIdx);
                // KEY_DURATION is in microseconds, so 3,500,000 becomes 3500 ms.
                duration = format.getLong(MediaFormat.KEY_DURATION) / 1000;
            }
        } catch (Throwable e) {
        } finally {
            if (extractor != null) {
                extractor.release();
            }
        }
        return duration;
    }

    /**
     * prepare() is synchronous, so this blocks while the source is opened. getDuration() gives
     * milliseconds and can itself return -1 when no duration is available. Any exception leaves
     * -1, and the player is always released.
     */
    private static long queryDurationByPlayer(String url) {
        long duration = -1;
        MediaPlayer mediaPlayer = null;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
        } catch (Throwable e) {
        } finally {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        }
        return duration;
    }

    /**
     * 用系统播放器播放音频
     */
    public static void play(String url, RtcCallback rtcCallback) {
        playAudio(url, false, rtcCallback);
    }

    /**
     * An empty url is reported through onError and never reaches the pool. Any Throwable from the
     * pool is swallowed, so callers get no exception.
     */
    public static void playAudio(String url, boolean loop, RtcCallback rtcCallback) {
        try {
            if (TextUtils.isEmpty(url)) {
                if (rtcCallback != null) {
                    rtcCallback.onError("rtc", "url is empty", -1);
                }
                return;

            }
            RecyclerPlayer.getInstance().startPlay(url, loop, rtcCallback);
        } catch (Throwable ignore) {

        }

    }

    public static void stopAll() {
        try {
            RecyclerPlayer.getInstance().stopAll();
        } catch (Throwable ignore) {
        }
    }

    /**
     * 复用 MediaPlayer 播放音频
     */
    private static class RecyclerPlayer {
        /**
         * Counter behind every play request; each startPlay takes the next value (first play gets
         * 1), so a slot's index names one specific play.
         */
        private int playCount;
        /**
         * Pool slots. They are created on demand and only removed all at once by stopAll; an idle
         * slot has playing false.
         */
        private List<PlayerInfo> playerInfos;

        private static RecyclerPlayer instance = null;


        /**
         * Lazily creates the one shared pool, with a second null check inside the lock so that
         * racing callers end up with the same instance.
         */
        public static RecyclerPlayer getInstance() {
            if (instance == null) {
                synchronized (RecyclerPlayer.class) {
                    if (instance == null) {
                        instance = new RecyclerPlayer();
                    }
                }
            }
            return instance;
        }

        void logEvent(String event) {
        }

        /**
         * 按 url 和播放序号查找播放器对应的播放信息
         */
        private PlayerInfo findPlayerInfo(MediaPlayerWrapper player) {
            // A slot matches only when both the url and the play number agree with the player's
            // tag. Once a slot has been cleared or given a new play, an event tagged with the old
            // play no longer finds it.
            PlayerInfo findPlayerInfo = null;
            for (PlayerInfo playerInfo : getPlayerInfos()) {
                if (playerInfo != null) {
                    if (TextUtils.equals(player.url, playerInfo.url) && playerInfo.index == player.playIndex) {
                        findPlayerInfo = playerInfo;
                        break;
                    }
                }
            }
            return findPlayerInfo;
        }

        private void onPlayerCompletion(MediaPlayer mediaPlayer) {
            notifyPlayFinished(mediaPlayer, true, 0, 0);
        }

        /**
         * Returning true marks the error as handled, so MediaPlayer does not go on to call the
         * completion listener and the callback fires only once.
         */
        private boolean onPlayerError(MediaPlayer mediaPlayer, int what, int extra) {
            notifyPlayFinished(mediaPlayer, false, what, extra);
            return true;
        }

        /**
         * Reached from both listeners. It clears the wrapper's tag and the slot's url and index,
         * then sets playing false so startPlay can reuse the slot. The MediaPlayer is kept, not
         * released, so the next play on this slot only needs reset().
         */
        private void notifyPlayFinished(MediaPlayer mediaPlayer, boolean isSuccess, int what, int extra) {
            if (mediaPlayer instanceof MediaPlayerWrapper) {
                PlayerInfo playerInfo = findPlayerInfo((MediaPlayerWrapper) mediaPlayer);
                if (playerInfo != null) {
                    if (playerInfo.player != null) {
                        playerInfo.player.url = null;
                        playerInfo.player.playIndex = -1;
                        logEvent(String.format(Locale.getDefault(), "player index: %d, notifyPlayFinished(): player release", playerInfo.index));
                    }

                    if (playerInfo.callback != null) {
                        if (isSuccess) {
                            playerInfo.callback.onComplete(null);
                        } else {
                            playerInfo.callback.onError("rtc", "player error, what: " + what + ", extra: " + extra, -1);
                        }
                        // The callback is dropped after firing, so a late second event for the
                        // same slot reports nothing.
                        playerInfo.callback = null;
                        logEvent(String.format(Locale.getDefault(), "player index: %d, notifyPlayFinished(): callback release", playerInfo.index));
                    }
                    playerInfo.index = -1;
                    playerInfo.url = null;
                    playerInfo.playing = false;
                } else {
                    logEvent("notifyPlayFinished(): can't find player");
                }
            } else {
                logEvent("notifyPlayFinished(): class type error");
            }
        }

        /**
         * Fully releases a slot's MediaPlayer and clears the slot. With player null, the next
         * startPlay on this slot builds a fresh MediaPlayerWrapper. A null slot is ignored, and
         * errors are only printed.
         */
        private void releasePlayer(PlayerInfo playerInfo) {
            try {
                if (playerInfo != null) {
                    if (playerInfo.player != null) {
                        if (playerInfo.player.isPlaying()) {
                            playerInfo.player.stop();
                        }
                        playerInfo.player.setLooping(false);
                        // reset() before release() returns the player to its idle state; stop() is
                        // only called while it is actually playing.
                        playerInfo.player.reset();
                        playerInfo.player.release();
                        playerInfo.player.url = null;
                        playerInfo.player.playIndex = -1;
                    }
                    playerInfo.playing = false;
                    playerInfo.player = null;
                    playerInfo.callback = null;
                    playerInfo.url = null;
                    playerInfo.index = -1;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        List<PlayerInfo> getPlayerInfos() {
            if (playerInfos == null) {
                playerInfos = new ArrayList<>();
            }
            return playerInfos;
        }

        void startPlay(String url, boolean loop, RtcCallback rtcCallback) {
            // Taken before the try block so that the error log and the tags use the same play
            // number even if setup fails.
            int curPlayCount = ++playCount;
            PlayerInfo currentPlayerInfo = null;
            try {
                PlayerInfo findPlayerInfo = null;
                // The first slot that is not playing is reused; the pool grows only when every
                // slot is busy.
                for (PlayerInfo playerInfo : getPlayerInfos()) {
                    if (playerInfo != null && !playerInfo.playing) {
                        findPlayerInfo = playerInfo;
                        break;
                    }
                }
                if (findPlayerInfo == null) {
                    findPlayerInfo = new PlayerInfo();
                    getPlayerInfos().add(findPlayerInfo);
                    logEvent(String.format(Locale.getDefault(), "player index: %d, play(): create recycler player", curPlayCount));
                } else {
                    logEvent(String.format(Locale.getDefault(), "player index: %d, play(): find recycler player", curPlayCount));
                }
                currentPlayerInfo = findPlayerInfo;
                MediaPlayer player = findPlayerInfo.player;
                // Listeners are attached once, when the wrapper is created, and stay with it
                // across reuses.
                if (player == null) {
                    MediaPlayer mediaPlayer = new MediaPlayerWrapper();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setOnCompletionListener(this::onPlayerCompletion);
                    mediaPlayer.setOnErrorListener(this::onPlayerError);
                    findPlayerInfo.player = (MediaPlayerWrapper) mediaPlayer;
                    logEvent(String.format(Locale.getDefault(), "player index: %d, play(): create system player", curPlayCount));
                } else {
                    // A reused player must go back to the idle state before setDataSource can be
                    // called again.
                    player.reset();
                }
                // Paths beginning "/assets/" are app assets. substring(8) removes that prefix, so
                // "/assets/sound/ding.mp3" opens "sound/ding.mp3". The descriptor is closed once
                // setDataSource has taken it.
                if (url.startsWith("/assets/")) {
                    AssetFileDescriptor fileDescriptor = ContextUtil.getContext().getAssets().openFd(url.substring(8));
                    try {
                        findPlayerInfo.player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                    } finally {
                        fileDescriptor.close();
                    }
                } else {
                    findPlayerInfo.player.setDataSource(url);
                }
                findPlayerInfo.player.setLooping(loop);
                // The tags and slot fields are set before prepare and start, so a completion or
                // error event from this play can match the slot.
                findPlayerInfo.player.url = url;
                findPlayerInfo.player.playIndex = curPlayCount;

                findPlayerInfo.index = curPlayCount;
                findPlayerInfo.url = url;
                findPlayerInfo.playing = true;
                findPlayerInfo.callback = rtcCallback;

                findPlayerInfo.player.prepare();
                findPlayerInfo.player.start();
                logEvent(String.format(Locale.getDefault(), "player index: %d, play(): start play audio", curPlayCount));
            } catch (Throwable e) {
                logEvent("player index: " + curPlayCount + ", play(): error->" + e);
                // Any failure releases this slot's player and clears the slot, which stays in the
                // list for later reuse. A failure before a slot was chosen passes null, which is
                // ignored. The caller is then told through onError.
                releasePlayer(currentPlayerInfo);
                if (rtcCallback != null) {
                    rtcCallback.onError("rtc", "player error: " + e, -1);
                }
            }
        }

        /**
         * Releases every pooled player and then clears the list, so the next play starts with an
         * empty pool and a counter that keeps counting.
         */
        void stopAll() {
            List<PlayerInfo> playerInfos = getPlayerInfos();
            for (PlayerInfo playerInfo : playerInfos) {
                releasePlayer(playerInfo);
            }
            playerInfos.clear();
        }
    }

    /**
     * One pool slot: whether it is busy, the url and play number it serves, the callback to notify
     * once, and its MediaPlayer.
     */
    private static class PlayerInfo {
        boolean playing;
        String url;
        int index;
        RtcCallback callback;
        MediaHelper.MediaPlayerWrapper player;
    }

    /**
     * 区分播放器
     */
    private static class MediaPlayerWrapper extends MediaPlayer {
        /**
         * The url and playIndex tag lets a listener map the MediaPlayer it receives back to its
         * slot; playIndex is -1 when the player is idle.
         */
        private String url;
        private int playIndex;
    }
}
