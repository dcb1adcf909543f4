/*
 * Formats numbers and text for display: amounts kept as integer cents become yuan text or a
 * double, and second counts become several clock-style or minute-mark texts. Text is measured
 * either by display width or by a weighted count of Latin words and Chinese characters. Every
 * method is static and keeps no state, and the alias methods near the end only delegate to the
 * earlier ones.
 */
package com.obvalia.utils;

import android.text.TextUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 数据格式化类
 */
public class FormatUtils {

     /**
     * 方法描述: 格式化金额
     * <p>函数参数： money-由低至高的金额整型
     *
     * @return
     */
    public static String formatCents(long money) {
        // A whole number of yuan prints without decimals and anything else with exactly two: 12345
        // gives "123.45" and 500 gives "5". -150 gives "-1.50", because the remainder of a
        // negative amount is negative but still non-zero.
        boolean isDouble = money % 100 != 0;
        if (isDouble) {
            // The default locale decides the decimal separator, so some locales produce "123,45".
            return String.format(Locale.getDefault(), "%.2f", money / 100.0);
        } else {
            return Long.toString(money / 100);
        }
    }

    /**
     * 方法描述: 获得显示的宽度，汉字算两个字符
     * <p>函数参数：
     *
     * @return
     */
    public static int getDisplayWidth(CharSequence content) {
        if (TextUtils.isEmpty(content)) {
            return 0;
        }
        // Only characters from U+4E00 to U+9FA5 count double; other CJK ranges, full-width
        // punctuation and emoji count as one each.
        final String regEx = "[\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(content);

        int count = 0;
        while (m.find()) {
            count++;
        }
        // Each matched character adds one extra column: "ab中" has length 3 and one match, giving 3
        // - 1 + 2 = 4.
        int length = content.length() - count + count * 2;
        return length;
    }

    /**
     * 方法描述: 获取字数
     * <p>函数参数：
     * @param str
     * @return
     */
    public static int getWordCount(CharSequence str) {
        return getWeightedCount(str, 1f);
    }

    /**
     * 方法描述: 字符串的加权计数，英文单词权重为:englishWeight,中文单字权重值为1
     *
     * @param str
     * @param englishWeight
     * @return
     */
    public static int getWeightedCount(CharSequence str, float englishWeight) {
        if (str == null || str.length() == 0) {
            return 0;
        }
        float length = 0;
        String chinese = "[\u4e00-\u9fa5]";
        Pattern chineseRegex = Pattern.compile(chinese);
        // A run of consecutive ASCII letters counts once, so "hello" is one word; digits, spaces
        // and punctuation add nothing.
        Pattern pattern = Pattern.compile("[a-zA-Z]+");

        Matcher match = pattern.matcher(str);
        while (match.find()) {
            length += englishWeight;
        }

        match = chineseRegex.matcher(str);
        while (match.find()) {
            length++;
        }
        // The sum is truncated, not rounded: three English words at weight 0.5 plus two Chinese
        // characters make 3.5, returned as 3.
        return (int) length;
    }

    /**
     * 方法描述: 时分秒转化文字:秒->xx'xx" 或 xx"
     *
     * @param sec
     * @return
     */
    public static String formatSecondsCn(int sec) {
        StringBuilder builder = new StringBuilder();
        // 125 seconds gives "2'5\"" and 45 gives "45\"", with the minute part left out; neither
        // part is zero-padded.
        int minute = sec / 60;
        int second = sec % 60;

        if (minute > 0) {
            builder.append(String.format(Locale.getDefault(), "%d'", minute));
        }

        builder.append(String.format(Locale.getDefault(), "%d\"", second));

        return builder.toString();
    }


    /**
     * 方法描述: 将秒数转化为形如:4:29:45 或 03:45的时间长度形式
     *
     * @param sec
     * @return
     */
    public static String formatTimeColon(int sec) {
        String str = "";
        // 时间超过一小时，显示时
        if (sec >= 3600) {
            // Hours are not padded and can run past two digits; 16185 seconds prints "4:" and
            // leaves 1785 seconds.
            str += "" + sec / 3600;
            sec = sec % 3600;
            str += ":";
        }

        // 分一定显示
        str += "" + sec / 600;
        str += "" + (sec % 600) / 60;
        sec = sec % 60;

        // 秒一定显示
        str += ":";
        // Seconds get the same digit-by-digit padding, so 16185 ends as "4:29:45".
        str += "" + sec / 10;
        str += "" + sec % 10;

        return str;
    }

