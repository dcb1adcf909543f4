/*
 * Connects a web page's "player" calls to native media playback. registerHandlers installs one
 * handler per action on a WebBridge, and each handler reads its arguments from the Param, forwards
 * them to the OnPlayerCallback given through setPlayerCallback, and answers the page's callback
 * with success or an error. Three handlers store the page's callback instead of answering it, and
 * the notify methods later push state, position and error events through those stored callbacks.
 * Preload replies wait in a map keyed by player id until notifyStateChanged reports state 5 for
 * that id. setPlayerCallback must be called before page calls arrive, and reset drops the player
 * callback, the listeners and any pending preload replies.
 */
package com.rendavel.classroom.base.bridge;

import android.text.TextUtils;

import cn.cydevex.web.WebBridge;

import com.rendavel.classroom.base.player.MediaPlayer;
import com.obvalia.log.Param;
import com.obvalia.log.TKLog;

import java.util.HashMap;

/**
 * The handlers are inner classes that read this instance's fields when they run, so registering
 * one instance on two bridges makes both bridges share the same listeners, pending preloads and
 * player callback.
 */
public class MediaPlayerRegister {

    /**
     * Native side of the bridge. The handlers treat a return of 0 from the action methods as
     * success and send any other value to the page as the error code; getState's value is sent
     * back unchanged.
     */
    public interface OnPlayerCallback {
        /**
         * Receives the info parsed from the whole argument object of the page's create call.
         */
        int create(MediaPlayer.MediaPlayerInfo info);

        int getState(long playerId);

        int directPlay(long playerId, boolean repeat);

        int play(long playerId, String url, int position, boolean repeat);

        /**
         * Returning 0 does not answer the page; the reply waits until notifyStateChanged is called
         * with state 5 for the same player id.
         */
        int preload(long playerId, String url, int position);

        int setPlayRate(long playerId, float rate);

        int pause(long playerId);

        int resume(long playerId);

        int seek(long playerId, int position);

        int stop(long playerId);

        /**
         * The getPosition handler reads -1 as an unknown player; any other value, including other
         * negative numbers, is sent as the position.
         */
        int getPosition(long playerId);

        int setVolume(long playerId, int volume);

        int destroy(long playerId);

        /**
         * Keyed by url rather than player id; -1 is reported to the page as an unknown player with
         * error code 1.
         */
        long getDuration(String url);
    }

    /**
     * Null until setPlayerCallback is called and null again after reset; while it is null, every
     * action handler answers "callback invalid" with code -1.
     */
    private OnPlayerCallback playerCallback;


    /**
     * Set when the page calls onStateChange, onPositionChange or onError; each stored callback is
     * reused for every later event, and a new registration replaces the old one.
     */
    private WebBridge.Callback onStateChangeCallback;
    private WebBridge.Callback onPositionChangeCallback;
    private WebBridge.Callback onErrorCallback;

    public static MediaPlayerRegister create() {
        return new MediaPlayerRegister();
    }

    /**
     * Holds at most one pending preload reply per player id, because put on an existing id
     * replaces the earlier callback, which is then never answered.
     */
    private HashMap<Long, WebBridge.Callback> preloadCallbacks = new HashMap<>();

    /**
     * If the page has not registered onError, the error is dropped without any log.
     */
    public void notifyError(long audioId, String errmsg) {
        if (onErrorCallback != null) {
            Param jsonObject = new Param();
            jsonObject.put("playerId", audioId);
            jsonObject.put("error", errmsg);
            onErrorCallback.onSuccess2(jsonObject);
        }
    }

    /**
     * Called for each position update; for player 3 at position 1200 the page receives playerId 3
     * and position 1200, and nothing is sent if no onPositionChange listener exists.
     */
    public void notifyPosition(long playerId, int position) {
        if (onPositionChangeCallback != null) {
            Param jsonObject = new Param();
            jsonObject.put("playerId", playerId);
            jsonObject.put("position", position);
            onPositionChangeCallback.onSuccess2(jsonObject);
        }
    }

