/*
 * Exercises smaller course screens, dialogs and fragments against the stub server, with a bare
 * FragmentActivity host opened after sign-in. Fragments are attached to the host through show, and
 * dialogs are built on the host. Screens launched by static start helpers are rebuilt with
 * buildActivity from the next intent the host or application started. The checks cover the
 * recorded request bodies, result intents, the texts on screen, the answers from dialog callbacks
 * and whether a screen is finishing.
 */
package com.obvalia.course;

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
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.course.base.Level;
import com.obvalia.course.detail.single.official.OfficialCourseUploadPhotoActivity;
import com.obvalia.course.level.OfficialCourseLevelSelectActivity;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.profile.profile.ServicerProfile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Course pieces: free trial, level choice, the course lists hosted as fragments, course ware upload. */
@RunWith(RobolectricTestRunner.class)
public class CourseMoreTest {
    /**
     * Each test gets its own stub server, which serves the written answers and records the
     * requests.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Opened fresh for every test, so each fragment or dialog is attached to a host with nothing
     * else on it.
     */
    private FragmentActivity host;

    @Before
    public void startApp() {
        ServedScreen.startSignedIn(stub);
        host = open(FragmentActivity.class);
    }

    /**
     * commitNow runs the transaction at once, so the fragment is attached and its views exist when
     * show returns.
     */
    private void show(Fragment fragment) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    @Test
    public void freeTrialSendsPhoneForTheCourse() throws Exception {
        stub.write("klian/teacherapi/audition/official/applyaudition/add.json", ok("{}"));
        // The course id goes in as a long extra and must come back as kid in the body, next to the
        // typed phone.
        Activity screen = open(OfficialCourseFreeTrialActivity.class, intent(OfficialCourseFreeTrialActivity.class).putExtra("course_id", 101L));
        ((EditText) screen.findViewById(R.id.etPhoneNumber)).setText("13900001111");
        screen.findViewById(R.id.btnFreeTrial).performClick();
        JSONObject body = new JSONObject(request(stub, "/klian/teacherapi/audition/official/applyaudition/add").body);
        assertEquals("13900001111", body.getString("phone"));
        assertEquals(101, body.getLong("kid"));
    }

    @Test
    public void freeTrialWithShortPhoneSendsNothing() throws Exception {
        // Only seven digits are typed, so pressing the button must send nothing. The 200 ms idle
        // gives any request time to be recorded before asked is checked.
        Activity screen = open(OfficialCourseFreeTrialActivity.class, intent(OfficialCourseFreeTrialActivity.class).putExtra("course_id", 101L));
        ((EditText) screen.findViewById(R.id.etPhoneNumber)).setText("1390000");
        screen.findViewById(R.id.btnFreeTrial).performClick();
        StubServerRule.idleFor(200);
        assertFalse(asked(stub, "/klian/teacherapi/audition/official/applyaudition/add"));
    }

