/*
 * Tests the refresh headers and the tab indicator, each created through LayoutInflater with empty
 * attributes. refreshing places a header over a content view in a SmartRefreshLayout set as the
 * activity content. It then calls t() on the layout and idles for a second, and the header tests
 * expect the header to show a refresh. Each header test then calls finishRefresh and checks the
 * header again. The tab test taps a tab and compares the colors of the two titles.
 */
package com.obvalia.talk.baseui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvalia.network.ServedScreen;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The talk part's widgets, made as a layout file makes them. */
@RunWith(RobolectricTestRunner.class)
public class BaseUiWidgetsTest {
    /**
     * A new activity is built for each test instance, and each test's views replace its content.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Creates the view with no parent, as inflation from a layout would. It is not attached until
     * a caller adds it.
     */
    private <T extends View> T inflate(Class<T> type) throws Exception {
        return type.cast(LayoutInflater.from(activity).createView(type.getName(), null, Robolectric.buildAttributeSet().build()));
    }

    /** A refresh layout with the header over a content view, as a layout file puts them, refreshing. */
    private SmartRefreshLayout refreshing(View header) {
        SmartRefreshLayout layout = new SmartRefreshLayout(activity);
        // Header first, content view second, the order a layout file would give.
        layout.addView(header);
        layout.addView(new View(activity));
        activity.setContentView(layout);
        ShadowLooper.idleMainLooper();
        // The looper is idled before this call and, for one second, after it before the layout is
        // returned.
        layout.t();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        return layout;
    }

    @Test
    public void classicsHeaderShowsTheRefreshAndItsEnd() throws Exception {
        RendaVelClassicsHeader header = inflate(RendaVelClassicsHeader.class);
        SmartRefreshLayout layout = refreshing(header);
        // The header's joined texts must equal this escaped string while refreshing, and the
        // second one after finishRefresh.
        assertEquals("\u6b63\u5728\u5237\u65b0|", ServedScreen.texts(header));
        layout.finishRefresh();
        assertEquals("\u5237\u65b0\u5b8c\u6210|", ServedScreen.texts(header));
    }

    @Test
    public void rotateHeaderTurnsWhileRefreshing() throws Exception {
        RendaVelRotateHeader header = inflate(RendaVelRotateHeader.class);
        SmartRefreshLayout layout = refreshing(header);
        // The first child must carry an animation while refreshing and none after finishRefresh.
        assertNotNull(header.getChildAt(0).getAnimation());
        layout.finishRefresh();
        assertNull(header.getChildAt(0).getAnimation());
    }

    @Test
    public void tabIndicatorSelectsTheTappedTab() throws Exception {
        FixedTabIndicator indicator = inflate(FixedTabIndicator.class);
        List<Integer> taps = new ArrayList<>();
        indicator.setOnItemClickListener((view, position, previousSelected) -> taps.add(position));
        indicator.setTitles(new ArrayList<>(List.of("Grade", "Level")));
        // Tapping the second tab must report position 1 and nothing else, and the two titles must
        // then differ in color.
        indicator.getChildAt(1).performClick();
        assertEquals(List.of(1), taps);
        TextView grade = (TextView) ((ViewGroup) indicator.getChildAt(0)).getChildAt(0);
        TextView level = (TextView) ((ViewGroup) indicator.getChildAt(1)).getChildAt(0);
        assertNotEquals(grade.getCurrentTextColor(), level.getCurrentTextColor());
    }
}
