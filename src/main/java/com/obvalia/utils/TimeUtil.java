/*
 * Static helpers that turn epoch-millisecond timestamps into calendar fields, day boundaries,
 * differences and display strings. Most of them read fields in the device's default time zone
 * unless a TimeZone is passed. Day comparisons go through truncateToDay, which getDayStart,
 * isSameDay and formatDayLabel build on. The display helpers formatSmartTime, getTimeAgo and
 * formatDayLabel compare a timestamp with System.currentTimeMillis() and pick a SimpleDateFormat
 * pattern that formatTime applies. No state is kept between calls, and the block at the end maps
 * alternate method names onto the same calls.
 */
package com.obvalia.utils;

import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {

    /**
     * Whole years plus leftover months between two times; getDateInterval keeps months in 0..11.
     */
    public static class DateInterval {
        public int years, months;
    }

    /**
     * Counts whole months from the month and year fields, ignoring time of day; swapping the
     * arguments gives the same result, so the order doesn't matter.
     */
    public static DateInterval getDateInterval(long startTime, long endTime) {
        if (startTime > endTime) {
            return getDateInterval(endTime, startTime);
        }
        DateInterval dateInterval = new DateInterval();
        Time startT = new Time();
        startT.set(startTime);
        Time endT = new Time();
        endT.set(endTime);
        // When the end day of month is earlier than the start day, the end month is moved back
        // one, unless the end is the last day of its month. Example: Jan 20 to Mar 10 gives 1
        // month (Mar has 31 days, 10 < 31). Jan 31 to Feb 28 in a non-leap year keeps Feb, because
        // 28 is Feb's maximum, giving 1 month.
        if (endT.monthDay < startT.monthDay) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTimeInMillis(endTime);
            if (endT.monthDay < c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)) {
                c.add(java.util.Calendar.MONTH, -1);
                c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
                endT.month -= 1;
            }
        }
        // Month fields are 0-based here, but only their difference is used, so the base cancels
        // out.
        dateInterval.months = endT.month - startT.month;
        dateInterval.years = endT.year - startT.year;
        // Borrows a year when the month difference is negative: Nov to the next Feb gives 1 - 10 =
        // -9, so months becomes 3 and years becomes 0.
        if (dateInterval.months < 0) {
            dateInterval.months += 12;
            dateInterval.years -= 1;
        }
        return dateInterval;
    }

    public static long getDayStart(long time) {
        return truncateToDay(time);
    }

    /**
     * Returns 00:00:00.000 of the local day that contains time, in the default zone; both
     * getDayStart and isSameDay depend on this value.
     */
    public static long truncateToDay(long time) {
        // drop the milliseconds, Calendar.set below leaves them untouched
        time = (time / 1000) * 1000;
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(time);
        // Calendar.set with hour, minute and second zeroed keeps the year, month and day. Together
        // with the millisecond truncation above, this gives exact local midnight.
        now.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        return now.getTimeInMillis();
    }

    /**
     * Counts whole 24-hour periods of elapsed milliseconds, not calendar dates, and orders the
     * arguments so the result is never negative. For example, 23:00 to 01:00 the next day gives 0,
     * and 47 hours gives 1.
     */
    public static int getDaysBetween(long time1, long time2) {
        if (time2 < time1) {
            return getDaysBetween(time2, time1);
        }
        return (int) ((time2 - time1) / (24 * 60 * 60 * 1000));
    }

    /**
     * Picks a pattern from the year and day-of-year of the timestamp and now. An earlier year gets
     * yy-MM-dd HH:mm. Otherwise, an earlier day-of-year gets MM-dd HH:mm, and anything else gets
     * HH:mm alone.
     */
    public static String formatSmartTime(long timestampInMiliseconds) {
        long timeNow = System.currentTimeMillis();
        StringBuilder stringBuilder = new StringBuilder();
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(timeNow);
        int nowYear = nowCalendar.get(Calendar.YEAR);
        int nowDay = nowCalendar.get(Calendar.DAY_OF_YEAR);

        Date date = new Date();
        date.setTime(timestampInMiliseconds);
        Calendar messageCalendar = Calendar.getInstance();
        messageCalendar.setTimeInMillis(timestampInMiliseconds);
        int messageYear = messageCalendar.get(Calendar.YEAR);
        int messageDay = messageCalendar.get(Calendar.DAY_OF_YEAR);
        if (messageYear < nowYear) {
            stringBuilder.append(TimeUtil.formatTime(timestampInMiliseconds, "yy-MM-dd HH:mm"));
        } else if (messageDay < nowDay) {
            stringBuilder.append(TimeUtil.formatTime(timestampInMiliseconds, "MM-dd HH:mm"));
        } else {
            stringBuilder.append(TimeUtil.formatTime(timestampInMiliseconds, "HH:mm"));
        }
        return stringBuilder.toString();
    }

    /**
     * Joins the year, the 1-based month and the day with split, without zero padding, so month 3
     * and day 5 come out as 3 and 5 rather than 03 and 05.
     */
    public static String formatDate(long timestampInMiliseconds, String split) {
        Calendar messageCalendar = Calendar.getInstance();
        messageCalendar.setTimeInMillis(timestampInMiliseconds);
        int messageYear = messageCalendar.get(Calendar.YEAR);
        int messageMonth = messageCalendar.get(Calendar.MONTH) + 1;
        int messageDay = messageCalendar.get(Calendar.DAY_OF_MONTH);
        StringBuilder builder = new StringBuilder();
        builder.append(messageYear).append(split).append(messageMonth).append(split).append(messageDay);
        return builder.toString();
    }

    /**
     * 根据时间戳获取友好时间描述
     */
    public static String getTimeAgo(long timeStampInMiliseconds) {
        // A timestamp later than now is treated as having just happened and returns the fixed
        // label at once, so no negative differences reach the code below.
        long timeNow = System.currentTimeMillis();
        if (timeNow < timeStampInMiliseconds) {
            return "刚刚";
        }
        StringBuilder stringBuilder = new StringBuilder();
        Date date = new Date();
        date.setTime(timeStampInMiliseconds);
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(timeNow);
        int nowYear = nowCalendar.get(Calendar.YEAR);
        int nowDay = nowCalendar.get(Calendar.DAY_OF_YEAR);
        Calendar messageCalendar = Calendar.getInstance();
        messageCalendar.setTimeInMillis(timeStampInMiliseconds);
        int messageYear = messageCalendar.get(Calendar.YEAR);
        int messageDay = messageCalendar.get(Calendar.DAY_OF_YEAR);
        // Earlier years and earlier days of this year reuse formatSmartTime's two patterns; only
        // timestamps on today's day-of-year get a relative count.
        if (messageYear < nowYear) {
            stringBuilder.append(TimeUtil.formatTime(timeStampInMiliseconds, "yy-MM-dd HH:mm"));
        } else if (messageDay < nowDay) {
            stringBuilder.append(TimeUtil.formatTime(timeStampInMiliseconds, "MM-dd HH:mm"));
        } else {
            long timeDiff = timeNow - timeStampInMiliseconds;
            // Under one hour, whole minutes are shown, rounded down and raised to at least 1, so
            // both 30 s and 119 s give 1. From one hour on, whole hours are shown, so 3 h 59 min
            // gives 3.
            if (timeDiff < 60 * 60 * 1000) {
                long second = timeDiff / 1000;
                long minute = second / 60;
                stringBuilder.append(minute == 0 ? 1 : minute).append("分钟前");
            } else {
                long second = timeDiff / 1000;
                long hours = second / (60 * 60);
                stringBuilder.append(hours).append("小时前");
            }
        }
        return stringBuilder.toString();
    }

    public static int getDayOfMonth(long timestampInMiliseconds) {
        return getDayOfMonth(timestampInMiliseconds, TimeZone.getDefault());
    }

    /**
     * Returns the 1-based day of the month as seen in the given zone rather than the default one.
     */
    public static int getDayOfMonth(long timestampInMiliseconds, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(timeZone);
        calendar.setTimeInMillis(timestampInMiliseconds);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static int getHourOfDay(long timestampInMiliesecond, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(timeZone);
        calendar.setTimeInMillis(timestampInMiliesecond);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Returns the long display name of the default zone, using its daylight-saving form when the
     * current moment falls in daylight time.
     */
    public static String getTimeZoneName() {
        TimeZone timeZone = TimeZone.getDefault();

        return timeZone.getDisplayName(timeZone.inDaylightTime(new java.util.Date()), TimeZone.LONG);
    }

    public static int getMonthOfYear(long timestampInMiliseconds) {
        return getMonthOfYear(timestampInMiliseconds, TimeZone.getDefault());
    }

    /**
     * Returns Calendar.MONTH, which is 0-based: January is 0 and December is 11.
     */
    public static int getMonthOfYear(long timestampInMiliseconds, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(timeZone);
        calendar.setTimeInMillis(timestampInMiliseconds);
        return calendar.get(Calendar.MONTH);
    }

    /**
     * Returns 0 when format or timeStr is null and when parsing throws (the exception is logged),
     * so 0 serves both as epoch start and as the failure value.
     */
    public static long parseTime(SimpleDateFormat format, String timeStr) {
        if (format == null || timeStr == null) {
            return 0;
        }

        long time = 0;

        try {
            time = format.parse(timeStr).getTime();
        } catch (Exception e) {
            LogEx.warn(e.toString());
        }
        return time;
    }

    public static String formatDateTimeWithSeconds(long timeInMiliseconds) {
        return formatTime(timeInMiliseconds, "yy-MM-dd HH:mm:ss");
    }

    public static String formatTime(long timeInMiliseconds, String format) {
        return formatTime(timeInMiliseconds, format, TimeZone.getDefault());
    }

    /**
     * Builds a new SimpleDateFormat on each call with the default locale and the given zone, so no
     * formatter instance is shared between calls.
     */
    public static String formatTime(long timeInMiliseconds, String format, TimeZone timeZone) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        simpleDateFormat.setTimeZone(timeZone);
        Date date = new Date();
        date.setTime(timeInMiliseconds);
        return simpleDateFormat.format(date);
    }

    /**
     * Returns a today or tomorrow label, in Chinese or English according to
     * AndroidPlatformUtil.isChinese(), and MM-dd for any other day, including past ones.
     */
    public static String formatDayLabel(long timeInMiliseconds) {
        long now = System.currentTimeMillis();

        StringBuilder stringBuilder = new StringBuilder();

        if (isSameDay(timeInMiliseconds, now)) {
            stringBuilder.append("").append(AndroidPlatformUtil.isChinese() ? "今天" : "Today");
        } else if (isSameDay(now + 24 * 60 * 60 * 1000, timeInMiliseconds)) {
            stringBuilder.append("").append(AndroidPlatformUtil.isChinese() ? "明天" : "Tomorrow");
        } else {
            stringBuilder.append("").append(TimeUtil.formatTime(timeInMiliseconds, "MM-dd"));
        }

        return stringBuilder.toString();
    }

    /**
     * Two times are on the same day when both truncate to the same local midnight in the default
     * zone.
     */
    public static boolean isSameDay(long timeInMiliseconds1, long timeInMiliseconds2) {
        return getDayStart(timeInMiliseconds1) == getDayStart(timeInMiliseconds2);
    }

    /**
     * Compares calendar years in the default zone, reusing one Calendar for both reads.
     */
    public static boolean isSameYear(long timeInMilliseconds1, long timeInMilliseconds2) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(timeInMilliseconds1);
        int year1 = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(timeInMilliseconds2);
        int year2 = calendar.get(Calendar.YEAR);

        return year1 == year2;
    }

    /**
     * Orders the arguments so the difference is non-negative, then truncates to whole minutes: 150
     * 000 ms gives 2.
     */
    public static int getMinutesBetween(long time1, long time2) {
        if (time2 > time1) {
            return getMinutesBetween(time2, time1);
        }
        return (int) (((time1 - time2) / 1000) / 60);
    }

    /**
     * Uses the raw offset, which leaves out daylight saving: a UTC+8 default zone gives 28800 in
     * every season.
     */
    public static int getTimeZoneOffsetSeconds() {
        TimeZone timeZone = TimeZone.getDefault();
        int offsetSeconds = timeZone.getRawOffset() / 1000;
        return offsetSeconds;
    }

    /**
     * 获取日期是星期几，1 表示星期日
     *
     * @param timeInMiliseconds 时间
     */
    public static int getDayOfWeek(long timeInMiliseconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMiliseconds);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    // ---- other names of the calls above, as callers use them

    public static DateInterval dateInterval(long startTime, long endTime) {
        return getDateInterval(startTime, endTime);
    }

    public static int dayOfWeek(long timeInMiliseconds) {
        return getDayOfWeek(timeInMiliseconds);
    }

    public static String getTimeZone() {
        return getTimeZoneName();
    }

    public static String format(long timeInMiliseconds, String format) {
        return formatTime(timeInMiliseconds, format);
    }

    public static int daysBetween(long time1, long time2) {
        return getDaysBetween(time1, time2);
    }

    /**
     * 0-based month, as getMonthOfYear.
     */
    public static int getMonth(long timestampInMiliseconds) {
        return getMonthOfYear(timestampInMiliseconds);
    }

    /**
     * Whether both times fall on the same day.
     */
    public static boolean isSameTime(long timeInMiliseconds1, long timeInMiliseconds2) {
        return isSameDay(timeInMiliseconds1, timeInMiliseconds2);
    }

    /**
     * The time as milliseconds since the epoch (the value other calls here take).
     */
    public static long convertTime(long timeInMiliseconds) {
        return timeInMiliseconds;
    }

    /**
     * Day of week, 1 for Sunday (Calendar.DAY_OF_WEEK).
     */
    public static int getWeekday(long timeInMiliseconds) {
        return getDayOfWeek(timeInMiliseconds);
    }

    /**
     * Date as "yyyy-M-d" (see formatDate with a separator).
     */
    public static String formatDate(long timestampInMiliseconds) {
        return formatDate(timestampInMiliseconds, "-");
    }

    /**
     * Time of day as "HH:mm".
     */
    public static String formatTime(long timeInMiliseconds) {
        return formatTime(timeInMiliseconds, "HH:mm");
    }
}
