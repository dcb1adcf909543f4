/*
 * Turns raw push JSON into a system notification and into calls on registered handlers.
 * handleRawMessage drops messages whose mid is not the current account, passes the aps, route and
 * data to showNotification, then hands data to every registered MessageHandler2 through
 * dispatchMessage. setPushConfig supplies the activity, icon and title that notifications need,
 * and setNotifyEnabled and setSilentMode decide whether notifications are posted. Handlers are
 * keyed weakly by owner, and removals requested during a dispatch are queued until that dispatch
 * ends.
 */
package cn.weldalor.push.distribute;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.weldalor.im.util.NotifyUtils;

import com.obvalia.account.AccountImpl;
import com.obvalia.utils.LogEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageHandler {

    /**
     * Weak keys let an owner be garbage-collected without unregistering. The synchronized
     * wrapper's monitor is also the lock taken around the iterations below.
     */
    private static WeakHashMap<Object, MessageHandler2> weakHandlers = new WeakHashMap<>();
    private static Map<Object, MessageHandler2> handlers = Collections.synchronizedMap(weakHandlers);
    private static MessageHandleAps apsHandler;
    /**
     * Holds owners whose removal was requested. While dispatching, removal waits, because removing
     * from the map while dispatchMessage iterates its values would throw
     * ConcurrentModificationException.
     */
    private static ArrayList<Object> pendingRemovals = new ArrayList<>();
    private static boolean dispatching = false;
    private static Class pushActivity;
    private static String notificationTitle;
    private static int smallIcon;
    //是否开启了通知，默认是开启的
    private static boolean notifyEnabled = true;
    private static boolean silentMode = false;

    private static void removePending() {
        if (!dispatching) {
            for (Object pending : pendingRemovals) {
                synchronized (handlers) {
                    if (handlers.containsKey(pending)) {
                        handlers.remove(pending);
                    }
                }
            }
            pendingRemovals.clear();
        }
    }

    private static void showNotification(Context context, int type, JSONObject alert, JSONObject data,
                                         String route, String report_source, Long report_pid, long messageId, boolean supportThird) {
        if (isInternalType(type)) {
            // 系统内部消息只分发给 onMessage，不弹出系统通知
            return;
        }
        Aps aps = new Aps(alert);
        // Nothing is shown for an aps that has no alert body.
        if (TextUtils.isEmpty(aps.body)) {
            return;
        }
        // With a route, the message becomes a notification that opens pushActivity. Without one,
        // it goes to apsHandler instead, if that is set.
        if (!TextUtils.isEmpty(route)) {
            Intent intent = new Intent(context, pushActivity);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putString("route", route);
            bundle.putString("report_source", report_source);
            bundle.putLong("report_pid", report_pid);
            bundle.putLong("message_id",messageId);
            String callBackParam = data != null ? data.optString("call_back_param") : "";
            String media = data != null ? data.optString("media") : "";
            bundle.putString("call_back_param", callBackParam);
            intent.putExtras(bundle);
            // A distinct request code per notification keeps each PendingIntent and its extras
            // separate.
            PendingIntent pi = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // A non-empty media value selects the image variant; otherwise a plain notification is
            // posted.
            if (pi != null && shouldNotify(supportThird)) {
                if (TextUtils.isEmpty(media)) {
                    NotifyUtils.notify2(context, smallIcon, notificationTitle, type, aps.body,
                            pi, null, null, aps.hasSound(), true);
                } else {
                    NotifyUtils.notifyWithImage(context, media, smallIcon, notificationTitle, type, aps.body,
                            pi, null, null, aps.hasSound(), true);
                }
            }
        } else if (apsHandler != null) {
            apsHandler.onAps(type, alert, data);
        }
    }

    /**
     * 统一处理消息的方法
     *
     * @param context 上下文
     * @param msg     透传消息
     */
    public static void handleRawMessage(Context context, String msg, long messageId) {
        LogEx.info("msgData: " + msg);
        try {
            JSONObject contentJson = new JSONObject(msg);
            long mid = contentJson.optLong("mid");
            // The account check runs before anything else, so a message for another mid shows
            // nothing and reaches no handler.
            if (mid != AccountImpl.getCurrentInstance().getUserId()) {
                LogEx.warn("不是我的消息，mid: " + mid + ", my mid: " +
                        AccountImpl.getCurrentInstance().getUserId());
                return;
            }
            int type = contentJson.optInt("type");
            String report_source = contentJson.optString("source");
            long report_pid = contentJson.optLong("pid");
            JSONObject data = contentJson.optJSONObject("data");
            JSONObject aps = contentJson.optJSONObject("aps");
            JSONObject marketingPop = contentJson.optJSONObject("marketingpop");
            String route = contentJson.optString("route");
            boolean supportThird = contentJson.optBoolean("support_third");
            // The notification step runs even when data is absent; only dispatch needs data.
            showNotification(context, type, aps, data, route, report_source, report_pid, messageId,supportThird);
            if (data == null) {
                return;
            }
            //对于营销类型的消息需要在data中加上 notify_info 字段
            if (isInternalType(type) && marketingPop != null) {
                data.put("notify_info", marketingPop);
                data.put("support_third",supportThird);
            }
            dispatchMessage(type, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setPushConfig(Class pushActivity, int smallIcon, String notificationTitle) {
        PushMessageHandler.pushActivity = pushActivity;
        PushMessageHandler.smallIcon = smallIcon;
        PushMessageHandler.notificationTitle = notificationTitle;
    }

    private static void dispatchMessage(int type, JSONObject data) throws JSONException {
        dispatching = true;
        try {
            synchronized (handlers) {
                for (MessageHandler2 handler : handlers.values()) {
                    if (handler != null) {
                        handler.onMessage(type, data);
                    }

                }
            }
        } finally {
            // Reset in finally so that a throwing handler still ends the dispatch and the queued
            // removals run.
            dispatching = false;
            removePending();
        }
    }

    public interface MessageHandler2 {

        void onMessage(int type, JSONObject data) throws JSONException;
    }

    public interface MessageHandleAps {
        void onAps(int type, JSONObject alert, JSONObject data);
    }

    /**
     * 注册消息处理对象
     *
     * @param owner   消息处理对象的 owner，对其弱引用
     * @param handler 消息处理对象
     */
    public static void registerHandler(Object owner, MessageHandler2 handler) {
        synchronized (handlers) {
            // An owner keeps its first handler; registering it again with another handler has no
            // effect.
            if (!handlers.containsKey(owner)) {
                handlers.put(owner, handler);
            }
        }
    }

    public static void setApsHandler(MessageHandleAps apsHandler) {
        PushMessageHandler.apsHandler = apsHandler;
    }

    public static void setSilentMode(boolean silentModeOn) {
        silentMode = silentModeOn;
    }

    public static void setNotifyEnabled(boolean enabled) {
        notifyEnabled = enabled;
    }

    /**
     * 是否需要通知和设置的情况有关
     * @param supportThird 该消息是否支持三方渠道
     * @return 应该，返回true
     */
    private static boolean shouldNotify(boolean supportThird) {
        // When notifications are disabled, none are posted. In silent mode, only messages marked
        // support_third are suppressed.
        if (!notifyEnabled){
            return false;
        }
        if (supportThird && silentMode){
            return false;
        }
        return true;
    }

    /**
     * Same as removeHandler.
     */
    public static void unregister(Object owner) {
        removeHandler(owner);
    }

    public static void removeHandler(Object owner) {
        // Outside a dispatch the owner is removed at once; during one, removal waits for the
        // finally block in dispatchMessage.
        pendingRemovals.add(owner);
        removePending();
    }

    private static boolean isInternalType(int type) {
        // For example, 2000 and 2999 are internal types and 3000 is not.
        return type >= 2000 && type < 3000;
    }
}
