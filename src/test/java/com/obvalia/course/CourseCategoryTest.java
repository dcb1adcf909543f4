/*
 * Tests the course category screens, reached through the router or opened directly. They rely on
 * one category that setup registers in CourseCategoryManager: Music with ccid 3 and the
 * sub-categories Piano (31) and Violin (32). The screens take the category from an intent extra
 * and show titles from that registered entry. The checks expect a screen to finish when the extra
 * is absent or names an id that was never registered. The detail and lesson group screens also ask
 * the stub server, and their answers reuse CourseListsTest.COURSE.
 */
package com.obvalia.course;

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
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.course.category.CategoryDetailActivity;
import com.obvalia.course.category.CategoryMoreActivity;
import com.obvalia.course.category.LessonGroupDetailActivity;
import com.obvalia.course.category.SubCategoryListActivity;
import com.obvalia.course.category.SubCategorySelectActivity;
import com.obvalia.course.category.adapter.HorizontalLessonCategoryAdapter;
import com.obvalia.course.category.model.CourseCategory;
import com.obvalia.course.category.model.CourseCategoryManager;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Course categories: the known categories, their sub-categories and the courses of each. */
@RunWith(RobolectricTestRunner.class)
public class CourseCategoryTest {
    /**
     * Each test gets its own stub server, whose recorded requests are read back through request.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void startApp() throws Exception {
        ServedScreen.startSignedIn(stub);
        // The manager is reached through instance(), so every screen that looks up category 3
        // during the test finds this entry and its two sub-categories.
        CourseCategoryManager.instance().addItem(new CourseCategory().parse(new JSONObject("{\"ccid\":3,\"title\":\"Music\","
                + "\"subCategorys\":[{\"csid\":31,\"title\":\"Piano\"},{\"csid\":32,\"title\":\"Violin\"}]}")));
    }

    /**
     * Builds the route with the extras and asserts the exact class that opened, so a wrong route
     * fails here and not at a later text wait.
     */
    private static Activity route(String path, android.os.Bundle extras, Class<? extends Activity> expected) throws InterruptedException {
        Activity screen = ServedScreen.route(ARouter.getInstance().build(path).with(extras));
        assertEquals(expected, screen.getClass());
        return screen;
    }

    @Test
    public void moreCategoriesShowsKnownCategories() throws Exception {
        android.os.Bundle extras = new android.os.Bundle();
        // The "categories" extra is an integer list holding only id 3, the category registered in
        // setup.
        extras.putIntegerArrayList("categories", new ArrayList<>(List.of(3)));
        Activity screen = route("/course/activity/category/all", extras, CategoryMoreActivity.class);
        awaitText(screen, "Music");
    }

    @Test
    public void moreCategoriesWithoutCategoriesCloses() {
        // Opened with no extras, the screen must already be finishing when open returns.
        assertTrue(open(CategoryMoreActivity.class).isFinishing());
    }

    @Test
    public void subCategoryListShowsSubCategoriesOfTheCategory() throws Exception {
        android.os.Bundle extras = new android.os.Bundle();
        extras.putInt("category", 3);
        Activity screen = route("/course/activity/subcategory/list", extras, SubCategoryListActivity.class);
        awaitText(screen, "Piano");
        awaitText(screen, "Violin");
    }

    @Test
    public void subCategoryListOfUnknownCategoryCloses() {
        // Category 99 was never registered, so the screen must finish at once.
        assertTrue(open(SubCategoryListActivity.class, intent(SubCategoryListActivity.class).putExtra("category", 99)).isFinishing());
    }

    @Test
    public void subCategorySelectReturnsTappedSubCategory() throws Exception {
        Activity screen = open(SubCategorySelectActivity.class, intent(SubCategorySelectActivity.class).putExtra("category_id", 3));
        awaitText(screen, "Violin");
        ListView list = screen.findViewById(R.id.goalList);
        // Position 1 is Violin, the second sub-category. The result intent must carry its csid 32
        // under sub_category, and the default of 0 would mean the result was missing.
        list.performItemClick(null, 1, 1);
        assertEquals(32, shadowOf(screen).getResultIntent().getIntExtra("sub_category", 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void categoryDetailShowsSubCategoryTabsAndServedCourses() throws Exception {
        // The sub-category tabs come from the registered category, while the course title comes
        // from the served banner answer.
        stub.write("klian/ugc/curriculum/banner.json", ok("{\"items\":[" + CourseListsTest.COURSE + "]}"));
        android.os.Bundle extras = new android.os.Bundle();
        // This screen reads its category under the key "Category" with a capital C, unlike the
        // list screen's "category".
        extras.putInt("Category", 3);
        Activity screen = route("/course/activity/category/detail", extras, CategoryDetailActivity.class);
        awaitText(screen, "Violin");
        awaitText(screen, "Piano Basics");
        request(stub, "/klian/ugc/curriculum/banner");
    }

    @Test
    public void lessonGroupDetailListsCoursesOfTheGroup() throws Exception {
        stub.write("klian/ugc/curriculum/group/have.json", ok("{\"items\":[" + CourseListsTest.COURSE + "]}"));
        android.os.Bundle extras = new android.os.Bundle();
        // The group type given as "type" must go out in the request body as gtype.
        extras.putString("type", "summer");
        Activity screen = route("/course/activity/lesson_group_detail", extras, LessonGroupDetailActivity.class);
        awaitText(screen, "Piano Basics");
        assertEquals("summer", new JSONObject(request(stub, "/klian/ugc/curriculum/group/have").body).getString("gtype"));
    }

    @Test
    public void horizontalCategoryStripShowsCategoriesAtTheGivenWidth() throws Exception {
        FragmentActivity host = open(FragmentActivity.class);
        RecyclerView strip = new RecyclerView(host);
        strip.setLayoutManager(new LinearLayoutManager(host, LinearLayoutManager.HORIZONTAL, false));
        strip.setAdapter(new HorizontalLessonCategoryAdapter(host, new ArrayList<>(List.of(
                new CourseCategory().parse(new JSONObject("{\"ccid\":3,\"title\":\"Music\"}")))), 120));
        host.setContentView(strip);
        awaitText(host, "Music");
        // The strip's only child is the Music item, and its laid-out width must equal the 120
        // given to the adapter.
        assertEquals(120, strip.getChildAt(0).getWidth());
    }

    @Test
    public void lessonGroupDetailWithoutGroupCloses() {
        assertTrue(open(LessonGroupDetailActivity.class).isFinishing());
    }
}
