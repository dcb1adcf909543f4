/*
 * Static reads of feature flags held by GrayManager, each reporting what it returned through
 * DataReport.reportAbTest. The async form falls back to a callback queued with GrayObserver.
 * isGrayEnabled answers false for an unknown flag, and getGrayValue answers the caller's default.
 */
package cn.cydevex.gray;

import android.text.TextUtils;
import android.util.Pair;

public class FunctionGray {

    /**
     * A known flag calls onSuccess at once; an unknown one calls onError now and queues the
     * getter, which GrayObserver later answers through onLaterSuccess or onLaterError. An empty
     * key or a null getter calls nothing.
     */
    public static void getGrayValueAsync(String key, IGrayValueGetter getter) {
        if (TextUtils.isEmpty(key) || getter == null) {
            return;
        }
        Pair<Boolean, Boolean> rstPair = GrayManager.getInstance().findFeature(key);
        if (rstPair != null) {
            getter.onSuccess(key, rstPair.second.booleanValue());
            DataReport.reportAbTest(key, rstPair.second.booleanValue(), false);
        } else {
            getter.onError(key);
            GrayObserver.getInstance().addPending(new GrayBean(key, getter));
        }
    }

    public static boolean isGrayEnabled(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        Pair<Boolean, Boolean> rstPair = GrayManager.getInstance().findFeature(key);
        // An unknown flag returns false without any report.
        if (rstPair == null) {
            return false;
        }
        DataReport.reportAbTest(key, rstPair.second.booleanValue(), false);
        return rstPair.second.booleanValue();
    }

    public static boolean getGrayValue(String key, boolean defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        Pair<Boolean, Boolean> rstPair = GrayManager.getInstance().findFeature(key);
        // An unknown flag is reported with the default as its variant and isDefault true.
        if (rstPair == null) {
            DataReport.reportAbTest(key, defaultValue, true);
            return defaultValue;
        }
        DataReport.reportAbTest(key, rstPair.second.booleanValue(), false);
        return rstPair.second.booleanValue();
    }

    /**
     * Same as isGrayEnabled.
     */
    public static boolean isEnabled(String key) {
        return isGrayEnabled(key);
    }

    /**
     * Same as getGrayValue.
     */
    public static boolean isEnabled(String key, boolean defaultValue) {
        return getGrayValue(key, defaultValue);
    }
}
