/*
 * Static helpers that copy a CharSequence into a new SpannableString or SpannableStringBuilder and
 * add bold, color, size, clickable, image or link spans. The range methods take a start and a
 * length and compute end = start + length. If that range does not fit the text, they return it
 * unstyled. Several public names are aliases that delegate to setColor, setAbsoluteSize or
 * setClickableColor. The linkify methods find URLs with Patterns.WEB_URL and phone numbers with
 * Patterns.PHONE. They then add a RendaVelSpan and a url_color_clickable color over each match.
 * Taps go either to the caller's listener or to RouterConstants.
 */
package com.obvalia.talk.baseservice.span;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.Patterns;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.util.ContextUtil;

import com.obvalia.log.Param;
import com.obvalia.talk.baseservice.R;
import com.obvalia.talk.baseservice.route.RouterConstants;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanUtils {

    /**
     * Tells a RendaVelSpanClickListener whether the tapped text matched the URL pattern or the
     * phone pattern.
     */
    public enum SpanContentType {
        URL,
        PHONE
    }

    /**
     * Here length counts characters from start: the span covers start to start+length. For
     * "abcdefg" with start 2 and length 3, "cde" is bold. Any out-of-range value returns the text
     * unstyled.
     */
    public static SpannableString makeBold(int start, int length, CharSequence src) {
        SpannableString spannableString = new SpannableString(src);
        int end = start + length;
        if (start >= 0 && length >= 0 && start < src.length() && end <= src.length()) {
            StyleSpan style = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(style, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static SpannableString setClickableColor(int start, int length, CharSequence src, int color,
                                                    boolean bUnderline, View.OnClickListener listener) {
        SpannableString spannableString = new SpannableString(src);
        int end = start + length;
        // For "Call us", start 5 with length 2 gives end 7, so "us" becomes clickable and colored.
        // Start 5 with length 3 gives end 8, which is past the length of 7, so nothing is added.
        if (start >= 0 && length >= 0 && start < src.length() && end <= src.length()) {
            ClickableSpan clickableSpan = new RendaVelClickableSpan(listener, bUnderline);
            // The INCLUSIVE_EXCLUSIVE flag only takes effect if the text is later copied into an
            // editable buffer. There, characters inserted at start would join the link, while the
            // color span stays exclusive.
            spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return spannableString;
    }

    public static SpannableString setStyledColorSpan(int start, int length, CharSequence src, int color, int size,
                                                     int isBold) {
        SpannableString spannableString = new SpannableString(src);
        int end = start + length;
        if (start >= 0 && length >= 0 && start < src.length() && end <= src.length()) {
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A size of 0 means no size change. AbsoluteSizeSpan reads a non-zero size as pixels.
            if (size != 0) {
                spannableString.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // isBold works as a flag: any non-zero value, negative ones included, adds bold.
            if (isBold != 0) {
                StyleSpan style = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(style, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        return spannableString;
    }

    public static SpannableString setColor(int start, int length, CharSequence src, int color) {
        // Size 0 makes setColorAndSize skip the AbsoluteSizeSpan, so only the color is applied.
        return setColorAndSize(start, length, src, color, 0);
    }

    /**
     * Another name for setClickableColor.
     */
    public static SpannableString getClickableSpan(int start, int length, CharSequence src, int color,
                                                   boolean bUnderline, View.OnClickListener listener) {
        return setClickableColor(start, length, src, color, bUnderline, listener);
    }

    /**
     * Another name for setColor.
     */
    public static SpannableString getColoredText(int start, int length, CharSequence src, int color) {
        return setColor(start, length, src, color);
    }

    /**
     * Colors length characters from start.
     */
    public static SpannableString colorSpan(int start, int length, CharSequence src, int color) {
        return setColor(start, length, src, color);
    }

    /**
     * Another name for setColor.
     */
    public static SpannableString getColorSpan(int start, int length, CharSequence src, int color) {
        return setColor(start, length, src, color);
    }

    /**
     * Another name for setColor.
     */
    public static SpannableString foregroundColorSpan(int start, int length, CharSequence src, int color) {
        return setColor(start, length, src, color);
    }

    /**
     * Another name for setAbsoluteSize.
     */
    public static SpannableString absoluteSizeSpan(int start, int length, CharSequence src, int size) {
        return setAbsoluteSize(start, length, src, size);
    }

    public static SpannableString setColorAndSize(int start, int length, CharSequence src, int color, int size) {
        SpannableString spannableString = new SpannableString(src);
        int end = start + length;
        if (start >= 0 && length >= 0 && start < src.length() && end <= src.length()) {
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (size != 0) {
                spannableString.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    public static SpannableStringBuilder setCenterImage(@NonNull Context context, String string,
                                                        int start, int end, @DrawableRes int imageDrawable) {
        // Null or empty input returns an empty builder before any drawable is loaded.
        if (TextUtils.isEmpty(string)) {
            return new SpannableStringBuilder("");
        }
        Drawable drawable = ResourcesUtils.getDrawable(context, imageDrawable);
        // The text comes back without an image in four cases: start is at or past the length, end
        // is past the length, end is before start, or the drawable could not be loaded.
        if (start >= string.length() || end > string.length() || end < start || drawable == null) {
            return new SpannableStringBuilder(string);
        }
        // An ImageSpan draws its drawable within the drawable's bounds, so the bounds are set to
        // its intrinsic size here.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The image replaces the characters from start to end on screen. For example, start 0 and
        // end 1 on "*Hot" draw the image in place of "*".
        CenterVerticalImageSpan imageSpan = new CenterVerticalImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        SpannableStringBuilder ssb = new SpannableStringBuilder(string);
        ssb.setSpan(imageSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    public static Spanned fromHtmlWithImages(Context context, String source, @DrawableRes int imageDrawable) {
        // Html.fromHtml calls the lambda for each img tag. getImageDrawable ignores the tag's
        // source, so every image becomes the same imageDrawable resource.
        Spanned spanned = Html.fromHtml(source,
                s -> getImageDrawable(context, imageDrawable, s),
                null);
        // New spans are added only when the parsed result is a SpannableStringBuilder. Any other
        // Spanned is returned exactly as parsed.
        if (spanned instanceof SpannableStringBuilder) {
            SpannableStringBuilder builder = (SpannableStringBuilder) spanned;
            int length = builder.length();
            // getSpans returns a new array, so adding spans inside the loop does not change what
            // is iterated. The original ImageSpan is not removed; a centered span is added over
            // the same range.
            for (ImageSpan image : spanned.getSpans(0, length, ImageSpan.class)) {
                int start = spanned.getSpanStart(image);
                int end = spanned.getSpanEnd(image);
                Drawable drawable = image.getDrawable();
                CenterVerticalImageSpan imageSpan = new CenterVerticalImageSpan(drawable, ImageSpan.ALIGN_BASELINE);

                builder.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        return spanned;
    }

    private static ArrayList<String> extractPhones(String text) {
        ArrayList<String> list = new ArrayList<>();
        // Patterns.PHONE matches broadly, so each match is kept only if isPhoneNumber accepts it.
        Matcher m = Patterns.PHONE.matcher(text);
        String url;
        while (m.find()) {
            url = m.group();
            if (isPhoneNumber(url)) {
                list.add(url);
            }
        }
        return list;
    }

    public static SpannableString setAbsoluteSize(int start, int length, CharSequence src, int size) {
        SpannableString spannableString = new SpannableString(src);
        int end = start + length;
        if (start >= 0 && length >= 0 && start < src.length() && end <= src.length() && size != 0) {
            spannableString.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    private static ArrayList<String> extractUrls(String text) {
        ArrayList<String> list = new ArrayList<>();
        Matcher m = Patterns.WEB_URL.matcher(text);
        while (m.find()) {
            // Every WEB_URL match is kept in text order with no filtering, so a URL written twice
            // appears twice in the list.
            list.add(m.group());
        }
        return list;
    }

    private static Boolean isPhoneNumber(String phoneNumber) {
        // Only digits count. "+1 (555) 123-4567" keeps 11 digits and passes, while "12-34" keeps 4
        // and fails. Both bounds, 7 and 14, are inclusive.
        String dealed = Pattern.compile("[^0-9]").matcher(phoneNumber).replaceAll("").trim();
        return dealed.length() >= 7 && dealed.length() <= 14;
    }

    private static Drawable getImageDrawable(Context context, int drawableId, String source) {
        Drawable drawable = ResourcesUtils.getDrawable(context, drawableId);
        // Same intrinsic-size bounds as setCenterImage, so the ImageSpan that Html creates has an
        // area to draw in.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * 路由处理点击事件
     */
    private static void routeOnSpanClick(Context context, View widget, SpanContentType type, String text) {
        // widget and type are not used. The matched text goes to navigateHttp together with the
        // Activity that ContextUtil obtains from context and a new Param.
        RouterConstants.INSTANCE.navigateHttp(ContextUtil.getActivity(context), text, new Param());
    }

    /**
     * 处理超链接显示路由事件
     */
    public static SpannableString linkifyPhonesAndUrls(@NonNull Context context, String text, RendaVelSpan.RendaVelSpanClickListener listener) {
        // Both lists are built from the original text independently, so a URL span and a phone
        // span can cover overlapping characters.
        ArrayList<String> urls = extractUrls(text);
        ArrayList<String> phones = extractPhones(text);
        SpannableString tempUrl = new SpannableString(text);
        // With no match of either kind, the SpannableString is returned with no spans added.
        if (urls.size() > 0 || phones.size() > 0) {
            for (String url : urls) {
                // indexOf finds the first occurrence. When the same match appears twice, both loop
                // passes place their spans at that first position, and the later copy stays plain.
                int start = text.indexOf(url);
                RendaVelSpan clickableSpan = new RendaVelSpan(url, SpanContentType.URL, listener);
                tempUrl.setSpan(clickableSpan, start, start + url.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // Each match gets its own ForegroundColorSpan, and url_color_clickable is resolved
                // again on every iteration.
                tempUrl.setSpan(new ForegroundColorSpan(ResourcesUtils.getColor(context, R.color.url_color_clickable)), start, start + url.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            for (String phone : phones) {
                int start = text.indexOf(phone);
                RendaVelSpan clickableSpan = new RendaVelSpan(phone, SpanContentType.PHONE, listener);
                tempUrl.setSpan(clickableSpan, start, start + phone.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tempUrl.setSpan(new ForegroundColorSpan(ResourcesUtils.getColor(context, R.color.url_color_clickable)), start, start + phone.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return tempUrl;
    }

    public static SpannableString linkifyUrls(@NonNull Context context, String text) {
        // Taps on these spans go to routeOnSpanClick, which opens the URL through RouterConstants.
        return linkifyUrlsWithListener(
                context,
                text,
                (widget, type, url) -> {
                    routeOnSpanClick(context, widget, type, url);
                });
    }


    public static SpannableString linkifyUrlsWithListener(@NonNull Context context, String text, RendaVelSpan.RendaVelSpanClickListener listener) {
        ArrayList<String> urls = extractUrls(text);
        SpannableString tempUrl = new SpannableString(text);
        // This is the same URL loop as in linkifyPhonesAndUrls, without the phone pass. The
        // listener receives SpanContentType.URL and the matched text.
        if (urls.size() > 0) {
            for (String url : urls) {
                int start = text.indexOf(url);
                RendaVelSpan clickableSpan = new RendaVelSpan(url, SpanContentType.URL, listener);
                tempUrl.setSpan(clickableSpan, start, start + url.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tempUrl.setSpan(new ForegroundColorSpan(ResourcesUtils.getColor(context, R.color.url_color_clickable)), start, start + url.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        return tempUrl;
    }
}