    /**
     * 方法描述: 将秒数转化为形如:1:03:45 或 03:45的时间长度形式
     *
     * @param sec
     * @return
     */
    public static String formatDuration(int sec) {
        StringBuilder sb = new StringBuilder();
        // 3825 seconds gives hour 1, minute 3 and second 45, printed "1:03:45"; 225 seconds has no
        // hour and prints "03:45".
        int hour = sec / 3600;
        int minute = (sec % 3600) / 60;
        int second = sec % 60;

        if (hour > 0) {
            sb.append(hour);
            sb.append(":");
        }
        sb.append(String.format(Locale.getDefault(), "%02d:%02d", minute, second));

        return sb.toString();
    }

    /**
     * 方法描述: 时分转化文字:秒->xx'xx"/0xx'0xx"
     *
     * @param sec
     * @return
     */
    public static String formatMinuteSecond(int sec) {
        StringBuilder builder = new StringBuilder();
        int minute = sec / 60;
        int second = sec % 60;

        // Minutes and seconds each get a leading zero below ten, so 65 gives "01'05\"" and 0 gives
        // "00'00\"". Ten or more prints unpadded, so 754 gives "12'34\"".
        if (minute < 10) {
            if (minute > 0) {
                builder.append(String.format(Locale.getDefault(), "0%d'", minute));
            } else {
                builder.append("00'");
            }
        } else {
            builder.append(String.format(Locale.getDefault(), "%d'", minute));
        }

        if (second < 10) {
            if (second > 0) {
                builder.append(String.format(Locale.getDefault(), "0%d\"", second));
            } else {
                builder.append("00\"");
            }
        } else {
            builder.append(String.format(Locale.getDefault(), "%d\"", second));
        }

        return builder.toString();
    }

    /**
     * 将月和日转化为表达的文字
     *
     * @param month
     * @param day
     * @return
     */
    public static String formatMonthDay(int month, int day) {

        // month is zero-based, as in java.util.Calendar. The Chinese form adds one, so month 2 and
        // day 5 give "3月5日", while the English table maps 2 to "Mar. 5".
        if(AndroidPlatformUtil.isChinese()) {
            return  (month + 1) + "月" + day + "日";
        } else {
            switch (month) {
                case 0:
                    return "Jan. " + day;
                case 1:
                    return "Feb. " + day;
                case 2:
                    return "Mar. " + day;
                case 3:
                    return "Apr. " + day;
                case 4:
                    return "May. " + day;
                case 5:
                    return "Jun. " + day;
                case 6:
                    return "July. " + day;
                case 7:
                    return "Aug. " + day;
                case 8:
                    return "Sep. " + day;
                case 9:
                    return "Oct. " + day;
                case 10:
                    return "Nov. " + day;
                case 11:
                    return "Dec. " + day;
            }
            // A month outside 0 to 11 yields an empty string in the non-Chinese branch.
            return "";
        }
    }

    /**
     * 单位分转化为元
     *
     * @param cents 金额
     * @return 返回元
     */
    public static double toYuan(long cents) {
        // Dividing by 100.0 forces floating-point division, so 150 gives 1.5 rather than 1.
        return (cents / 100.0);
    }

    /**
     * A date and a time of day as one text, "2021-3-5 09:30".
     */
    public static String joinDateTime(String date, String time) {
        return date + " " + time;
    }

    // ---- other names of the calls above, as callers use them

    /**
     * A price in cents as yuan text, as formatCents.
     */
    public static String formatPrice(long cents) {
        return formatCents(cents);
    }

    /**
     * Gives the same result as formatPrice, since both delegate to formatCents.
     */
    public static String centToYuanString(long cents) {
        return formatCents(cents);
    }

    /**
     * Seconds as "mm:ss" (or "h:mm:ss"), as formatTimeColon.
     */
    public static String formatTime(int sec) {
        return formatTimeColon(sec);
    }
}
