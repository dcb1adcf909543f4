/*
 * Opens the learning chart and course system screens through the router with a kid and level 1,
 * against a stub server, and checks what they request and show. startApp serves the level list and
 * the unit list for every test. Chart tests also serve the enter check, and when it answers
 * canenter false, no screen starts. Node tests serve one lesson node through tapServedNode, tap
 * its picture, and inspect the dialog that opens, including its layout under native graphics. The
 * level guide test drives its dialog directly and checks that it remembers being shown.
 */
package com.obvalia.learning.chart;

import static com.obvalia.network.ServedScreen.assertApart;
import static com.obvalia.network.ServedScreen.assertReads;
import static com.obvalia.network.ServedScreen.assertSeen;
import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.framesUntil;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.open;
import static com.obvalia.network.ServedScreen.request;
import static com.obvalia.network.ServedScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.learning.chart.main.LearningChartActivity;
import com.obvalia.learning.chart.system.LearningSystemActivity;
import com.obvalia.learning.chart.viewset.LearningChartLevelGuideDialog;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The learning chart and the course system screens, opened through the router. */
@RunWith(RobolectricTestRunner.class)
public class LearningChartTest {
    /**
     * Supplies the canned answers written in startApp and in each test, and records the requests
     * the screens send.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void startApp() throws Exception {
        ServedScreen.startSignedIn(stub);
        // Two levels: "Level Bee" with two intros and "Level Cat" with one. The system screen's
        // row of dots has one entry per level, so 2.
        stub.write("klian/ugc/curriculum/base/level/list.json", ok("{\"ent\":{\"levels\":[{\"level\":1,\"leveltext\":\"Level Bee\","
                + "\"desc\":\"Say hello\",\"intros\":[\"Greet\",\"Count\"]},{\"level\":2,\"leveltext\":\"Level Cat\",\"desc\":\"Tell stories\",\"intros\":[\"Read\"]}]}}"));
        // One level with a single unit, "Unit Hello". The chart is expected to show its level
        // name.
        stub.write("klian/ugc/curriculum/base/level/unit/list.json", ok("{\"ent\":{\"levels\":[{\"level\":1,\"leveltext\":\"Level Bee\","
                + "\"unitnum\":1,\"unitlist\":[{\"id\":1,\"unit\":1,\"title\":\"Unit Hello\",\"lessonnum\":2}]}]}}"));
    }

    /**
     * Fails early when the path opens a screen of another class.
     */
    private Activity route(String path, long kid, Class<? extends Activity> expected) throws InterruptedException {
        Activity screen = ServedScreen.route(ARouter.getInstance().build(path).withLong("kid", kid).withInt("level", 1));
        assertEquals(expected, screen.getClass());
        return screen;
    }

    @Test
    public void systemShowsServedLevelsOfTheCourse() throws Exception {
        Activity screen = route("/learning/activity/system", 77L, LearningSystemActivity.class);
        awaitText(screen, "Say hello");
        // The kid passed as an extra comes back as "kid" in the level request.
        assertEquals(77, new JSONObject(request(stub, "/klian/ugc/curriculum/base/level/list").body).getLong("kid"));
        // the level banner and, under it, one dot a level
        assertSeen(screen.findViewById(R.id.banner), null);
        android.view.ViewGroup dots = screen.findViewById(R.id.bannerList);
        assertSeen(dots, null);
        // Two served levels give two dots.
        assertEquals(2, dots.getChildCount());
        assertSeen(dots.getChildAt(1), null);
    }

    @Test
    public void systemShowsSubtitleOnlyWithoutBoughtCourse() throws Exception {
        Activity screen = route("/learning/activity/system", 77L, LearningSystemActivity.class);
        // With no purchase answer written, the subtitle is shown.
        StubServerRule.idleUntil(() -> screen.findViewById(R.id.subtitleText).getVisibility() == View.VISIBLE);

        // Written only after the first screen, so that screen is not answered with it. The second
        // screen gets this answer, and its subtitle becomes GONE.
        stub.write("klian/ugc/curriculum/isbuy/officialkid.json", ok("{\"ok\":true}"));
        Activity bought = route("/learning/activity/system", 77L, LearningSystemActivity.class);
        request(stub, "/klian/ugc/curriculum/isbuy/officialkid");
        StubServerRule.idleUntil(() -> bought.findViewById(R.id.subtitleText).getVisibility() == View.GONE);
    }

