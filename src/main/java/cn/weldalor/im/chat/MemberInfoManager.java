/*
 * Caches member profiles by user id, loads them from one data file at construction and fills them
 * from server fetches and pushed updates. Only ids marked persistent are written back to the file.
 * Several changes made before the main thread runs the posted task lead to one save and one
 * listener notification. Lookups that miss the cache return a placeholder and start a single fetch
 * for that id.
 */
package cn.weldalor.im.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.weldalor.im.util.ImServerHelper;

import com.obvalia.account.AccountImpl;
import com.obvalia.image.MemberInfo;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.FileEx;
import com.obvalia.utils.PathManager;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberInfoManager {
    private final HashMap<Long, MemberInfo> members = new HashMap<>();
    /**
     * Ids with a profile request in flight, so repeated lookups do not send duplicate requests.
     */
    private final HashSet<Long> fetching = new HashSet<>();
    /**
     * Ids whose profiles are written on save; profiles added for any other id stay in memory only.
     */
    private final HashSet<Long> persistentIds = new HashSet<>();

    private final CopyOnWriteArrayList<MemberInfoUpdateListener> listeners = new CopyOnWriteArrayList<>();

    private static volatile MemberInfoManager instance;

    /**
     * True while a save is posted and not yet run.
     */
    private boolean saving;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private String getFilePath() {
        // The file name carries no user id, so one file serves every account.
        return PathManager.getInstance().getDataDir()
                + "MemberInfoManager.dat";
    }

    private boolean isTeacherAccount() {
        return AccountImpl.getCurrentInstance().getCategory() == 2;
    }

    public static MemberInfoManager getInstance() {
        if (instance == null) {
            synchronized (MemberInfoManager.class) {
                if (instance == null) {
                    instance = new MemberInfoManager();
                }
            }
        }
        return instance;
    }

    public MemberInfoManager() {
        load();
    }

    private void load() {
        JSONObject jsonObject = FileEx.readJsonObject(new File(getFilePath()), "GBK");
        if (null == jsonObject) {
            return;
        }

        JSONArray array = jsonObject.optJSONArray("members");
        if (null == array) {
            return;
        }

        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObjectInfo = array.optJSONObject(i);
            if (null != jsonObjectInfo) {
                MemberInfo memberInfo = new MemberInfo().fromJson(jsonObjectInfo);
                members.put(memberInfo.getUserId(), memberInfo);
                // Profiles read from the file count as persistent, so the next save keeps them.
                persistentIds.add(memberInfo.getUserId());
            }
        }
    }

    private void notifyListeners() {
        for (MemberInfoUpdateListener listener : listeners) {
            listener.onMemberInfoUpdated();
        }
    }

    private void scheduleSave() {
        // Later changes before the posted task runs are picked up by that same save.
        if (saving) {
            return;
        }
        saving = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                save();
                notifyListeners();
                saving = false;
            }
        });
    }

    private void save() {
        JSONObject jsonObject = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for (MemberInfo info : members.values()) {
                if (persistentIds.contains(info.getUserId())) {
                    JSONObject jsonObjectInfo = info.toJson();
                    array.put(jsonObjectInfo);
                }
            }
            jsonObject.put("members", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FileEx.writeJsonObject(jsonObject, new File(getFilePath()), "GBK");
    }

    public void fetchMemberInfo(final long userId) {
        if (0 == userId) {
            return;
        }

        // add returns false when a request for this id is already running.
        if (!fetching.add(userId)) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ImServerHelper.getInstance().post("/profile/stu/other", jsonObject, new HttpTask.Listener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                // Removed before the result is checked, so a failed fetch can be retried by a
                // later lookup.
                fetching.remove(userId);
                HttpEngine.Result result = task.result;
                if (result.success) {
                    JSONObject userInfo = result.data.optJSONObject("user_info");
                    if (null != userInfo) {
                        MemberInfo memberInfo = new MemberInfo().fromJson(userInfo);
                        updateMemberInfo(memberInfo, true);
                    }
                }
            }
        });
    }

    public void addMemberInfo(MemberInfo info) {
        // Never overwrites an existing profile, and does not mark the id persistent.
        if (!members.containsKey(info.getUserId())) {
            members.put(info.getUserId(), info);
            scheduleSave();
        }
    }

    public MemberInfo getMemberInfo(long userId) {
        MemberInfo info = members.get(userId);
        if (null == info) {
            // The placeholder is not stored, so each call returns a new object until the fetch
            // fills the cache; listeners are told once the update is saved.
            info = new MemberInfo(userId);
            fetchMemberInfo(info.getUserId());
        }
        return info;
    }

    public MemberInfo getSelfInfo() {
        // The profile for the logged-in user is kept under fixed keys 2 or 1, chosen by the
        // account category, not under the account's user id.
        MemberInfo info = members.get(isTeacherAccount() ? 2L : 1L);
        if (null == info) {
            info = new MemberInfo(isTeacherAccount() ? 2 : 1, "", "", "", 1);
            // This placeholder is cached but not marked persistent, and no save is scheduled for
            // it.
            members.put(info.getUserId(), info);
        }

        // A missing avatar triggers a fetch for the same fixed key.
        if (TextUtils.isEmpty(info.getAvatar())) {
            fetchMemberInfo(info.getUserId());
        }

        return info;
    }

    public void addListener(MemberInfoUpdateListener listener) {
        listeners.add(listener);
    }

    public void updateMemberInfo(MemberInfo info, boolean bPersistent) {
        if (null == info) {
            return;
        }

        if (bPersistent) {
            // Once an id is marked persistent, a later non-persistent update does not clear the
            // mark.
            persistentIds.add(info.getUserId());
        }

        MemberInfo memberInfo = members.get(info.getUserId());
        if (null != memberInfo) {
            if (!memberInfo.isSameMember(info)) {
                // Copies into the existing object, so callers already holding it see the new
                // values.
                memberInfo.copyFrom(info);
                scheduleSave();
            }
        } else {
            members.put(info.getUserId(), info);
            scheduleSave();
        }
    }

    public void updateFromServer(MemberInfo info) {
        // Updates from the server do not on their own mark the profile for saving to disk.
        updateMemberInfo(info, false);
    }

    public interface MemberInfoUpdateListener {
        void onMemberInfoUpdated();
    }
}