    @Test
    public void levelChoiceListsLevelsAndReturnsTappedOne() throws Exception {
        // Starter (clid 1) is passed as the current level and both levels as the list; the desc
        // text of Mover is what the screen is awaited on.
        ArrayList<Level> levels = new ArrayList<>(List.of(
                new Level().fillFromJson(new JSONObject("{\"clid\":1,\"name\":\"Starter\",\"desc\":\"First words\"}")),
                new Level().fillFromJson(new JSONObject("{\"clid\":2,\"name\":\"Mover\",\"desc\":\"Short talks\"}"))));
        Activity screen = open(OfficialCourseLevelSelectActivity.class, intent(OfficialCourseLevelSelectActivity.class)
                .putExtra("level", levels.get(0)).putExtra("levels", levels));
        awaitText(screen, "Short talks");
        ListView list = screen.findViewById(R.id.lvLevels);
        // A fresh row is inflated for position 2 and its rootView is clicked; the assert expects
        // that row to carry the level with clid 2.
        list.getAdapter().getView(2, null, list).findViewById(R.id.rootView).performClick();
        // The chosen level must come back as a serializable extra under selected_level, and the
        // screen must finish.
        assertEquals(2, ((Level) shadowOf(screen).getResultIntent().getSerializableExtra("selected_level")).getLevelId());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void teacherProfileCoursesListServedCourses() throws Exception {
        stub.write("klian/ugc/curriculum/get.json", ok("{\"items\":[" + CourseListsTest.COURSE + "]}"));
        // The teacher's id 5 is the same as the uid of the served COURSE.
        ServicerProfile teacher = new ServicerProfile();
        teacher.fromJson(new JSONObject("{\"id\":5,\"name\":\"Tom Teacher\"}"));
        show(ServicerProfileCourseFragment.newInstance(teacher));
        awaitText(host, "Piano Basics");
    }

    @Test
    public void myCoursesFragmentListsPurchasedCourses() throws Exception {
        // In this answer the bought rows sit at the top level under items, with the course under
        // ext.curriculums.
        stub.write("klian/ugc/curriculum/buylist.json", ok("{\"ext\":{\"curriculums\":[" + CourseListsTest.COURSE + "]},"
                + "\"items\":[{\"sid\":1,\"kid\":101,\"uid\":5,\"buyer\":42}]}"));
        // For a fragment route, navigation() returns a new fragment instance, which show then
        // attaches to the host.
        show((Fragment) ARouter.getInstance().build("/course/fragment/buy/collection").navigation());
        awaitText(host, "Piano Basics");
        // The purchased list is asked for with owner 42, the signed-in user.
        assertEquals(42, new JSONObject(request(stub, "/klian/ugc/curriculum/buylist").body).getLong("owner"));
    }

    @Test
    public void collectedLessonsFragmentListsCollectedCourses() throws Exception {
        stub.write("klian/ugc/curriculum/collectlist.json", ok("{\"items\":[" + CourseListsTest.COURSE + "]}"));
        show((Fragment) ARouter.getInstance().build("/course/fragment/my/collected").navigation());
        awaitText(host, "Piano Basics");
    }

    @Test
    public void courseWareUploadAsksCourseWareOfTheCourse() throws Exception {
        // An empty ent is served; the screen must ask for course ware of kid 101 and stay open.
        stub.write("klian/ugc/curriculum/courseware/get.json", ok("{\"ent\":{}}"));
        Activity screen = open(OfficialCourseUploadPhotoActivity.class, intent(OfficialCourseUploadPhotoActivity.class)
                .putExtra("course_id", 101L));
        assertEquals(101, new JSONObject(request(stub, "/klian/ugc/curriculum/courseware/get").body).getLong("kid"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void freeTrialReserveDialogAnswersReserveOrCall() throws Exception {
        List<String> answers = new ArrayList<>();
        com.obvalia.course.dialog.FreeTrialReserveDialog dialog = new com.obvalia.course.dialog.FreeTrialReserveDialog(host,
                (confirm, call) -> {
                    answers.add(confirm + "/" + call);
                    return kotlin.Unit.INSTANCE;
                });
        dialog.show();
        StubServerRule.idleUntil(() -> dialog.findViewById(R.id.vgCall) != null);
        // Tapping the call group must answer once with both flags true; the 100 ms idle lets the
        // callback run before the check.
        dialog.findViewById(R.id.vgCall).performClick();
        StubServerRule.idleFor(100);
        assertEquals(List.of("true/true"), answers);
    }

    @Test
    public void classDetailDialogListsLessonsOfTheClass() throws Exception {
        // The second lesson has no begints and is still expected in the list.
        stub.write("klian/ugc/curriculum/class/lesson/list.json", ok("{\"items\":[{\"lessonid\":1,\"title\":\"Hello Song\",\"begints\":1765800000},"
                + "{\"lessonid\":2,\"title\":\"Colour Game\"}]}"));
        // Showing the dialog for class 7 must send classid 7. The dialog is then found by the same
        // "BYdialogTag" tag that the cabin prompts use.
        com.obvalia.course.dialog.CourseClassDetailDialog.showDialog(host, 7L, null);
        assertEquals(7, new JSONObject(request(stub, "/klian/ugc/curriculum/class/lesson/list").body).getLong("classid"));
        android.app.Dialog shown = ((androidx.fragment.app.DialogFragment) host.getSupportFragmentManager()
                .findFragmentByTag("BYdialogTag")).getDialog();
        // The texts are read from the dialog's own window, because the dialog is not part of the
        // host's view tree.
        StubServerRule.idleUntil(() -> ServedScreen.texts(shown.getWindow().getDecorView()).contains("Colour Game"));
    }

    /**
     * Parses the shared COURSE, so every screen started with it sees kid 101.
     */
    private static com.obvalia.course.base.Course course() throws Exception {
        return new com.obvalia.course.base.Course().fromJson(new JSONObject(CourseListsTest.COURSE));
    }

    @Test
    public void photoViewerShowsTitleWithPhotoCount() throws Exception {
        ArrayList<com.obvalia.image.InnerPhoto> photos = new ArrayList<>(List.of(
                new com.obvalia.image.InnerPhoto("t1.png", "o1.png"), new com.obvalia.image.InnerPhoto("t2.png", "o2.png")));
        // The photo screen is started through the application, so its intent is taken from the
        // application's started activities. The title must be followed by the photo count in
        // brackets: "Class photos(2)".
        CoursePhotoActivity.launchWithTitle(host, photos, "Class photos");
        Activity screen = org.robolectric.Robolectric.buildActivity(CoursePhotoActivity.class,
                shadowOf(host.getApplication()).getNextStartedActivity()).setup().get();
        awaitText(screen, "Class photos(2)");
    }

    @Test
    public void scheduleTableAsksOpenTimesOfTheCourse() throws Exception {
        stub.write("klian/ugc/curriculum/section/time/table.json", ok("{\"items\":[{\"stamp\":1765800000},{\"stamp\":1765886400}]}"));
        // The screen is started for a result from the host, with the course and 3; its request
        // body must carry kid 101 and filt 2.
        com.obvalia.course.schedule.OfficialClassScheduleTableActivity.start(host, course(), 3);
        Activity screen = org.robolectric.Robolectric.buildActivity(com.obvalia.course.schedule.OfficialClassScheduleTableActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        JSONObject body = new JSONObject(request(stub, "/klian/ugc/curriculum/section/time/table").body);
        assertEquals(101, body.getLong("kid"));
        assertEquals(2, body.getInt("filt"));
        assertFalse(screen.isFinishing());
    }

    /**
     * Builds a group for course 101 with groupleftcn set to the number of people still missing. It
     * then starts the share screen for a result and rebuilds the screen from that intent.
     */
    private Activity openGroupShare(int left) throws Exception {
        com.obvalia.course.base.GroupBuyInfo group = new com.obvalia.course.base.GroupBuyInfo()
                .fromJson(new JSONObject("{\"groupid\":9,\"kid\":101,\"groupleftcn\":" + left + ",\"deadline\":1999999999}"));
        com.obvalia.course.share.CourseGroupBuyShareActivity.start(host, course(), group, 4);
        return org.robolectric.Robolectric.buildActivity(com.obvalia.course.share.CourseGroupBuyShareActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
    }

    @Test
    public void groupBuyShareTellsHowManyAreStillNeeded() throws Exception {
        Activity screen = openGroupShare(2);
        // With 2 people left, the invite text is expected to be filled with 2, along with the
        // group buy success text.
        awaitText(screen, host.getString(R.string.course_group_invite_left, 2));
        awaitText(screen, host.getString(R.string.course_group_buy_success));
        // every way to share shows its word in the window
        int[] ways = {R.id.tvShareRendaVel, R.id.tvShareWeChatCircle, R.id.tvShareWeChatFriend, R.id.tvShareSina,
                R.id.tvShareQQZone, R.id.tvShareQQFriend};
        // The words are paired with ways by index, so both arrays must keep the same length and
        // order.
        int[] words = {R.string.app_name, R.string.wx_circle, R.string.wx_friend, R.string.sina, R.string.q_zone, R.string.qq};
        for (int i = 0; i < ways.length; i++) {
            com.obvalia.network.ServedScreen.assertSeen(screen.findViewById(ways[i]), host.getString(words[i]));
        }
    }

    @Test
    public void fullGroupShareTellsSuccess() throws Exception {
        // With no one left, the group success text must be shown.
        Activity screen = openGroupShare(0);
        awaitText(screen, host.getString(R.string.course_group_success));
    }

    @Test
    public void appointmentShareStaysOpenWhenRecreated() throws Exception {
        com.obvalia.course.share.OfficialClassAppointmentShareActivity.start(host, course(),
                new cn.weldalor.im.picture.PictureMessageContent("o.png", "t.png"));
        org.robolectric.android.controller.ActivityController<?> screen = org.robolectric.Robolectric.buildActivity(
                com.obvalia.course.share.OfficialClassAppointmentShareActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        // recreate destroys the screen and builds it again from its saved state, and the rebuilt
        // screen must not be finishing.
        screen.recreate();
        assertFalse(screen.get().isFinishing());
    }

    @Test
    public void coursePictureOpensAtTheRecordedPage() throws Exception {
        ArrayList<com.obvalia.image.InnerPhoto> photos = new ArrayList<>(List.of(
                new com.obvalia.image.InnerPhoto("t1.png", "o1.png"), new com.obvalia.image.InnerPhoto("t2.png", "o2.png")));
        // The record names o2.png, the original of the second photo, so the viewer must open on
        // page "2/2".
        com.obvalia.course.courseware.ShowCoursePictureActivity.start(host, photos,
                new com.obvalia.course.model.CourseWareRecord().parse(new JSONObject("{\"record\":\"o2.png\"}")));
        Activity screen = org.robolectric.Robolectric.buildActivity(com.obvalia.course.courseware.ShowCoursePictureActivity.class,
                shadowOf(host.getApplication()).getNextStartedActivity()).setup().get();
        awaitText(screen, "2/2");
    }

    @Test
    public void courseWarePickerAsksContentsOfTheChosenWare() throws Exception {
        stub.write("klian/ugc/curriculum/courseware/get.json", ok("{\"ent\":{}}"));
        ArrayList<com.obvalia.course.courseware.CourseWare> wares = new ArrayList<>(List.of(
                new com.obvalia.course.courseware.CourseWare().parse(new JSONObject("{\"kid\":3,\"clid\":6,\"lessonid\":8,\"name\":\"Unit One\"}")),
                new com.obvalia.course.courseware.CourseWare().parse(new JSONObject("{\"kid\":3,\"clid\":7,\"lessonid\":9,\"name\":\"Unit Two\"}"))));
        // The second ware is passed as the chosen one, so the ware request must carry its kid 3,
        // clid 7 and lessonid 9, and the screen must show its name.
        com.obvalia.course.courseware.SelectCourseWareActivity.start(host, wares, wares.get(1), 5, true, false);
        Activity screen = org.robolectric.Robolectric.buildActivity(com.obvalia.course.courseware.SelectCourseWareActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        JSONObject body = new JSONObject(request(stub, "/klian/ugc/curriculum/courseware/get").body);
        // The ware's kid, clid and lessonid go out under the same names.
        assertEquals(3, body.getLong("kid"));
        assertEquals(7, body.getLong("clid"));
        assertEquals(9, body.getLong("lessonid"));
        awaitText(screen, "Unit Two");
    }

    @Test
    public void courseWarePickerWithoutLocalPicturesShowsTheWare() throws Exception {
        stub.write("klian/ugc/curriculum/courseware/get.json", ok("{\"ent\":{}}"));
        ArrayList<com.obvalia.course.courseware.CourseWare> wares = new ArrayList<>(List.of(
                new com.obvalia.course.courseware.CourseWare().parse(new JSONObject("{\"kid\":3,\"clid\":6,\"lessonid\":8,\"name\":\"Unit One\"}")),
                new com.obvalia.course.courseware.CourseWare().parse(new JSONObject("{\"kid\":3,\"clid\":7,\"lessonid\":9,\"name\":\"Unit Two\"}"))));
        // The same two wares and chosen ware are passed, with one more false flag for local
        // pictures. Even so, the chosen ware's name must still be shown.
        com.obvalia.course.courseware.SelectCourseWareActivity.startWithLocal(host, wares, wares.get(1), 5, true, false, false);
        Activity screen = org.robolectric.Robolectric.buildActivity(com.obvalia.course.courseware.SelectCourseWareActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        awaitText(screen, "Unit Two");
    }
}
