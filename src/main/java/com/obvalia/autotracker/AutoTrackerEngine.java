/*
 * Starts tracking: stores the init timestamp, mode and Application in GlobalVariable, configures a
 * 15-event queue (auto-track disabled and reported as off outside sandbox), then initializes,
 * prepares and starts SensorsDataAPI and logs an init analytics event.
 */
package com.obvalia.autotracker;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public class AutoTrackerEngine {

    public static void init(Context context, long initTimestamp, int mode, String serverUrl, boolean isSandbox) {
        Log.d("AutoTrackerEngine", "==================+++++++++++++++++++++++++++++++");
        GlobalVariable.initTimestamp = initTimestamp;
        GlobalVariable.mode = mode;
        GlobalVariable.application = (Application) context.getApplicationContext();
        SAConfigOptions saConfigOptions = new SAConfigOptions("");
        saConfigOptions.setMaxQueueSize(15);
        if (!isSandbox) {
            saConfigOptions.disableAutoTrack();
            RendavelEventReport.reportAutoTrackSwitch(false, "init");
        }
        SensorsDataAPI.getInstance();
        // Only the first call sets appStartTime, from elapsedRealtime; PageStack.reportLaunch
        // later subtracts it from the first page's createTime.
        if (AbstractSensorsDataAPI.appStartTime == 0) {
            SensorsDataAPI.getInstance();
            AbstractSensorsDataAPI.appStartTime = SystemClock.elapsedRealtime();
        }
        SensorsDataAPI.init(context, saConfigOptions, SensorsDataAPI.DebugMode.DEBUG_OFF);
        SensorsDataAPI.getInstanceFor(context).prepare();
        SensorsDataAPI.getInstance().start();
        RendavelEventReport.initAnalytics();
    }
}
