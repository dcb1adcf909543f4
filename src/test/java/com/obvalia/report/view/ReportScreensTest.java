/*
 * Checks three report screens against the stub server. The first is the illegality report, opened
 * through the router with a user id or a lesson id. The second is the report about a student,
 * together with its history list. The third is the lesson report that a student files by choosing
 * a question type. The helpers fill the text field and press the button. The tests then read the
 * JSON body the screen posted, or check that nothing was asked. Success answers are written as
 * files before the screen opens. Finally each test checks whether the screen finishes or stays
 * open.
 */
package com.obvalia.report.view;

import static com.obvalia.network.ServedScreen.asked;
import static com.obvalia.network.ServedScreen.assertSeen;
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.image.MemberInfo;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.report.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The report screens: reporting a user or a live lesson, a student, and a lesson by a student, each
 * with its words and buttons in view.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportScreensTest {
    /**
     * The rule serves the written JSON files and records each request for the request and asked
     * helpers.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void startApp() {
        ServedScreen.startSignedIn(stub);
    }

    /** Opens the illegality report as the router does, with the ids as extras. */
    private Activity openIllegality(long uId, long lId) throws InterruptedException {
        // Going through the router, not an explicit intent, also checks that the path maps to
        // ReportIllegalityActivity and that the long extras arrive under these keys.
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/report/activity/illegality").withLong("uId", uId).withLong("lId", lId));
        assertTrue(screen instanceof ReportIllegalityActivity);
        return screen;
    }

    /**
     * The reason is set before the button is clicked, because the click reads the field's current
     * text.
     */
    private static void submitReason(Activity screen, String reason) {
        ((EditText) screen.findViewById(R.id.etComment)).setText(reason);
        screen.findViewById(R.id.bnConfirm).performClick();
    }

    @Test
    public void userReportPostsReasonAndCloses() throws Exception {
        stub.write("klian/base/doorkeeper/user/report.json", ok("{}"));
        // A user id of 77 with a lesson id of 0 selects the user report endpoint.
        Activity screen = openIllegality(77, 0);
        assertSeen(screen.findViewById(R.id.text_page_title), screen.getString(R.string.report));
        assertSeen(screen.findViewById(R.id.etComment), "");
        assertEquals(screen.getString(R.string.illegality_report_hint), ((EditText) screen.findViewById(R.id.etComment)).getHint().toString());
        assertSeen(screen.findViewById(R.id.bnConfirm), screen.getString(R.string.commit));
        submitReason(screen, "rude words");
        JSONObject body = new JSONObject(request(stub, "/klian/base/doorkeeper/user/report").body);
        // The user id extra is posted as userid.
        assertEquals(77, body.getLong("userid"));
        assertTrue(body.toString(), body.toString().contains("rude words"));
        // The screen closes once the written success answer has been handled.
        StubServerRule.idleUntil(screen::isFinishing);
    }

    @Test
    public void lessonReportFailureKeepsScreenOpen() throws Exception {
        // With the user id at 0 and the lesson id at 55, the report goes to the live lesson
        // endpoint. No answer file is written for that path.
        Activity screen = openIllegality(0, 55);
        submitReason(screen, "bad stream");
        JSONObject body = new JSONObject(request(stub, "/klian/ugc/live/user/report").body);
        assertEquals(55, body.getLong("lid"));
        // After 300 ms of idling, the screen must still be open, because no success answer
        // arrived.
        StubServerRule.idleFor(300);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void emptyReasonSendsNothing() throws Exception {
        Activity screen = openIllegality(77, 0);
        // An empty reason must stop the screen before any request is made.
        submitReason(screen, "");
        StubServerRule.idleFor(300);
        assertFalse(asked(stub, "/klian/base/doorkeeper/user/report"));
    }

    private static MemberInfo student() throws Exception {
        // The student is built from JSON, with id 8 and a name the screen is expected to show.
        return new MemberInfo().fromJson(new JSONObject("{\"id\":8,\"name\":\"Tom Pupil\"}"));
    }

    @Test
    public void studentReportShowsStudentAndPostsContent() throws Exception {
        stub.write("klian/comment/teacher/classteacher/set.json", ok("{}"));
        Activity screen = open(ReportStudentActivity.class, intent(ReportStudentActivity.class)
                .putExtra("student", student()).putExtra("lesson_id", 300L));
        awaitText(screen, "Tom Pupil");
        assertSeen(screen.findViewById(R.id.btn_save), screen.getString(R.string.commit));
        ((EditText) screen.findViewById(R.id.edit_report_student)).setText("late twice");
        screen.findViewById(R.id.btn_save).performClick();
        JSONObject body = new JSONObject(request(stub, "/klian/comment/teacher/classteacher/set").body);
        // The student's id 8 goes out as stuid.
        assertEquals(8, body.getLong("stuid"));
        // The value 42 is not in any extra passed here.
        assertEquals(42, body.getLong("teaid"));
        // The lesson_id extra is posted as lessonid.
        assertEquals(300, body.getLong("lessonid"));
        assertEquals("late twice", body.getString("content"));
        StubServerRule.idleUntil(screen::isFinishing);
    }

    @Test
    public void studentReportWithoutLessonCloses() throws Exception {
        // Without lesson_id the student report screen finishes at once.
        Activity screen = open(ReportStudentActivity.class, intent(ReportStudentActivity.class).putExtra("student", student()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void historyListsServedReportsOfTheStudent() throws Exception {
        // The name "Tom Pupil" is given only in ext.userinfos, keyed by id 8. The report item
        // carries just stuid 8, so finding the name shows the screen joins the two.
        stub.write("klian/comment/teacher/classteacher/list.json", ok("{\"ext\":{\"userinfos\":[{\"id\":8,\"name\":\"Tom Pupil\"}]},"
                + "\"items\":[{\"ct\":1700000000,\"stuid\":8,\"teaid\":42,\"lessonid\":300,\"content\":\"Often late\"}]}"));
        // Here the student extra is a plain long id, not the MemberInfo used by the report screen.
        Activity screen = open(ReportStudentHistoryActivity.class, intent(ReportStudentHistoryActivity.class).putExtra("student", 8L));
        awaitText(screen, "Often late");
        awaitText(screen, "Tom Pupil");
        assertEquals(8, new JSONObject(request(stub, "/klian/comment/teacher/classteacher/list").body).getLong("stuid"));
    }

    @Test
    public void lessonReportByStudentSendsChosenTypeAndDetail() throws Exception {
        stub.write("klian/teacherapi/feedback/userreportquestion/config.json", ok("{\"ent\":{\"data\":{\"items\":["
                + "{\"questiontype\":3,\"questiontypedesc\":\"Bad sound\"},{\"questiontype\":4,\"questiontypedesc\":\"Late teacher\"}]}}}"));
        stub.write("klian/teacherapi/feedback/userreportquestion/create.json", ok("{}"));
        Activity screen = open(ReportLessonByStudentActivity.class, intent(ReportLessonByStudentActivity.class)
                .putExtra("teacher_id", 5L).putExtra("lesson_id", 300L).putExtra("section_id", 9L));
        TextView type = screen.findViewById(R.id.text_type);
        assertSeen(type, "");
        assertEquals(screen.getString(R.string.report_lesson_by_student_type_hint), type.getHint().toString());
        assertSeen(screen.findViewById(R.id.btn_confirm), screen.getString(R.string.commit));
        type.performClick();
        ListView types = screen.findViewById(R.id.list_types);
        // Clicking the type field loads the question types. The wait lasts until both served types
        // are in the list's adapter.
        StubServerRule.idleUntil(() -> types.getAdapter() != null && types.getAdapter().getCount() == 2);
        assertTrue(ServedScreen.texts(types.getAdapter().getView(1, null, types)).contains("Late teacher"));
        // Row 1 is the second served type, questiontype 4 ("Late teacher").
        types.performItemClick(null, 1, 0);
        StubServerRule.idleUntil(() -> "Late teacher".contentEquals(((TextView) screen.findViewById(R.id.text_type)).getText()));
        ((EditText) screen.findViewById(R.id.edit_detail)).setText("the teacher came very late today");
        screen.findViewById(R.id.btn_confirm).performClick();
        JSONObject body = new JSONObject(request(stub, "/klian/teacherapi/feedback/userreportquestion/create").body);
        // The chosen row's questiontype goes out as 4, not its position 1.
        assertEquals(4, body.getInt("questiontype"));
        assertEquals(300, body.getLong("lessonid"));
        assertEquals(5, body.getLong("teaid"));
        // The value 42 for uid again comes from no extra given to this screen.
        assertEquals(42, body.getLong("uid"));
        StubServerRule.idleUntil(screen::isFinishing);
    }

    @Test
    public void lessonReportByStudentWithoutTypeSendsNothing() throws Exception {
        Activity screen = open(ReportLessonByStudentActivity.class, intent(ReportLessonByStudentActivity.class).putExtra("lesson_id", 300L));
        ((EditText) screen.findViewById(R.id.edit_detail)).setText("the teacher came very late today");
        // No type has been chosen, so confirming must not post, even with detail text filled in.
        screen.findViewById(R.id.btn_confirm).performClick();
        StubServerRule.idleFor(300);
        assertFalse(asked(stub, "/klian/teacherapi/feedback/userreportquestion/create"));
    }
}
