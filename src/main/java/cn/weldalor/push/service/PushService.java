/*
 * Holds at most one MessageThread in the shared field thread, which binder calls and the heartbeat
 * receiver both read. startThread and stopThread are synchronized so they never race each other.
 * The enabled flag gates every start. setEnabled saves it under "status", and onCreate reads it
 * back before any start can run. Both binding clients and onStartCommand can start the thread.
 * onDestroy removes the heartbeat receiver and stops the thread.
 */
package cn.weldalor.push.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.weldalor.push.MessageThread;
import cn.weldalor.push.interfaces.PushCommand;
import cn.weldalor.push.interfaces.PushData;

/**
 * Keeps the app's own push connection (MessageThread) running. PushManager binds to it and drives
 * it through PushCommand: start, stop, send, enable and foreground. On each tick of the thread's
 * heartbeat timer (its local broadcast) the thread checks whether a heartbeat is due.
 */
public class PushService extends Service {

    /**
     * Null while stopped. Readers copy it into a local first, because stopThread may set it to
     * null between a check and a call.
     */
    private MessageThread thread;
    /**
     * Defaults to true until onCreate loads the saved value.
     */
    private boolean enabled = true;

    private final BroadcastReceiver heartbeatTick = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MessageThread current = thread;
            if (current != null) {
                // The tick passes false, while onAlreadyStarted passes true to the same check.
                current.checkHeartbeat(false);
            }
        }
    };

    private final PushCommand.Stub binder = new PushCommand.Stub() {
        @Override
        public void start() {
            startThread();
        }

        @Override
        public void stop() {
            stopThread();
        }

        @Override
        public boolean sendData(PushData data) {
            MessageThread current = thread;
            // Gives false without writing when there is no thread, no data or no talk; otherwise
            // it gives writeTalk's own result.
            return current != null && data != null && data.getTalk() != null
                    && current.writeTalk(data.getTalk());
        }

        @Override
        public boolean isRunning() {
            MessageThread current = thread;
            return current != null && current.isRunning();
        }

        @Override
        public void onAlreadyStarted() {
            MessageThread current = thread;
            if (current != null) {
                current.checkHeartbeat(true);
            }
        }

        @Override
        public void startForeground(int id, Notification notification) {
            PushService.this.startForeground(id, notification);
        }

        @Override
        public void setEnabled(boolean on) {
            enabled = on;
            // Saved so that a later onCreate restores the choice; apply writes in the background.
            prefs().edit().putBoolean("status", on).apply();
            if (on) {
                startThread();
            } else {
                stopThread();
            }
        }
    };

    private SharedPreferences prefs() {
        return getSharedPreferences("push", MODE_PRIVATE);
    }

    private synchronized void startThread() {
        // While disabled, a thread is neither created nor resumed, so setEnabled(true) must set
        // the flag before it calls here.
        if (!enabled) {
            return;
        }
        // A living thread is resumed instead of being started twice; a dead one is replaced by a
        // new instance.
        if (thread != null && thread.isAlive()) {
            thread.resumePush();
            return;
        }
        L.log("PushService start thread");
        thread = new MessageThread(this);
        thread.start();
    }

    private synchronized void stopThread() {
        if (thread != null) {
            L.log("PushService stop thread");
            thread.terminate();
            thread = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Read before the first onStartCommand, so a saved "off" stops onStartCommand from
        // starting the thread.
        enabled = prefs().getBoolean("status", true);
        LocalBroadcastManager.getInstance(this).registerReceiver(heartbeatTick,
                new IntentFilter("cn.xc_common.push.heartbeat"));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startThread();
        // The system restarts the service after killing it. Because the intent is ignored here, a
        // restart with a null intent simply starts the thread again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(heartbeatTick);
        stopThread();
        super.onDestroy();
    }
}
