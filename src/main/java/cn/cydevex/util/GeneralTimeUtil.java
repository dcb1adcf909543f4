package cn.cydevex.util;

import android.content.Context;

import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.R;
import com.obvalia.utils.TimeUtil;

import java.util.Locale;

public class GeneralTimeUtil {

    /**
     * format the day of the given time, without the time of day
     */
    public static String formatDay(long milliseconds) {
        // Filling the pattern with "" leaves the separator space in, e.g. "今天 " or " Today".
        return String.format(getDayPattern(milliseconds), "");
    }

    /**
     * format the day of the given time followed by "HH:mm"
     */
    public static String formatDayTime(long milliseconds) {
        return String.format(getDayPattern(milliseconds), TimeUtil.formatTime(milliseconds, "HH:mm"));
    }

    /**
     * The same as formatDayTime: the day (today, tomorrow or the date) and "HH:mm".
     */
    public static String formatTime(long milliseconds) {
        return formatDayTime(milliseconds);
    }

    /**
     * format the day of the given time followed by the week day and "HH:mm"
     * such as:
     * 1. [今天|明天] 周X 07:00
     * 2. 07-28 周X 07:00
     * 3. 2017-07-28 周X 07:00
     */
    public static String formatDayWithWeek(Context context, long milliseconds) {
        return String.format(getDayPattern(milliseconds), getWeekDayName(context, TimeUtil.dayOfWeek(milliseconds)) + " " + TimeUtil.formatTime(milliseconds, "HH:mm"));
    }

    /**
     * calculate age based on milliseconds time
     */
    public static int getAgeYears(long timeMilliseconds) {
        TimeUtil.DateInterval dateInterval = TimeUtil.dateInterval(System.currentTimeMillis(),
                timeMilliseconds);
        return dateInterval.years;
    }

    /**
     * Shows years from one year up, months above one month, and otherwise always the one-month
     * text, even for zero months.
     */
    public static String getAgeText(Context context, long timeMilliseconds) {
        TimeUtil.DateInterval dateInterval = TimeUtil.dateInterval(System.currentTimeMillis(),
                timeMilliseconds);
        if (dateInterval.years > 0) {
            return context.getString(R.string.age_year, TimeUtil.dateInterval(System.currentTimeMillis(),
                    timeMilliseconds).years);
        }
        if (dateInterval.months > 1) {
            return context.getString(R.string.age_mons, TimeUtil.dateInterval(System.currentTimeMillis(),
                    timeMilliseconds).months);
        }
        return context.getString(R.string.age_mon, 1);
    }

    /**
     * 获取用作日期即星期描述的时间pattern
     * @return pattern to show separate with time
     */
    private static String getDayPattern(long milliseconds) {
        // 86400000 ms is 24 hours, so "tomorrow" is the calendar day containing now plus 24 hours.
        long today = System.currentTimeMillis();
        String dayPattern = "";
        if (TimeUtil.isSameDay(milliseconds, today)) {
            // Chinese puts the word before the time and English after, e.g. "07:00 Today". Today
            // and tomorrow win over the same-year check.
            dayPattern += AndroidPlatformUtil.isChinese() ? "今天 %s" : "%s Today";
        } else if (TimeUtil.isSameDay(today + 86400000, milliseconds)) {
            dayPattern += AndroidPlatformUtil.isChinese() ? "明天 %s" : "%s Tomorrow";
        } else if (TimeUtil.isSameYear(today, milliseconds)) {
            dayPattern = TimeUtil.formatTime(milliseconds, "MM-dd")
                    + " %s";
        } else {
            dayPattern = TimeUtil.formatTime(milliseconds, "yyyy-MM-dd")
                    + " %s";
        }
        return dayPattern;
    }

    /**
     * get week day name; day 1 maps to the last entry, day 2 and up to the entries from the first on
     */
    public static String getWeekDayName(Context context, int day) {
        String[] weekDays = context.getResources().getStringArray(R.array.week_day_lis);
        // Day 1 gives index 6, and days 2 to 7 give indexes 0 to 5. The array needs seven entries,
        // and values above 8 overrun it.
        return weekDays[day > 1 ? day - 2 : 6];
    }

    /**
     * Same as getWeekDayName.
     */
    public static String getWeekdayName(Context context, int day) {
        return getWeekDayName(context, day);
    }

    /**
     * get week day number text; day 1 maps to the last entry, day 2 and up to the entries from the first on
     */
    public static String getWeekDayNum(Context context, int day) {
        String[] weekDays = context.getResources().getStringArray(R.array.week_day_lis_num);
        return weekDays[day > 1 ? day - 2 : 6];
    }

    /**
     * format duration
     *
     * @param seconds       total seconds
     * @param minimalMinute show the minute unit while the duration is under this many minutes
     * @return minutes if under minimalMinute, else hours
     */
    public static String formatDuration(Context context, int seconds, int minimalMinute) {
        // Integer division drops leftover seconds: 119 s is 1 minute. With minimalMinute 60, 5400
        // s is 90 minutes and gives "1.5" hours in the default locale's decimal format.
        int minutes = seconds / 60;
        if (minutes < minimalMinute) {
            return minutes + context.getString(R.string.mins_unit);
        }
        return String.format(Locale.getDefault(), "%.1f%s", minutes / 60.0, context.getString(R.string.hours));
    }
}
