package cn.cydevex.ui.widget;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.cydevex.common_lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** StickyNavLayout made as a layout file makes it: a top, the indicator under it and a pager, then a drag up. */
@RunWith(RobolectricTestRunner.class)
public class StickyNavLayoutTest {
    @Test
    public void inflatedLayoutStacksItsChildrenAndADragUpHidesTheTop() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StickyNavLayout layout = (StickyNavLayout) LayoutInflater.from(activity)
                .createView(StickyNavLayout.class.getName(), null, Robolectric.buildAttributeSet().build());
        View top = new View(activity);
        top.setId(R.id.id_stickynavlayout_topview);
        View indicator = new View(activity);
        indicator.setId(R.id.id_stickynavlayout_indicator);
        ViewPager pager = new ViewPager(activity);
        pager.setId(R.id.id_stickynavlayout_viewpager);
        layout.addView(top, MATCH_PARENT, 300);
        layout.addView(indicator, MATCH_PARENT, 100);
        layout.addView(pager, MATCH_PARENT, 600);
        layout.onFinishInflate();
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 1000);
        assertEquals(300, indicator.getTop());

        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 500, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        assertEquals(300, layout.getScrollY());
    }
}