    /**
     * The steps run in a fixed order: a pending preload is answered first, then the state is
     * broadcast to the listener, and the log is written last whether or not a listener is
     * registered.
     */
    public void notifyStateChanged(long playerId, int state) {
        // a pending preload request is answered once the player reports state 5
        if (preloadCallbacks != null && state == 5) {
            // remove keeps each preload reply to a single answer; a second state 5 for the same id
            // finds no entry.
            WebBridge.Callback preloadCallback = preloadCallbacks.remove(playerId);
            if (preloadCallback != null) {
                // The preload reply carries no payload.
                preloadCallback.onSuccess2(null);
            }
        }

        if (onStateChangeCallback != null) {
            Param jsonObject = new Param();
            jsonObject.put("playerId", playerId);
            jsonObject.put("state", state);
            onStateChangeCallback.onSuccess2(jsonObject);
        }

        //log
        Param jsonObject = new Param();
        jsonObject.put("action", "onStateChanged");
        jsonObject.put("playerId", playerId);
        jsonObject.put("state", state);
        // Records whether the state event actually reached a page listener.
        jsonObject.put("callbackValid", onStateChangeCallback != null);
        TKLog.reportNamed("player", jsonObject);
    }

    /**
     * A null bridge is ignored. Each handler returns true on every path, including the error
     * paths.
     */
    public void registerHandlers(WebBridge bridge) {
        if (bridge == null) {
            return;
        }

        bridge.registerHandler("player", "getState",
                new WebBridge.Handler() {
                    @Override
                    public boolean handle(Param args, WebBridge.Callback callback) {
                        // Both a missing player callback and missing arguments produce the same
                        // error, code -1.
                        if (playerCallback != null && args != null) {
                            // The id is read with getLong, as in the other handlers.
                            int state = playerCallback.getState(args.getLong("playerId"));
                            Param result = new Param();
                            result.put("state", state);
                            callback.onSuccess2(result);

                            //log
                            Param logParam = new Param();
                            logParam.put("action", "getState");
                            logParam.put("playerId", args.getLong("playerId"));
                            // The whole result Param is nested in the log entry.
                            logParam.put("result", result);
                            TKLog.reportNamed("player", logParam);
                        } else {
                            callback.onError(new WebBridge.Error("player", "callback invalid", -1));
                        }
                        return true;
                    }
                });

        bridge.registerHandler("player", "onStateChange",
                new WebBridge.Handler() {
                    @Override
                    public boolean handle(Param args, WebBridge.Callback callback) {
                        // The page's callback is not answered here; it is kept so that
                        // notifyStateChanged can call it repeatedly.
                        onStateChangeCallback = callback;
                        return true;
                    }
                });

        bridge.registerHandler("player", "onPositionChange",
                new WebBridge.Handler() {
                    @Override
                    public boolean handle(Param args, WebBridge.Callback callback) {
                        onPositionChangeCallback = callback;
                        return true;
                    }
                });

        bridge.registerHandler("player", "create",
                new WebBridge.Handler() {
                    @Override
                    public boolean handle(Param args, WebBridge.Callback callback) {
                        if (playerCallback != null && args != null) {
                            // The player id used below comes from the parsed info, not from a
                            // direct read of args.
                            MediaPlayer.MediaPlayerInfo info = MediaPlayer.MediaPlayerInfo.fromJson(args.toJson());
                            int result = playerCallback.create(info);
                            if (result == 0) {
                                callback.onSuccess2(null);
                            } else {
                                // The nonzero value returned by create is passed to the page as
                                // the error code.
                                callback.onError(new WebBridge.Error("player", "Can't find player.", result));
                            }
                            //log
                            Param jsonObject = new Param();
                            jsonObject.put("action", "create");
                            jsonObject.put("playerId", info.playerId);
                            jsonObject.put("result", result);
                            TKLog.reportNamed("player", jsonObject);
                        } else {
                            callback.onError(new WebBridge.Error("player", "callback invalid", -1));
                        }
                        return true;
                    }
                });

        bridge.registerHandler("player", "preload",
                new WebBridge.Handler() {
                    @Override
                    public boolean handle(Param args, WebBridge.Callback callback) {
                        // toJson must be non-null because the position is read from it below.
                        if (playerCallback != null && args != null && args.toJson() != null) {
                            long playerId = args.getLong("playerId");
                            String url = args.getString("url");
                            // A missing position becomes -1 before it is passed to preload.
                            int position = args.toJson().optInt("position", -1);
                            int result = playerCallback.preload(playerId, url, position);
                            // On success nothing is sent to the page yet; the callback is parked
                            // until the player reports state 5.
                            if (result == 0) {
                                if (preloadCallbacks == null) {
                                    preloadCallbacks = new HashMap<Long, WebBridge.Callback>();
                                }
                                // A second successful preload for the same id replaces the parked
                                // callback.
                                preloadCallbacks.put(playerId, callback);
                            } else {
                                // On failure the page is answered at once and nothing is stored.
                                callback.onError(new WebBridge.Error("player", "Can't find player.", result));
                            }
                        } else {
                            callback.onError(new WebBridge.Error("player", "callback invalid", -1));
                        }
                        return true;
                    }
                });

        bridge.registerHandler("player", "directPlay",
                new WebBridge.Handler() {
                    @Override
                    public boolean handle(Param args, WebBridge.Callback callback) {
                        if (playerCallback != null && args != null) {
                            long playerId = args.getLong("playerId");
                            String url = args.getString("url");
                            boolean repeat = args.getBoolean("repeat");
                            // Only the id and the repeat flag reach the player; url is read for
                            // the log entry alone.
                            int result = playerCallback.directPlay(playerId, repeat);
                            if (result == 0) {
                                callback.onSuccess2(null);
                            } else {
                                callback.onError(new WebBridge.Error("player", "Can't find player.", result));
                            }
                            //log
                            Param jsonObject = new Param();
                            jsonObject.put("action", "play");
                            jsonObject.put("url", url);
                            jsonObject.put("result", result);
                            TKLog.reportNamed("player", jsonObject);
                        } else {
                            callback.onError(new WebBridge.Error("player", "callback invalid", -1));
                        }
                        return true;
                    }
                });

        bridge.registerHandler("player", "play",
                new WebBridge.Handler() {
                    @Override
                    public boolean handle(Param args, WebBridge.Callback callback) {
                        if (playerCallback != null && args != null && args.toJson() != null) {
                            long playerId = args.getLong("playerId");
                            String url = args.getString("url");
                            // As in preload, a missing position is passed on as -1.
                            int position = args.toJson().optInt("position", -1);
                            boolean repeat = args.getBoolean("repeat");
                            int result = playerCallback.play(playerId, url, position, repeat);
                            if (result == 0) {
                                callback.onSuccess2(null);
                            } else {
                                callback.onError(new WebBridge.Error("player", "Can't find player.", result));
                            }
                            //log
                            Param jsonObject = new Param();
                            jsonObject.put("action", "play");
                            jsonObject.put("url", url);
                            jsonObject.put("playerId", playerId);
                            jsonObject.put("result", result);
                            TKLog.reportNamed("player", jsonObject);
                        } else {
                            callback.onError(new WebBridge.Error("player", "callback invalid", -1));
                        }
                        return true;
                    }
                });

        bridge.registerHandler("player", "setPlayRate",
                new WebBridge.Handler() {
                    @Override
                    public boolean handle(Param args, WebBridge.Callback callback) {
                        if (playerCallback != null && args != null) {
                            long playerId = args.getLong("playerId");
                            // The rate arrives as a string and is parsed with Float.valueOf: "1.5"
                            // becomes 1.5f, a missing rate falls back to "1" and becomes 1.0f, and
                            // a non-numeric string makes Float.valueOf throw NumberFormatException
                            // before the page is answered.
                            float rate = Float.valueOf(args.getString("rate", "1"));
                            int result = playerCallback.setPlayRate(playerId, rate);
                            if (result == 0) {
                                callback.onSuccess2(null);
                            } else {
                                callback.onError(new WebBridge.Error("player", "Can't find player.", result));
                            }
                        } else {
                            callback.onError(new WebBridge.Error("player", "callback invalid", -1));
                        }
                        return true;
                    }
                });

        bridge.registerHandler("player", "pause",
                new WebBridge.Handler() {
                    @Override
                    public boolean handle(Param args, WebBridge.Callback callback) {
                        if (playerCallback != null && args != null) {
                            long playerId = args.getLong("playerId");
                            int result = playerCallback.pause(playerId);
                            if (result == 0) {
                                callback.onSuccess2(null);
                            } else {
                                callback.onError(new WebBridge.Error("player", "Can't find player.", result));
                            }
                            //log
                            Param jsonObject = new Param();
                            jsonObject.put("action", "pause");
                            jsonObject.put("playerId", playerId);
                            jsonObject.put("result", result);
                            TKLog.reportNamed("player", jsonObject);
                        } else {
                            callback.onError(new WebBridge.Error("player", "callback invalid", -1));
                        }
                        return true;
                    }
                });

        bridge.registerHandler("player", "resume",
                new WebBridge.Handler() {
                    @Override
                    public boolean handle(Param args, WebBridge.Callback callback) {
                        if (playerCallback != null && args != null) {
                            long playerId = args.getLong("playerId");
                            int result = playerCallback.resume(playerId);
                            if (result == 0) {
                                callback.onSuccess2(null);
                            } else {
                                callback.onError(new WebBridge.Error("player", "Can't find player.", result));
                            }
                            //log
                            Param jsonObject = new Param();
                            jsonObject.put("action", "resume");
                            jsonObject.put("playerId", playerId);
                            jsonObject.put("result", result);
                            TKLog.reportNamed("player", jsonObject);
                        } else {
                            callback.onError(new WebBridge.Error("player", "callback invalid", -1));
                        }
                        return true;
                    }
                });

        bridge.registerHandler("player", "seek",
                new WebBridge.Handler() {
                    @Override
                    public boolean handle(Param args, WebBridge.Callback callback) {
                        if (playerCallback != null && args != null && args.toJson() != null) {
                            long playerId = args.getLong("playerId");
                            // No fallback is given here, unlike the -1 used by play and preload.
                            int position = args.toJson().optInt("position");
                            int result = playerCallback.seek(playerId, position);
                            if (result == 0) {
                                callback.onSuccess2(null);
                            } else {
                                callback.onError(new WebBridge.Error("player", "Can't find player.", result));
                            }
                            //log
                            Param jsonObject = new Param();
                            jsonObject.put("action", "seek");
                            jsonObject.put("playerId", playerId);
                            jsonObject.put("result", result);
                            TKLog.reportNamed("player", jsonObject);
                        } else {
                            callback.onError(new WebBridge.Error("player", "callback invalid", -1));
                        }
                        return true;
                    }
                });

        bridge.registerHandler("player", "stop",
                new WebBridge.Handler() {
                    @Override
                    public boolean handle(Param args, WebBridge.Callback callback) {
                        if (playerCallback != null && args != null) {
                            long playerId = args.getLong("playerId");
                            int result = playerCallback.stop(playerId);
                            if (result == 0) {
                                callback.onSuccess2(null);
                            } else {
                                callback.onError(new WebBridge.Error("player", "Can't find player.", result));
                            }
                            //log
                            Param jsonObject = new Param();
                            jsonObject.put("action", "stop");
                            jsonObject.put("playerId", playerId);
                            jsonObject.put("result", result);
                            TKLog.reportNamed("player", jsonObject);
                        } else {
                            callback.onError(new WebBridge.Error("player", "callback invalid", -1));
                        }
                        return true;
                    }
                });

        bridge.registerHandler("player", "getPosition",
                new WebBridge.Handler() {
                    @Override
                    public boolean handle(Param args, WebBridge.Callback callback) {
                        if (playerCallback != null && args != null) {
                            long playerId = args.getLong("playerId");
                            int position = playerCallback.getPosition(playerId);
                            // Only -1 counts as failure, and it is reported with code 1 instead of
                            // the callback's value; a position of 0 is returned as success.
                            if (-1 == position) {
                                callback.onError(new WebBridge.Error("player", "Can't find player.", 1));
                            } else {
                                Param result = new Param();
                                result.put("position", position);
                                callback.onSuccess2(result);
                            }
                        } else {
                            callback.onError(new WebBridge.Error("player", "callback invalid", -1));
                        }
                        return true;
                    }
                });

        bridge.registerHandler("player", "setVolume",
                new WebBridge.Handler() {
                    @Override
                    public boolean handle(Param args, WebBridge.Callback callback) {
                        // This handler returns early on invalid input instead of using an else
                        // branch; the error is the same as in the other handlers.
                        if (null == playerCallback || args == null) {
                            callback.onError(new WebBridge.Error("player", "callback invalid", -1));
                            return true;
                        }

                        long playerId = args.getLong("playerId");
                        // 100 is passed as the fallback for a missing volume.
                        int volume = args.getInt("volume", 100);
                        // Negative values are replaced, so -5 becomes 100; there is no upper
                        // bound, so 150 reaches setVolume unchanged.
                        if (volume < 0) {
                            volume = 100;
                        }
                        int result = playerCallback.setVolume(playerId, volume);
                        if (result == 0) {
                            callback.onSuccess2(null);
                        } else {
                            callback.onError(new WebBridge.Error("player", "Can't find player.", result));
                        }
                        Param jsonObject = new Param();
                        jsonObject.put("action", "setVolume");
                        jsonObject.put("volume", volume);
                        jsonObject.put("playerId", playerId);
                        jsonObject.put("result", result);
                        TKLog.reportNamed("player", jsonObject);
                        return true;
                    }
                });

        bridge.registerHandler("player", "destroy",
                new WebBridge.Handler() {
                    @Override
                    public boolean handle(Param args, WebBridge.Callback callback) {
                        if (playerCallback != null && args != null) {
                            long playerId = args.getLong("playerId");
                            int result = playerCallback.destroy(playerId);
                            if (result == 0) {
                                callback.onSuccess2(null);
                            } else {
                                callback.onError(new WebBridge.Error("player", "Can't find player.", result));
                            }
                            //log
                            Param jsonObject = new Param();
                            jsonObject.put("action", "destroy");
                            // Unlike the other logged actions, this entry records only the action
                            // and the result.
                            jsonObject.put("result", result);
                            TKLog.reportNamed("player", jsonObject);
                        } else {
                            callback.onError(new WebBridge.Error("player", "callback invalid", -1));
                        }
                        return true;
                    }
                });

        bridge.registerHandler("player", "onError",
                new WebBridge.Handler() {
                    @Override
                    public boolean handle(Param args, WebBridge.Callback callback) {
                        // Stored like the state and position listeners, and used by notifyError.
                        onErrorCallback = callback;
                        return true;
                    }
                });

        bridge.registerHandler("player", "getDuration",
                new WebBridge.Handler() {
                    @Override
                    public boolean handle(Param args, WebBridge.Callback callback) {
                        // This handler also checks the page callback; when the callback is null
                        // the call is dropped without any reply.
                        if (null == playerCallback || args == null || callback == null) {
                            if (callback != null) {
                                callback.onError(new WebBridge.Error("player", "callback invalid", -1));
                            }
                            return true;
                        }
                        // A missing url falls back to "", and TextUtils.isEmpty treats both null
                        // and "" as empty, so the page gets "callback invalid" with code -1.
                        String url = args.getString("url", "");
                        if (TextUtils.isEmpty(url)) {
                            callback.onError(new WebBridge.Error("player", "callback invalid", -1));
                        } else {
                            long duration = playerCallback.getDuration(url);
                            // A duration of -1 maps to error code 1, as in getPosition.
                            if (-1 == duration) {
                                callback.onError(new WebBridge.Error("player", "Can't find player.", 1));
                            } else {
                                Param result = new Param();
                                result.put("duration", duration);
                                callback.onSuccess2(result);
                            }
                        }
                        return true;
                    }
                });
    }

    /**
     * May be called before or after registerHandlers, because the handlers read this field at call
     * time; a later call replaces the earlier player callback.
     */
    public void setPlayerCallback(OnPlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

    /**
     * The handlers stay registered on the bridge but answer "callback invalid" until
     * setPlayerCallback is called again. Pending preload callbacks are discarded without a reply,
     * and the page must register its listeners again before notify calls reach it.
     */
    public void reset() {
        playerCallback = null;
        onPositionChangeCallback = null;
        onStateChangeCallback = null;
        onErrorCallback = null;
        if (preloadCallbacks != null) {
            preloadCallbacks.clear();
        }
    }
}
