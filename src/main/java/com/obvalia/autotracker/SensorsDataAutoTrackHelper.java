/*
 * Turns app-side callbacks (clicks, list and radio selections, web view loads, fragment state
 * changes) into reports through the single SensorsDataAPI instance. Each path first finds the
 * activity behind the view or fragment, then uses that activity's PageItemData key to reach its
 * page on PageStack. Nothing is reported while isReportEnabled is false. The $AppClick and
 * $AppViewScreen events are also gated separately by the ignored event types. The reporting steps
 * catch and log their exceptions, so a tracking failure does not reach the app's own handler.
 */
package com.obvalia.autotracker;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.obvalia.autotracker.common.ViewTool;
import com.obvalia.autotracker.data.PageItemData;
import com.obvalia.autotracker.util.ViewUtil;
import com.obvalia.autotracker.visual.model.ViewNode;
import com.obvalia.log.model.SpmInfo;

import org.json.JSONObject;

/**
 * Tracking calls placed in the app's listeners and lifecycle methods.
 *
 * Clicks: markClick (called as the click begins, see cn.cydevex.autoclick.AutoClickHelper) makes
 * the clicked view's spm the page's current spm, so a page opened by the click refers to it;
 * trackViewOnClick (called as the click handler ends) reports the click with the page's spm
 * chain. Fragments: resume, visibility and view creation note the shown fragment on its
 * activity's page and record a screen view.
 */
public class SensorsDataAutoTrackHelper {

    private SensorsDataAutoTrackHelper() {
    }

    // ---- clicks

    /**
     * Makes the view's spm the current spm of its page. Returns that spm, or null when the view is
     * not on a tracked page.
     */
    public static SpmInfo markClick(View view) {
        if (view == null) {
            return null;
        }
        try {
            // Walks wrapped contexts down to an activity; a view whose context leads to no
            // activity gives null, and nothing is marked.
            Activity activity = ViewTool.getActivityFromContext(view.getContext());
            if (activity == null) {
                return null;
            }
            // The view's index among its parent's children (0 with no ViewGroup parent) goes into
            // building its node and spm.
            ViewNode node = ViewUtil.getViewNode(view, indexInParent(view));
            if (node == null) {
                return null;
            }
            // Searches from the top of the stack, so the newest page with this key is the one
            // updated.
            PageItemData page = findPage(PageItemData.keyOf(activity));
            if (page != null) {
                page.spmCurrent = node.spmInfo;
            }
            // The spm is returned even when no page matched, so the caller can still build a click
            // report.
            return node.spmInfo;
        } catch (Exception e) {
            SALog.printStackTrace(e);
            return null;
        }
    }

    public static void trackViewOnClick(View view) {
        if (view == null || !SensorsDataAPI.getInstance().isReportEnabled()) {
            return;
        }
        try {
            Activity activity = ViewTool.getActivityFromContext(view.getContext());
            // With no activity the key is "", and markClick also returns null for the same
            // context, so no spm chain is built.
            String key = activity == null ? "" : PageItemData.keyOf(activity);
            // Called again here, so the page's current spm is refreshed when the click handler
            // ends, even if markClick already ran as the click began.
            SpmInfo clickSpm = markClick(view);
            SpmInfo[] spmInfos = clickSpm == null ? null : PageStack.getInstance().buildSpmInfos(key, clickSpm);
            // The click report goes out whether or not $AppClick is ignored; it receives null when
            // the view has no spm.
            RendavelEventReport.reportClick(view, spmInfos);
            if (!SensorsDataAPI.getInstance().isAutoTrackEventIgnored(SensorsDataAPI.AutoTrackEventType.APP_CLICK)) {
                JSONObject props = new JSONObject();
                props.put("$element_type", view.getClass().getName());
                if (activity != null) {
                    props.put("$screen_name", activity.getClass().getName());
                }
                if (clickSpm != null) {
                    // Only the spm's C segment is sent as the element path.
                    props.put("$element_path", clickSpm.getC());
                }
                SensorsDataAPI.getInstance().trackEvent(EventType.TRACK, "$AppClick", props, null);
            }
        } catch (Exception e) {
            SALog.printStackTrace(e);
        }
    }

    /**
     * An item click of a list or grid: the item view is the clicked view.
     */
    public static void trackListView(AdapterView<?> parent, View view, int position) {
        // A null item view falls back to the list itself, so the click is still recorded.
        trackViewOnClick(view != null ? view : parent);
    }

    public static void trackRadioGroup(RadioGroup group, int checkedId) {
        if (group == null) {
            return;
        }
        // When no child has checkedId, the group itself is reported.
        View checked = group.findViewById(checkedId);
        trackViewOnClick(checked != null ? checked : group);
    }

