/*
 * Starts the signed-in main screen once and runs two checks on it in turn: the home guides first,
 * then the bottom bar. Each guide kind is shown directly over the Courses tab, given time to
 * appear, and closed through its cancel view, which must remove it and fire the dismiss callback.
 * The bar check then walks every menu item, looking for an icon whose colour differs between the
 * checked and unchecked states and a laid-out tab view that shows its title. It ends by clicking
 * the Courses tab.
 */
package com.rendavel.spoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obvalia.network.ServedScreen;
import com.rendavel.junior.view.TaskCenterGuideView;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The main screen as the start opens it: the bottom bar's tab icons and titles, and the home's guides over it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class MainScreenLayoutTest {
    @ClassRule
    public static final StartServer start = new StartServer();

    /**
     * Puts the drawable into the given state and reads the colour of the layer that state selects.
     * With no state given, the array is empty, which gives the unchecked look. The current layer
     * must be a GradientDrawable, or the cast fails the test.
     */
    private static int color(Drawable icon, int... state) {
        icon.setState(state);
        return ((GradientDrawable) icon.getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void tabsShowIconsAndTitlesAndHomeGuidesShowAndClose() throws Exception {
        FragmentActivity main = (FragmentActivity) AppStartTest.startSignedIn(start.data);
        homeGuidesShowTheirTextAndCloseOnIKnow(main);
        everyTabShowsItsTitleAndAnIconThatTellsSelectedFromNot(main);
    }

    private static void everyTabShowsItsTitleAndAnIconThatTellsSelectedFromNot(Activity main) {
        BottomNavigationView bar = main.findViewById(AppStartTest.id("bottomNavigaion"));
        for (int i = 0; i < bar.getMenu().size(); i++) {
            MenuItem item = bar.getMenu().getItem(i);
            assertNotNull(item.getTitle() + " has no icon", item.getIcon());
            // A mutated copy made from the constant state, so that setting states on it at 297
            // leaves the icon the bar draws alone.
            Drawable icon = item.getIcon().getConstantState().newDrawable().mutate();
            // Fails when the plain and state_checked layers have one colour, since then a selected
            // tab could not be told from the rest.
            assertNotEquals(item.getTitle().toString(), color(icon), color(icon, android.R.attr.state_checked));
            View tab = main.findViewById(item.getItemId());
            // isShown alone passes for a view of zero size, so the width and height checks also
            // require it to be laid out.
            assertTrue(item.getTitle() + " not shown", tab.isShown() && tab.getWidth() > 0 && tab.getHeight() > 0);
            // every tab shows its title, not only the chosen one
            assertTrue(item.getTitle() + " title not shown", ServedScreen.texts(tab).contains(item.getTitle()));
        }
        // Ends on a click of the Courses tab, whose menu item must then be the checked one.
        main.findViewById(AppStartTest.id("junior_course")).performClick();
        assertTrue(bar.getMenu().findItem(AppStartTest.id("junior_course")).isChecked());
    }

    private static void homeGuidesShowTheirTextAndCloseOnIKnow(FragmentActivity main) throws Exception {
        View anchor = main.findViewById(AppStartTest.id("junior_course"));
        for (boolean appointment : new boolean[]{true, false}) {
            // A one-slot array so the dismiss lambda can set it. It is made fresh for each kind,
            // so the second pass cannot pass on the first pass's flag.
            boolean[] dismissed = {false};
            TaskCenterGuideView.Companion.show(() -> dismissed[0] = true, main, anchor, appointment);
            // Searched from the window's decor view, which is where the guide is found both when
            // it shows and, at 323, when its removal is checked.
            View guide = main.getWindow().getDecorView().findViewById(AppStartTest.id("taskCenterGuideView"));
            assertNotNull("no guide shown", guide);
            assertTrue(guide.findViewById(AppStartTest.id("ivHighLightView")) instanceof ImageView);
            // the appointment guide shows once the home has settled, 1.5 s later
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
            String content = ServedScreen.texts(guide);
            assertTrue(content, guide.isShown());
            assertTrue(content, content.contains(main.getString(appointment
                    ? R.string.home_guide_appointment : R.string.home_guide_task_center)));
            // The cancel view closes the guide, and the 300 ms of clock that follow let the
            // removal run before it is looked for.
            guide.findViewById(AppStartTest.id("tvCancel")).performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertNull(main.getWindow().getDecorView().findViewById(AppStartTest.id("taskCenterGuideView")));
            assertEquals(true, dismissed[0]);
        }
    }
}
