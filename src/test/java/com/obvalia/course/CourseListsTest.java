/*
 * Each test writes the stub answer for one curriculum path, opens a course list screen directly
 * and waits until a served title appears. Where a screen sends an id, the test also reads the
 * recorded request body back to check it. COURSE is one served course that the other course test
 * classes reuse: kid 101, teacher uid 5, title Piano Basics.
 */
package com.obvalia.course;

import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.intent;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.open;
import static com.obvalia.network.ServedScreen.request;
import static com.obvalia.network.ServedScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.obvalia.course.category.CategoryDetailMultiClassActivity;
import com.obvalia.course.category.CourseCategorySelectActivity;
import com.obvalia.course.category.LessonGroupAllActivity;
import com.obvalia.course.create.history.ClassCourseHistoryActivity;
import com.obvalia.course.create.list.MyCreatedCourseActivity;
import com.obvalia.course.buy.MyConcernedCourseActivity;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.baseui.widgets.SearchBar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The course list screens: what each asks the server for and what it lists. */
@RunWith(RobolectricTestRunner.class)
public class CourseListsTest {
    /**
     * Each test gets its own stub server, which serves the written answers and records the
     * requests.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * The field is package-private so the sibling tests can build served answers from it. A second
     * course is made by replacing 101 with 102 and the title, which only works while those strings
     * appear nowhere else in it.
     */
    static final String COURSE = "{\"kid\":101,\"uid\":5,\"title\":\"Piano Basics\",\"titleen\":\"Piano Basics\","
            + "\"price\":1000,\"duration\":25,\"ctype\":1}";

    @Before
    public void startApp() {
        ServedScreen.startSignedIn(stub);
    }

    @Test
    public void multiClassCategoryListsServedCourses() throws Exception {
        stub.write("klian/ugc/curriculum/multiroom.json", ok("{\"items\":[" + COURSE + "]}"));
        Activity screen = open(CategoryDetailMultiClassActivity.class);
        awaitText(screen, "Piano Basics");
    }

    @Test
    public void classHistoryListsClassesOfTheCourse() throws Exception {
        stub.write("klian/ugc/curriculum/class/list.json", ok("{\"items\":[{\"classid\":7,\"kid\":101,\"name\":\"Morning Class\"}]}"));
        // The course_id extra is a long, and the 101 in it must go out in the request body as kid.
        Activity screen = open(ClassCourseHistoryActivity.class, intent(ClassCourseHistoryActivity.class).putExtra("course_id", 101L));
        awaitText(screen, "Morning Class");
        assertEquals(101, new JSONObject(request(stub, "/klian/ugc/curriculum/class/list").body).getLong("kid"));
    }

    @Test
    public void classHistoryListsClassWhoseTeacherHasNoScore() throws Exception {
        // The class names teacher uid 5 in uids, and the users list gives that teacher a name but
        // no score field. The class must still be listed.
        stub.write("klian/ugc/curriculum/class/list.json", ok("{\"items\":[{\"classid\":7,\"kid\":101,\"name\":\"Morning Class\",\"uids\":[5]}],"
                + "\"ext\":{\"users\":[{\"id\":5,\"name\":\"Tom Teacher\"}]}}"));
        Activity screen = open(ClassCourseHistoryActivity.class, intent(ClassCourseHistoryActivity.class).putExtra("course_id", 101L));
        awaitText(screen, "Morning Class");
    }

    @Test
    public void lessonGroupsListServedGroups() throws Exception {
        // One served group with gtype g1 and a count of 3; only its title is checked.
        stub.write("klian/ugc/curriculum/group/list.json", ok("{\"items\":[{\"gtype\":\"g1\",\"title\":\"Summer Picks\",\"cn\":3}]}"));
        Activity screen = open(LessonGroupAllActivity.class);
        awaitText(screen, "Summer Picks");
    }

