/*
 * Caches group profiles by dialog id for the whole app, loading them once from the current
 * account's file or, if that file is missing, from a shared default file. fetchGroupMembers and
 * fetchGroupProfile merge server replies into the cache, and the setters change cached groups
 * only. Every change calls scheduleSave, which posts one write of all groups and their members
 * plus a listener notification to the main looper. Per-dialog request sets block a second request
 * for an id whose reply has not yet arrived. The instance is created once and keeps the data
 * loaded for the account that was current at that time.
 */
package cn.weldalor.im.chat.group;

import android.os.Handler;
import android.os.Looper;

import cn.weldalor.im.base.ClassRankInfo;
import cn.weldalor.im.base.Group;
import cn.weldalor.im.chat.MemberInfoManager;
import cn.weldalor.im.util.ImServerHelper;

import com.obvalia.account.AccountImpl;
import com.obvalia.image.MemberInfo;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.FileEx;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.toast.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupManager {
    /**
     * Keyed by dialog id; loadFile keeps only positive ids, while server replies are stored under
     * whatever id they carry.
     */
    private final HashMap<Long, Group> groups = new HashMap<>();
    private final CopyOnWriteArrayList<GroupInfoUpdateListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Dialog ids with a pending profile request; each id is added before posting and removed first
     * thing in the reply, so a failed request can be retried.
     */
    private final HashSet<Long> profileRequests = new HashSet<>();
    /**
     * Dialog ids with a pending member request, handled in the same way as profileRequests.
     */
    private final HashSet<Long> memberRequests = new HashSet<>();
    /**
     * True from the post until the posted task finishes; changes made in that window are written
     * by the pending save.
     */
    private boolean saveScheduled;
    private Handler handler = new Handler(Looper.getMainLooper());

    public interface GroupInfoUpdateListener {
        void onGroupInfoUpdated();
    }

    public interface GetGroupMemberListener {
        void onFinish();
    }

    public interface GetRankInfoListener {
        void onRankInfo(ClassRankInfo info);
    }

    // Singleton stuff
    private static volatile GroupManager instance;

    private String getAccountFilePath() {
        // Here the user id comes before the name; for user 42 the file is "42GroupManager.dat".
        return PathManager.getInstance().getDataDir() + AccountImpl.getCurrentInstance().getUserId() + "GroupManager.dat";
    }

    private String getDefaultFilePath() {
        return PathManager.getInstance().getDataDir() + "GroupManager.dat";
    }

    public static GroupManager instance() {
        // Alias of getInstance.
        return getInstance();
    }

    public static GroupManager getInstance() {
        // Double-checked creation: the volatile field lets later calls skip the lock once the
        // instance exists.
        if (instance == null) {
            synchronized (GroupManager.class) {
                if (instance == null) {
                    instance = new GroupManager();
                }
            }
        }

        return instance;
    }

    private GroupManager() {
        // Load stored data (any)
        load();
    }

    private void load() {
        File file = new File(getAccountFilePath());
        if (file.exists()) {
            loadFile(getAccountFilePath());
        } else {
            loadFile(getDefaultFilePath());
        }
    }

    private void loadFile(String fileName) {
        // The charset must match the one used in save; a missing file leaves the cache empty.
        JSONObject jsonObject = FileEx.readJsonObject(new File(fileName), "GBK");

        if (jsonObject == null) {
            return;
        }

        JSONArray array = jsonObject.optJSONArray("groups");
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonGroup = array.optJSONObject(i);
            if (jsonGroup == null) {
                continue;
            }
            Group group = new Group().mergeFromJson(jsonGroup);
            // Entries without a positive dialog id are dropped.
            if (group.getDialogId() > 0) {
                groups.put(group.getDialogId(), group);
            }
        }
    }

    private void notifyListeners() {
        for (GroupInfoUpdateListener listener : listeners) {
            listener.onGroupInfoUpdated();
        }
    }

    private void scheduleSave() {
        if (saveScheduled) {
            return;
        }

        saveScheduled = true;

        handler.post(new Runnable() {
            @Override
            public void run() {
                save();
                notifyListeners();
                saveScheduled = false;
            }
        });
    }

    /**
     * Writes every cached group's summary to the account file; the default file is never written
     * here.
     */
    private void save() {
        JSONObject info = new JSONObject();
        JSONArray array = new JSONArray();

        try {
            for (Group groupInfo : groups.values()) {
                array.put(groupInfo.toJsonSummary());
                // Each group saves its own member list as part of the same pass.
                groupInfo.saveMembers();
            }
            info.put("groups", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FileEx.writeJsonObject(info, new File(getAccountFilePath()), "GBK");
    }

    public void updateGroup(JSONObject groupObject) {
        // The reply is parsed once just to learn its id; a known group is updated in place, so
        // objects already handed out see the change.
        Group group = new Group().updateInfo(groupObject);
        if (!groups.containsKey(group.getDialogId())) {
            groups.put(group.getDialogId(), group);
        } else {
            Group existGroup = groups.get(group.getDialogId());
            existGroup.updateInfo(groupObject);
        }

        scheduleSave();
    }

    /**
     * Never returns null; an unknown id gives a new empty Group that is not stored, and callers
     * treat its dialog id 0 as "not loaded".
     */
    public Group getGroup(long dialogId) {
        Group group = groups.get(dialogId);
        if (group == null) {
            group = new Group();
        }

        return group;
    }

    public void fetchGroupMembers(final long dialogId) {
        fetchGroupMembers(dialogId, null);
    }

    public void fetchGroupMembers(final long dialogId, final GetGroupMemberListener listener) {
        // Dialog id 0 stands for no group, so no request is sent.
        if (dialogId == 0) {
            return;
        }

        if (memberRequests.contains(dialogId)) {
            return;
        }
        memberRequests.add(dialogId);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dialogid", dialogId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ImServerHelper.getInstance().post("/im/group/member", jsonObject,
                new HttpTask.Listener() {
                    @Override
                    public void onTaskFinish(HttpTask task) {
                        memberRequests.remove(dialogId);
                        HttpEngine.Result result = task.result;
                        if (result.success) {
                            // Creates the group from the reply or merges the reply into the cached
                            // one, keyed by the id the reply carries.
                            Group group = new Group().mergeFromJson(task.result.data);
                            if (!groups.containsKey(group.getDialogId())) {
                                groups.put(group.getDialogId(), group);
                            } else {
                                groups.get(group.getDialogId()).mergeFromJson(task.result.data);
                            }
                            // The member flag, the reply's "ismember" (true when left out), is
                            // set on the requested dialog id; the cache key comes from the
                            // response.
                            setMember(dialogId, task.result.data.optBoolean("ismember", true));
                            scheduleSave();
                        } else {
                            // Error code 2 falls back to a profile fetch that shows its own error;
                            // any other failure shows the server's message here.
                            if (2 == result.errorCode) {
                                fetchGroupProfile(dialogId, true);
                            } else {
                                ToastUtil.showShort(result.getErrorMessage());
                            }
                        }

                        // The listener is called after both success and failure.
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }
                });
    }

    public void fetchGroupProfile(final long dialogId, final boolean showErrorMessage) {
        // A repeat call for an id whose reply is still pending is dropped, even if it asks for
        // error messages.
        if (profileRequests.contains(dialogId)) {
            return;
        }
        profileRequests.add(dialogId);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dialogid", dialogId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ImServerHelper.getInstance().post("/im/group/profileask", jsonObject,
                new HttpTask.Listener() {
                    @Override
                    public void onTaskFinish(HttpTask task) {
                        profileRequests.remove(dialogId);
                        HttpEngine.Result result = task.result;
                        if (result.success) {
                            Group group = new Group().mergeFromJson(task.result.data);
                            if (!groups.containsKey(group.getDialogId())) {
                                groups.put(group.getDialogId(), group);
                            } else {
                                groups.get(group.getDialogId()).mergeFromJson(task.result.data);
                            }
                            // When the reply includes admin info, that member is also pushed to
                            // MemberInfoManager.
                            if (task.result.data.has("admininfo")) {
                                JSONObject adminObject = task.result.data.optJSONObject("admininfo");
                                MemberInfoManager.getInstance().updateMemberInfo(
                                        new MemberInfo().fromJson(adminObject), true);
                            }
                            scheduleSave();
                        } else {
                            // Background fetches, such as those from GroupChatInfo, pass false and
                            // fail silently.
                            if (showErrorMessage) {
                                ToastUtil.showShort(result.getErrorMessage());
                            }
                        }
                    }
                });
    }

    public void addListener(GroupInfoUpdateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(GroupInfoUpdateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Fetches the group's profile from the server for a screen showing it; a failure shows its
     * message.
     */
    public void requestGroupInfo(long dialogId) {
        fetchGroupProfile(dialogId, true);
    }

    public void registerGroupInfoUpdateListener(GroupInfoUpdateListener listener) {
        addListener(listener);
    }

    public void unregisterGroupInfoUpdateListener(GroupInfoUpdateListener listener) {
        removeListener(listener);
    }

    /**
     * Only cached groups change; unknown ids do nothing and schedule no save. The flag is passed
     * to setQuiet inverted.
     */
    public void setPushEnabled(long dialogId, boolean enabled) {
        if (groups.containsKey(dialogId)) {
            groups.get(dialogId).setQuiet(!enabled);
            scheduleSave();
        }
    }

    public void setMuted(long dialogId, boolean muted) {
        // Inverted twice: setMuted(id, true) calls setPushEnabled(id, false), which calls
        // setQuiet(true).
        setPushEnabled(dialogId, !muted);
    }

    public void setMember(long dialogId, boolean member) {
        // Unknown ids are ignored and schedule no save.
        Group group = groups.get(dialogId);
        if (group != null) {
            group.setMember(member);
            scheduleSave();
        }
    }

    /** Whether the user is a member of the group (false after leaving it). */
    public void setGroupJoined(long dialogId, boolean joined) {
        setMember(dialogId, joined);
    }

    /** Whether anyone may join the group without the owner's check. */
    public void setFreeToJoin(long dialogId, boolean freeToJoin) {
        if (groups.containsKey(dialogId)) {
            groups.get(dialogId).setFast(freeToJoin);
            scheduleSave();
        }
    }

    public void setGroupName(long dialogId, String name) {
        // As with the other setters, only cached groups change.
        if (groups.containsKey(dialogId)) {
            groups.get(dialogId).setName(name);
            scheduleSave();
        }
    }

    public void setGroupNotice(long dialogId, String notice) {
        if (groups.containsKey(dialogId)) {
            groups.get(dialogId).setSign(notice);
            scheduleSave();
        }
    }

    /**
     * Reads result.data.ent.info into a ClassRankInfo and hands it to listener; a failed request
     * or a missing level gives no callback.
     */
    private static class RankInfoTaskListener implements HttpTask.Listener {
        /**
         * Set by whoever creates this task listener; when null, the parsed rank info is dropped.
         */
        GroupManager.GetRankInfoListener listener;

        @Override
        public void onTaskFinish(HttpTask task) {
            HttpEngine.Result result = task.result;
            if (result.success) {
                JSONObject ent = result.data.optJSONObject("ent");
                if (ent != null) {
                    JSONObject info = ent.optJSONObject("info");
                    if (info != null) {
                        ClassRankInfo rankInfo = new ClassRankInfo();
                        rankInfo.parseJson(info);

                        if (listener != null) {
                            listener.onRankInfo(rankInfo);
                        }
                    }
                }
            }
        }
    }
}
