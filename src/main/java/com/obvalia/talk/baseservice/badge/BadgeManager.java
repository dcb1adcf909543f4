/*
 * Relays badge push messages to registered listeners through one lazily created instance. The
 * first getInstance call registers it with PushMessageHandler. After that, onMessage filters the
 * message type and hands the JSON to every listener.
 */
package com.obvalia.talk.baseservice.badge;

import cn.weldalor.push.distribute.PushMessageHandler;

import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class BadgeManager implements PushMessageHandler.MessageHandler2 {

  private static BadgeManager instance;

  /**
   * A copy-on-write set, so adding a listener twice keeps one entry. Listeners may also add or
   * remove themselves during notification, because iteration runs over a snapshot.
   */
  private final CopyOnWriteArraySet<OnNewMessageListener> listeners;

  private BadgeManager() {
    listeners = new CopyOnWriteArraySet<>();
    PushMessageHandler.registerHandler(this, this);
  }

  public static BadgeManager getInstance() {
    if (null == instance) {
      instance = new BadgeManager();
    }

    return instance;
  }

  private void notifyListeners(boolean isGet, JSONObject json) {
    for (OnNewMessageListener listener : listeners) {
      listener.onBadgeChanged(isGet, json);
    }
  }

  public void addListener(OnNewMessageListener listener) {
    if (null == listener) {
      return;
    }

    listeners.add(listener);
  }

  public void removeListener(OnNewMessageListener listener) {
    if (null == listener) {
      return;
    }

    listeners.remove(listener);
  }

  /**
   * A badge push: isGet true for a gain (7004), false for a star-coin change (7002). A listener
   * implements onBadgeChanged, or onCallSessionAddStar (the same call under the name some
   * listeners use).
   */
  public interface OnNewMessageListener {
    /**
     * A listener that overrides neither method receives nothing, since the second default is
     * empty.
     */
    default void onBadgeChanged(boolean isGet, JSONObject json) {
      onCallSessionAddStar(isGet, json);
    }

    default void onCallSessionAddStar(boolean isGet, JSONObject json) {
    }
  }

  @Override
  public void onMessage(int type, JSONObject json) {
    // Types inside 7000–8000 other than 7002 and 7004 are dropped by the next check; for example,
    // 7003 reaches no listener.
    if (type < 7000 || type > 8000) {
      return;
    }

    if (type == 7002 || type == 7004) {
      notifyListeners(type == 7004, json);
    }
  }
}
