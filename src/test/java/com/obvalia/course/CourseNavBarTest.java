/*
 * Robolectric tests that open four course screens, tap the action word found in each nav bar
 * beside its title, and check what the tap produced. Depending on the screen, that is a started
 * activity, a request body sent to the stub server, or a result handed back to the caller. Every
 * test starts signed in, with the app's screens started and a plain FragmentActivity opened as the
 * host for screens launched from code. Screens launched for a result are built by hand from the
 * intent the host recorded.
 */
package com.obvalia.course;

import static com.obvalia.network.ServedScreen.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.course.base.Lesson;
import com.obvalia.course.category.model.CourseCategory;
import com.obvalia.course.category.model.CourseCategoryManager;
import com.obvalia.course.create.CourseClassInputActivity;
import com.obvalia.course.create.CreateCourseClassLessonTimeActivity;
import com.obvalia.course.detail.single.official.OfficialCourseUploadPhotoActivity;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The course screens' nav bars: a title and the screen's action word, which runs the action. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseNavBarTest {
    /**
     * A fresh stub server per test: tests write canned replies keyed by path, then read back the
     * request bodies the app sent.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Launching activity for screens started through their static start methods; set before each
     * test in startApp.
     */
    private FragmentActivity host;

    @Before
    public void startApp() throws Exception {
        // Sign-in against the stub comes first, then the app's screens start on the stub's app,
        // and only then is the host opened.
        ServedScreen.startSignedIn(stub);
        com.obvalia.baselogic.base.TestBaseApp.startScreens(stub.app);
        host = ServedScreen.open(FragmentActivity.class);
    }

    /**
     * Robolectric only records a for-result start on the starter's shadow. This takes the next
     * such intent from the host, loads its component class by name, and builds and sets up that
     * activity with the same intent, so the screen runs through its start lifecycle.
     */
    private Activity startedForResult() {
        Intent next = shadowOf(host).getNextStartedActivityForResult().intent;
        try {
            return (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded fails the test instead of surfacing as a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void categorySearchOpensLessonSearch() throws Exception {
        // The route below carries only the id 3, so category 3 and its sub-category 31 must
        // already be in the shared manager.
        CourseCategoryManager.instance().addItem(new CourseCategory().parse(new JSONObject("{\"ccid\":3,\"title\":\"Music\","
                + "\"subCategorys\":[{\"csid\":31,\"title\":\"Piano\"}]}")));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/course/activity/category/detail").withInt("Category", 3));
        // the sub-category strip takes its row's height, the pager the rest
        View strip = screen.findViewById(R.id.rvCourseList), pager = screen.findViewById(R.id.viewPager);
        // The message prints both heights on failure; for example, a strip of 100 against a pager
        // of 900 passes because 100 is less than 450.
        assertTrue(strip.getHeight() + " " + pager.getHeight(), strip.getHeight() < pager.getHeight() / 2);
        // The bar word is looked up beside the title Music, which is the seeded category's title.
        ServedScreen.tap(ServedScreen.barWord(screen, "Music", "Search"));
        assertEquals(SearchLessonActivity.class.getName(), ServedScreen.nextStarted().getComponent().getClassName());
    }

    @Test
    public void uploadPhotoSubmitSendsTheCourseware() throws Exception {
        StringBuilder items = new StringBuilder();
        // Builds six comma-joined courseware objects with pids 1 to 6. The comma is prefixed only
        // from the second item on, so there is none before the first or after the last.
        for (int i = 1; i <= 6; i++) {
            items.append(i > 1 ? "," : "").append("{\"pid\":").append(i).append(",\"tiny\":\"t").append(i)
                    .append(".png\",\"origin\":\"o").append(i).append(".png\"}");
        }
        // All six items are served so the commit can be checked to send every one of them back.
        stub.write("klian/ugc/curriculum/courseware/get.json", ok("{\"ent\":{\"info\":{\"courseware\":[" + items + "]}}}"));
        stub.write("klian/ugc/curriculum/courseware/set.json", ok("{}"));
        OfficialCourseUploadPhotoActivity.start(host, 101L, new ArrayList<>());
        Activity screen = ServedScreen.started();
        // Reading the get request confirms the screen asked for its courseware; the idle then lets
        // the reply land before Commit is tapped.
        ServedScreen.request(stub, "/klian/ugc/curriculum/courseware/get");
        StubServerRule.idleFor(200);
        ServedScreen.tap(ServedScreen.barWord(screen, screen.getString(R.string.official_course_upload_photo), screen.getString(R.string.commit)));
        JSONObject sent = new JSONObject(ServedScreen.request(stub, "/klian/ugc/curriculum/courseware/set").body);
        // 101 is the course id passed to start, and it comes back as kid.
        assertEquals(101, sent.getLong("kid"));
        assertEquals(6, sent.getJSONArray("courseware").length());
    }

    @Test
    public void lessonTimesDoneHandsBackTheTimes() throws Exception {
        // Two lessons whose begin stamps are 86400 seconds, one day, apart; the result must hand
        // both back.
        ArrayList<Lesson> lessons = new ArrayList<>(List.of(
                Lesson.fromJson(new JSONObject("{\"lessonid\":1,\"begints\":1765800000}")),
                Lesson.fromJson(new JSONObject("{\"lessonid\":2,\"begints\":1765886400}"))));
        // Class id 7 is passed here and must be echoed back as result_class_id.
        CreateCourseClassLessonTimeActivity.start(host, 101L, 7L, "Evening", 1500, lessons, 1000);
        Activity screen = startedForResult();
        ServedScreen.tap(ServedScreen.barWord(screen, "Lesson times", "Done"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // A default of 0 makes a missing extra fail instead of passing.
        assertEquals(7, shadowOf(screen).getResultIntent().getLongExtra("result_class_id", 0));
        assertEquals(2, ((ArrayList<?>) shadowOf(screen).getResultIntent().getSerializableExtra("result_lesson")).size());
    }

    @Test
    public void classTitlesDoneHandsBackTheTitles() throws Exception {
        CourseClassInputActivity.start(host, new JSONArray("[{\"title\":\"Greetings\"},{\"title\":\"Numbers\"}]"), 1005);
        Activity screen = startedForResult();
        // Waiting for the last title ensures the list is filled before Done is tapped.
        ServedScreen.awaitText(screen, "Numbers");
        ServedScreen.tap(ServedScreen.barWord(screen, "Schedule", "Done"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The second title is read at index 1, so the order of the titles must be kept.
        assertEquals("Numbers", new JSONArray(shadowOf(screen).getResultIntent().getStringExtra("course_class_titles"))
                .getJSONObject(1).getString("title"));
    }
}
