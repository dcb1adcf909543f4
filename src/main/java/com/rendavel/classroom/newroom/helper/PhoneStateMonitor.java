/*
 * A single shared listener reports phone calls while a classroom is open. start registers it for
 * call-state changes once, and stop unregisters it. Every state other than idle is reported to the
 * TK log together with the class info.
 */
package com.rendavel.classroom.newroom.helper;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.obvalia.log.Param;
import com.obvalia.log.TKLog;
import com.rendavel.classroom.base.helper.NewClassRoomHelper;

/**
 * Reports phone calls ringing or taken while a classroom is open, since they take the microphone.
 */
public class PhoneStateMonitor extends PhoneStateListener {
    private static final PhoneStateMonitor INSTANCE = new PhoneStateMonitor();

    private TelephonyManager telephonyManager;

    public static PhoneStateMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Context context) {
        // While it is listening, further calls to start do nothing.
        if (telephonyManager != null) {
            return;
        }
        // The application context is used so that this singleton keeps no reference to an
        // activity.
        telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return;
        }
        try {
            telephonyManager.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            // listen throws when the app lacks the permission it needs. Clearing the field lets a
            // later start try again and makes stop do nothing.
            telephonyManager = null;
        }
    }

    public synchronized void stop() {
        if (telephonyManager != null) {
            telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
            telephonyManager = null;
        }
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        // Idle means no call, so only ringing and off-hook are reported.
        if (state == TelephonyManager.CALL_STATE_IDLE) {
            return;
        }
        Param param = NewClassRoomHelper.addClassInfo(null);
        param.put("callState", state);
        TKLog.reportNamed("classroom_phone_call", param);
    }
}
