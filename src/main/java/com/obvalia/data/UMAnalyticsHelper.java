/*
 * Central entry point for analytics reports, with two paths. Tag events go to the Umeng proxy with
 * a map holding only the tag, and to TKLog through UmengTransmit. An optional listener can collect
 * extra params before sending and is told afterwards. Buried events are built as BaseEvent
 * subclasses with SPM info and sent through TKLog.reportSpmEvent. A debug toast of each tag report
 * appears when a preference read once at class load is set. The many methods at the end only
 * forward to these paths.
 */
package com.obvalia.data;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.obvalia.data.buried.BaseEvent;
import com.obvalia.data.buried.BuriedAutoTrack;
import com.obvalia.data.buried.ClickEvent;
import com.obvalia.data.buried.CustomEvent;
import com.obvalia.data.buried.LaunchEvent;
import com.obvalia.data.buried.LeaveEvent;
import com.obvalia.data.buried.ScrollEvent;
import com.obvalia.data.buried.ShareEvent;
import com.obvalia.data.buried.ShowEvent;
import com.obvalia.log.IndexParam;
import com.obvalia.log.TKLog;
import com.obvalia.log.model.SpmInfo;
import com.obvalia.utils.AppHelper;
import com.obvalia.utils.ContextUtil;
import com.obvalia.utils.LogEx;

import java.util.HashMap;
import java.util.Map;

public class UMAnalyticsHelper {

    public final static int DEFAULT_CODE = 0;

    /**
     * Created lazily on the first debug toast that is shown.
     */
    private static ToastEventHelper toastHelper;

    /**
     * Read once to set showToastOnReport, so later changes to the preference are not seen by
     * showDebugToast.
     */
    public static boolean isShowToastOnReport() {
        AppHelper configHelper = new AppHelper(ContextUtil.getContext());
        return configHelper.getSharedPreferences().getBoolean("show_toast_on_report", false);
    }

    public static void logToTkLog(int code, String message) {
        TKLog.reportJson(code, message);
    }

    /**
     * 上报埋点
     *
     * @param message  message
     * @param spmId    spmid
     */
    public static void reportBuriedEvent(Context context, boolean realTime, int type, String message, @NonNull String spmId) {
        // Stays empty when the context is null or no Activity is found from it. Only Show and
        // Click events carry it.
        String pageName = "";

        if (null != context) {
            Activity activity = Util.findActivity(context);
            if (null != activity) {
                pageName = activity.getLocalClassName();
            }
        }

        BaseEvent baseEvent;
        // Type codes: 1 show, 2 click, 3 launch, 4 share, 5 scroll, 7 leave. Any other code, such
        // as 0 or 6, becomes a CustomEvent that keeps the code as its event value.
        switch (type) {
            case 3:
                baseEvent = new LaunchEvent();
                break;
            case 1:
                baseEvent = new ShowEvent();
                ((ShowEvent) baseEvent).setPlatform("NATIVE");
                ((ShowEvent) baseEvent).setTimestamp(System.currentTimeMillis() / 1000);
                ((ShowEvent) baseEvent).setPageName(pageName);
                break;
            case 2:
                baseEvent = new ClickEvent();
                ((ClickEvent) baseEvent).setPlatform("NATIVE");
                ((ClickEvent) baseEvent).setTimestamp(System.currentTimeMillis() / 1000);
                ((ClickEvent) baseEvent).setPageName(pageName);
                break;
            case 5:
                baseEvent = new ScrollEvent();
                break;
            case 4:
                baseEvent = new ShareEvent();
                break;
            case 7:
                baseEvent = new LeaveEvent();
                break;
            default:
                baseEvent = new CustomEvent();
                ((CustomEvent) baseEvent).setEventValue(type);
                break;
        }

        // The single spmId is wrapped as a one-element array and always sent as a manual point.
        SpmInfo spmInfo = new SpmInfo();
        spmInfo.setSpm(spmId);
        SpmInfo spmInfos[] = new SpmInfo[]{spmInfo};
        reportManualEvent(realTime,baseEvent,message,spmInfos);

    }

