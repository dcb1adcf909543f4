/*
 * Checks that the course service sends a course id and course type to the matching detail screen,
 * and that each screen fetches and shows the served detail. Setup signs in against the stub
 * server, looks the course service up through ARouter and opens a plain host activity. Each test
 * then writes the detail answer and calls openCourse on the host. It takes the intent Robolectric
 * recorded as started and builds that activity from it. In these tests types 0, 1, 2, 4 and 5
 * reach five different screens, and type 6 starts nothing.
 */
package com.obvalia.course.detail;

import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.open;
import static com.obvalia.network.ServedScreen.request;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.course.detail.multi.official.OfficialClassDetailActivity;
import com.obvalia.course.detail.multi.ordinary.ClassCourseDetailActivity;
import com.obvalia.course.detail.single.official.OfficialCourseDetailActivity;
import com.obvalia.course.detail.single.oridinary.CourseDetailActivity;
import com.obvalia.course.detail.single.singleclass.SingleClassDetailActivity;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.baseservice.service.CourseService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Course detail screens, opened through the course service by course type, each fed its detail. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {
    /**
     * Per-test stub server. A file written under a path becomes the answer to the request of the
     * same path without the .json ending, as each write and request pair below shows.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    private CourseService service;
    private Activity host;

    @Before
    public void startApp() {
        ServedScreen.startSignedIn(stub);
        // The service is looked up by route path and cast, so a route that resolves to another
        // type fails at this cast.
        service = (CourseService) ARouter.getInstance().build("/course/service/course").navigation();
        // Host for openCourse. The screen it starts is only recorded by Robolectric, not created,
        // so the tests build it themselves from the recorded intent.
        host = open(FragmentActivity.class);
    }

    /**
     * Builds the answer for course 101 with the given ctype, passed through ok. The tests wait for
     * the title 'Piano Basics'; others rewrite recinfo and the user id 5 by plain string
     * replacement, so those substrings must stay exactly as written here.
     */
    private static String detail(int type) {
        return ok("{\"ent\":{\"info\":{\"kid\":101,\"uid\":5,\"title\":\"Piano Basics\",\"titleen\":\"Piano Basics\","
                + "\"price\":1000,\"duration\":25,\"ctype\":" + type + ",\"lessonnum\":4},\"category\":{\"ccid\":3,\"title\":\"Music\"},\"recinfo\":[]},"
                + "\"ext\":{\"users\":[{\"id\":5,\"name\":\"Tom Teacher\"}],\"userscore\":[{\"uid\":5,\"score\":9}],\"durs\":[],"
                + "\"coursewareinfos\":[]}}");
    }

    /** Opens course 101 of the type through the course service, as a shared link does. */
    private Activity openCourse(int type, Class<? extends Activity> expected) throws Exception {
        // Written before openCourse so that the answer is in place when the started screen asks
        // for its detail.
        stub.write("klian/ugc/curriculum/detail.json", detail(type));
        service.openCourse(host, 0, 0, 101, type);
        // getNextStartedActivity removes the intent it returns, so each recorded start can be read
        // only once.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // setup() takes the screen through create, start and resume with the intent the service
        // built, so it sees the same extras as in the app.
        Activity screen = Robolectric.buildActivity(expected, next).setup().get();
        // The request body is JSON, and its kid must be the 101 given to openCourse. This shows
        // the id went from the service, through the intent, into the request.
        assertEquals(101, new JSONObject(request(stub, "/klian/ugc/curriculum/detail").body).getLong("kid"));
        return screen;
    }

    @Test
    public void ordinaryCourseShowsServedDetail() throws Exception {
        // Type 0 must open CourseDetailActivity; awaitText then waits until the served title is on
        // screen.
        awaitText(openCourse(0, CourseDetailActivity.class), "Piano Basics");
    }

    @Test
    public void officialCourseShowsServedDetail() throws Exception {
        awaitText(openCourse(1, OfficialCourseDetailActivity.class), "Piano Basics");
    }

    @Test
    public void classCourseShowsServedDetail() throws Exception {
        awaitText(openCourse(2, ClassCourseDetailActivity.class), "Piano Basics");
    }

    @Test
    public void officialClassShowsServedDetail() throws Exception {
        awaitText(openCourse(4, OfficialClassDetailActivity.class), "Piano Basics");
    }

    @Test
    public void singleClassShowsServedDetail() throws Exception {
        awaitText(openCourse(5, SingleClassDetailActivity.class), "Piano Basics");
    }

    @Test
    public void ownerOfOrdinaryCourseSeesNoCallBar() throws Exception {
        // Only the user entry's id changes from 5 to 42; info.uid and the userscore uid stay 5.
        stub.write("klian/ugc/curriculum/detail.json", detail(0).replace("\"id\":5", "\"id\":42"));
        service.openCourse(host, 0, 0, 101, 0);
        Activity screen = Robolectric.buildActivity(CourseDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        awaitText(screen, "Piano Basics");
        // Checked after awaitText, so the detail has already been applied when the call status
        // group must be GONE.
        assertEquals(android.view.View.GONE, screen.findViewById(com.obvalia.course.R.id.vgCallStatus).getVisibility());
    }

    @Test
    public void singleClassListsServedRecommendations() throws Exception {
        // One recommendation, kid 102, replaces the empty recinfo list; its title is what the
        // single-class screen must list.
        stub.write("klian/ugc/curriculum/detail.json",
                detail(5).replace("\"recinfo\":[]", "\"recinfo\":[{\"kid\":102,\"uid\":5,\"title\":\"Violin Steps\"}]"));
        service.openCourse(host, 0, 0, 101, 5);
        Activity screen = Robolectric.buildActivity(SingleClassDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        awaitText(screen, "Violin Steps");
    }

    @Test
    public void unsupportedCourseTypeOpensNothing() {
        // Type 6 has no screen, so no intent is recorded and getNextStartedActivity returns null.
        service.openCourse(host, 0, 0, 101, 6);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
