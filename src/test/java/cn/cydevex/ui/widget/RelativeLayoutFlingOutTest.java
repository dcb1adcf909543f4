/*
 * Puts a RelativeLayoutFlingOut with fling-out enabled into a Robolectric activity and covers it
 * with a clickable child. It then sends a quick swipe to the right across the layout. The activity
 * has to be finishing afterwards, so the gesture closes the screen even though it starts over a
 * view that takes touches.
 */
package cn.cydevex.ui.widget;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A layout with fling-out on, filled by a button, swiped quickly to the right. */
@RunWith(RobolectricTestRunner.class)
public class RelativeLayoutFlingOutTest {
    @Test
    public void aRightwardSwipeOverAButtonClosesTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayoutFlingOut layout = new RelativeLayoutFlingOut(activity);
        layout.setFlingOutEnable(true);
        View button = new View(activity);
        // Being clickable, the child would normally consume the touch stream, so the test also
        // shows the layout claims the swipe away from it.
        button.setClickable(true);
        layout.addView(button, MATCH_PARENT, MATCH_PARENT);
        activity.setContentView(layout);
        // The layout is measured and placed by hand at 480 x 800, so every touch point below falls
        // inside it and inside the child that fills it.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);

        long now = SystemClock.uptimeMillis();
        // The swipe goes from x 50 to 300 in 60 ms while y drifts by only 4 px. That is 250 px in
        // 60 ms, about 4 px per ms, and almost wholly sideways.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 150, 402, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, 300, 404, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 300, 404, 0));
        assertTrue(activity.isFinishing());
    }
}