    @Test
    public void categorySelectListsServedCategories() throws Exception {
        stub.write("klian/ugc/curriculum/catelist2.json", ok("{\"items\":[{\"ccid\":3,\"title\":\"Music\"},{\"ccid\":4,\"title\":\"Art\"}]}"));
        Activity screen = open(CourseCategorySelectActivity.class);
        awaitText(screen, "Music");
        awaitText(screen, "Art");
    }

    @Test
    public void myCreatedCoursesListsServedCourses() throws Exception {
        stub.write("klian/ugc/curriculum/get.json", ok("{\"items\":[" + COURSE + "]}"));
        Activity screen = open(MyCreatedCourseActivity.class);
        awaitText(screen, "Piano Basics");
        // The screen must ask for the courses owned by the signed-in user, whose id is 42.
        assertEquals(42, new JSONObject(request(stub, "/klian/ugc/curriculum/get").body).getLong("owner"));
    }

    @Test
    public void lessonSearchSendsFilterAndListsResults() throws Exception {
        stub.write("klian/ugc/curriculum/search.json", ok("{\"items\":[" + COURSE + "]}"));
        // The filter extra is the search text, and "piano" must appear in the search request body.
        Activity screen = open(SearchLessonActivity.class, intent(SearchLessonActivity.class).putExtra("filter", "piano"));
        awaitText(screen, "Piano Basics");
        assertTrue(request(stub, "/klian/ugc/curriculum/search").body.contains("piano"));
    }

    @Test
    public void lessonSearchWithEmptyAnswerShowsPrompt() throws Exception {
        stub.write("klian/ugc/curriculum/search.json", ok("{\"items\":[]}"));
        // Opened without a filter, the screen searches only after the search bar's text is set,
        // and that search is the request checked on the next line.
        Activity screen = open(SearchLessonActivity.class);
        ((SearchBar) screen.findViewById(R.id.navBar)).setText("violin");
        request(stub, "/klian/ugc/curriculum/search");
        // An empty items list must bring up the prompt view, and no course title may be listed.
        StubServerRule.idleUntil(() -> screen.findViewById(R.id.tvPrompt).getVisibility() == View.VISIBLE);
        assertFalse(texts(screen).contains("Piano Basics"));
    }

    @Test
    public void boughtLessonsShowWithoutTheNoPurchasePrompt() throws Exception {
        // Here the bought rows sit under ent, with more set to 0. The teacher and the courses they
        // point to by kid sit under ext, and the second course is COURSE with 102 and Violin
        // Basics swapped in.
        stub.write("klian/ugc/curriculum/buylist.json", ok("{\"ent\":{\"items\":[{\"sid\":1,\"uid\":5,\"buyer\":42,\"kid\":101,"
                + "\"left\":250,\"ctype\":100},{\"sid\":2,\"uid\":5,\"buyer\":42,\"kid\":102,\"left\":500,\"ctype\":100}],\"more\":0},"
                + "\"ext\":{\"users\":[{\"id\":5,\"name\":\"Tom Teacher\"}],\"curriculums\":[" + COURSE + ","
                + COURSE.replace("101", "102").replace("Piano Basics", "Violin Basics") + "]}}"));
        Activity screen = open(MyConcernedCourseActivity.class);
        awaitText(screen, "Violin Basics");
        // With two purchases listed, neither the no-purchase prompt nor the free-trial text may be
        // on screen; the texts are the failure message.
        assertFalse(texts(screen), texts(screen).contains(screen.getString(R.string.junior_order_no_buy_prompt)));
        assertFalse(texts(screen), texts(screen).contains(screen.getString(R.string.junior_order_start_free_trial)));
    }

    @Test
    public void myCoursesShowPurchasedAndCollectedCourses() throws Exception {
        stub.write("klian/ugc/curriculum/collectlist.json", ok("{\"items\":[" + COURSE + "]}"));
        Activity screen = open(MyConcernedCourseActivity.class);
        // The screen must ask for the collected list, and the collected course must then be shown.
        request(stub, "/klian/ugc/curriculum/collectlist");
        awaitText(screen, "Piano Basics");
    }
}
