/*
 * Measures an event's duration on the SystemClock.elapsedRealtime millisecond clock, leaving out
 * paused spans. setPaused banks the running span into totalDuration when pausing and restarts the
 * span at the given timestamp either way. formatDuration adds the open span up to endTime and
 * prints the sum in the timer's TimeUnit to three decimals.
 */
package com.obvalia.autotracker;

import android.os.SystemClock;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

class EventTimer {
    private final TimeUnit unit;
    private long lastResumeTime;
    /**
     * -1 means no end yet; formatDuration then uses the current time and stores it here, so later
     * calls measure up to that same instant unless setEndTime changes it.
     */
    private long endTime;
    private long totalDuration;
    private boolean paused = false;

    EventTimer(TimeUnit timeUnit, long startTime) {
        lastResumeTime = startTime;
        unit = timeUnit;
        totalDuration = 0;
        endTime = -1;
    }

    String formatDuration() {
        // While paused the open span is zero, so the result is totalDuration alone.
        if (paused) {
            endTime = lastResumeTime;
        } else {
            endTime = endTime < 0 ? SystemClock.elapsedRealtime() : endTime;
        }
        long durationInMillis = totalDuration + (endTime - lastResumeTime);
        float duration;
        try {
            // Spans that are negative or longer than one day (86,400,000 ms) are reported as "0".
            if (durationInMillis < 0 || durationInMillis > 1000 * 60 * 60 * 24) {
                return String.valueOf(0);
            }
            // Example: 90,500 ms in SECONDS gives 90.5, formatted as "90.500"; units other than
            // these four keep the raw millisecond count.
            if (unit == TimeUnit.MILLISECONDS) {
                duration = durationInMillis;
            } else if (unit == TimeUnit.SECONDS) {
                duration = durationInMillis / 1000f;
            } else if (unit == TimeUnit.MINUTES) {
                duration = durationInMillis / 1000f / 60f;
            } else if (unit == TimeUnit.HOURS) {
                duration = durationInMillis / 1000f / 60f / 60;
            } else {
                duration = durationInMillis;
            }

            if (duration < 0) {
                return String.valueOf(0);
            }
            // 保留3位小数，第4位四舍五入
            String formatString = "%.3f";

            return String.format(Locale.CHINA, formatString, duration);
        } catch (Exception e) {
            SALog.printStackTrace(e);
        }
        return String.valueOf(0);
    }

    long getTotalDuration() {
        return totalDuration;
    }

    long getLastResumeTime() {
        return lastResumeTime;
    }

    boolean isPaused() {
        return paused;
    }

    void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    void setLastResumeTime(long lastResumeTime) {
        this.lastResumeTime = lastResumeTime;
    }

    void setPaused(boolean paused, long timeStamp) {
        this.paused = paused;
        if (paused) {
            // Example: resumed at 1,000 and paused at 4,000 adds 3,000 ms; resuming only moves
            // lastResumeTime forward.
            totalDuration += (timeStamp - lastResumeTime);
        }
        lastResumeTime = timeStamp;
    }
}
