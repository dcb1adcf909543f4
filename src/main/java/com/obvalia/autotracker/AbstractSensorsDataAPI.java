package com.obvalia.autotracker;

/**
 * State shared by the tracker: switches read by the reporters and the app start time used for
 * the launch cost of the first screen.
 */
abstract class AbstractSensorsDataAPI implements ISensorsDataAPI {
    /**
     * SystemClock.elapsedRealtime at app start; 0 until AutoTrackerEngine.init sets it.
     */
    static long appStartTime = 0;
    /**
     * Whether element show (exposure) events are sent.
     */
    static boolean elementShowEnabled = true;
    /**
     * Whether list scroll depth is sent.
     */
    static boolean scrollTrackEnabled = true;
}
