/*
 * Holds process-wide push settings and binds the app to PushService, with its single enum constant
 * acting as the ServiceConnection. init must run first. It stores the app identity, derives the
 * notification channel id and the broadcast action names from the package name, opens the "push"
 * preferences and, when the stored status allows, calls start. start either reuses the bound
 * PushCommand or binds the service, and onServiceConnected then starts the service and replays any
 * foreground notification saved by startForeground. Callback parameters from incoming messages are
 * cached by message id so they can be looked up later.
 */
package cn.weldalor.push.client;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.LongSparseArray;

import cn.weldalor.push.interfaces.PushCommand;
import cn.weldalor.push.service.L;
import cn.weldalor.push.service.PushService;

import org.json.JSONObject;

public enum PushManager implements ServiceConnection {

    INSTANCE;

    /**
     * Binder interface to PushService. It is null until onServiceConnected runs, and every call
     * through it can throw RemoteException.
     */
    PushCommand service = null;
    private static long sequence;
    public static Application application;
    public static String appId;
    public static String appVersion; // 当前 APP版本号
    public static String appChannel; // 平台APP渠道
    private static String startAction;
    private static String stopAction;
    private static String clientIdAction;
    private static String brokenAction;
    private static String heartbeatAction;
    private static String pushAction;
    public static String pushChannelId;
    public static boolean debug;

    private static SharedPreferences prefs;

    @SuppressLint("NewApi")
    private static LongSparseArray<String> callBackParams = new LongSparseArray<>();

    @SuppressLint("NewApi")
    public static String getCallBackParam(long msgId) {
        // Returns an empty string when no parameter was stored for msgId.
        return callBackParams.get(msgId, "");
    }

    public static long nextSequence() {
        // Keeps ids strictly increasing and never below wall-clock time. With sequence 1000 and a
        // clock of 999 the result is 1001; with a clock of 5000 it is 5000.
        sequence = Math.max(sequence + 1, System.currentTimeMillis());
        return sequence;
    }

    public static String getBrokenAction() {
        return brokenAction;
    }

    public static String getClientIdAction() {
        return clientIdAction;
    }

    public static String getHeartbeatAction() {
        return heartbeatAction;
    }

    public static String getPushAction() {
        return pushAction;
    }

    public static String getStartAction() {
        return startAction;
    }

    public static String getStopAction() {
        return stopAction;
    }

    public static boolean isEnabled() {
        // Before init opens the preferences, push counts as disabled. Afterwards a missing
        // "status" key counts as enabled.
        if (prefs == null) return false;
        return prefs.getBoolean("status", true);
    }

    public static void init(Application app, String id, String version, String channel, String host) {
        application = app;
        appId = id;
        appVersion = version;
        appChannel = channel;
        if (!host.endsWith("/")) {
            host = host + "/";
        }
        String packageName = app.getPackageName();
        // The channel id uses the last package segment, so "a.b.c" gives "xc_push_c". A name with
        // no dot, or whose only dot is at position 0, is used whole.
        int index = packageName.lastIndexOf('.');
        if (index > 0) {
            pushChannelId = "xc_push_" + packageName.substring(index+1);
        } else {
            pushChannelId = "xc_push_" + packageName;
        }
        L.log(
                "appId: " + appId + ", appVer: " + appVersion);
        // Each action name is the package name plus a suffix, so "a.b.c" gives "a.b.c.push.start".
        startAction = packageName + ".push.start";
        stopAction = packageName + ".push.stop";
        clientIdAction = packageName + ".push.client_id";
        brokenAction = packageName + ".push.broken";
        heartbeatAction = packageName + ".push.heartbeat";
        pushAction = packageName + ".push.push";
        // The preferences must be opened before isEnabled and start run, because they read and
        // write the "status" key and start also needs application.
        prefs = app.getSharedPreferences("push", Context.MODE_PRIVATE);
        if (isEnabled()) {
            boolean ret = INSTANCE.start();
            L.log("start ret: " + ret);
        }
    }

    public static boolean isInitialized() {
        return application != null;
    }

    @SuppressLint("NewApi")
    public static void storeCallBackParam(JSONObject msg) {
        // A missing msgid becomes 0 and a missing call_back_param becomes an empty string, so all
        // such messages share key 0.
        long msgId = msg.optLong("msgid");
        String newParam = msg.optString("call_back_param");
        callBackParams.put(msgId, newParam);
    }

    private static int foregroundId;
    private static Notification foregroundNotification;

    public static void startForeground(int id, Notification notify) {
        // An id of 0 or a null notification is ignored. This also makes the replay in
        // onServiceConnected do nothing when nothing was saved.
        if (id != 0 && notify != null) {
            L.log("startForeground, notifyId: " + id);
            // Saved so that onServiceConnected can apply the notification if the service is not
            // bound yet.
            foregroundId = id;
            foregroundNotification = notify;
            PushCommand service = INSTANCE.service;
            if (service != null) {
                try {
                    service.startForeground(id, notify);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isRunning() {
        // Reports false when unbound or when the remote call fails.
        if (service == null) return false;
        try {
            return service.isRunning();
        } catch (RemoteException ignored) {
        }
        return false;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder iBinder) {
        service = PushCommand.Stub.asInterface(iBinder);
        L.log("push service connected");
        try {
            // start returns right after requesting the bind, so the start command is sent here
            // once the binder arrives.
            service.start();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        startForeground(foregroundId, foregroundNotification);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        L.log("push service disconnected");
        // Rebinds with this same connection only when isRunning still reports true.
        if (isRunning() && application != null) {
            Intent intent = new Intent(application, PushService.class);
            application.bindService(intent, this, Context.BIND_AUTO_CREATE);
        }
    }

    public boolean start() {
        L.log("try start");
        // There are three outcomes. If already running, the service is told and false is returned.
        // If bound but stopped, it is restarted and true is returned unless the call fails. If
        // unbound, status true is recorded and the result of bindService is returned.
        if (isRunning()) {
            L.log("push has started");
            try {
                service.onAlreadyStarted();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return false;
        }
        if (service != null) {
            try {
                service.start();
            } catch (RemoteException ignored) {
                return false;
            }
            return true;
        }
        // Records status true, which isEnabled reads on later init calls to decide whether to
        // start automatically.
        prefs.edit().putBoolean("status", true).commit();
        Intent intent = new Intent(application, PushService.class);
        return application.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }
}
