package com.rendavel.spoken;

import static com.obvalia.network.ServedScreen.assertReads;
import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.framesUntil;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.shown;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.obvalia.network.ServedScreen;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Words on the main screen's fills, from the start with served rows: the home lesson card's titles
 * on its red-bordered card, and the course actions of Courses → All lessons on their fills.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class HomeFillsTest {
    @ClassRule
    public static final StartServer start = new StartServer();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeCardTitlesAndCourseActionsReadOnTheirFills() throws Exception {
        // lessons of the three kinds with an action: one-to-one (teacher online), class, official class
        AppStartTest.serve(start.data, "klian/ugc/curriculum/buylist.json", ok("{\"ent\":{\"items\":["
                + "{\"sid\":1,\"uid\":21,\"kid\":31,\"left\":250,\"ctype\":0},{\"sid\":2,\"uid\":21,\"kid\":32,\"left\":250,\"ctype\":2},"
                + "{\"sid\":3,\"uid\":21,\"kid\":34,\"left\":250,\"ctype\":4}],\"more\":0},\"ext\":{\"users\":[{\"id\":21,\"name\":\"Ms Li\"}],"
                + "\"curriculums\":[{\"kid\":31,\"uid\":21,\"title\":\"Talk\",\"ctype\":0},{\"kid\":32,\"uid\":21,\"title\":\"Group\",\"ctype\":2},"
                + "{\"kid\":34,\"uid\":21,\"title\":\"Official\",\"ctype\":4}]}}"));
        AppStartTest.serve(start.data, "klian/kidapi/ugc/curriculm/record/lesson/next/classroom/info.json", ok("{\"ent\":{\"classroominfos\":"
                + "{\"lessonid\":5,\"stamp\":1894006800,\"kid\":3,\"teaid\":21,\"ltype\":0}},\"ext\":{\"users\":[{\"id\":21,\"name\":\"Ms Li\"}],"
                + "\"nextlessoninfo\":{\"unittitle\":\"Unit 3 Animals\",\"subtitle\":\"Lesson 2 At the zoo\",\"kid\":3}}}"));
        Activity main = AppStartTest.startSignedIn(start.data);
        View root = main.getWindow().getDecorView();
        awaitText(main, "Lesson 2 At the zoo");
        assertReads(ServedScreen.withText(root, "Lesson 2 At the zoo"));
        assertReads(ServedScreen.withText(root, "Unit 3 Animals"));

        main.findViewById(AppStartTest.id("junior_course")).performClick();
        // the courses tab first turns to its own page, as the clock moves, before a user taps a tab of it
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ServedScreen.tapText(root, main.getString(R.string.all_lessons));
        awaitText(main, "Official");
        // the pager scrolls to the page: wait until its first action stands in the window
        framesUntil(() -> shown(root, main.getString(R.string.servicer_profile_activity_start_call)) != null);
        assertReads(shown(root, main.getString(R.string.servicer_profile_activity_start_call)));
        assertReads(shown(root, main.getString(R.string.go_in_class_room2)));
        assertReads(shown(root, main.getString(R.string.official_class_reserve_button)));
    }
}