    /**
     * 手动上报埋点
     *
     * @param event    event
     * @param message  message
     * @param spmInfos spminfos
     */
    public static void reportEventWithType(boolean realTime, BaseEvent event, int type, String message, @NonNull SpmInfo[] spmInfos) {
        LogEx.log("report custom buried log isdelayed: " + realTime);
        // Unlike reportManualEvent, the track type here is chosen by the caller. The event's
        // toString() is the payload.
        TKLog.reportSpmEvent(realTime, event.getEventType().getType(), type, message, event.toString(), spmInfos);
    }

    /**
     * 手动上报埋点
     *
     * @param event    event
     * @param message  message
     * @param spmInfos spminfos
     */
    public static void reportManualEvent(boolean realTime, BaseEvent event, String message, @NonNull SpmInfo[] spmInfos) {
        LogEx.log("report custom buried log isdelayed: " + realTime);
        // The track type is fixed to MANUALPOINT, and the event type comes from the event itself.
        TKLog.reportSpmEvent(realTime, event.getEventType().getType(), BuriedAutoTrack.MANUALPOINT.getType(), message, event.toString(), spmInfos);
    }

    /**
     * One shared map, cleared and refilled by each tag report, and passed to the proxy as it is.
     */
    private final static HashMap<String, String> tagMap = new HashMap<>();

    public static void reportEventWithTag(Context context, String eventId, String tag) {

        // A null context drops the event; nothing is logged or sent.
        if (null == context) {
            return;
        }

        // An empty or null tag sends a plain onEvent only. There is no TKLog transmit, no listener
        // call and no toast.
        if (TextUtils.isEmpty(tag)) {
            MobclickAgentProxy.reportEvent(context.getApplicationContext(), eventId);
        } else {
            // The listener's returned map becomes the params, which stay null when no listener is
            // set.
            IReportEvent reportCallback = reportListener;
            Map<String, String> params = null;
            if (reportCallback != null) {
                params = reportCallback.collectParams(context, eventId, tag, null);
            }

            // buildLogMessage also shows the debug toast when that is enabled.
            Log.i("um_report", eventId + "--" + buildLogMessage(eventId, tag, params));

            tagMap.clear();
            tagMap.put("tag", tag);
            MobclickAgentProxy.reportEventWithMap(context.getApplicationContext(),
                    eventId, tagMap);

            // TKLog gets the listener's params, while the Umeng proxy got only the tag.
            UmengTransmit.sendEvent(eventId, tag, params);

            // Read again so that whichever listener is set at this point gets onReported.
            reportCallback = reportListener;
            if (reportCallback != null) {
                reportCallback.onReported(context, eventId, tag, params);
            }

        }

    }

    /**
     * Initialized when the class loads, so ContextUtil must already have a context by then.
     */
    private static boolean showToastOnReport = isShowToastOnReport();


