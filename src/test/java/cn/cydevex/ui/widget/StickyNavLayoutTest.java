/*
 * Builds StickyNavLayout the way inflation does: a top view, an indicator and a ViewPager are
 * added with the ids the layout's tests give them, and then `onFinishInflate` is called. The first
 * test lays the stack out in 480 x 1000 and drags up. The second gives the pager one ListPage,
 * scrolls the top fully away and drags down over the list while it sits at its first row. Each
 * test checks the layout's vertical scroll, not the children's positions after the drag.
 */
package cn.cydevex.ui.widget;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.cydevex.common_lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** StickyNavLayout made as a layout file makes it: a top, the indicator under it and a pager, then a drag up. */
@RunWith(RobolectricTestRunner.class)
public class StickyNavLayoutTest {
    /**
     * The children's heights are 300, 100 and 600, adding up to the 1000 px the layout is given.
     */
    @Test
    public void inflatedLayoutStacksItsChildrenAndADragUpHidesTheTop() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // `createView` with an empty attribute set builds the view through its (Context,
        // AttributeSet) constructor, the same constructor a layout file uses.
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
        // `createView` only constructs the view, so the children are added afterwards and
        // `onFinishInflate` is then invoked by hand, the point at which inflation would have
        // finished adding them.
        layout.onFinishInflate();
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 1000);
        // The indicator starts at 300, right under the 300 px top view, so the children are
        // stacked vertically.
        assertEquals(300, indicator.getTop());

        long now = SystemClock.uptimeMillis();
        // The drag runs from y 500 up to y 100, which is 400 px. The expected scroll of 300 is the
        // top view's height, less than the distance dragged.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 500, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        assertEquals(300, layout.getScrollY());
    }

    /** A page holding a 50-row list, 100 px a row. */
    public static class ListPage extends Fragment {
        /**
         * Each call returns a new RecyclerView with a vertical LinearLayoutManager.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            RecyclerView list = new RecyclerView(inflater.getContext());
            // The list carries the id_stickynavlayout_innerscrollview id, and the second test's
            // drag starts over it.
            list.setId(R.id.id_stickynavlayout_innerscrollview);
            list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
            list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                    View row = new View(parent.getContext());
                    // Fifty rows of 100 px make 5000 px of content, far more than the pager's 600
                    // px, so the list can scroll and starts at its first row.
                    row.setLayoutParams(new RecyclerView.LayoutParams(MATCH_PARENT, 100));
                    return new RecyclerView.ViewHolder(row) { };
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }

                @Override
                public int getItemCount() {
                    return 50;
                }
            });
            return list;
        }
    }

    @Test
    public void aDragDownOverAListAtItsFirstRowBringsTheTopBack() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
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
        // The layout is set as content before the adapter is attached, so the pager is in a window
        // when the fragment manager adds its page.
        activity.setContentView(layout);
        // This adapter has a single page, and with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the
        // current page is resumed.
        pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return new ListPage();
            }

            @Override
            public int getCount() {
                return 1;
            }
        });
        // Idling the main looper runs the pending fragment work, so ListPage's list exists before
        // any touch arrives.
        shadowOf(Looper.getMainLooper()).idle();
        // A scroll of 300 hides the 300 px top exactly, leaving the indicator at the top edge.
        layout.scrollTo(0, 300);

        long now = SystemClock.uptimeMillis();
        // With the 300 px scroll, screen y 100 lies at layout y 400, below the 300 px top and the
        // 100 px indicator, which is where the pager begins.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 100, 120, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, 100, 160, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_MOVE, 100, 240, 0));
        // The finger moves 140 px down (100 to 240), and the scroll drops from 300 to 220. So 80
        // px of the top comes back, less than the distance dragged.
        assertEquals(220, layout.getScrollY());
    }
}
