/*
 * Players that the page creates are kept in mediaPlayers under their player id, and every control
 * call looks up that id. A call returns 0 when it reached a player and -1 when no player has the
 * id or the url is empty. Each player's state changes, positions and errors go back to the page
 * through mediaPlayerRegister. Its handlers go onto the web bridge in registerListeners. Closing
 * the page and releaseResources both release all players and reset the register. The panel, room
 * and snapshot calls at the end only pass through to named hooks that the classrooms override.
 */
package com.rendavel.classroom.newroom;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.View;

import com.rendavel.classroom.base.bridge.MediaPlayerRegister;
import com.rendavel.classroom.base.player.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * A classroom whose page plays audio and video through native players: each player the page
 * creates is kept under its id, and its state, position and errors go back to the page.
 */
public abstract class ClassRoomMediaPlayerActivity extends ClassRoomBaseActivity
        implements MediaPlayerRegister.OnPlayerCallback {

    /**
     * The players this screen owns, keyed by the page's player id. Only create adds to it, and
     * destroy and releasePlayers remove from it, each releasing the player it removes.
     */
    protected final Map<Long, MediaPlayer> mediaPlayers = new HashMap<>();
    protected MediaPlayerRegister mediaPlayerRegister = MediaPlayerRegister.create();
    /** User views by uid and by the id of the media player showing them. */
    protected final Map<Long, View> userViewMap = new HashMap<>();

    @Override
    protected void registerListeners() {
        super.registerListeners();
        // The callback is set before the handlers go onto the bridge, so any page call arriving
        // through them already has this activity as its target.
        mediaPlayerRegister.setPlayerCallback(this);
        mediaPlayerRegister.registerHandlers(webView.getWebBridge());
    }

    @Override
    public int create(MediaPlayer.MediaPlayerInfo info) {
        if (info == null) {
            return -1;
        }
        // An id that is already in use is replaced: the old player is released and dropped first.
        // The -1 that destroy returns for a new id is ignored here.
        destroy(info.playerId);
        MediaPlayer player = new MediaPlayer(info);
        player.init(this);
        // Both listeners pass the player's id and value through unchanged, so the page can tell
        // its players apart.
        player.setStateChangedListener((playerId, state) -> mediaPlayerRegister.notifyStateChanged(playerId, state));
        player.setPositionChangedListener((playerId, position) -> mediaPlayerRegister.notifyPosition(playerId, position));
        player.setPlayCompleteCallback(new MediaPlayer.PlayCompleteCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(long playerId, String msg) {
                mediaPlayerRegister.notifyError(playerId, msg);
            }
        });
        // The player is stored only once all its callbacks are set, so no lookup can reach a
        // half-wired player.
        mediaPlayers.put(info.playerId, player);
        return 0;
    }

    @Override
    public int getState(long playerId) {
        MediaPlayer player = mediaPlayers.get(playerId);
        return player == null ? -1 : player.getState();
    }

    @Override
    public int directPlay(long playerId, boolean repeat) {
        MediaPlayer player = mediaPlayers.get(playerId);
        if (player == null) {
            return -1;
        }
        // The player resumes whatever source it already holds, for example one that preload left
        // paused.
        player.resume();
        return 0;
    }

    @Override
    public int play(long playerId, String url, int position, boolean repeat) {
        MediaPlayer player = mediaPlayers.get(playerId);
        if (player == null || TextUtils.isEmpty(url)) {
            return -1;
        }
        player.playLooping(url, position, repeat);
        return 0;
    }

    @Override
    public int preload(long playerId, String url, int position) {
        MediaPlayer player = mediaPlayers.get(playerId);
        if (player == null || TextUtils.isEmpty(url)) {
            return -1;
        }
        // Starting playback at position and pausing straight away leaves the player holding the
        // source at that point, paused, until resume or directPlay.
        player.playFrom(url, position);
        player.pause();
        return 0;
    }

    @Override
    public int setPlayRate(long playerId, float rate) {
        // The players keep the normal rate.
        return mediaPlayers.containsKey(playerId) ? 0 : -1;
    }

    @Override
    public int pause(long playerId) {
        MediaPlayer player = mediaPlayers.get(playerId);
        if (player == null) {
            return -1;
        }
        player.pause();
        return 0;
    }

    @Override
    public int resume(long playerId) {
        MediaPlayer player = mediaPlayers.get(playerId);
        if (player == null) {
            return -1;
        }
        player.resume();
        return 0;
    }

    @Override
    public int seek(long playerId, int position) {
        MediaPlayer player = mediaPlayers.get(playerId);
        if (player == null) {
            return -1;
        }
        player.seekTo(position);
        return 0;
    }

    @Override
    public int stop(long playerId) {
        MediaPlayer player = mediaPlayers.get(playerId);
        if (player == null) {
            return -1;
        }
        player.stop();
        return 0;
    }

    @Override
    public int getPosition(long playerId) {
        MediaPlayer player = mediaPlayers.get(playerId);
        return player == null ? -1 : player.getCurrentPosition();
    }

    @Override
    public int setVolume(long playerId, int volume) {
        MediaPlayer player = mediaPlayers.get(playerId);
        if (player == null) {
            return -1;
        }
        // The page gives the volume as a percentage and the player takes a fraction: 50 becomes
        // 0.5f and 100 becomes 1.0f.
        player.setVolume(volume / 100f);
        return 0;
    }

    @Override
    public int destroy(long playerId) {
        // remove looks the player up and drops it in one step, so destroying the same id a second
        // time returns -1.
        MediaPlayer player = mediaPlayers.remove(playerId);
        if (player == null) {
            return -1;
        }
        player.release();
        return 0;
    }

    /**
     * The length of the media at url in milliseconds, 0 when it cannot be read.
     */
    @Override
    public long getDuration(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        // An empty or null url returns 0 above, before any retriever is created.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url, new HashMap<>());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata value is a decimal string of milliseconds, so "125000" becomes 125000L.
            // A missing value gives 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            // The release runs on every path, including the returns above. Its own failure is
            // swallowed so it cannot replace the result.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The page asked to close the screen: its players stop first, so no sound plays on while the
     * screen finishes.
     */
    protected void onBeforeNavClose() {
        releasePlayers();
    }

    protected void releasePlayers() {
        // Every player is released before the map is cleared, and then the register is reset.
        // After this, every id lookup returns -1 until the page creates players again.
        for (MediaPlayer player : mediaPlayers.values()) {
            player.release();
        }
        mediaPlayers.clear();
        mediaPlayerRegister.reset();
    }

    @Override
    public void releaseResources() {
        // The players are released before the superclass releases its own resources.
        releasePlayers();
        super.releaseResources();
    }

    // The page's calls under the names the classrooms give them: the IM panel opens the lesson's
    // chat, the attention dialog asks for a user's relation, the AR panel, the forbid-operate
    // mark, re-entering the classroom, and camera snapshots taken while face photos are wanted.
    // The last three hooks are overridden by the classrooms; nothing here calls them.

    @Override
    public long getPanelId() {
        // getPanelId goes through openChat, so a classroom that overrides openChat changes what
        // the page receives.
        return openChat();
    }

    public long openChat() {
        // This calls super directly rather than getPanelId, which would loop back into openChat.
        return super.getPanelId();
    }

    @Override
    public void showPanel(long uid) {
        queryUserLevel(uid);
    }

    public void queryUserLevel(long uid) {
    }

    @Override
    public void hidePanel() {
        onHelpPanelDismissed();
    }

    public void onHelpPanelDismissed() {
    }

    @Override
    public void setFeatureMuted(long id, boolean muted) {
        setShowForbidOperate(id, muted);
    }

    public void setShowForbidOperate(long id, boolean disabled) {
    }

    @Override
    public void destroyRoom() {
        closeClassroom();
    }

    public void closeClassroom() {
        finishAndNavigate();
    }

    public void finishAndNavigate() {
    }

    @Override
    public boolean isSnapshotEnabled() {
        return isHelpOperationEnabled();
    }

    public boolean isHelpOperationEnabled() {
        // As with openChat, this reaches the superclass, so isSnapshotEnabled and this hook do not
        // call each other in a loop.
        return super.isSnapshotEnabled();
    }

    @Override
    public void uploadSnapshot(String path, Function1<Boolean, Void> function) {
        pickImage(path, function);
    }

    public void pickImage(String originPhotoName, Function1<Boolean, Void> callback) {
        // super.uploadSnapshot is called rather than this class's uploadSnapshot, which would call
        // pickImage again and never end. A classroom that overrides pickImage takes over the
        // page's uploads.
        super.uploadSnapshot(originPhotoName, callback);
    }

    public boolean isSpecialKeyCode(int keyCode) {
        return false;
    }

    public void setAllUserViewsHidden(boolean hidden) {
    }

    public void setUserTips(long id, String tip, double duration) {
    }
}
