/*
 * Opens the appointment screens under Robolectric against the stub server and checks the requests
 * they send, the times and tips they show, and the booking and renewal dialogs. Every test writes
 * its replies before opening a screen. The teacher timetable is reached through its router path
 * with an option for teacher 7 and course 300. The own and trial timetables are built from an
 * intent, either recorded when their start method ran on a plain FragmentActivity or made
 * directly. Times derive from slot, tomorrow at 10:00, so the expected day and 10:00 labels can be
 * computed. Dialogs are found through shownDialog, and time rows through slice.
 */
package com.obvalia.base.appointment;

import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static com.obvalia.network.ServedScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import cn.weldalor.im.chat.ChatManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.base.appointment.constants.AppointSPConstants;
import com.obvalia.base.appointment.dialog.RemindRenewDialog;
import com.obvalia.base.appointment.model.RenewInfo;
import com.obvalia.base.appointment.module.Schedule;
import com.obvalia.base.appointment.operation.MakeAppointmentOperation;
import com.obvalia.base.appointment.timemanager.OfficialCourseFreeTrialScheduleTableActivity;
import com.obvalia.base.appointment.timemanager.TimeManagerActivity;
import com.obvalia.base.appointment.utils.OtherScheduleTableEvent;
import com.obvalia.baselogic.appointment.OtherScheduleTableOption;
import com.obvalia.image.MemberInfo;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.baseservice.course.CourseType;
import com.obvalia.utils.TimeUtil;
import com.obvalia.utils.toast.ToastUtil;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.rendavel.stubserver.StubServer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The appointment screens: a teacher's timetable for booking, the own timetable, the trial timetable, and their dialogs. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentScreensTest {
    /**
     * A new stub is made for each test, and its app is also the context for the chat manager, the
     * toast helpers and the directly built intents.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Holds the controllers built through open so close can destroy each one after the test.
     * Screens built directly with Robolectric or reached through a route are not added here.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Tomorrow 10:00 local time, in seconds. */
    private long slot;

    @Before
    public void setUp() {
        // The chats start with the app (ApplicationLike), as the timetable reads the teacher's chat.
        ChatManager.getInstance().init(stub.app, ServedScreen.startSignedIn(stub), null, null);
        // Both toast helpers are set up on the stub's app before any screen opens, since several
        // tests below read the latest toast.
        ToastUtil.init(stub.app);
        RendavelToastUtils.Companion.register(stub.app);
        // These steps give tomorrow at 10:00:00.000 local time. For example, with the clock at
        // 14:37 on a month's last day, add moves to the first of the next month and the sets clear
        // the time below the hour. Dividing by 1000 turns milliseconds into the seconds that the
        // served stamps use.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        day.set(Calendar.HOUR_OF_DAY, 10);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        slot = day.getTimeInMillis() / 1000;
    }

    @After
    public void close() {
        // The timetable pages listen on the app-wide event bus until their screen is destroyed.
        opened.forEach(ActivityController::destroy);
    }

    /**
     * setup takes the screen through create, start and resume with the given intent, and the
     * controller is kept so close can destroy it.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Routes to the other-schedule screen with an option for teacher 7 and course 300. type picks
     * which timetable the screen asks for: the ordinary test and the single-class test expect
     * different endpoints.
     */
    private static Activity openOtherSchedule(CourseType type) throws Exception {
        MemberInfo teacher = new MemberInfo().fromJson(new JSONObject("{\"id\":7,\"name\":\"Ms Lin\",\"title\":\"Tutor\"}"));
        OtherScheduleTableOption option = new OtherScheduleTableOption(teacher);
        option.courseId = 300;
        option.courseType = type;
        return ServedScreen.route(ARouter.getInstance()
                .build("/base_appointment/schedule/activity/otherscheduletable").withSerializable("option", option));
    }

    /**
     * Idles the main looper first so a dialog shown just before has its fragment committed.
     * Returns that dialog window's decor view, or null when no fragment has the tag BYdialogTag.
     */
    private static View shownDialog(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BYdialogTag");
        return dialog == null ? null : dialog.getDialog().getWindow().getDecorView();
    }

    /**
     * The request must name teacher 7 as owner. The day header is matched by its MM-dd date
     * followed by an opening bracket, and the message box must stay hidden while an open time is
     * served.
     */
    @Test
    public void otherScheduleShowsTheServedDaysOfTheTeacher() throws Exception {
        stub.write("klian/reserve/pub/v2.json", ok("{\"items\":[{\"uid\":7,\"stamp\":" + slot
                + ",\"open\":true}],\"more\":0,\"offset\":1}"));
        Activity screen = openOtherSchedule(CourseType.kOrdinary);
        StubServer.Request asked = request(stub, "/klian/reserve/pub/v2");
        JSONObject body = new JSONObject(asked.body);
        assertEquals(7, body.getLong("owner"));
        awaitText(screen, TimeUtil.formatTime(slot * 1000, "MM-dd") + "(");
        awaitText(screen, "10:00");
        assertEquals(View.GONE, screen.findViewById(R.id.vgSendMessage).getVisibility());
    }

    /**
     * Searches depth first, in child order, for the first TextView whose text equals time. From
     * that label it climbs parents to the nearest view with id rootView, which is the row the
     * tests tap. Returns null when no label matches.
     */
    private static View slice(View view, String time) {
        if (view instanceof android.widget.TextView && time.equals(((android.widget.TextView) view).getText().toString())) {
            View root = view;
            while (root.getId() != R.id.rootView) {
                root = (View) root.getParent();
            }
            return root;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = slice(((android.view.ViewGroup) view).getChildAt(i), time);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * After the first day shows, a reply for the next day is served and the table event is posted
     * on the default bus. The screen must ask again and replace its days, so the earlier day label
     * must be gone rather than kept beside the new one. nextDay is slot plus 86 400 seconds.
     */
    @Test
    public void otherScheduleAskedAgainShowsOnlyTheNewDays() throws Exception {
        stub.write("klian/reserve/pub/v2.json", ok("{\"items\":[{\"uid\":7,\"stamp\":" + slot + ",\"open\":true}]}"));
        Activity screen = openOtherSchedule(CourseType.kOrdinary);
        String firstDay = TimeUtil.formatTime(slot * 1000, "MM-dd") + "(";
        awaitText(screen, firstDay);
        long nextDay = slot + 24 * 3600;
        stub.write("klian/reserve/pub/v2.json", ok("{\"items\":[{\"uid\":7,\"stamp\":" + nextDay + ",\"open\":true}]}"));
        de.greenrobot.event.EventBus.getDefault().post(new com.obvalia.utils.Event(OtherScheduleTableEvent.kEventOtherScheduleTable));
        awaitText(screen, TimeUtil.formatTime(nextDay * 1000, "MM-dd") + "(");
        assertFalse(texts(screen), texts(screen).contains(firstDay));
    }

    /**
     * Confirming the dialog must post a hold for teacher 7, course 300 as kid, and the slot's
     * stamp. The request count is read before the click, so the wait below only counts table
     * requests sent after the booking and not the one made on opening.
     */
    @Test
    public void tappingAnOpenTimeBooksItAfterTheConfirmDialog() throws Exception {
        stub.write("klian/reserve/pub/v2.json", ok("{\"items\":[{\"uid\":7,\"stamp\":" + slot + ",\"open\":true}]}"));
        stub.write("klian/ugc/curriculum/classroom/hold/time.json", ok("{\"ent\":{\"hastime\":true}}"));
        FragmentActivity screen = (FragmentActivity) openOtherSchedule(CourseType.kOrdinary);
        awaitText(screen, "10:00");
        slice(screen.getWindow().getDecorView(), "10:00").performClick();
        View dialog = shownDialog(screen);
        assertTrue(texts(dialog), texts(dialog).contains("10:00"));
        int before = stub.requests().size();
        dialog.findViewById(R.id.bnConfirm).performClick();
        JSONObject hold = new JSONObject(request(stub, "/klian/ugc/curriculum/classroom/hold/time").body);
        assertEquals(7, hold.getLong("teaid"));
        assertEquals(slot, hold.getLong("stamp"));
        assertEquals(300, hold.getLong("kid"));
        // A booked time makes the table ask again.
        StubServerRule.idleUntil(() -> stub.requests().stream().skip(before).filter(r -> r.path.equals("/klian/reserve/pub/v2")).count() > 0);
    }

    /**
     * The hold reply carries ret -1, so the booking fails and the server's message must reach the
     * user.
     */
    @Test
    public void aRefusedBookingSaysWhy() throws Exception {
        stub.write("klian/reserve/pub/v2.json", ok("{\"items\":[{\"uid\":7,\"stamp\":" + slot + ",\"open\":true}]}"));
        stub.write("klian/ugc/curriculum/classroom/hold/time.json", "{\"ret\":-1,\"msg\":\"Time already taken\"}");
        FragmentActivity screen = (FragmentActivity) openOtherSchedule(CourseType.kOrdinary);
        awaitText(screen, "10:00");
        slice(screen.getWindow().getDecorView(), "10:00").performClick();
        shownDialog(screen).findViewById(R.id.bnConfirm).performClick();
        // The app's own toast: its text sits in the toast's view.
        StubServerRule.idleUntil(() -> ShadowToast.getLatestToast() != null
                && texts(ShadowToast.getLatestToast().getView()).contains("Time already taken"));
    }

    /**
     * With no items and an imnotify text, the list is hidden and the message box appears already
     * filled with that text.
     */
    @Test
    public void otherScheduleWithNothingOpenOffersAMessageToTheTeacher() throws Exception {
        stub.write("klian/reserve/pub/v2.json", ok("{\"items\":[],\"ext\":{\"imnotify\":\"Please open a time\"}}"));
        Activity screen = openOtherSchedule(CourseType.kOrdinary);
        View box = screen.findViewById(R.id.vgSendMessage);
        StubServerRule.idleUntil(() -> box.getVisibility() == View.VISIBLE);
        assertEquals("Please open a time", ((EditText) screen.findViewById(R.id.etMessage)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.lvSchedule).getVisibility());
    }

    /**
     * A failed query shows the server's msg as a toast. The list stays visible with no rows apart
     * from headers, and the message box is not offered.
     */
    @Test
    public void otherScheduleKeepsItsEmptyTableWhenTheQueryFails() throws Exception {
        stub.write("klian/reserve/pub/v2.json", "{\"ret\":-1,\"msg\":\"Teacher unavailable\"}");
        Activity screen = openOtherSchedule(CourseType.kOrdinary);
        request(stub, "/klian/reserve/pub/v2");
        StubServerRule.idleUntil(() -> "Teacher unavailable".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.vgSendMessage).getVisibility());
        ListView list = screen.findViewById(R.id.lvSchedule);
        assertEquals(View.VISIBLE, list.getVisibility());
        // getCount includes header views, so these are subtracted; a null adapter counts as zero
        // rows.
        assertEquals(0, list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount());
    }

    /**
     * The forbidden-tips flag is switched on first so the tips can show. A single-class course
     * asks the full time table endpoint with the course id as kid, and its empty item list also
     * shows the no-schedule tip. The tips dialog then sets the flag: confirming with the box clear
     * leaves it on, while confirming with the box ticked turns it off and hides the tips.
     */
    @Test
    public void singleClassShowsTheForbiddenTipsAndItsDialogTurnsThemOff() throws Exception {
        AppointSPConstants.INSTANCE.setShowForbiddenAppointmentTips(true);
        stub.write("klian/kidapi/ugc/curriculum/classroom/time/table/full/get.json", ok("{\"items\":[]}"));
        stub.write("klian/kidapi/ugc/curriclum/compulsory/education/tips/get.json",
                ok("{\"ent\":{\"tips\":\"No bookings in school hours\",\"title\":\"Rules apply on weekdays\",\"content\":\"weekdays\"}}"));
        FragmentActivity screen = (FragmentActivity) openOtherSchedule(CourseType.kSingleClass);
        assertEquals(300, new JSONObject(request(stub, "/klian/kidapi/ugc/curriculum/classroom/time/table/full/get").body).getLong("kid"));
        awaitText(screen, "Ms Lin");
        View tips = screen.findViewById(R.id.vgForbiddenTips);
        StubServerRule.idleUntil(() -> tips.getVisibility() == View.VISIBLE);
        awaitText(screen, "No bookings in school hours");
        View noSchedule = screen.findViewById(R.id.vgNoScheduleTips);
        StubServerRule.idleUntil(() -> noSchedule.getVisibility() == View.VISIBLE);

        tips.performClick();
        View dialog = shownDialog(screen);
        assertTrue(texts(dialog), texts(dialog).contains("Rules apply on weekdays"));
        // Confirming without the box ticked only closes the dialog.
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertTrue(AppointSPConstants.INSTANCE.getShowForbiddenAppointmentTips());

        tips.performClick();
        dialog = shownDialog(screen);
        ((CheckBox) dialog.findViewById(R.id.radioPrivacyPolicy)).setChecked(true);
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertEquals(View.GONE, tips.getVisibility());
        assertFalse(AppointSPConstants.INSTANCE.getShowForbiddenAppointmentTips());
    }

    /**
     * The table request must carry rank 1. The reply is swapped for an empty list before the clear
     * tap, so the table asked again has no days and the pager ends with no pages. The clear
     * request's day must equal TimeUtil.truncateToDay of the slot in milliseconds.
     */
    @Test
    public void timeManagerShowsTheOwnTimetableAndClearsTheDayShown() throws Exception {
        stub.write("klian/reserve/table.json", ok("{\"items\":[{\"uid\":42,\"stamp\":" + slot + ",\"open\":true}]}"));
        stub.write("klian/reserve/close/day.json", ok("{}"));
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TimeManagerActivity.Companion.start(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        TimeManagerActivity screen = open(TimeManagerActivity.class, intent);
        assertEquals(1, new JSONObject(request(stub, "/klian/reserve/table").body).getInt("rank"));
        awaitText(screen, "10:00");

        // After the day is cleared the table is asked again; the day no longer has open times.
        stub.write("klian/reserve/table.json", ok("{\"items\":[]}"));
        screen.findViewById(R.id.tvRight).performClick();
        StubServer.Request clear = request(stub, "/klian/reserve/close/day");
        assertEquals(TimeUtil.truncateToDay(slot * 1000), new JSONObject(clear.body).getLong("day"));
        androidx.viewpager.widget.ViewPager pages = screen.findViewById(R.id.vpTimeSlices);
        StubServerRule.idleUntil(() -> pages.getAdapter().getCount() == 0);
    }

    /**
     * With no open times the clear tap must send nothing. The fixed idles give the table request,
     * and any clear request, time to happen before the check.
     */
    @Test
    public void timeManagerWithNothingOpenHasNoDayToClear() throws Exception {
        stub.write("klian/reserve/table.json", ok("{\"items\":[]}"));
        TimeManagerActivity screen = open(TimeManagerActivity.class, new Intent(stub.app, TimeManagerActivity.class));
        request(stub, "/klian/reserve/table");
        StubServerRule.idleFor(200);
        screen.findViewById(R.id.tvRight).performClick();
        StubServerRule.idleFor(200);
        assertFalse(ServedScreen.asked(stub, "/klian/reserve/close/day"));
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.vpTimeSlices)).getAdapter().getCount());
    }

    /**
     * The labels passed to start must show as tabs, and the first request must carry kid 55.
     * Tapping the foreign-teacher tab must ask the same endpoint again with filter 2; the request
     * count is read before the tap so only that new request is inspected.
     */
    @Test
    public void trialTimetableShowsItsTabsAndAsksAgainForTheOtherTeachers() throws Exception {
        stub.write("klian/reserve/curriculum/table.json", ok("{\"items\":[{\"uid\":9,\"stamp\":" + slot + ",\"open\":true}]}"));
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OfficialCourseFreeTrialScheduleTableActivity.start(from, 55, "Phonics", "Chinese teachers", "Foreign teachers", 3);
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(OfficialCourseFreeTrialScheduleTableActivity.class, intent).setup().get();
        awaitText(screen, "Chinese teachers");
        awaitText(screen, "Foreign teachers");
        assertEquals(55, new JSONObject(request(stub, "/klian/reserve/curriculum/table").body).getLong("kid"));
        awaitText(screen, "10:00");

        int before = stub.requests().size();
        screen.findViewById(R.id.vgForeignTeacher).performClick();
        StubServerRule.idleUntil(() -> stub.requests().stream().skip(before)
                .anyMatch(r -> r.path.equals("/klian/reserve/curriculum/table")));
        JSONObject again = new JSONObject(stub.requests().stream().skip(before)
                .filter(r -> r.path.equals("/klian/reserve/curriculum/table")).findFirst().get().body);
        assertEquals(2, again.getInt("filter"));
    }

    /**
     * No reply is written for the trial table, so its query fails. The list must then hold only
     * its headers, and no time label ending in :00 may appear.
     */
    @Test
    public void trialTimetableStaysEmptyWhenTheQueryFails() throws Exception {
        Intent intent = new Intent(stub.app, OfficialCourseFreeTrialScheduleTableActivity.class).putExtra("kid", 55L);
        Activity screen = Robolectric.buildActivity(OfficialCourseFreeTrialScheduleTableActivity.class, intent).setup().get();
        request(stub, "/klian/reserve/curriculum/table");
        StubServerRule.idleFor(300);
        ListView list = screen.findViewById(R.id.lvSchedule);
        assertEquals(list.getHeaderViewsCount(), list.getAdapter().getCount());
        assertFalse(texts(screen), texts(screen).contains(":00"));
    }

    @Test
    public void aLessonStartingSoonAsksForConfirmationAfterACountdown() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> booked = new ArrayList<>();
        // Three hours away with a two-hour window: booked at once.
        Schedule later = new Schedule().parseFromJson(new JSONObject().put("stamp", System.currentTimeMillis() / 1000 + 3 * 3600));
        MakeAppointmentOperation.checkApproachThenRun(activity, later, 2, "Phonics", () -> booked.add("later"));
        assertEquals(List.of("later"), booked);
        assertEquals(null, shownDialog(activity));

        // One hour away falls inside the two-hour window, so the action waits for the dialog
        // instead of running.
        Schedule soon = new Schedule().parseFromJson(new JSONObject().put("stamp", System.currentTimeMillis() / 1000 + 3600));
        MakeAppointmentOperation.checkApproachThenRun(activity, soon, 2, "Phonics 10:00", () -> booked.add("soon"));
        View dialog = shownDialog(activity);
        assertTrue(texts(dialog), texts(dialog).contains("Phonics 10:00"));
        android.widget.TextView confirm = dialog.findViewById(R.id.btnConfirm);
        // The label counts down from 3 with the button disabled; idling the main looper for three
        // seconds runs the countdown until the plain label returns and the button is enabled.
        assertEquals("Confirm(3)", confirm.getText().toString());
        assertFalse(confirm.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals("Confirm", confirm.getText().toString());
        assertTrue(confirm.isEnabled());
        // Confirming runs the held action, after which no dialog may remain.
        confirm.performClick();
        assertEquals(List.of("later", "soon"), booked);
        assertEquals(null, shownDialog(activity));
    }

    /**
     * Native graphics mode makes Robolectric draw with real rendering, which the drawing-based
     * checks below rely on. The parsed info carries 3 lessons left, a text and a route, and
     * confirming must start the screen that route names.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void remindRenewShowsTheLessonsLeftAndOpensItsRoute() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RenewInfo info = RenewInfo.Companion.parse(new JSONObject(
                "{\"leftnum\":3,\"content\":\"Renew now\",\"route\":\"/webview/web/privacy\"}"));
        new RemindRenewDialog(activity, info).show();
        View dialog = shownDialog(activity);
        assertTrue(texts(dialog), texts(dialog).contains("3") && texts(dialog).contains("Renew now"));
        // every word reads on white, Cancel and Confirm too, apart; the close icon has room for a finger
        for (int id : new int[]{R.id.tvTitle, R.id.tvContent1, R.id.btnCancel, R.id.btnConfirm}) {
            ServedScreen.assertReads(dialog.findViewById(id));
        }
        ServedScreen.assertApart(dialog.findViewById(R.id.ivClose), dialog.findViewById(R.id.tvTitle), dialog.findViewById(R.id.btnCancel), dialog.findViewById(R.id.btnConfirm));
        ServedScreen.assertTappable(dialog.findViewById(R.id.ivClose));
        ServedScreen.tap(dialog.findViewById(R.id.btnConfirm));
        // The start is awaited before being read, so an intent recorded a moment after the tap is
        // still found.
        StubServerRule.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("com.obvalia.web.privacy.PrivacyWebActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