    @Test
    public void chartRefusedByServerDoesNotOpen() throws Exception {
        stub.write("klian/kidapi/kidlearnroadmap/enter/check.json", ok("{\"ent\":{\"canenter\":false}}"));
        Activity host = open(FragmentActivity.class);
        // The chart route first asks the enter check. With canenter false, no screen is started.
        ARouter.getInstance().build("/learning/chart/activity/chart").withLong("kid", 77L).navigation(host);
        assertEquals(77, new JSONObject(request(stub, "/klian/kidapi/kidlearnroadmap/enter/check").body).getLong("kid"));
        StubServerRule.idleFor(300);
        // After 300 ms, the application has recorded no started activity.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void chartAsksUnitsOfTheCourseAndShowsThem() throws Exception {
        stub.write("klian/kidapi/kidlearnroadmap/enter/check.json", ok("{\"ent\":{\"canenter\":true}}"));
        Activity screen = route("/learning/chart/activity/chart", 77L, LearningChartActivity.class);
        // The chart's unit request carries the kid it was opened with.
        assertEquals(77, new JSONObject(request(stub, "/klian/ugc/curriculum/base/level/unit/list").body).getLong("kid"));
        awaitText(screen, "Level Bee");
    }

    @Test
    public void chartShowsTheServedLessonWithItsTitle() throws Exception {
        stub.write("klian/kidapi/kidlearnroadmap/enter/check.json", ok("{\"ent\":{\"canenter\":true}}"));
        // officialnodes is a list of rows. This is one row holding one lesson node titled "Hello
        // Lesson".
        stub.write("klian/kidapi/kidlearnroadmap/level/list.json", ok("{\"ent\":{\"officialnodes\":[[{\"title\":\"Hello Lesson\","
                + "\"nodetype\":1,\"unit\":1,\"lesson\":1}]]}}"));
        Activity screen = route("/learning/chart/activity/chart", 77L, LearningChartActivity.class);
        awaitText(screen, "Hello Lesson");
        View title = ServedScreen.withText(screen.getWindow().getDecorView(), "Hello Lesson");
        // The title has to get a height, so it is laid out and not just in the view tree.
        StubServerRule.idleUntil(() -> title.getHeight() > 0);
    }

    @Test
    public void levelGuideShowsLevelAndIsShownOnce() throws Exception {
        FragmentActivity host = open(FragmentActivity.class);
        java.util.List<Boolean> answers = new java.util.ArrayList<>();
        // The shown flag is false before the dialog opens and true after the answer.
        assertEquals(false, LearningChartLevelGuideDialog.Companion.isLevelGuideShown());
        // The callback is a Kotlin function type taking the answer, so it returns Unit.INSTANCE.
        LearningChartLevelGuideDialog dialog = new LearningChartLevelGuideDialog(host, "Level Bee", 10, 20, answer -> {
            answers.add(answer);
            return kotlin.Unit.INSTANCE;
        });
        dialog.show();
        StubServerRule.idleUntil(() -> dialog.findViewById(R.id.tvLevelTitle) != null);
        android.widget.TextView title = dialog.findViewById(R.id.tvLevelTitle);
        assertEquals("Level Bee", title.getText().toString());
        title.performClick();
        StubServerRule.idleFor(100);
        // Tapping the title gave exactly one answer, true.
        assertEquals(java.util.List.of(true), answers);
        assertEquals(true, LearningChartLevelGuideDialog.Companion.isLevelGuideShown());
    }

