package com.obvalia.talk.baseui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The talk part's widgets, made as a layout file makes them. */
@RunWith(RobolectricTestRunner.class)
public class BaseUiWidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private <T extends View> T inflate(Class<T> type) throws Exception {
        return type.cast(LayoutInflater.from(activity).createView(type.getName(), null, Robolectric.buildAttributeSet().build()));
    }

    @Test
    public void tabIndicatorSelectsTheTappedTab() throws Exception {
        FixedTabIndicator indicator = inflate(FixedTabIndicator.class);
        List<Integer> taps = new ArrayList<>();
        indicator.setOnItemClickListener((view, position, previousSelected) -> taps.add(position));
        indicator.setTitles(new ArrayList<>(List.of("Grade", "Level")));
        indicator.getChildAt(1).performClick();
        assertEquals(List.of(1), taps);
        TextView grade = (TextView) ((ViewGroup) indicator.getChildAt(0)).getChildAt(0);
        TextView level = (TextView) ((ViewGroup) indicator.getChildAt(1)).getChildAt(0);
        assertNotEquals(grade.getCurrentTextColor(), level.getCurrentTextColor());
    }
}
