/*
 * Process-wide statics filled in by AutoTrackerEngine.init; RendavelEventReport passes application
 * to UMAnalyticsHelper.
 */
package com.obvalia.autotracker;

import android.app.Application;

public class GlobalVariable {
    public static long initTimestamp = 0;
    public static int mode = 0;
    public static Application application;
}
