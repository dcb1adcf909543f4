/*
 * Turns tracked actions into event objects (click, element show, launch, leave, scroll and page
 * status) and passes them, with SPM arrays, to UMAnalyticsHelper as AUTOPOINT buried events
 * through sendEvent. Every public report method first returns if SensorsDataAPI's isReportEnabled
 * is false, and reportShow and reportScroll also need their AbstractSensorsDataAPI switches. SPM
 * arrays come from callers such as PageStack or are built here from the product id and page name.
 * The static enabled flag is handed to UMAnalyticsHelper on every send.
 */
package com.obvalia.autotracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.data.buried.BaseEvent;
import com.obvalia.data.buried.BuriedAutoTrack;
import com.obvalia.data.buried.ClickEvent;
import com.obvalia.data.buried.LaunchEvent;
import com.obvalia.data.buried.LeaveEvent;
import com.obvalia.data.buried.ScrollEvent;
import com.obvalia.data.buried.ShowEvent;
import com.obvalia.log.TKLog;
import com.obvalia.log.model.SpmInfo;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class RendavelEventReport {
    /**
     * Passed as the first argument of each buried-event call in sendEvent; reportAutoTrackSwitch's
     * parameter of the same name does not change it.
     */
    public static boolean enabled = true;

    private static String resolveLaunchType(Intent intent) {
        // No intent or no data URI gives TYPE_DEFAULT. Otherwise a callback extra containing
        // "/mi/", a route or out_uri extra, or a callBackParameter from the extras or the URI
        // query each give TYPE_CALLBACK, and anything else gives TYPE_EXTERNAL.
        if (null != intent && null != intent.getData()) {
            Uri intentUri = intent.getData();

            String callBackParameter = intent.getStringExtra("callBackParameter");
            if (TextUtils.isEmpty(callBackParameter)) {
                callBackParameter = intentUri.getQueryParameter("callBackParameter");
            }

            String callbackH5 = intent.getStringExtra("callback");

            if (!TextUtils.isEmpty(callbackH5) && callbackH5.contains("/mi/")) {
                return LaunchEvent.TYPE_CALLBACK;
            }

            String route = intent.getStringExtra("route");
            String uri = intent.getStringExtra("out_uri");

            if (TextUtils.isEmpty(route) && TextUtils.isEmpty(uri)) {
                if (!TextUtils.isEmpty(callBackParameter)) {
                    return LaunchEvent.TYPE_CALLBACK;
                } else {
                    return LaunchEvent.TYPE_EXTERNAL;
                }
            } else {
                return LaunchEvent.TYPE_CALLBACK;
            }
        }
        return LaunchEvent.TYPE_DEFAULT;
    }

    public static String getViewSourceName(View view) {
        String sourcename = "";
        Object object = view.getTag(R.id.tag_view_source_name);
        if (object != null && object instanceof String) {
            sourcename = (String) object;
        }

        // An Activity context overrides the view's source-name tag, so the tag is used only when
        // the view's context is not an Activity; with neither, the result is empty.
        Context context = view.getContext();
        if (context instanceof Activity) {
            Activity curActivity = (Activity) context;
            sourcename = curActivity.getLocalClassName();
        }
        return sourcename;
    }

    static void initAnalytics() {
        try {
            // Uses GlobalVariable.application, so AutoTrackerEngine.init sets it before calling
            // this; exceptions are ignored.
            UMAnalyticsHelper.onEvent(GlobalVariable.application, "AutoTrack", "init");
        } catch (Exception e) {
        }
    }

    static void reportEvent(@NonNull BaseEvent event, Object object, SpmInfo[] spmInfos) {
        String customCategory = "";
        // Only a String tag becomes a category; an empty one is then treated as no category by
        // sendEvent.
        if (object != null && object instanceof String) {
            customCategory = (String) object;
            RendavelEventReport.sendEvent(event, customCategory, spmInfos);
        } else {
            RendavelEventReport.sendEvent(event, null, spmInfos);
        }
    }

    static void sendEvent(@NonNull BaseEvent event, String customCategory, SpmInfo[] spmInfos) {
        if (TextUtils.isEmpty(customCategory)) {
            UMAnalyticsHelper.onBuriedEvent(enabled, event, BuriedAutoTrack.AUTOPOINT.getValue(), spmInfos);
        } else {
            UMAnalyticsHelper.onBuriedEventWithCategory(
                    enabled,
                    event,
                    BuriedAutoTrack.AUTOPOINT.getValue(),
                    customCategory,
                    spmInfos);
        }
    }

    public static void reportClick(View view, SpmInfo[] spmInfos) {
        if (!SensorsDataAPI.getInstance().isReportEnabled()) {
            return;
        }

        ClickEvent event = new ClickEvent();
        String pageName = "";
        pageName = getViewSourceName(view);

        event.setPageName(pageName);
        // Click time is Unix seconds narrowed to int.
        event.setClickTime((int) (System.currentTimeMillis() / 1000L));
        event.setMode("NATIVE");

        Object object = view.getTag(TKLog.getCustomerReportTagId());

        RendavelEventReport.reportEvent(event, object, spmInfos);
    }

    public static void reportShow(String pageName, long costTime, String objectName,
                                  SpmInfo[] spmInfos) {

        if (!SensorsDataAPI.getInstance().isReportEnabled()) {
            return;
        }

        SensorsDataAPI.getInstance();
        if (!AbstractSensorsDataAPI.elementShowEnabled) {
            return;
        }
        ShowEvent exposureEvent = new ShowEvent();
        // costTime goes into the show time field, and objectName is used as the custom category.
        exposureEvent.setShowTime(costTime);
        exposureEvent.setPageName(pageName);

        exposureEvent.setMode("NATIVE");
        exposureEvent.setStatus("UNKOWN");
        exposureEvent.setShowType("ELEMENT");

        RendavelEventReport.sendEvent(exposureEvent, objectName, spmInfos);
    }

    static void reportAutoTrackSwitch(boolean enabled, String channel) {
        try {
            // The enabled argument only chooses the "enable" or "disable" label; failures are
            // ignored.
            Map eventMap = new HashMap();
            eventMap.put("channel", channel);
            UMAnalyticsHelper.onEventWithParams(
                    GlobalVariable.application,
                    "AutoTrack",
                    enabled ? "enable" : "disable", eventMap);
        } catch (Exception e) {
        }
    }

    public static void reportLaunch(Intent intent, long costTime, boolean isFirstStart,
                                    String pageName) {
        if (!SensorsDataAPI.getInstance().isReportEnabled()) {
            return;
        }

        Log.d("RendaVelLog", "reportLauncher name " + pageName + " costtime " + costTime + " isFirstStart " +
                isFirstStart);

        LaunchEvent event = new LaunchEvent();

        // Without an intent, no launch type is set here.
        if (null != intent) {
            event.setLaunchType(resolveLaunchType(intent));
        }

        event.setPageName(pageName);
        event.setCostTime(costTime);

        // Launch, leave and scroll events carry a single SPM entry: product id as A, page name as
        // B (null becomes "null"), and empty C and D.
        SpmInfo spmInfos[] = new SpmInfo[1];
        spmInfos[0] = new SpmInfo();
        spmInfos[0].setA(String.valueOf(AppProduct.getProductId()));
        spmInfos[0].setB(String.valueOf(pageName));
        spmInfos[0].setC("");
        spmInfos[0].setD("");

        if (isFirstStart) {
            event.setStartMode(LaunchEvent.FIRST_START);
        } else {
            event.setStartMode(LaunchEvent.NORMAL_START);
        }

        RendavelEventReport.sendEvent(event, null, spmInfos);
    }


    public static void reportLeave(long startTime, long endTime, String pageName) {

        if (!SensorsDataAPI.getInstance().isReportEnabled()) {
            return;
        }

        LeaveEvent event = new LeaveEvent();

        event.setMode("NATIVE");
        event.setStartTime(startTime);
        event.setEndTime(endTime);
        // Example: start 2,000 and end 9,500 give a duration of 7,500 in the callers' units.
        event.setDuration(endTime - startTime);
        SpmInfo spmInfos[] = new SpmInfo[1];
        spmInfos[0] = new SpmInfo();
        spmInfos[0].setA(String.valueOf(AppProduct.getProductId()));
        spmInfos[0].setB(String.valueOf(pageName));
        spmInfos[0].setC("");
        spmInfos[0].setD("");

        RendavelEventReport.sendEvent(event, null, spmInfos);
    }

    public static void reportScroll(String pageName, double scrollY) {
        if (!SensorsDataAPI.getInstance().isReportEnabled()) {
            return;
        }

        SensorsDataAPI.getInstance();
        if (!AbstractSensorsDataAPI.scrollTrackEnabled) {
            return;
        }
        SpmInfo[] spmInfos = new SpmInfo[1];
        spmInfos[0] = new SpmInfo();
        spmInfos[0].setA(String.valueOf(AppProduct.getProductId()));
        spmInfos[0].setB(String.valueOf(pageName));
        spmInfos[0].setC("");
        spmInfos[0].setD("");

        ScrollEvent event = new ScrollEvent();

        // Position is scrollY divided by 750, rounded half up to three decimals: 1,125 gives 1.5
        // and 1,000 gives 1.333.
        BigDecimal bigDecimal = new BigDecimal(scrollY / 750.0);
        double position = bigDecimal.setScale(3,
                BigDecimal.ROUND_HALF_UP).doubleValue();
        event.setPosition(position);

        RendavelEventReport.sendEvent(event, null, spmInfos);
    }

    public static void reportPageStatus(int showMode, String pageName, long startTime,
                                        long duration, SpmInfo[] spmInfos) {

        if (!SensorsDataAPI.getInstance().isReportEnabled()) {
            return;
        }
        ShowEvent pageEvent = new ShowEvent();

        pageEvent.setShowType("PAGE");
        pageEvent.setMode("NATIVE");
        pageEvent.setPageName(pageName);
        // startTime fills the show time; duration is kept only for resume (2) and leave (3), while
        // enter (1) drops it and other modes get status UNKOWN.
        pageEvent.setShowTime(startTime);

        switch (showMode) {
            case 1:
                pageEvent.setStatus("ENTER");
                break;
            case 2:
                pageEvent.setStatus("RESUME");
                pageEvent.setResumeDuration(duration);
                break;
            case 3:
                pageEvent.setStatus("LEAVE");
                pageEvent.setLeaveDuration(duration);

                break;
            default:
                pageEvent.setStatus("UNKOWN");
                break;
        }
        RendavelEventReport.sendEvent(pageEvent, null, spmInfos);
    }
}