    public static void reportEventWithParams(Context context, String eventId,
                                             String tag, Map<String, ?> params) {

        // Copies params as strings, skipping empty keys and null values, before the context check.
        // For example, {"id": 5, "": "x", "n": null} becomes {"id": "5"}.
        Map<String, String> reportParam = new HashMap<>();
        if (null != params) {
            for (Map.Entry<String, ?> item : params.entrySet()) {
                if (!TextUtils.isEmpty(item.getKey()) && null != item.getValue()) {
                    reportParam.put(item.getKey(), item.getValue().toString());
                }
            }
        }

        if (null == context) {
            return;
        }

        if (TextUtils.isEmpty(tag)) {
            MobclickAgentProxy.reportEvent(context.getApplicationContext(), eventId);
        } else {
            IReportEvent reportCallback = UMAnalyticsHelper.reportListener;
            if (reportCallback != null) {
                // The return value is ignored here, unlike in reportEventWithTag. A listener can
                // add params only by changing the reportParam map it receives.
                reportCallback.collectParams(context, eventId, tag, reportParam);
            }

            Log.i("um_report", eventId + "--" + buildLogMessage(eventId, tag, reportParam));

            int count = reportParam.size();
            // The size is count + 1 to make room for the tag.
            Map<String, String> uMengMap = new HashMap<>(count + 1);
            uMengMap.put("tag", tag);

            if (count > 0) {
                // putAll runs after the tag is put, so a param whose key is "tag" replaces the tag
                // value sent to Umeng.
                uMengMap.putAll(reportParam);
            }

            MobclickAgentProxy.reportEventWithMap(context.getApplicationContext(),
                    eventId, uMengMap);


            // TKLog gets the params without the tag entry; the tag is passed separately.
            UmengTransmit.sendEvent(eventId, tag, reportParam);

            reportCallback = UMAnalyticsHelper.reportListener;
            if (reportCallback != null) {
                reportCallback.onReported(context, eventId, tag, reportParam);
            }

        }
    }


    public static void reportEvent(String eventId, String tag) {
        // Uses the context from ContextUtil, so no context needs to be passed in.
        reportEventWithTag(ContextUtil.getContext(), eventId, tag);
    }

    /**
     * @param event    eventdata
     * @param spmInfos spminfo
     */
    public static void reportEventNoPage(boolean realTime, @NonNull BaseEvent event, int type, @NonNull SpmInfo[] spmInfos) {
        // Guards a null event despite the annotation; it is logged and dropped. The message sent
        // is always null.
        if (null == event) {
            LogEx.log("report event is null");
            return;
        }
        TKLog.reportSpmEvent(realTime, event.getEventType().getType(), type, null, event.toString(), spmInfos);
    }

    /**
     * Like reportEventWithTag but with no listener hooks. The toast shows only the tag, and TKLog
     * gets the IndexParam.
     */
    public static void reportEventWithIndexContext(Context context, String eventId,
                                                   String tag, IndexParam indexParam) {

        if (null == context) {
            return;
        }

        if (TextUtils.isEmpty(tag)) {
            MobclickAgentProxy.reportEvent(context.getApplicationContext(), eventId);
        } else {
            Log.i("um_report", eventId + "--" + tag);

            showDebugToast(eventId, tag);

            tagMap.clear();
            tagMap.put("tag", tag);
            MobclickAgentProxy.reportEventWithMap(context.getApplicationContext(),
                    eventId, tagMap);

            UmengTransmit.sendIndexEvent(eventId, tag, indexParam);
        }


    }

    public static void reportEventWithIndex(String eventId, String tag, IndexParam indexParam) {
        reportEventWithIndexContext(ContextUtil.getContext(), eventId, tag, indexParam);
    }

    /**
     * With null or empty args, returns the tag alone. Otherwise the tag is followed by one "key :
     * value" line per entry, so tag "t" with {a: 1} gives "t\na : 1". Either way the same text
     * goes to the debug toast.
     */
    private static String buildLogMessage(String eventId, String tag, Map<String, String> args) {

        if (null == args || args.size() == 0) {
            showDebugToast(eventId, tag);

            return tag;
        }

        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append(tag);

        for (Map.Entry<String, String> kv : args.entrySet()) {
            logBuilder.append("\n" + kv.getKey() + " : " + kv.getValue());
        }

        String msg = logBuilder.toString();
        showDebugToast(eventId, logBuilder.toString());
        return msg;
    }

    /**
     * Does nothing unless the preference was set at class load.
     */
    private static void showDebugToast(String eventId, String msg) {
        if (!showToastOnReport) {
            return;
        }

        if (toastHelper == null) {
            toastHelper = new ToastEventHelper();
        }
        toastHelper.show(eventId, msg);
    }

