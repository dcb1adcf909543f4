/*
 * Switches full screen on and then off for a Robolectric activity through
 * `StatusBarUtil.setFullScreen`, checking only the FLAG_FULLSCREEN bit of the window flags each
 * time.
 */
package cn.cydevex.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** StatusBarUtil's full screen switch on an activity's window. */
@RunWith(RobolectricTestRunner.class)
public class StatusBarUtilTest {
    @Test
    public void fullScreenSetsTheFullscreenFlagAndLeavingClearsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StatusBarUtil.setFullScreen(activity, true);
        // Masking with the flag isolates that one bit, so other window flags do not affect either
        // comparison.
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarUtil.setFullScreen(activity, false);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
