/*
 * Renders course and appointment screens with native graphics and checks, with assertReads, that
 * words drawn on coloured fills can be read. Stub replies put each screen into the state under
 * test. Each test routes to or starts a screen, waits for its text, finds the view holding the
 * word, and asserts on it. The time picker test also draws the window to a bitmap and compares
 * pixels beside two cells, to show the selected time looks different from the unselected one.
 */
package com.obvalia.course;

import static com.obvalia.network.ServedScreen.assertReads;
import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.framesUntil;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.shown;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.base.TestBaseApp;
import com.obvalia.course.detail.single.oridinary.CourseDetailActivity;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.baseservice.service.CourseService;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Words on fills that were drawn in the words' colour: the course detail's Buy lessons, the
 * vice-course time picker's times, a grey (unusable) coupon and a near lesson's enter button, each
 * read on its drawn screen (4.5:1 or more on the colour under it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordsOnFillsTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void signIn() throws Exception {
        ServedScreen.startSignedIn(stub);
        TestBaseApp.startScreens(stub.app);
    }

    /**
     * Depth-first search that returns the view itself if it is a RecyclerView, otherwise the first
     * one found among its children in child order, or null when the tree holds none.
     */
    private static RecyclerView list(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = list(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void courseDetailBuyLessonsReadsOnItsGreen() throws Exception {
        stub.write("klian/ugc/curriculum/detail.json", ok("{\"ent\":{\"info\":{\"kid\":101,\"uid\":5,\"title\":\"Piano Basics\","
                + "\"price\":1000,\"duration\":25,\"ctype\":0,\"lessonnum\":4},\"category\":{\"ccid\":3,\"title\":\"Music\"},\"recinfo\":[]},"
                + "\"ext\":{\"users\":[{\"id\":5,\"name\":\"Tom Teacher\"}],\"userscore\":[{\"uid\":5,\"score\":9}],\"durs\":[],\"coursewareinfos\":[]}}"));
        Activity host = ServedScreen.open(FragmentActivity.class);
        ((CourseService) ARouter.getInstance().build("/course/service/course").navigation()).openCourse(host, 0, 0, 101, 0);
        // The detail intent is taken from the application's shadow, and the screen is then built
        // from it by hand.
        Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(CourseDetailActivity.class, next).setup().get();
        // The Buy lessons label comes from resources, so the check follows the current wording.
        String buy = screen.getString(R.string.servicer_profile_activity_purchase2);
        awaitText(screen, buy);
        assertReads(shown(screen.getWindow().getDecorView(), buy));
    }

    @Test
    public void viceCourseTimesReadUnselectedAndSelectedAndLookApart() throws Exception {
        // Tomorrow at 10:00 local time; the second slot is 3600 seconds later, so the cells read
        // 10:00 and 11:00.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        day.set(Calendar.HOUR_OF_DAY, 10);
        day.set(Calendar.MINUTE, 0);
        // Converted to seconds, the unit of the served stamps.
        long ten = day.getTimeInMillis() / 1000;
        stub.write("klian/kidapi/ugc/curriculm/record/lesson/canhold/get.json", ok("{\"ent\":{\"data\":{\"secid\":5,\"kid\":3,"
                + "\"title\":\"Phonics Plus\",\"holdtimes\":[{\"stamp\":" + ten + ",\"ishold\":false},{\"stamp\":" + (ten + 3600) + ",\"ishold\":false}]}}}"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/junior_appointment/vicecourse/join").withLong("secid", 5).withLong("kid", 3));
        View root = screen.getWindow().getDecorView();
        awaitText(screen, "Phonics Plus");
        // Scrolls the first list found to position 1 before waiting for the 11:00 cell.
        list(root).scrollToPosition(1);
        awaitText(screen, "11:00");
        ServedScreen.tapText(root, "11:00");
        // Waits, frame by frame, until the two cells' timeText backgrounds are different objects,
        // meaning the tap's selection has been applied, before any contrast check.
        framesUntil(() -> ((View) shown(root, "11:00").getParent()).findViewById(cn.obvalia.junior.appointment.R.id.timeText)
                .getBackground() != ((View) shown(root, "10:00").getParent()).findViewById(cn.obvalia.junior.appointment.R.id.timeText).getBackground());
        assertReads(shown(root, "10:00"));
        assertReads(shown(root, "11:00"));
        android.graphics.Bitmap drawn = ServedScreen.drawn(root);
        // Equal pixel colours beside the two cells would mean the selection cannot be seen.
        assertNotEquals("the selected time looks like the others", pixelAt(drawn, shown(root, "10:00")), pixelAt(drawn, shown(root, "11:00")));
    }

    /** The drawn colour just inside the left edge of the view's cell, beside its word. */
    private static int pixelAt(android.graphics.Bitmap drawn, View word) {
        // The word's parent is taken as its cell. The sample point is 12 pixels in from the cell's
        // left edge at half its height, in window coordinates; for example, a cell at (0, 300)
        // with height 80 samples pixel (12, 340).
        View cell = (View) word.getParent();
        int[] at = new int[2];
        cell.getLocationInWindow(at);
        return drawn.getPixel(at[0] + 12, at[1] + cell.getHeight() / 2);
    }

    @Test
    public void unusableCouponAndNearLessonWordsRead() throws Exception {
        stub.write("klian/trade/wallet/coupon/fortrade/v2.json", ok("{\"ent\":{\"items\":[{\"coupon\":2,\"usetp\":2,\"usage\":0,"
                + "\"quota\":\"Q2\",\"brief\":\"Brief 2\",\"balance\":500,\"ct\":1700000000,\"expire\":1800000000}],\"more\":0}}"));
        // Q2 and Brief 2 are the served coupon's quota and brief, and both must read on the
        // coupon's fill.
        Activity coupons = ServedScreen.route(ARouter.getInstance().build("/pay/coupon/select").withInt("trade_type", 1));
        awaitText(coupons, "Brief 2");
        assertReads(shown(coupons.getWindow().getDecorView(), "Q2"));
        assertReads(shown(coupons.getWindow().getDecorView(), "Brief 2"));

        // The lesson's stamp is one hour from now, which makes it a near lesson whose row carries
        // the enter button.
        stub.write("klian/reserve/my.json", ok("{\"ent\":{\"more\":false,\"classroominfos\":[{\"lessonid\":71,\"courseid\":8,\"kid\":3,"
                + "\"stamp\":" + (System.currentTimeMillis() / 1000 + 3600) + ",\"title\":\"Unit 5 Colors\",\"teacher\":{\"uid\":9,\"nickname\":\"Ms Lee\"}}]},"
                + "\"ext\":{\"curriculums\":[{\"id\":8,\"title\":\"Phonics Starter\"}]}}"));
        Activity lessons = ServedScreen.route(ARouter.getInstance().build("/junior_appointment/list/junior"));
        RecyclerView rows = list(lessons.getWindow().getDecorView());
        // The adapter must report two items for the one served lesson; position 1 is then scrolled
        // into view.
        StubServerRule.idleUntil(() -> rows.getAdapter().getItemCount() == 2);
        rows.scrollToPosition(1);
        awaitText(lessons, "Unit 5 Colors");
        // The enter word is searched for inside the list only.
        assertReads(shown(rows, lessons.getString(cn.obvalia.junior.appointment.R.string.go_in_class_room)));
    }
}