    /**
     * collectParams runs before sending and onReported after. Both are called only for non-empty
     * tags, from reportEventWithTag and reportEventWithParams.
     */
    public interface IReportEvent {
        Map<String, String> collectParams(Context context, String eventId, String tag, Map<String, String> params);

        void onReported(Context context, String eventId, String tag, Map<String, String> params);
    }

    /**
     * Only one listener is kept: setting a new one replaces the old, and null removes it.
     */
    private static IReportEvent reportListener;

    public static void setReportListener(IReportEvent listener) {
        reportListener = listener;
    }

    // ---- other names of the calls above, as the callers use them

    public static void reportEvent(Context context, String eventId, String tag) {
        // Forwards unchanged to reportEventWithTag, as do the next three methods.
        reportEventWithTag(context, eventId, tag);
    }

    public static void onEvent(Context context, String eventId, String tag) {
        reportEventWithTag(context, eventId, tag);
    }

    public static void recordEvent(Context context, String eventId, String tag) {
        reportEventWithTag(context, eventId, tag);
    }

    public static void reportContextEvent(Context context, String eventId, String tag) {
        reportEventWithTag(context, eventId, tag);
    }

    public static void reportTagEvent(String eventId, String tag) {
        // These three go through reportEvent(String, String), so they use the context from
        // ContextUtil.
        reportEvent(eventId, tag);
    }

    public static void reportAppEvent(String eventId, String tag) {
        reportEvent(eventId, tag);
    }

    public static void logEvent(String eventId, String tag) {
        reportEvent(eventId, tag);
    }

    public static void reportEvent(String eventId, String tag, IndexParam indexParam) {
        // Index variant: it sends no Umeng params and calls no listener.
        reportEventWithIndex(eventId, tag, indexParam);
    }

    public static void onEventWithParams(Context context, String eventId, String tag, Map<String, ?> params) {
        reportEventWithParams(context, eventId, tag, params);
    }

    public static void reportEvent(Context context, boolean realTime, int type, String message, @NonNull String spmId) {
        // This and the six methods after it all forward unchanged to reportBuriedEvent.
        reportBuriedEvent(context, realTime, type, message, spmId);
    }

    public static void trackElement(Context context, boolean realTime, int type, String message, @NonNull String spmId) {
        reportBuriedEvent(context, realTime, type, message, spmId);
    }

    public static void trackClick(Context context, boolean realTime, int type, String message, @NonNull String spmId) {
        reportBuriedEvent(context, realTime, type, message, spmId);
    }

    public static void trackEvent(Context context, boolean realTime, int type, String message, @NonNull String spmId) {
        reportBuriedEvent(context, realTime, type, message, spmId);
    }

    public static void reportClickEvent(Context context, boolean realTime, int type, String message, @NonNull String spmId) {
        reportBuriedEvent(context, realTime, type, message, spmId);
    }

    public static void reportElementEvent(Context context, boolean realTime, int type, String message, @NonNull String spmId) {
        reportBuriedEvent(context, realTime, type, message, spmId);
    }

    public static void reportClick(Context context, boolean realTime, int type, String message, @NonNull String spmId) {
        reportBuriedEvent(context, realTime, type, message, spmId);
    }

    /**
     * A record of the given log type, as logToTkLog.
     */
    public static void reportLog(int logType, String content) {
        logToTkLog(logType, content);
    }

    /**
     * An event of the automatic tracker; trackType is a BuriedAutoTrack value.
     */
    public static void onBuriedEvent(boolean realTime, @NonNull BaseEvent event, int trackType, @NonNull SpmInfo[] spmInfos) {
        reportEventWithType(realTime, event, trackType, null, spmInfos);
    }

    /**
     * As onBuriedEvent, with the custom category as the event's message.
     */
    public static void onBuriedEventWithCategory(boolean realTime, @NonNull BaseEvent event, int trackType, String category, @NonNull SpmInfo[] spmInfos) {
        reportEventWithType(realTime, event, trackType, category, spmInfos);
    }
}