    /** Opens the chart with the one served lesson node, taps its picture and gives the dialog that opens. */
    private Dialog tapServedNode(String node, int picture, int shown) throws Exception {
        // The chart opens only when the enter check allows it, so every node test serves canenter
        // true.
        stub.write("klian/kidapi/kidlearnroadmap/enter/check.json", ok("{\"ent\":{\"canenter\":true}}"));
        stub.write("klian/kidapi/kidlearnroadmap/level/list.json", ok("{\"ent\":{\"officialnodes\":[[" + node + "]]}}"));
        Activity screen = route("/learning/chart/activity/chart", 77L, LearningChartActivity.class);
        // Waits frame by frame until the node's picture is on screen, because the chart lays it
        // out after the node answer arrives.
        framesUntil(() -> screen.findViewById(picture) != null && screen.findViewById(picture).isShown());
        screen.findViewById(picture).performClick();
        // The dialog counts as ready only when it is showing and holds the given view.
        framesUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(shown) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLessonAheadOfProgressTellsSoOnAPanelAndItsConfirmCloses() throws Exception {
        // A lesson node with status 0, tapped through its avatar, opens the message dialog with a
        // confirm button.
        Dialog dialog = tapServedNode("{\"title\":\"Hello Lesson\",\"nodetype\":1,\"unit\":1,\"lesson\":1,\"status\":0}", R.id.imgAvatar,
                R.id.tvChartMessageConfirm);
        android.widget.TextView confirm = dialog.findViewById(R.id.tvChartMessageConfirm);
        // the dialog's window lies on the (portrait) screen, so its panel and controls do
        View window = dialog.getWindow().getDecorView();
        android.util.DisplayMetrics screen = window.getResources().getDisplayMetrics();
        // The dialog's window must fit within the display's width and height in pixels.
        assertTrue(window.getWidth() + "x" + window.getHeight(),
                window.getWidth() <= screen.widthPixels && window.getHeight() <= screen.heightPixels);
        // The confirm button must show this label, be readable, and not overlap the close button
        // or the message container.
        assertSeen(confirm, "回到当前进度");
        assertReads(confirm);
        assertApart(dialog.findViewById(R.id.imgChartMessageClose), dialog.findViewById(R.id.flChartMessageContainer), confirm);
        ServedScreen.assertTappable(dialog.findViewById(R.id.imgChartMessageClose), confirm);
        tap(confirm);
        framesUntil(() -> !dialog.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anUnreadyUnitReportSaysSoOnAPanelAndGoesByItself() throws Exception {
        // The unit evaluation answers status 1. For this node, the dialog says the report is not
        // ready and closes by itself.
        stub.write("klian/kidapi/kidlearnroadmap/lesson/uniteval/get.json", ok("{\"ent\":{\"status\":1}}"));
        Dialog dialog = tapServedNode("{\"title\":\"Unit test\",\"nodetype\":3,\"unit\":1,\"lesson\":2,\"status\":2,\"lessonid\":9}",
                R.id.imgAssessmentAvatar, R.id.tvProgressTitle);
        // Node type 3 with lessonid 9 makes the chart ask the evaluation for lesson 9.
        assertEquals(9, new JSONObject(request(stub, "/klian/kidapi/kidlearnroadmap/lesson/uniteval/get").body).getLong("lessonid"));
        android.widget.TextView title = dialog.findViewById(R.id.tvProgressTitle);
        assertSeen(title, "报告生成中，一会再来看哦~");
        assertReads(title);
        framesUntil(() -> !dialog.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBookableLessonWithoutServedCoursesSaysNoneIsLeft() throws Exception {
        // An empty majorcurriculuminfo means there are no courses to book. A status 1 lesson then
        // shows the message dialog with the confirm label checked below.
        stub.write("klian/kidapi/curriculum/learninfo/list.json", ok("{\"ent\":{\"majorcurriculuminfo\":[]}}"));
        Dialog dialog = tapServedNode("{\"title\":\"Hello Lesson\",\"nodetype\":1,\"unit\":1,\"lesson\":1,\"status\":1}", R.id.imgAvatar,
                R.id.tvChartMessageConfirm);
        assertEquals("知道了", ((android.widget.TextView) dialog.findViewById(R.id.tvChartMessageConfirm)).getText().toString());
    }

    @Test
    public void systemShowsLevelsServedWithoutIntros() throws Exception {
        // Overrides startApp's level answer with one level that has no intros. The system screen
        // must still show its description.
        stub.write("klian/ugc/curriculum/base/level/list.json", ok("{\"ent\":{\"levels\":[{\"level\":1,\"leveltext\":\"Level Bee\","
                + "\"desc\":\"Say hello\"}]}}"));
        awaitText(route("/learning/activity/system", 77L, LearningSystemActivity.class), "Say hello");
    }
}
