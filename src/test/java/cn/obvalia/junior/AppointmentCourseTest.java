/*
 * Robolectric tests for the appointment module's booking flows, run against a stub server. Each
 * test writes a canned JSON answer for an endpoint, then opens a screen, routes a path or shows a
 * widget. It then waits on the main looper for the dialog, toast, request body, started Intent or
 * listener call that the code should produce. signIn runs before every test. The static helpers
 * below share the latest dialog and toast that Robolectric records, so each check reads whatever
 * was shown most recently.
 */
package cn.obvalia.junior;

import static com.obvalia.network.ServedScreen.asked;
import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static com.obvalia.network.ServedScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.obvalia.junior.appointment.R;
import cn.obvalia.junior.appointment.cancel.CancelFreeTalkReasonActivity;
import cn.obvalia.junior.appointment.route.JuniorAppointmentModule;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.log.Param;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.router.Route;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.profile.profile.ServicerProfile;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Booking: the course-choice dialog of the appointment service, cancelling a free talk, the study
 * plan editor, the teacher search and the pad timetable.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentCourseTest {
    /**
     * Stub file that answers the course dialog's list request. Paths given to stub.write carry no
     * leading slash and end in .json. Paths given to request carry a leading slash and no suffix.
     */
    private static final String TYPES = "klian/kidapi/appointment/bind/coursetype/list.json";

    /**
     * JUnit builds a new test instance for each test, so every test gets its own rule, and
     * stub.app is the application that shadowOf inspects throughout.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Signs in through the stub, starts the screens of the stub's application, and only then
     * clears the front-screen references.
     */
    @Before
    public void signIn() throws Exception {
        ServedScreen.startSignedIn(stub);
        com.obvalia.baselogic.base.TestBaseApp.startScreens(stub.app);
        // The front screen is process-wide; an earlier test's screen would host the course dialog.
        for (String front : new String[]{"sFrontActivity", "sLastFrontActivity"}) {
            // getDeclaredField throws if either name is absent, which fails every test during
            // setup. set(null, ...) works only because both fields are static. Each field gets an
            // empty WeakReference, whose get() returns null, rather than a null field.
            java.lang.reflect.Field field = com.obvalia.baselogic.activity.RendaVelBaseActivity.class.getDeclaredField(front);
            field.setAccessible(true);
            field.set(null, new java.lang.ref.WeakReference<Activity>(null));
        }
    }

    /**
     * Builds one course object with fixed sid 5, teacher 9, ctype 2, 20 total lessons and 7 left.
     * The booking test expects these as Intent extras, and the first test expects them as "7 of 20
     * lessons left". The title is spliced in unescaped, so it must hold no quote or backslash. For
     * example, course("Reading", 32, false) gives kid 32, which comes back as courseId.
     */
    private static String course(String title, long kid, boolean forbid) {
        return "{\"curriculumtitle\":\"" + title + "\",\"kid\":" + kid + ",\"sid\":5,\"teaid\":9,\"stype\":1,\"ctype\":2,"
                + "\"totallessonnum\":20,\"leftlessonnum\":7,\"fixedforbid\":" + forbid + ",\"fixedforbidalert\":\"Teacher is full\"}";
    }

    /**
     * Comma-joins the courses into ent.majorcurriculuminfo; no arguments give an empty array. It
     * adds an ext.userinfos entry keyed "9" so the teaid 9 of each course has a user. The
     * failing-answer tests write a raw ret -1 body instead of passing through ok.
     */
    private static String types(String... courses) {
        return ok("{\"ent\":{\"majorcurriculuminfo\":[" + String.join(",", courses) + "]},"
                + "\"ext\":{\"userinfos\":{\"9\":{\"id\":9,\"name\":\"Ms Lee\"}}}}");
    }

    /**
     * Only reports whether the router accepted the call. The course list request and the dialog
     * follow asynchronously, so callers must wait afterwards.
     */
    private boolean singleClass(FragmentActivity host) {
        Param param = new Param();
        param.put("method", "singleClassAppointment");
        return RouterConstants.INSTANCE.navigate(host, "/junior_appointment/service/appointment/course", param).isSuccess();
    }

    /**
     * Returns null both when no dialog was ever shown and when the latest one has been dismissed.
     * Otherwise it returns the decor view, so text checks cover the whole window.
     */
    private static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView();
    }

    /**
     * Each poll advances the main looper by 20 ms, so posted work and dialog animations actually
     * run between checks. Without that, a dialog shown from a posted callback would never appear.
     */
    private static void awaitDialog(String text) throws InterruptedException {
        try {
            StubServerRule.idleUntil(() -> {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                return dialogView() != null && texts(dialogView()).contains(text);
            });
        } catch (AssertionError e) {
            // Rethrows with the dialog's current texts, or "none", so a timeout shows what was on
            // screen instead of a bare failure.
            throw new AssertionError("\"" + text + "\" not in dialog: " + (dialogView() == null ? "none" : texts(dialogView())));
        }
    }

    /**
     * Depth-first, pre-order search that checks the root itself first. It returns the first match
     * in child order, or null when the tree has none.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns "" when no toast was shown. A toast with a custom view is read through that view's
     * texts. Otherwise its plain text is used, and String.valueOf turns a null text into "null".
     */
    private static String toast() {
        return ShadowToast.getLatestToast() == null ? "" : ShadowToast.getLatestToast().getView() != null
                ? texts(ShadowToast.getLatestToast().getView()) : String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void singleClassServiceOffersTheKidsCoursesToChooseFrom() throws Exception {
        // Waits for the second course's title. It then checks the first title and the
        // remaining-lessons line built from leftlessonnum 7 and totallessonnum 20.
        stub.write(TYPES, types(course("Phonics", 31, false), course("Reading", 32, false)));
        FragmentActivity host = ServedScreen.open(FragmentActivity.class);
        assertTrue(singleClass(host));
        awaitDialog("Reading");
        assertTrue(texts(dialogView()), texts(dialogView()).contains("Phonics"));
        assertTrue(texts(dialogView()), texts(dialogView()).contains("7 of 20 lessons left"));
    }

    /**
     * Native graphics mode gives real layout and drawing, which the readability, spacing and
     * tappability checks depend on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bookingTheTappedCourseClosesTheDialogAndOpensItsTeachers() throws Exception {
        stub.write(TYPES, types(course("Phonics", 31, false), course("Reading", 32, false)));
        FragmentActivity host = ServedScreen.open(FragmentActivity.class);
        assertTrue(singleClass(host));
        awaitDialog("Reading");
        // Captured before any tap, because dialogView() returns null once the dialog closes and
        // the wait below still needs the dialog itself.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = (RecyclerView) find(dialogView(), RecyclerView.class);
        // both courses and Book read on the dialog's own panel, the list above Book, leaving it its room
        View book = dialogView().findViewById(R.id.tvAppointment);
        for (View word : new View[]{ServedScreen.shown(dialogView(), "Phonics"), ServedScreen.shown(dialogView(), "Reading"), book}) {
            ServedScreen.assertReads(word);
        }
        ServedScreen.assertApart(dialogView().findViewById(R.id.ivClose), list, book);
        ServedScreen.assertTappable(book);
        // Position 1 is the second course written, "Reading", with kid 32.
        ServedScreen.tap(list.findViewHolderForAdapterPosition(1).itemView);
        ServedScreen.assertReads(book);
        ServedScreen.tap(book);
        // Waits for both the dismissal and the next activity, so neither assertion races the
        // other.
        StubServerRule.idleUntil(() -> !dialog.isShowing() && shadowOf(stub.app).peekNextStartedActivity() != null);
        Intent next = shadowOf(stub.app).getNextStartedActivity();
        assertEquals("cn.obvalia.junior.appointment.selectteacher.OfficialCourseSelectTeacherNewActivity",
                next.getComponent().getClassName());
        // The extras trace back to course("Reading", 32, false): kid 32 becomes courseId, and the
        // fixed sid 5 and ctype 2 pass through.
        assertEquals(32, next.getLongExtra("courseId", 0));
        assertEquals(5, next.getLongExtra("sid", 0));
        assertEquals(2, next.getIntExtra("ctype", 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTapOnACoursesCheckBoxChoosesItForBook() throws Exception {
        stub.write(TYPES, types(course("Phonics", 31, false), course("Reading", 32, false)));
        assertTrue(singleClass(ServedScreen.open(FragmentActivity.class)));
        awaitDialog("Reading");
        RecyclerView list = (RecyclerView) find(dialogView(), RecyclerView.class);
        // Taps the row's check box instead of the row, to show that it also selects the course
        // before Book.
        ServedScreen.tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checkBox));
        ServedScreen.tap(dialogView().findViewById(R.id.tvAppointment));
        StubServerRule.idleUntil(() -> shadowOf(stub.app).peekNextStartedActivity() != null);
        Intent next = shadowOf(stub.app).getNextStartedActivity();
        assertEquals("cn.obvalia.junior.appointment.selectteacher.OfficialCourseSelectTeacherNewActivity",
                next.getComponent().getClassName());
        assertEquals(32, next.getLongExtra("courseId", 0));
    }

    @Test
    public void singleClassServiceShowsTheAlertOfAForbiddenCourse() throws Exception {
        // With fixedforbid true, the fixedforbidalert text is expected as a toast. Neither the
        // dialog nor any next screen should appear.
        stub.write(TYPES, types(course("Phonics", 31, true)));
        FragmentActivity host = ServedScreen.open(FragmentActivity.class);
        assertTrue(singleClass(host));
        StubServerRule.idleUntil(() -> toast().contains("Teacher is full"));
        assertEquals(null, shadowOf(stub.app).peekNextStartedActivity());
        assertEquals(null, dialogView());
    }

    /**
     * initialize registers the module's routes; without it openUrl has nothing to match. The path
     * segments 9, 42 and 1765000000 arrive as teaid, kid and stamp in the cancel body. The reason
     * screen is opened with the started Intent so it receives those extras.
     */
    private Activity cancelScreen() throws InterruptedException {
        new JuniorAppointmentModule().initialize();
        FragmentActivity host = ServedScreen.open(FragmentActivity.class);
        assertTrue(Route.instance().openUrl(host, "/reserve/cancel/freetalk/9/42/1765000000"));
        Intent next = shadowOf(stub.app).getNextStartedActivity();
        assertEquals(CancelFreeTalkReasonActivity.class.getName(), next.getComponent().getClassName());
        return ServedScreen.open(CancelFreeTalkReasonActivity.class, next);
    }

    @Test
    public void cancellingAFreeTalkPostsTheReasonAndCloses() throws Exception {
        stub.write("klian/reserve/cancel.json", ok("{}"));
        Activity screen = cancelScreen();
        ((EditText) screen.findViewById(R.id.etComment)).setText("We are travelling");
        screen.findViewById(R.id.bnConfirm).performClick();
        JSONObject body = new JSONObject(request(stub, "/klian/reserve/cancel").body);
        assertEquals(9, body.getLong("teaid"));
        assertEquals(42, body.getLong("kid"));
        assertEquals(1765000000L, body.getLong("stamp"));
        assertEquals("We are travelling", body.getString("reason"));
        StubServerRule.idleUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void aRefusedCancelIsToldAndTheScreenStays() throws Exception {
        // A ret -1 answer's msg should surface as a toast while the screen stays open for another
        // try.
        stub.write("klian/reserve/cancel.json", "{\"ret\":-1,\"msg\":\"too late to cancel\"}");
        Activity screen = cancelScreen();
        ((EditText) screen.findViewById(R.id.etComment)).setText("Ill");
        screen.findViewById(R.id.bnConfirm).performClick();
        StubServerRule.idleUntil(() -> toast().contains("too late to cancel"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void studyPlanEditorAsksTheTeachersFreeTimes() throws Exception {
        // The canhold check is answered, but the assertion is on the canbind teacher request. It
        // carries teaid 9 from the profile passed as servicerProfile, and the teacher's name then
        // shows.
        stub.write("klian/kidapi/ugc/curriculum/kid/can/hold/check.json", ok("{\"ent\":{\"canhold\":true}}"));
        ServicerProfile teacher = new ServicerProfile().fromJson(new JSONObject("{\"id\":9,\"name\":\"Ms Lee\"}"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/junior_appointment/parent/studyplanedit")
                .withSerializable("servicerProfile", teacher).withLong("kid", 31));
        assertEquals(9, new JSONObject(request(stub, "/klian/kidapi/appointment/stu/canbind/tea/get").body).getLong("teaid"));
        awaitText(screen, "Ms Lee");
    }

    @Test
    public void teacherSearchAsksTheCourseTeachersForTheTypedName() throws Exception {
        stub.write("klian/account/search/teacher/kid.json", ok("{\"ent\":{\"more\":false,\"items\":[{\"id\":9}]},"
                + "\"ext\":{\"users\":[{\"id\":9,\"name\":\"Ms Lee\"}]}}"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/junior_appointment/select/single/search/teacher")
                .withLong("course_id", 31));
        ((EditText) find(screen.getWindow().getDecorView(), EditText.class)).setText("Lee");
        JSONObject body = new JSONObject(request(stub, "/klian/account/search/teacher/kid").body);
        assertEquals(31, body.getLong("kid"));
        assertEquals("Lee", body.getString("key"));
        awaitText(screen, "Ms Lee");
    }

    @Test
    public void padTimetableShowsTheBookedLessons() throws Exception {
        // One day ahead of now, in seconds, so the served lesson is in the future.
        long start = System.currentTimeMillis() / 1000 + 86400;
        stub.write("klian/reserve/my.json", ok("{\"ent\":{\"more\":false,\"classroominfos\":[{\"lessonid\":71,\"courseid\":8,\"kid\":3,"
                + "\"stamp\":" + start + ",\"title\":\"Unit 5 Colors\",\"teacher\":{\"uid\":9,\"nickname\":\"Ms Lee\"}}]},"
                + "\"ext\":{\"curriculums\":[{\"kid\":8,\"title\":\"Phonics Starter\"}]}}"));
        FragmentActivity host = ServedScreen.open(FragmentActivity.class);
        Fragment fragment = (Fragment) ARouter.getInstance().build("/junior_appointment/junior/pad/fragment").navigation();
        // commitNow attaches the fragment at once, so its request is sent before the wait below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        request(stub, "/klian/reserve/my");
        // The pad card names the lesson by its course.
        awaitText(host, "Phonics Starter");
    }

    @Test
    public void studyPlanOfferAddsTheSameTimeNextWeekWithTheTeacher() throws Exception {
        // The danmaku answer must be served for the offer dialog to load. The add answer receives
        // the agreement.
        stub.write("klian/kidapi/appointment/stu/danmaku.json", ok("{\"ent\":{\"items\":[{\"content\":\"Amy booked Ms Lee\"}]}}"));
        stub.write("klian/kidapi/appointment/stu/add.json", ok("{}"));
        FragmentActivity host = ServedScreen.open(FragmentActivity.class);
        ServicerProfile teacher = new ServicerProfile().fromJson(new JSONObject("{\"id\":9,\"name\":\"Ms Lee\"}"));
        new cn.obvalia.junior.appointment.studyplan.widget.AppointmentStudyPlanDlg(host, "Mon 18:00", 1765000000L, teacher, 31L,
                () -> kotlin.Unit.INSTANCE).show();
        request(stub, "/klian/kidapi/appointment/stu/danmaku");
        awaitDialog("Mon 18:00");
        assertTrue(texts(dialogView()), texts(dialogView()).contains("Ms Lee"));
        dialogView().findViewById(R.id.clAgreeStudyPlan).performClick();
        JSONObject body = new JSONObject(request(stub, "/klian/kidapi/appointment/stu/add").body);
        // The plan is booked one week after the offered stamp: 1765000000 + 7 * 24 * 3600 =
        // 1765604800.
        assertEquals(1765000000L + 7 * 24 * 3600, body.getLong("stamp"));
        assertEquals(9, body.getLong("teaid"));
        assertEquals(31, body.getLong("kid"));
    }

    @Test
    public void studyPlanOfferWithAFailingAnswerReportsTheFailure() throws Exception {
        stub.write("klian/kidapi/appointment/stu/danmaku.json", "{\"ret\":-1,\"msg\":\"busy\"}");
        FragmentActivity host = ServedScreen.open(FragmentActivity.class);
        ServicerProfile teacher = new ServicerProfile().fromJson(new JSONObject("{\"id\":9,\"name\":\"Ms Lee\"}"));
        // A one-element array, because the lambda can only capture an effectively final local.
        boolean[] failed = new boolean[1];
        new cn.obvalia.junior.appointment.studyplan.widget.AppointmentStudyPlanDlg(host, "Mon 18:00", 1765000000L, teacher, 31L, () -> {
            failed[0] = true;
            return kotlin.Unit.INSTANCE;
        }).show();
        // The callback given to the dialog is expected to run when the danmaku answer fails.
        StubServerRule.idleUntil(() -> failed[0]);
    }

    @Test
    public void timeSheetConfirmsTheShownTimeOrNoneAfterClearing() throws Exception {
        FragmentActivity host = ServedScreen.open(FragmentActivity.class);
        // The anchor is made the content view so the sheet is attached to a window.
        android.widget.FrameLayout anchor = new android.widget.FrameLayout(host);
        host.setContentView(anchor);
        // Starts at -1, so a final 0 shows that onTimeSelected really ran, with 0.
        long[] picked = {-1};
        cn.obvalia.junior.appointment.selectteacher.widget.PopUpTimeSelectSheet.OnPopupTimeSelected listener =
                new cn.obvalia.junior.appointment.selectteacher.widget.PopUpTimeSelectSheet.OnPopupTimeSelected() {
                    @Override
                    public void onTimeSelected(long time) {
                        picked[0] = time;
                    }

                    @Override
                    public void onClear() {
                    }
                };
        new cn.obvalia.junior.appointment.selectteacher.widget.PopUpTimeSelectSheet(host, 1, android.view.Gravity.START, 10,
                1765000000L, anchor, listener).show();
        StubServerRule.idleUntil(() -> dialogView() != null && dialogView().findViewById(R.id.text_confirm) != null);
        assertTrue(((android.widget.TextView) dialogView().findViewById(R.id.text_start_time)).getText().length() > 0);
        dialogView().findViewById(R.id.text_clear).performClick();
        dialogView().findViewById(R.id.text_confirm).performClick();
        // Clear then confirm reports 0 through onTimeSelected rather than calling onClear.
        assertEquals(0, picked[0]);
    }
}
