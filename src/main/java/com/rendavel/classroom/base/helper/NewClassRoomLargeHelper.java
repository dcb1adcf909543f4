package com.rendavel.classroom.base.helper;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public class NewClassRoomLargeHelper {
    public static String getCurrentLaneName(@NonNull Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("key_current_lane_name", "");
    }

    /**
     * Defaults to 1 when nothing is stored, so an unset value counts as production.
     */
    private static int getCurrentEnv(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("key_current_env", 1);

    }

    public static boolean isProductionEnv(Context context) {
        int currentEnv = getCurrentEnv(context);
        return currentEnv == 1;
    }

    /**
     * Requires env value 2 and a non-empty lane name.
     */
    public static boolean isLaneEnv(Context context) {
        int currentEnv = getCurrentEnv(context);
        return currentEnv == 2 && !TextUtils.isEmpty(getCurrentLaneName(context));
    }

    /**
     * A classroom opened in a test lane is loaded in that lane's package version.
     */
    public static boolean isLargeClassroom(Context context) {
        return isLaneEnv(context);
    }

    /**
     * The package version (the lane) a lane classroom is loaded in.
     */
    public static String getLargeClassroomVersion(Context context) {
        return getCurrentLaneName(context);
    }
}
