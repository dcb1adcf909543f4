/*
 * Exercises the interactive picture-book screens against stub server answers. It covers the
 * homepage with its appointments and record tab, the appointment record list model, the schedule
 * list, the reading strategy videos, the trial and progress screens, and the title holder of the
 * progress dialog. Most tests write the JSON answer first, open a screen by ARouter route or
 * intent, wait for a served text and check that the request carried course id 5. Starts of further
 * screens are checked through the intents Robolectric recorded, which next() takes. Screens given
 * no course, or an empty list of days, must finish during create.
 */
package com.obvalia.intensive_reading;

import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.intent;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.open;
import static com.obvalia.network.ServedScreen.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.intensive_reading.dialog.AppointmentProgressDlg;
import com.obvalia.intensive_reading.model.InteractivePictureBookAppointmentRecordList;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Interactive picture books: home (appointments, records), schedule, strategy, progress, trial. */
@RunWith(RobolectricTestRunner.class)
public class IntensiveReadingTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Stamps are in seconds, so NOON + 86400 is the same time one day later.
     */
    private static final long NOON = 1765800000L; // 2025-12-15 12:00 UTC

    @Before
    public void startApp() {
        ServedScreen.startSignedIn(stub);
    }

    /**
     * Takes the next recorded started-activity intent off Robolectric's list, or null if none is
     * left.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private Activity openHome() throws InterruptedException {
        // kid 5 goes in as a long extra; the kid checks in the tests below show that the homepage
        // uses it in its requests.
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/intensive/reading/activity/homepage").withLong("kid", 5L));
        assertTrue(screen instanceof InteractivePictureBookHomepageActivity);
        return screen;
    }

    @Test
    public void homeListsServedAppointmentsOfTheCourse() throws Exception {
        // One held appointment of course 5 with a start time and seconds left; the test waits for
        // its unit title to appear.
        stub.write("klian/ugc/interactclass/classroomtime/hold/list.json", ok("{\"items\":[{\"kid\":5,\"title\":\"Apple Day\","
                + "\"leveltitle\":\"Level One\",\"unittitle\":\"Unit Fruit\",\"stamp\":" + NOON + ",\"leftstartsec\":9000}]}"));
        Activity screen = openHome();
        awaitText(screen, "Unit Fruit");
        assertEquals(5, new JSONObject(request(stub, "/klian/ugc/interactclass/classroomtime/hold/list").body).getLong("kid"));
    }

    @Test
    public void appointmentRecordsAreTheServedProgressOfTheCourse() throws Exception {
        stub.write("klian/ugc/interactclass/classroomtime/audition/progress.json",
                ok("{\"ent\":{\"items\":[{\"stamp\":" + NOON + ",\"isfinish\":true,\"isopen\":true,\"content\":\"Lesson One\"}]}}"));
        // The record list model runs without any screen: refresh() sends the progress request, and
        // idleUntil waits until the single served item has arrived.
        InteractivePictureBookAppointmentRecordList records = new InteractivePictureBookAppointmentRecordList(5L);
        records.refresh();
        StubServerRule.idleUntil(() -> records.itemCount() == 1);
        assertEquals("Lesson One", records.itemAt(0).getContent());
        assertEquals(5, new JSONObject(request(stub, "/klian/ugc/interactclass/classroomtime/audition/progress").body).getLong("kid"));
    }

    @Test
    public void progressDialogTitleFillsTheViewWithItsId() {
        Activity host = open(FragmentActivity.class);
        TextView title = new TextView(host);
        title.setId(android.R.id.text1);
        FrameLayout box = new FrameLayout(host);
        box.addView(title);
        // The holder is given only a view id. getView gets a container holding a TextView with
        // that id and must write the title into that child.
        AppointmentProgressDlg.Companion.TitleHolder holder = new AppointmentProgressDlg.Companion.TitleHolder(android.R.id.text1);
        holder.setTitle("Week Plan");
        holder.getView(null, box);
        assertEquals("Week Plan", title.getText().toString());
    }

    @Test
    public void recordTabWithOneLevelShowsItsUnitsAndRecords() throws Exception {
        // One level with index 2, one unit and one lesson. With a single level, the record tab
        // goes on to units and lessons by itself.
        stub.write("klian/ugc/interactclass/classroomtime/learningrecord/level/list.json",
                ok("{\"items\":[{\"levelidx\":2,\"levelname\":\"Level Two\"}]}"));
        stub.write("klian/ugc/interactclass/classroomtime/learningrecord/unit/list.json", ok("{\"items\":[{\"unit\":3}]}"));
        stub.write("klian/ugc/interactclass/classroomtime/learningrecord/lesson/list.json",
                ok("{\"items\":[{\"kid\":5,\"title\":\"Pear Story\",\"leveltitle\":\"Level Two\",\"stamp\":" + NOON + "}]}"));
        Activity screen = openHome();
        // Tapping the record tab icon switches the homepage to records, which starts the level
        // request.
        screen.findViewById(R.id.img_record_normal).performClick();
        awaitText(screen, "Pear Story");
        JSONObject units = new JSONObject(request(stub, "/klian/ugc/interactclass/classroomtime/learningrecord/unit/list").body);
        // The unit request must carry the served levelidx 2 as level, and the level picker stays
        // hidden.
        assertEquals(2, units.getInt("level"));
        assertEquals(View.GONE, screen.findViewById(R.id.rv_level).getVisibility());
    }

    @Test
    public void recordTabWithSeveralLevelsShowsLevelPicker() throws Exception {
        // Two levels: the picker must be visible, and the test waits for the second level name.
        stub.write("klian/ugc/interactclass/classroomtime/learningrecord/level/list.json",
                ok("{\"items\":[{\"levelidx\":1,\"levelname\":\"Level One\"},{\"levelidx\":2,\"levelname\":\"Level Two\"}]}"));
        Activity screen = openHome();
        screen.findViewById(R.id.img_record_normal).performClick();
        awaitText(screen, "Level Two");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rv_level).getVisibility());
    }

    @Test
    public void recordTabWithNoLevelsShowsNoRecordImage() throws Exception {
        // An empty level list must end with the no-record image visible, and idleUntil waits for
        // that.
        stub.write("klian/ugc/interactclass/classroomtime/learningrecord/level/list.json", ok("{\"items\":[]}"));
        Activity screen = openHome();
        screen.findViewById(R.id.img_record_normal).performClick();
        StubServerRule.idleUntil(() -> screen.findViewById(R.id.img_no_record).getVisibility() == View.VISIBLE);
    }

    @Test
    public void scheduleListShowsOpenDaysOfTheCourse() throws Exception {
        // Two open days one day apart, the first marked hot. The screen shows each as month-day
        // text, so both days are awaited.
        stub.write("klian/ugc/interactclass/classroomtime/canhold/list.json",
                ok("{\"items\":[{\"stamp\":" + NOON + ",\"ishot\":true},{\"stamp\":" + (NOON + 86400) + "}]}"));
        Activity screen = open(InteractivePictureBookScheduleListActivity.class,
                intent(InteractivePictureBookScheduleListActivity.class).putExtra("course_id", 5L));
        awaitText(screen, "12-15");
        awaitText(screen, "12-16");
        assertEquals(5, new JSONObject(request(stub, "/klian/ugc/interactclass/classroomtime/canhold/list").body).getLong("kid"));
    }

    @Test
    public void scheduleListWithoutCourseCloses() {
        // No course_id extra: create() alone is enough for the screen to finish itself.
        Activity screen = Robolectric.buildActivity(InteractivePictureBookScheduleListActivity.class,
                intent(InteractivePictureBookScheduleListActivity.class)).create().get();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void readStrategyListsServedVideos() throws Exception {
        // One ready video of 90 seconds; only its title is checked.
        stub.write("klian/ugc/interactclass/parentchild/video/info/list.json",
                ok("{\"items\":[{\"title\":\"Read Together\",\"videourl\":\"v.mp4\",\"ready\":true,\"duration\":90}]}"));
        Activity screen = open(InteractivePictureBookReadStrategyActivity.class);
        awaitText(screen, "Read Together");
    }

    @Test
    public void trialShowsTextsAndReserveOpensSchedule() throws Exception {
        Activity host = open(FragmentActivity.class);
        // Starts the trial with course 5, a JSON array of two days and three texts. start only
        // records an intent, so next() supplies it to build the screen.
        InteractivePictureBookExperienceActivity.Companion.start(host, 5L,
                "[{\"stamp\":" + NOON + "},{\"stamp\":" + (NOON + 86400) + "}]", "How it works", "Rules", "Ten minutes a day");
        Activity screen = Robolectric.buildActivity(InteractivePictureBookExperienceActivity.class, next()).setup().get();
        awaitText(screen, "How it works");
        awaitText(screen, "Ten minutes a day");
        // Reserve must start the schedule list, passing the same course id as a long extra.
        screen.findViewById(R.id.btn_reserve).performClick();
        Intent schedule = next();
        assertEquals(InteractivePictureBookScheduleListActivity.class.getName(), schedule.getComponent().getClassName());
        assertEquals(5L, schedule.getLongExtra("course_id", 0));
    }

    @Test
    public void trialWithoutExplainStillShowsItsTexts() throws Exception {
        Activity host = open(FragmentActivity.class);
        // The first text is null; the screen must still set up and show the other texts.
        InteractivePictureBookExperienceActivity.Companion.start(host, 5L, "[{\"stamp\":" + NOON + "}]", null, "Rules", "Ten minutes a day");
        Activity screen = Robolectric.buildActivity(InteractivePictureBookExperienceActivity.class, next()).setup().get();
        awaitText(screen, "Ten minutes a day");
    }

    @Test
    public void progressShowsWeeksAndReserveOpensSchedule() throws Exception {
        Activity host = open(FragmentActivity.class);
        // The days go in as a JSON array string before the course id: one finished and open, the
        // next only open.
        InteractivePictureBookProgressActivity.start(host, "[{\"stamp\":" + NOON + ",\"isfinish\":true,\"isopen\":true},"
                + "{\"stamp\":" + (NOON + 86400) + ",\"isopen\":true}]", 5L);
        Activity screen = Robolectric.buildActivity(InteractivePictureBookProgressActivity.class, next()).setup().get();
        RecyclerView weeks = screen.findViewById(R.id.rv_calender);
        // The week calendar must hold at least one item built from those days.
        assertTrue(weeks.getAdapter().getItemCount() > 0);
        screen.findViewById(R.id.btn_reserve).performClick();
        assertEquals(5L, next().getLongExtra("course_id", 0));
    }

    @Test
    public void progressWithEmptyWeeksCloses() {
        // An empty array as content makes the screen finish in create.
        Activity screen = Robolectric.buildActivity(InteractivePictureBookProgressActivity.class,
                intent(InteractivePictureBookProgressActivity.class).putExtra("content", "[]")).create().get();
        assertTrue(screen.isFinishing());
    }
}
