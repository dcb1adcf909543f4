/*
 * Checks that a category action, parsed from the JSON a shared message carries, opens the category
 * detail screen showing its title, both sub-category tabs and a course from the stubbed banner
 * list. The category rides inside the action's data, so nothing is seeded into the category
 * manager beforehand.
 */
package com.obvalia.course;

import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.obvalia.baselogic.base.TestBaseApp;
import com.obvalia.baselogic.model.Action;
import com.obvalia.course.category.CategoryDetailActivity;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A course category shared in a chat or a push: its action opens the category with its tabs and courses. */
@RunWith(RobolectricTestRunner.class)
public class SharedCategoryTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void signIn() throws Exception {
        ServedScreen.startSignedIn(stub);
        TestBaseApp.startScreens(stub.app);
    }

    @Test
    public void sharedCategoryActionOpensTheCategoryWithItsTabsAndCourses() throws Exception {
        // The banner reply is built from CourseListsTest's course fixture; the final await expects
        // a course title on screen.
        stub.write("klian/ugc/curriculum/banner.json", ok("{\"items\":[" + CourseListsTest.COURSE + "]}"));
        Action action = new Action().parse(new JSONObject("{\"type\":13,\"title\":\"Music\",\"data\":{\"category\":"
                + "{\"ccid\":3,\"title\":\"Music\",\"subCategorys\":[{\"csid\":31,\"title\":\"Piano\"},{\"csid\":32,\"title\":\"Violin\"}]}}}"));
        Activity chat = ServedScreen.open(FragmentActivity.class);
        // Runs the action from a bare FragmentActivity host.
        Action.Companion.doAction(chat, action);

        Activity screen = ServedScreen.started();
        assertEquals(CategoryDetailActivity.class, screen.getClass());
        // Checked before the awaits, so a screen that closed itself at once fails here rather than
        // timing out on text.
        assertFalse(screen.isFinishing());
        awaitText(screen, "Music");
        awaitText(screen, "Violin");
        awaitText(screen, "Piano Basics");
    }
}
