/*
 * Drives the course-making screens: the lesson length picker, the class title editor, new class
 * creation leading to its lesson times and time picker dialog, and the course form. Tests open
 * each screen with intent extras, act through clicks or the nav bar handler, then check the result
 * intent, whether the screen finished, or the JSON sent to the stub. The new class test follows a
 * chain across screens. The class set reply feeds the lesson times screen, which is started for a
 * result, and confirming its picker sends the picked time and updates the row.
 */
package com.obvalia.course.create;

import static com.obvalia.network.ServedScreen.asked;
import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.intent;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.open;
import static com.obvalia.network.ServedScreen.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obvalia.course.R;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Making a course: lesson length, class titles, a new class and its lesson times, the course form. */
@RunWith(RobolectricTestRunner.class)
public class CourseCreateTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void startApp() {
        ServedScreen.startSignedIn(stub);
    }

    /**
     * Returns the list only once an adapter is attached, since the adapter may be set after the
     * screen opens.
     */
    private static ListView list(Activity screen, int id) throws InterruptedException {
        ListView list = screen.findViewById(id);
        StubServerRule.idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void timeLengthReturnsTappedLength() throws Exception {
        // Three lengths with 45 preselected; tapping row 2 must hand back 60 with index 2.
        Activity screen = open(CourseTimeLengthActivity.class, intent(CourseTimeLengthActivity.class)
                .putExtra("time_length_array", new int[]{25, 45, 60}).putExtra("time_length", 45).putExtra("index", 2));
        ListView lengths = list(screen, R.id.listView);
        awaitText(screen, "60");
        // Gets row 2's view straight from the adapter and clicks its rootView.
        lengths.getAdapter().getView(2, null, lengths).findViewById(R.id.rootView).performClick();
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(60, shadow.getResultIntent().getIntExtra("time_length", 0));
        assertEquals(2, shadow.getResultIntent().getIntExtra("index", 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void classInputShowsTitlesAndReturnsThem() throws Exception {
        CourseClassInputActivity screen = open(CourseClassInputActivity.class, intent(CourseClassInputActivity.class)
                .putExtra("course_class_titles", "[{\"title\":\"Greetings\"},{\"title\":\"Numbers\"}]"));
        awaitText(screen, "Greetings");
        awaitText(screen, "Numbers");
        // Calls the nav bar handler directly instead of tapping the bar word.
        screen.onNavBarRightViewClick();
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        JSONArray titles = new JSONArray(shadow.getResultIntent().getStringExtra("course_class_titles"));
        assertEquals("Numbers", titles.getJSONObject(1).getString("title"));
    }

    @Test
    public void classInputWithUneditedNewTitleIsNotReturned() throws Exception {
        CourseClassInputActivity screen = open(CourseClassInputActivity.class, intent(CourseClassInputActivity.class)
                .putExtra("course_class_titles", "[{\"title\":\"Greetings\"}]"));
        // Adds a new, unedited title row; while it is present, the right nav action must not
        // finish the screen.
        screen.findViewById(R.id.btnAddClass).performClick();
        screen.onNavBarRightViewClick();
        assertFalse(screen.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newClassIsCreatedThenItsLessonTimesOpen() throws Exception {
        // The reply gives class 7 and two lessons; the second has no begints, so its row shows Set
        // time.
        stub.write("klian/ugc/curriculum/class/set.json", ok("{\"ent\":{\"cinfo\":{\"classid\":7,\"kid\":101,\"name\":\"Evening\"},"
                + "\"lessons\":[{\"lessonid\":1,\"begints\":1765800000},{\"lessonid\":2}]}}"));
        Activity screen = open(CreateCourseClassActivity.class, intent(CreateCourseClassActivity.class)
                .putExtra("course_id", 101L).putExtra("price_id", 3L));
        ((EditText) screen.findViewById(R.id.etInput)).setText("Evening");
        screen.findViewById(R.id.bnNext).performClick();
        JSONObject body = new JSONObject(request(stub, "/klian/ugc/curriculum/class/set").body);
        assertEquals(101, body.getLong("kid"));
        assertEquals("Evening", body.getString("name"));
        assertEquals(3, body.getLong("priceid"));
        // The lesson times screen is started only after the reply arrives, so this waits until a
        // for-result start is recorded.
        StubServerRule.idleUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent times = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CreateCourseClassLessonTimeActivity.class.getName(), times.getComponent().getClassName());

        // Opened from the recorded intent, the screen shows the class name from the reply and one
        // row per lesson.
        Activity lessonTimes = open(CreateCourseClassLessonTimeActivity.class, times);
        awaitText(lessonTimes, "Evening");
        assertEquals(2, ((ListView) lessonTimes.findViewById(R.id.listView)).getAdapter().getCount());

        // the second lesson has no time yet: its "Set time" opens the time picker on a panel of its own
        String setTime = lessonTimes.getString(R.string.course_create_class_add_schedule_click_set_time);
        awaitText(lessonTimes, setTime);
        TextView row = (TextView) ServedScreen.withText(lessonTimes.getWindow().getDecorView(), setTime);
        ServedScreen.tap(row);
        androidx.fragment.app.FragmentManager fragments = ((androidx.fragment.app.FragmentActivity) lessonTimes).getSupportFragmentManager();
        // The picker is a DialogFragment added under the tag BYdialogTag; its views are read only
        // after it appears.
        StubServerRule.idleUntil(() -> fragments.findFragmentByTag("BYdialogTag") != null);
        Dialog picker = ((DialogFragment) fragments.findFragmentByTag("BYdialogTag")).requireDialog();
        TextView title = picker.findViewById(R.id.tvTitle), cancel = picker.findViewById(R.id.tvDialogueButtonCancel),
                confirm = picker.findViewById(R.id.tvDialogueButtonNormal);
        ServedScreen.assertSeen(title, lessonTimes.getString(R.string.tv_date_time_title));
        ServedScreen.assertSeen(confirm, lessonTimes.getString(R.string.tv_confirm));
        for (TextView word : new TextView[]{title, cancel, confirm}) {
            ServedScreen.assertReads(word);
        }
        ServedScreen.assertApart(title, picker.findViewById(R.id.timePicker), cancel, confirm);
        ServedScreen.assertTappable(cancel, confirm);
        // Confirm hands back the picked time: it is sent for the lesson, and its row shows it
        stub.write("klian/ugc/curriculum/class/lesson/set/time.json", ok("{}"));
        // The set-time reply is stubbed just before this tap, so the confirm's request gets an
        // answer.
        ServedScreen.tap(confirm);
        JSONObject sent = new JSONObject(request(stub, "/klian/ugc/curriculum/class/lesson/set/time").body);
        // Lesson 2 is the untimed row that was tapped.
        assertEquals(2, sent.getLong("lessonid"));
        assertEquals(101, sent.getLong("kid"));
        // begints is in seconds, so it is multiplied by 1000 for formatTime's milliseconds.
        long begin = sent.getLong("begints") * 1000;
        StubServerRule.idleUntil(() -> !picker.isShowing());
        // The row shows date and time joined by four spaces, such as 12-16    10:00.
        awaitText(lessonTimes, com.obvalia.utils.TimeUtil.formatTime(begin, "MM-dd") + "    " + com.obvalia.utils.TimeUtil.formatTime(begin, "HH:mm"));
    }

    @Test
    public void emptyClassNameSendsNothing() throws Exception {
        // No name is entered and price_id is left out, so the next click must send nothing.
        Activity screen = open(CreateCourseClassActivity.class, intent(CreateCourseClassActivity.class).putExtra("course_id", 101L));
        screen.findViewById(R.id.bnNext).performClick();
        StubServerRule.idleFor(200);
        assertFalse(asked(stub, "/klian/ugc/curriculum/class/set"));
    }

    @Test
    public void lessonTimesWithoutLessonsClose() {
        // With no lessons extra, the lesson times screen finishes at once.
        assertTrue(open(CreateCourseClassLessonTimeActivity.class).isFinishing());
    }

    @Test
    public void courseFormOpensWithItsHeader() throws Exception {
        Activity screen = open(CourseCreateActivity.class);
        assertFalse(screen.isFinishing());
        // Any text counts; this only checks that the form drew something.
        assertTrue(ServedScreen.texts(screen).length() > 0);
    }
}
