/*
 * Queues badges gained by the current user, parsed from badge-gain chat messages, and keeps the
 * queue in a per-user file so it survives restarts. Each add or poll rewrites the whole file, and
 * each addition posts a kGainNewBadge event on EventBus so the UI can take badges one at a time
 * with pollBadge. The file path includes the current user id. reloadIfUserChanged compares that
 * path with the path last loaded and swaps in the new user's queue before adding or polling.
 */
package com.obvalia.talk.baseservice.badge;

import cn.weldalor.im.chat.ChatMessage;
import cn.weldalor.im.chat.ChatMessageType;
import cn.weldalor.im.chat.DependablePushMessageHandler;

import com.obvalia.account.AccountImpl;
import com.obvalia.utils.Event;
import com.obvalia.utils.FileEx;
import com.obvalia.utils.LogEx;
import com.obvalia.utils.PathManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BadgeMessageManager implements DependablePushMessageHandler.MessageHandler {

  private static BadgeMessageManager instance;
  private final ArrayList<Badge> badges;
  private String loadedPath;

  private BadgeMessageManager() {
    badges = new ArrayList<>();
    // The file is read here, and again whenever the current user changes.
    load();
  }

  private void reloadIfUserChanged() {
    // getStoragePath is rebuilt on each call, so logging in as another user makes it differ from
    // loadedPath. The old list needs no save here, because every change to it was already written.
    if (!getStoragePath().equals(loadedPath)) {
      badges.clear();
      load();
    }
  }

  private void addBadge(Badge badge) {
    LogEx.error(badge.toJson().toString());
    // Reloading first keeps a badge for the new user from being saved into the previous user's
    // list.
    reloadIfUserChanged();
    badges.add(badge);
    save();
    EventBus.getDefault().post(new Event(EventType.kGainNewBadge));
  }

  private String getStoragePath() {
    return PathManager.getInstance().getDataDir()
        + AccountImpl.getCurrentInstance().getUserId()
        + "BadgeMessageManager.dat";
  }

  public static BadgeMessageManager getInstance() {
    if (null == instance) {
      instance = new BadgeMessageManager();
    }

    return instance;
  }

  private void load() {
    String path = getStoragePath();
    // The path is recorded before reading. A missing or unreadable file therefore still counts as
    // loaded, and it is not read again until the user changes.
    loadedPath = path;
    JSONObject jsonObject = FileEx.readJsonObject(new File(path), "GBK");
    if (null == jsonObject) {
      return;
    }

    JSONArray array = jsonObject.optJSONArray("badges");
    if (null == array) {
      return;
    }

    for (int i = 0; i < array.length(); i++) {
      JSONObject json = array.optJSONObject(i);
      if (null != json) {
        badges.add(new Badge().fromJson(json));
      }
    }
  }

  private void save() {
    JSONObject jsonObject = new JSONObject();
    JSONArray array = new JSONArray();
    try {
      for (Badge badge : badges) {
        array.put(badge.toJson());
      }
      jsonObject.put("badges", array);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    FileEx.writeJsonObject(jsonObject, new File(getStoragePath()), "GBK");
  }

  public Badge pollBadge() {
    Badge res = null;
    reloadIfUserChanged();
    // Oldest first: badges are appended at the end and taken from index 0.
    if (badges.size() > 0) {
      res = badges.get(0);
      badges.remove(0);
      save();
    }
    return res;
  }

  public boolean hasBadges() {
    // Skips the user check that pollBadge makes, so it answers for the list last loaded.
    return badges.size() > 0;
  }

  public enum EventType {
    kGainNewBadge
  }

  @Override
  public void onMessage(int type, ChatMessage message) {
    if (type == ChatMessageType.kBadgeGainMessage.getValue()) {
      try {
        // Content that is not valid JSON is printed and dropped, and no badge is added.
        addBadge(new Badge().fromJson(new JSONObject(message.getContent())));
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }
}
