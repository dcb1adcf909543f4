/*
 * Tests for the lesson card on the junior home fragment. One test checks how a minor course's
 * available count is coloured. The other checks a booked regular lesson: its texts are shown, and
 * its enter button runs a base check and then opens the classroom with the served lesson. Every
 * test signs in, starts the screens and grants audio and camera permissions before the home is
 * added to a FragmentActivity host. The test then drives the screen through canned replies written
 * to the stub server.
 */
package com.rendavel.junior;

import static com.obvalia.network.ServedScreen.assertReadable;
import static com.obvalia.network.ServedScreen.assertSeen;
import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.base.TestBaseApp;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.rendavel.classroom.old.ClassRoomActivity;
import com.rendavel.classroom.old.model.Lesson;
import com.rendavel.junior.home.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The home's lesson card (the start's home, as the main screen routes to it): it shows the booked
 * lesson the home asks for with its teacher's name in view, and its enter button opens that lesson's
 * classroom.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeLessonCardTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void signIn() throws Exception {
        ServedScreen.startSignedIn(stub);
        // Starts the app's screens on this test's application, so ARouter can resolve the home
        // fragment path.
        TestBaseApp.startScreens(stub.app);
        // Granted up front, so the enter path finds microphone and camera permission already held
        // and does not stop to ask.
        shadowOf(stub.app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    @Test
    public void aMinorCourseColoursItsAvailableCount() throws Exception {
        // Left 13 and usable 3 must be shown as "13 lessons left, 3 available".
        stub.write("klian/kidapi/curriculum/learninfo/list.json", ok("{\"ent\":{\"minorcurriculuminfo\":["
                + "{\"curriculumtitle\":\"Phonics\",\"kid\":3,\"leftlessonnum\":13,\"canuselessonnum\":3}]}}"));
        FragmentActivity host = ServedScreen.open(FragmentActivity.class);
        Fragment home = (Fragment) ARouter.getInstance().build("/junior/fragment/home").navigation();
        // commitNow attaches the fragment at once, so its requests start before awaitText begins
        // polling.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        String tips = "13 lessons left, 3 available";
        awaitText(host, tips);
        android.text.Spanned shown = (android.text.Spanned) ((android.widget.TextView) ServedScreen.withText(host.getWindow().getDecorView(), tips)).getText();
        // Only the available part is coloured, so exactly one foreground span is expected.
        android.text.style.ForegroundColorSpan[] coloured = shown.getSpans(0, shown.length(), android.text.style.ForegroundColorSpan.class);
        assertEquals(1, coloured.length);
        // The span must start where "3 available" begins in the text. After "13 lessons left, "
        // that is index 17.
        assertEquals(tips.indexOf("3 available"), shown.getSpanStart(coloured[0]));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void enterOnABookedRegularLessonOpensItsClassroom() throws Exception {
        // Start time in seconds, one hour from now, so the served lesson counts as upcoming.
        long stamp = System.currentTimeMillis() / 1000 + 3600;
        // The next-lesson reply: lesson 5 with teacher 21, whose name comes from ext.users. The
        // unit title comes from nextlessoninfo.
        stub.write("klian/kidapi/ugc/curriculm/record/lesson/next/classroom/info.json", ok("{\"ent\":{\"classroominfos\":"
                + "{\"lessonid\":5,\"stamp\":" + stamp + ",\"kid\":3,\"teaid\":21,\"ltype\":0}},"
                + "\"ext\":{\"users\":[{\"id\":21,\"name\":\"Ms Li\"}],\"nextlessoninfo\":{\"unittitle\":\"Unit 3 Animals\",\"kid\":3}}}"));
        // A base check reply with status 0, which the enter flow needs before it fetches the
        // lesson detail.
        stub.write("klian/ugc/curriculum/multiroom/lesson/basecheck.json", ok("{\"ent\":{\"rtcver\":0,\"ctype\":0,\"status\":0}}"));
        // Lesson detail giving room 6. The started classroom's Lesson must carry this, together
        // with lesson id 5.
        stub.write("klian/ugc/curriculum/classroom/lesson/detail.json", ok("{\"ent\":{\"info\":{\"lessonid\":5,\"roomid\":6,"
                + "\"title\":\"Unit 3 Animals\",\"uid\":21},\"suids\":[42]},\"ext\":{\"users\":[{\"id\":21,\"name\":\"Ms Li\"}]}}"));
        FragmentActivity host = ServedScreen.open(FragmentActivity.class);
        Fragment home = (Fragment) ARouter.getInstance().build("/junior/fragment/home").navigation();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        awaitText(host, "Unit 3 Animals");
        awaitText(host, "Ms Li");
        // the teacher's name has its room beside the card's buttons
        assertSeen(host.findViewById(R.id.teacherName), "Ms Li");
        assertSeen(host.findViewById(R.id.enterClassroom), host.getString(R.string.card_big_class_enter));
        // the lesson's time and the reschedule word can be read on the card's fill
        assertReadable(host.findViewById(R.id.appointmentTime));
        assertReadable(host.findViewById(R.id.rescheduleText));

        // Entering sends the base check with the card's lesson id 5. The classroom starts only
        // after the detail reply, which is why the test waits for a started activity.
        host.findViewById(R.id.enterClassroom).performClick();
        assertEquals(5, new JSONObject(request(stub, "/klian/ugc/curriculum/multiroom/lesson/basecheck").body).getLong("lessonid"));
        StubServerRule.idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent classroom = shadowOf(host).getNextStartedActivity();
        assertEquals(ClassRoomActivity.class.getName(), classroom.getComponent().getClassName());
        // The classroom receives the lesson as a serializable extra under this key. Its ids must
        // match the served lesson and room.
        Lesson lesson = (Lesson) classroom.getSerializableExtra("ExtraKeyLesson");
        assertEquals(5, lesson.getLessonId());
        assertEquals(6, lesson.getRoomId());
    }
}
