package com.rendavel.classroom.old.classroomtasks;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.obvalia.utils.AndroidPlatformUtil;

/**
 * Sizes of the old classroom's areas, worked out from the screen measured in init: the title bar
 * at the top, the content below it, the white board at 4:3 and the floating videos.
 */
public final class ClassroomScreenUtils {
    public static final ClassroomScreenUtils INSTANCE = new ClassroomScreenUtils();

    private static final float TITLE_BAR_DP = 44f;
    private static final float FLOATING_VIDEO_DP = 90f;

    private int screenWidth;
    private int screenHeight;

    private ClassroomScreenUtils() {
    }

    public void init(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /** Portrait: the white board takes the full width at 4:3. */
    public int getPortraitWidth() {
        return Math.min(screenWidth, screenHeight);
    }

    public int getPortraitHeight() {
        return getPortraitWidth() * 3 / 4;
    }

    public int getContentTop(Activity activity, boolean multiStudents) {
        return AndroidPlatformUtil.dpToPx(TITLE_BAR_DP, activity);
    }

    public int getContentHeight(Activity activity, boolean multiStudents) {
        return Math.max(0, screenHeight - getContentTop(activity, multiStudents));
    }

    public int getContentWidth(Activity activity, boolean multiStudents) {
        return screenWidth;
    }

    /** The distance between the white board's top and the content's top. */
    public int getVerticalOffset(Activity activity) {
        return 0;
    }

    /** ratio is the floating video's height over its width. */
    public int getFloatingVideoWidth(float ratio) {
        return Math.round(FLOATING_VIDEO_DP * density());
    }

    public int getFloatingVideoHeight(Activity activity, float ratio) {
        return Math.round(getFloatingVideoWidth(ratio) * (ratio <= 0 ? 1f : ratio));
    }

    private float density() {
        return android.content.res.Resources.getSystem().getDisplayMetrics().density;
    }
}
