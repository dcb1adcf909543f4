/*
 * Robolectric tests that drive the study-plan list and its editor against a stub server. Each test
 * writes canned JSON replies into the stub rule, opens a screen through an ARouter path, waits for
 * served text to appear and taps through the screen. It then reads the request the screen sent
 * back to check the ids it carried. Both tests serve one free time built from the same fixed slot
 * at 18:30, so the editor has exactly one time to offer on that weekday.
 */
package cn.obvalia.junior;

import static com.obvalia.network.ServedScreen.assertSeen;
import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.contrast;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static com.obvalia.network.ServedScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.obvalia.junior.appointment.R;
import cn.obvalia.junior.appointment.studyplan.ui.StudyPlanEditActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.profile.profile.ServicerProfile;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Study plans: the plan list's title and rows, and the editor a row opens with the teacher's free
 * times by weekday, the chosen weekday and a free time readable on its fill.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyPlanScreensTest {
    /**
     * Gives each test a fresh stub server and the app it serves; the tests write replies into it
     * before opening a screen.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Runs before each test: starts a signed-in session on the stub, then has the test base app
     * start its screens on the stub's app.
     */
    @Before
    public void signIn() throws Exception {
        ServedScreen.startSignedIn(stub);
        com.obvalia.baselogic.base.TestBaseApp.startScreens(stub.app);
    }

    @Test
    public void timeAddedFromTheSelectTeacherPageIsBookedForItsCourse() throws Exception {
        // getInstance keeps the current milliseconds because set does not clear them; the division
        // by 1000 below drops them.
        Calendar slot = Calendar.getInstance();
        slot.set(2030, Calendar.MARCH, 6, 18, 30, 0);
        // The served JSON takes seconds, so milliseconds are divided by 1000; for example
        // 1,900,000,000,123 ms becomes 1,900,000,000.
        long stamp = slot.getTimeInMillis() / 1000;
        // The slot is both the start of execution and the only free item, so the editor can only
        // show 18:30 on the slot's weekday.
        stub.write("klian/kidapi/appointment/stu/canbind/tea/get.json", ok("{\"ent\":{\"startexecstamp\":" + stamp
                + ",\"items\":[{\"select\":false,\"startstamp\":" + stamp + ",\"scheduleTime\":0,\"peer\":0}]}}"));
        stub.write("klian/kidapi/ugc/curriculum/kid/can/hold/check.json", ok("{\"ent\":{\"canhold\":true}}"));
        stub.write("klian/kidapi/appointment/stu/schedule/stamp/set.json", ok("{}"));
        // as OfficialCourseSelectTeacherNewOuterFragment opens it
        Activity editor = ServedScreen.route(ARouter.getInstance().build("/junior_appointment/parent/studyplanedit")
                .withLong("kid", 4102L).withSerializable("servicerProfile",
                        new ServicerProfile(new com.obvalia.image.MemberInfo(77, "Ms Lee", "", "", 1)))
                .withLong("sid", 5L).withInt("stype", 1).withInt("ctype", 1));
        awaitText(editor, "Ms Lee");
        ViewGroup weekdays = editor.findViewById(R.id.llWeekdays);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives child index
        // 0 to 6 in the weekday row.
        weekdays.getChildAt(slot.get(Calendar.DAY_OF_WEEK) - 1).performClick();
        awaitText(editor, "18:30");
        // Tapping the free time opens a confirm dialog; confirming it sends the stamp/set request
        // read below.
        editor.findViewById(R.id.clTeacherTime).performClick();
        awaitText(editor, editor.getString(R.string.study_plan_hint_dialog_confirm));
        ServedScreen.tapText(editor.getWindow().getDecorView(), editor.getString(R.string.study_plan_hint_dialog_confirm));
        // The booking must carry the kid id and the teacher id passed in the route extras.
        JSONObject booked = new JSONObject(request(stub, "/klian/kidapi/appointment/stu/schedule/stamp/set").body);
        assertEquals(4102, booked.getLong("kid"));
        assertEquals(77, booked.getLong("teaid"));
    }

    @Test
    public void planRowOpensEditorWhoseWeekdayShowsFreeTimeToAdd() throws Exception {
        // One plan whose teacher name comes from ext.users, matched by teaid 77.
        stub.write("klian/kidapi/appointment/stu/schedule/lesson/table.json", ok("{\"ent\":[{\"schedule_id\":3,\"Teaid\":77,"
                + "\"title\":\"Phonics plan\",\"Lessonschedulelist\":[{\"Holddesc\":\"Wed 18:30\"}]}],"
                + "\"ext\":{\"users\":[{\"teaid\":77,\"name\":\"Ms Lee\"}]}}"));
        Calendar slot = Calendar.getInstance();
        slot.set(2030, Calendar.MARCH, 6, 18, 30, 0);
        long stamp = slot.getTimeInMillis() / 1000;
        stub.write("klian/kidapi/appointment/stu/canbind/tea/get.json", ok("{\"ent\":{\"startexecstamp\":" + stamp
                + ",\"items\":[{\"select\":false,\"startstamp\":" + stamp + ",\"scheduleTime\":0,\"peer\":0}]}}"));

        Activity plans = ServedScreen.route(ARouter.getInstance().build("/junior_appointment/parent/studyplan"));
        awaitText(plans, "Phonics plan");
        awaitText(plans, "Ms Lee");
        awaitText(plans, "Wed 18:30");
        assertSeen(plans.findViewById(R.id.text_page_title), plans.getString(R.string.course_plan_study_plan));
        RecyclerView rows = plans.findViewById(R.id.rvPlans);
        // each plan is one row: its title, teacher and times, and nothing of the screen around it
        assertEquals(1, rows.getChildCount());
        // The row's texts serve as the failure message, so a failing check shows what the row
        // held.
        assertFalse(texts(rows.getChildAt(0)), texts(rows.getChildAt(0)).contains("No study plan"));
        rows.getChildAt(0).performClick();

        // The activity started by the row's click.
        Activity editor = ServedScreen.started();
        assertTrue(editor instanceof StudyPlanEditActivity);
        // The editor asks for free times of the tapped row's teacher.
        assertEquals(77, new JSONObject(request(stub, "/klian/kidapi/appointment/stu/canbind/tea/get").body).optLong("teaid"));
        awaitText(editor, "Ms Lee");
        assertSeen(editor.findViewById(R.id.text_page_title), editor.getString(R.string.study_plan_edit));
        ViewGroup weekdays = editor.findViewById(R.id.llWeekdays);
        int day = slot.get(Calendar.DAY_OF_WEEK) - 1;
        weekdays.getChildAt(day).performClick();
        awaitText(editor, "18:30");
        // the chosen weekday has another fill than the others
        assertTrue(color(weekdays.getChildAt(day).getBackground()) != color(weekdays.getChildAt((day + 1) % 7).getBackground()));
        View time = editor.findViewById(R.id.clTeacherTime);
        TextView timeText = editor.findViewById(R.id.tvTeacherTime);
        assertSeen(timeText, "18:30");
        double contrast = contrast(timeText.getCurrentTextColor(), color(time.getBackground()));
        // The free time must keep a contrast ratio of at least 3 against its fill.
        assertTrue("free time text contrast " + contrast, contrast >= 3);
        editor.findViewById(R.id.clTeacherTime).performClick();
        awaitText(editor, editor.getString(R.string.study_plan_add));
    }

    /**
     * getCurrent resolves a state drawable to the layer now shown. Only a ColorDrawable or a
     * GradientDrawable passes the cast; for a gradient, the colour is its default state colour.
     */
    private static int color(Drawable fill) {
        Drawable shown = fill.getCurrent();
        return shown instanceof ColorDrawable ? ((ColorDrawable) shown).getColor()
                : ((GradientDrawable) shown).getColor().getDefaultColor();
    }
}