    // ---- web views

    /**
     * Records a page load of a web view (the view loads the url itself).
     */
    public static void loadUrl(View webView, String url) {
        // Null urls and urls starting with javascript: are skipped, as is everything while
        // reporting is off.
        if (webView == null || url == null || url.startsWith("javascript:")
                || !SensorsDataAPI.getInstance().isReportEnabled()) {
            return;
        }
        try {
            JSONObject props = new JSONObject();
            props.put("$url", url);
            Activity activity = ViewTool.getActivityFromContext(webView.getContext());
            if (activity != null) {
                props.put("$screen_name", activity.getClass().getName());
            }
            SensorsDataAPI.getInstance().trackEvent(EventType.TRACK, "$WebViewLoad", props, null);
        } catch (Exception e) {
            SALog.printStackTrace(e);
        }
    }

    // ---- fragments

    public static void onFragmentViewCreated(Object fragment, View rootView, Bundle savedInstanceState) {
        if (fragment == null || rootView == null) {
            return;
        }
        try {
            // Stores the fragment's class name on its root view under tag_view_source_name; a
            // failing setTag is only logged.
            rootView.setTag(R.id.tag_view_source_name, fragment.getClass().getName());
        } catch (Exception e) {
            SALog.printStackTrace(e);
        }
    }

    public static void trackFragmentResume(Object fragment) {
        // All three hooks re-check full visibility, so a fragment is reported only when it is
        // resumed, not hidden and hinted visible at once. For example, setUserVisibleHint(true)
        // before resume sends nothing, and the later resume call does.
        if (isFragmentVisible(fragment)) {
            trackFragmentScreen(fragment);
        }
    }

    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {
        if (isVisibleToUser && isFragmentVisible(fragment)) {
            trackFragmentScreen(fragment);
        }
    }

    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
        if (!hidden && isFragmentVisible(fragment)) {
            trackFragmentScreen(fragment);
        }
    }

    private static boolean isFragmentVisible(Object fragment) {
        // Both androidx and framework fragments are handled. Any other object, null included,
        // counts as not visible, so these hooks pass only real fragments to trackFragmentScreen.
        if (fragment instanceof androidx.fragment.app.Fragment) {
            androidx.fragment.app.Fragment f = (androidx.fragment.app.Fragment) fragment;
            return f.isResumed() && !f.isHidden() && f.getUserVisibleHint();
        }
        if (fragment instanceof android.app.Fragment) {
            android.app.Fragment f = (android.app.Fragment) fragment;
            return f.isResumed() && !f.isHidden() && f.getUserVisibleHint();
        }
        return false;
    }

    private static Activity activityOf(Object fragment) {
        if (fragment instanceof androidx.fragment.app.Fragment) {
            return ((androidx.fragment.app.Fragment) fragment).getActivity();
        }
        if (fragment instanceof android.app.Fragment) {
            return ((android.app.Fragment) fragment).getActivity();
        }
        return null;
    }

    private static void trackFragmentScreen(Object fragment) {
        SensorsDataAPI api = SensorsDataAPI.getInstance();
        // Also skipped when fragment screens are off or this exact class was ignored.
        if (!api.isReportEnabled() || !api.isFragmentAutoTrackAppViewScreen(fragment.getClass())) {
            return;
        }
        try {
            String name = fragment.getClass().getName();
            Activity activity = activityOf(fragment);
            if (activity != null) {
                // Records the shown fragment on its activity's page as the "fragment" property
                // before the screen view is sent.
                PageStack.getInstance().updatePageProperty(PageItemData.keyOf(activity), "fragment", name);
            }
            if (!api.isAutoTrackEventIgnored(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN)) {
                JSONObject props = new JSONObject();
                props.put("$screen_name", name);
                if (activity != null) {
                    // The hosting activity's class name goes along as $activity; it is left out
                    // when getActivity returns null for a detached fragment.
                    props.put("$activity", activity.getClass().getName());
                }
                api.trackEvent(EventType.TRACK, "$AppViewScreen", props, null);
            }
        } catch (Exception e) {
            SALog.printStackTrace(e);
        }
    }

    // ---- helpers

    private static PageItemData findPage(String key) {
        PageStack stack = PageStack.getInstance();
        // Walks the list under its own lock from the top down, so the newest page with the key is
        // found first; key must not be null.
        synchronized (stack.pageStack) {
            for (int i = stack.pageStack.size() - 1; i >= 0; i--) {
                PageItemData item = stack.pageStack.get(i);
                if (item != null && key.equals(item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }

    private static int indexInParent(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            return ((ViewGroup) parent).indexOfChild(view);
        }
        // A detached view, or one whose parent is not a ViewGroup, counts as index 0.
        return 0;
    }
}
