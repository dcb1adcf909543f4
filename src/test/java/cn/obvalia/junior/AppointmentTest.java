/*
 * Robolectric tests for the kid's appointment screens, run against a stub server. They cover the
 * timetable list, the no-teacher purchase path, the study plan, teacher selection, joining a vice
 * course unit and the appoint-teacher service. Each test writes canned JSON answers, routes to a
 * screen through ARouter or the route service, and then checks what is shown, the request bodies
 * sent, or the next started Intent. serveJoinInfo writes the unit and hold answers. The vice
 * course tests may rewrite those answers mid-test so the next request for the same path gets a
 * different unit. framesUntil and the list helper support the join tests, whose lists only settle
 * after layout frames run.
 */
package cn.obvalia.junior;

import static com.obvalia.network.ServedScreen.assertReadable;
import static com.obvalia.network.ServedScreen.assertSeen;
import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static com.obvalia.network.ServedScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Appointments: the kid's timetable of booked lessons, the study plan, joining a vice course. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {
    /**
     * Request path of the timetable list.
     */
    private static final String MY = "/klian/reserve/my";

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void signIn() throws Exception {
        ServedScreen.startSignedIn(stub);
        com.obvalia.baselogic.base.TestBaseApp.startScreens(stub.app);
    }

    /** The next screen the app starts (waits for it), not yet created. */
    private static androidx.recyclerview.widget.RecyclerView list(android.view.View v) {
        // Depth-first search returning the first RecyclerView in child order, the root included.
        // It returns null when the tree has none, so callers assume the screen holds a list.
        if (v instanceof androidx.recyclerview.widget.RecyclerView) {
            return (androidx.recyclerview.widget.RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                androidx.recyclerview.widget.RecyclerView found = list(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void timetableShowsTheBookedLessonsWithTheirCourseAndPreview() throws Exception {
        // Two days ahead, in seconds. The lesson is far off, so the row uses the far-lesson
        // styling checked below.
        long start = System.currentTimeMillis() / 1000 + 2 * 86400;
        stub.write("klian/reserve/my.json", ok("{\"ent\":{\"more\":false,\"classroominfos\":[{\"lessonid\":71,\"courseid\":8,\"kid\":3,"
                + "\"playpreviewid\":12,\"stamp\":" + start + ",\"title\":\"Unit 5 Colors\",\"teacher\":{\"uid\":9,\"nickname\":\"Ms Lee\"}}]},"
                + "\"ext\":{\"curriculums\":[{\"id\":8,\"title\":\"Phonics Starter\"}]}}"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/junior_appointment/list/junior"));
        androidx.recyclerview.widget.RecyclerView rows = list(screen.getWindow().getDecorView());
        // One served lesson gives two adapter items. Position 1 is scrolled into view before its
        // title is awaited.
        StubServerRule.idleUntil(() -> rows.getAdapter().getItemCount() == 2);
        rows.scrollToPosition(1);
        awaitText(screen, "Unit 5 Colors");
        assertTrue(texts(screen), texts(screen).contains("Ms Lee"));
        // The first page is asked from offset 0.
        assertEquals(0, new JSONObject(request(stub, MY).body).getInt("offset"));
        // the upcoming lesson's preview strip tells what it does, and a tap opens the preview
        android.view.View row = ServedScreen.withText(rows, "Unit 5 Colors");
        // Climbs until the view is a direct child of the list, so the id lookups below stay inside
        // this lesson's row.
        while (row.getParent() != rows) {
            row = (android.view.View) row.getParent();
        }
        android.view.View preview = row.findViewById(cn.obvalia.junior.appointment.R.id.overlayText);
        assertSeen(preview, screen.getString(cn.obvalia.junior.appointment.R.string.official_course_prepare));
        // a lesson days away has its time and enter button in the far lesson's fills, readable on them
        assertReadable(row.findViewById(cn.obvalia.junior.appointment.R.id.timeText));
        assertReadable(row.findViewById(cn.obvalia.junior.appointment.R.id.actionButton));
        preview.performClick();
        android.content.Intent opened = ServedScreen.nextStarted();
        assertEquals(com.obvalia.preview.PreviewPlayActivity.class.getName(), opened.getComponent().getClassName());
        // The preview id comes from playpreviewid 12 in the served lesson.
        assertEquals(12, opened.getLongExtra("preview_id", 0));
    }

    @Test
    public void timetableWithAFailingAnswerShowsNoLesson() throws Exception {
        stub.write("klian/reserve/my.json", "{\"ret\":-1,\"msg\":\"busy\"}");
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/junior_appointment/list/junior"));
        request(stub, MY);
        // Nothing signals that a failed answer was handled, so the test waits a fixed 500 ms
        // before expecting the no-purchase prompt.
        StubServerRule.idleFor(500);
        assertTrue(texts(screen), texts(screen).contains(screen.getString(cn.obvalia.junior.appointment.R.string.junior_order_no_buy_prompt)));
        assertFalse(texts(screen).contains("Unit 5"));
    }

    @Test
    public void teacherPickedForACourseWithoutOneReachesTheTimetablesPurchase() throws Exception {
        stub.write("klian/reserve/my.json", ok("{\"ent\":{\"more\":false,\"classroominfos\":[]}}"));
        stub.write("klian/ugc/curriculum/official/teachers.json", ok("{\"ent\":{\"more\":false,\"items\":[{\"user_info\":"
                + "{\"id\":9,\"name\":\"Ms Lee\"},\"status\":1}]}}"));
        androidx.fragment.app.FragmentActivity timetable = (androidx.fragment.app.FragmentActivity)
                ServedScreen.route(ARouter.getInstance().build("/junior_appointment/list/junior"));
        // The first fragment of the timetable screen is used through its no-teacher callback, as a
        // row of a purchased course without a teacher would use it.
        com.obvalia.course.interfaces.OnNoTeacherCourseCall rows = (com.obvalia.course.interfaces.OnNoTeacherCourseCall)
                timetable.getSupportFragmentManager().getFragments().get(0);
        com.obvalia.course.base.CoursePurchase purchase = new com.obvalia.course.base.CoursePurchase()
                .fromJson(new JSONObject("{\"sid\":5,\"kid\":8,\"ctype\":1}"));
        // What a timetable row does for a purchased course that has no teacher yet.
        rows.onPurchased(purchase);
        Activity select = ServedScreen.started();
        awaitText(select, "Ms Lee");
        select.findViewById(cn.obvalia.junior.appointment.R.id.layout_item_container).performClick();
        // The same purchase object is expected to carry the tapped teacher, id 9, after the
        // selection.
        assertEquals(9, purchase.getMemberInfo().getUserId());
    }

    @Test
    public void studyPlanShowsTheServedPlansWithTheirTeacher() throws Exception {
        // The keys keep their served capitalisation. The plan's teacher is resolved through
        // ext.users by teaid 9.
        stub.write("klian/kidapi/appointment/stu/schedule/lesson/table.json", ok("{\"ent\":[{\"schedule_id\":1,"
                + "\"Schedulestamp\":1765000000,\"Teaid\":9,\"title\":\"Monday plan\",\"Lessonschedulelist\":[]}],"
                + "\"ext\":{\"users\":[{\"teaid\":9,\"name\":\"Ms Lee\"}]}}"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/junior_appointment/parent/studyplan"));
        awaitText(screen, "Ms Lee");
        assertTrue(texts(screen), texts(screen).contains("Monday plan"));
    }

    @Test
    public void studyPlanWithAFailingAnswerShowsNoPlan() throws Exception {
        stub.write("klian/kidapi/appointment/stu/schedule/lesson/table.json", "{\"ret\":-1,\"msg\":\"busy\"}");
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/junior_appointment/parent/studyplan"));
        request(stub, "/klian/kidapi/appointment/stu/schedule/lesson/table");
        StubServerRule.idleFor(500);
        // After a failing answer and a fixed wait, no teacher from any plan shows.
        assertFalse(texts(screen).contains("Ms Lee"));
    }

    @Test
    public void selectTeacherListsTheCoursesTeachersAndOffersASearch() throws Exception {
        stub.write("klian/ugc/curriculum/official/teachers.json", ok("{\"ent\":{\"more\":false,\"items\":[{\"user_info\":"
                + "{\"id\":9,\"name\":\"Ms Lee\"},\"status\":1,\"isfollow\":true}]}}"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/junior_appointment/select/single/teacher").withLong("courseId", 8));
        JSONObject body = new JSONObject(request(stub, "/klian/ugc/curriculum/official/teachers").body);
        awaitText(screen, "Ms Lee");
        // The request's kid is the courseId extra, 8.
        assertEquals(8, body.getLong("kid"));
        // the bar's search icon shows and opens the teacher search of the course
        android.view.View search = screen.findViewById(cn.obvalia.junior.appointment.R.id.img_right);
        // A null text means only visibility is checked.
        assertSeen(search, null);
        search.performClick();
        android.content.Intent opened = ServedScreen.nextStarted();
        assertEquals(8, opened.getLongExtra("course_id", 0));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void selectTeacherLoadingOverlayGoesOnceTheTeachersAreIn() throws Exception {
        stub.write("klian/ugc/curriculum/official/teachers.json", ok("{\"ent\":{\"more\":false,\"items\":[{\"user_info\":"
                + "{\"id\":9,\"name\":\"Ms Lee\"},\"status\":1}]}}"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/junior_appointment/select/single/teacher").withLong("courseId", 8));
        awaitText(screen, "Ms Lee");
        StubServerRule.idleFor(300);
        // A null result means the loading overlay has left the view hierarchy, not merely been
        // hidden.
        assertEquals(null, screen.getWindow().getDecorView().findViewById(cn.obvalia.junior.appointment.R.id.view_progress_hub));
        // the teacher's white "Select" reads on its fill
        ServedScreen.assertReadable((android.widget.TextView) ServedScreen.withText(screen.getWindow().getDecorView(), "Select"));
        // so a finger reaches the search icon
        ServedScreen.tap(screen.findViewById(cn.obvalia.junior.appointment.R.id.img_right));
        assertEquals(8, ServedScreen.nextStarted().getLongExtra("course_id", 0));
    }

    @Test
    public void selectTeacherWithoutACourseCloses() throws Exception {
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/junior_appointment/select/single/teacher"));
        // With no courseId extra the screen finishes at once.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void viceCourseJoinShowsTheServedCourseOfThePresetUnit() throws Exception {
        stub.write("klian/kidapi/ugc/curriculm/record/lesson/canhold/get.json", ok("{\"ent\":{\"data\":{\"secid\":5,\"kid\":3,"
                + "\"title\":\"Phonics Plus\",\"enable\":true,\"holdtimes\":[{\"stamp\":" + (System.currentTimeMillis() / 1000 + 86400)
                + ",\"ishold\":false}]}}}"));
        // When secid is passed, the unit's join info is fetched directly.
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/junior_appointment/vicecourse/join").withLong("secid", 5).withLong("kid", 3));
        awaitText(screen, "Phonics Plus");
        JSONObject body = new JSONObject(request(stub, "/klian/kidapi/ugc/curriculm/record/lesson/canhold/get").body);
        assertEquals(5, body.getLong("secid"));
        assertEquals(3, body.getLong("kid"));
        // With a preset unit, the unit list is never requested.
        assertFalse(ServedScreen.asked(stub, "/klian/kidapi/ugc/curriculm/record/lesson/canhold/list"));
    }

    @Test
    public void viceCourseJoinWithoutAUnitAsksForTheUnits() throws Exception {
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/junior_appointment/vicecourse/join").withLong("kid", 3));
        // Without secid, the screen asks for the kid's units and stays open.
        assertEquals(3, new JSONObject(request(stub, "/klian/kidapi/ugc/curriculm/record/lesson/canhold/list").body).getLong("kid"));
        assertFalse(screen.isFinishing());
    }

    private static final String JOIN_INFO = "/klian/kidapi/ugc/curriculm/record/lesson/canhold/get";
    /**
     * Path spelled as the hold request is actually sent.
     */
    private static final String HOLD = "/klian/kidapi/ugc/curriculm/record/lesson/hlod/time";

    /** The course of the unit with two free times, tomorrow at 10:00 and 11:00 (seconds). */
    private long[] serveJoinInfo(long secid) throws Exception {
        // Uses the local calendar: tomorrow with hour 10 and minute 0 set, so the two times
        // display as 10:00 and 11:00. Calling it again rewrites both answers, so the next join
        // info request is served for the new secid.
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, 1);
        day.set(java.util.Calendar.HOUR_OF_DAY, 10);
        day.set(java.util.Calendar.MINUTE, 0);
        long ten = day.getTimeInMillis() / 1000;
        stub.write(JOIN_INFO.substring(1) + ".json", ok("{\"ent\":{\"data\":{\"secid\":" + secid + ",\"kid\":3,\"title\":\"Phonics Plus unit " + secid + "\","
                + "\"holdtimes\":[{\"stamp\":" + ten + ",\"ishold\":false},{\"stamp\":" + (ten + 3600) + ",\"ishold\":false}]}}}"));
        stub.write(HOLD.substring(1) + ".json", ok("{}"));
        return new long[]{ten, ten + 3600};
    }

    /** Waits with the clock moving, so the lists' layout frames run. */
    private static void framesUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Like the course test's dialog wait, each poll advances the main looper 20 ms, so layout
        // frames and animations run.
        StubServerRule.idleUntil(() -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void viceCourseJoinBooksTheTappedUnitAndTime() throws Exception {
        // The first unit is served before the screen opens.
        serveJoinInfo(5);
        stub.write("klian/kidapi/ugc/curriculm/record/lesson/canhold/list.json", ok("{\"ent\":{\"data\":{\"items\":["
                + "{\"kid\":3,\"secid\":5,\"title\":\"Unit 5 Animals\"},{\"kid\":3,\"secid\":6,\"title\":\"Unit 6 Colors\"}]}}}"));
        // As the home's course card opens it: the kid only, so the units are offered.
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/junior_appointment/vicecourse/join").withLong("kid", 3));
        awaitText(screen, "Phonics Plus");
        // The unit list may come after the header is bound: its rebind (a new header view, while the
        // change animates) waits for a frame, so the selector is looked up again until it shows.
        int selector = cn.obvalia.junior.appointment.R.id.unitSelector;
        framesUntil(() -> screen.findViewById(selector) != null && screen.findViewById(selector).isShown());
        screen.findViewById(selector).performClick();
        android.widget.PopupWindow units = org.robolectric.Shadows.shadowOf(stub.app).getLatestPopupWindow();
        framesUntil(() -> texts(units.getContentView()).contains("Unit 6 Colors"));
        // Written before the tap, so the second join info request is answered with unit 6 and its
        // two times.
        long[] times = serveJoinInfo(6);
        ServedScreen.tapText(units.getContentView(), "Unit 6 Colors");
        // Waits for exactly two join info requests, the initial one and the one for the tapped
        // unit. It then checks that the last one asked for secid 6.
        StubServerRule.idleUntil(() -> stub.requests().stream().filter(r -> r.path.equals(JOIN_INFO)).count() == 2);
        assertEquals(6, new JSONObject(stub.requests().stream().filter(r -> r.path.equals(JOIN_INFO)).reduce((a, b) -> b).get().body).getLong("secid"));
        // The unit's own times replace the first unit's (and their selection) when its answer arrives.
        awaitText(screen, "Phonics Plus unit 6");

        // The times are below the header, so position 1 is scrolled into view before a time is
        // tapped.
        list(screen.getWindow().getDecorView()).scrollToPosition(1);
        awaitText(screen, "11:00");
        ServedScreen.tapText(screen.getWindow().getDecorView(), "11:00");
        screen.findViewById(cn.obvalia.junior.appointment.R.id.btnJoin).performClick();
        androidx.fragment.app.FragmentManager shown = ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager();
        // The confirmation is a DialogFragment found by this tag; it appears only when a time is
        // selected.
        StubServerRule.idleUntil(() -> shown.findFragmentByTag("BYdialogTag") != null);
        // the confirmation reads on its own panel: title, time and Confirm, none over another
        android.app.Dialog ask = ((androidx.fragment.app.DialogFragment) shown.findFragmentByTag("BYdialogTag")).requireDialog();
        int[] words = {cn.obvalia.junior.appointment.R.id.tvTitle, cn.obvalia.junior.appointment.R.id.tvContent,
                cn.obvalia.junior.appointment.R.id.tvConfirm};
        for (int id : words) {
            ServedScreen.assertReads(ask.findViewById(id));
        }
        android.view.View confirm = ask.findViewById(words[2]);
        ServedScreen.assertApart(ask.findViewById(cn.obvalia.junior.appointment.R.id.ivClose), ask.findViewById(words[0]),
                ask.findViewById(words[1]), confirm);
        ServedScreen.assertTappable(confirm);
        ServedScreen.tap(confirm);
        JSONObject hold = new JSONObject(request(stub, HOLD).body);
        // The hold posts the tapped 11:00 stamp, times[1] = ten + 3600, with the new unit's secid
        // 6.
        assertEquals(times[1], hold.getLong("stamp"));
        assertEquals(6, hold.getLong("secid"));
        assertEquals(3, hold.getLong("kid"));
    }

    @Test
    public void viceCourseJoinWithItsTimeTappedOffBooksNothing() throws Exception {
        serveJoinInfo(5);
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/junior_appointment/vicecourse/join").withLong("secid", 5).withLong("kid", 3));
        list(screen.getWindow().getDecorView()).scrollToPosition(1);
        // The earliest time starts selected; a second tap leaves none.
        awaitText(screen, "10:00");
        // The earliest time starts selected, and tapping it again deselects it. Join then finds no
        // time, so no confirmation and no hold request follow.
        ServedScreen.tapText(screen.getWindow().getDecorView(), "10:00");
        screen.findViewById(cn.obvalia.junior.appointment.R.id.btnJoin).performClick();
        StubServerRule.idleFor(300);
        assertEquals(null, ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("BYdialogTag"));
        assertFalse(ServedScreen.asked(stub, HOLD));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void viceCourseJoinOfAUnitWhoseTimesAreAllHeldBooksNothing() throws Exception {
        // The first unit's earliest time is selected before the unit changes.
        serveJoinInfo(5);
        stub.write("klian/kidapi/ugc/curriculm/record/lesson/canhold/list.json", ok("{\"ent\":{\"data\":{\"items\":["
                + "{\"kid\":3,\"secid\":5,\"title\":\"Unit 5 Animals\"},{\"kid\":3,\"secid\":6,\"title\":\"Unit 6 Colors\"}]}}}"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/junior_appointment/vicecourse/join").withLong("kid", 3));
        awaitText(screen, "Phonics Plus");
        int selector = cn.obvalia.junior.appointment.R.id.unitSelector;
        framesUntil(() -> screen.findViewById(selector) != null && screen.findViewById(selector).isShown());
        screen.findViewById(selector).performClick();
        android.widget.PopupWindow units = org.robolectric.Shadows.shadowOf(stub.app).getLatestPopupWindow();
        framesUntil(() -> texts(units.getContentView()).contains("Unit 6 Colors"));
        // unit 6's only time is held, after unit 5's earliest time was selected
        stub.write(JOIN_INFO.substring(1) + ".json", ok("{\"ent\":{\"data\":{\"secid\":6,\"kid\":3,\"title\":\"Phonics Plus unit 6\","
                + "\"holdtimes\":[{\"stamp\":" + (System.currentTimeMillis() / 1000 + 86400) + ",\"ishold\":true}]}}}"));
        ServedScreen.tapText(units.getContentView(), "Unit 6 Colors");
        awaitText(screen, "Phonics Plus unit 6");
        // Unit 6's only time is held, so Join must not reuse the selection from unit 5.
        screen.findViewById(cn.obvalia.junior.appointment.R.id.btnJoin).performClick();
        StubServerRule.idleFor(300);
        assertEquals(null, ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("BYdialogTag"));
        assertFalse(ServedScreen.asked(stub, HOLD));
    }

    @Test
    public void appointTeacherServiceOpensTheTeachersTimetable() throws Exception {
        com.obvalia.image.MemberInfo teacher = new com.obvalia.image.MemberInfo().fromJson(new JSONObject("{\"id\":9,\"name\":\"Ms Lee\"}"));
        // user_info carries the teacher and ctype 1 goes with it. Success is checked, then the
        // next started screen is checked.
        com.obvalia.log.Param param = new com.obvalia.log.Param();
        param.put("user_info", teacher);
        param.put("ctype", 1);
        Activity host = ServedScreen.open(androidx.fragment.app.FragmentActivity.class);
        assertTrue(com.obvalia.talk.baseservice.route.RouterConstants.INSTANCE.navigate(host, "/junior_appointment/appoint/teacher", param).isSuccess());
        org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(stub.app);
        StubServerRule.idleUntil(() -> app.peekNextStartedActivity() != null);
        android.content.Intent next = app.getNextStartedActivity();
        // Only the class name's suffix is checked.
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().endsWith("OtherScheduleTableActivity"));
    }

    @Test
    public void appointTeacherServiceWithoutATeacherNeedsAScreen() throws Exception {
        // A null host with an empty param is expected to be refused rather than to start anything.
        assertFalse(com.obvalia.talk.baseservice.route.RouterConstants.INSTANCE.navigate(null, "/junior_appointment/appoint/teacher",
                new com.obvalia.log.Param()).isSuccess());
    }
}
