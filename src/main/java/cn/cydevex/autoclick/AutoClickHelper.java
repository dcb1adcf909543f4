package cn.cydevex.autoclick;

import android.view.View;
import android.widget.AdapterView;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;

/**
 * Called first thing in a click handler: the clicked view's spm becomes the current spm of its
 * page, so a screen the click opens knows where it came from. The click itself is reported when
 * the handler ends (SensorsDataAutoTrackHelper.trackViewOnClick). The names are the forms the
 * handlers use; they all do the same.
 */
public class AutoClickHelper {

    private AutoClickHelper() {
    }

    public static void beforeClick(View view) {
        SensorsDataAutoTrackHelper.markClick(view);
    }

    public static void onClick(View view) {
        beforeClick(view);
    }

    public static void trackClick(View view) {
        beforeClick(view);
    }

    public static void recordClick(View view) {
        beforeClick(view);
    }

    public static void handleClick(View view) {
        beforeClick(view);
    }

    public static void onViewClicked(View view) {
        beforeClick(view);
    }

    public static void onViewClick(View view) {
        beforeClick(view);
    }

    /**
     * An item of a list or grid: the item view is the clicked view.
     */
    public static void trackItemClick(AdapterView<?> parent, View view, int position) {
        beforeClick(view != null ? view : parent);
    }
}
