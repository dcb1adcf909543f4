/*
 * Robolectric tests for the after-class course list, the lesson material screen, the daily study
 * diary check and the classroom star dialog. After signIn has signed in and registered the toast
 * helper, tests open screens or services through ARouter routes and serve canned answers from
 * StubServerRule. They then check the request bodies sent, the texts shown and, on the course
 * list, view heights, visibility and started intents. Failing answers are written raw with ret -1,
 * not through ok, so the error path is taken.
 */
package cn.obvalia.junior;

import static com.obvalia.network.ServedScreen.assertSeen;
import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static com.obvalia.network.ServedScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cn.obvalia.junior.afterclass.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.baseservice.service.CheckStudyDiaryShareService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * After class: the course list of past lessons and their buttons, a lesson's material, the daily
 * study diary check.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterClassTest {
    /**
     * This ORDERS is the request path of the full order list, not a served answer.
     */
    private static final String ORDERS = "/klian/order/student/list/all";

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void signIn() {
        ServedScreen.startSignedIn(stub);
        com.obvalia.talk.baseui.toast.RendavelToastUtils.Companion.register(stub.app);
    }

    @Test
    public void myCourseShowsTheServedLessonsWithTheirButtons() throws Exception {
        stub.write("klian/order/student/list/all.json", ok("{\"ent\":{\"offset\":1,\"more\":false,\"items\":[{\"orderid\":501,"
                + "\"coursewareid\":33,\"previewid\":12,\"lessonid\":61,\"stuid\":42,\"teaid\":9,\"stamp\":1765000000,\"title\":\"Junior English\",\"lessontitle\":\"Unit 2 Animals\","
                + "\"coursetitle\":\"Level 1\"}]},\"ext\":{\"userinfos\":[{\"id\":9,\"name\":\"Ms Lee\"}]}}"));
        // the floating advert the list shows over itself
        stub.write("klian/kidapi/kidstudentother/bannerpositions/get.json", ok("{\"ent\":{\"items\":{\"11\":[{\"imgurl\":\"\","
                + "\"route\":\"/wallet/activity/my\",\"title\":\"Study camp\"}]}}}"));
        // Opening the route starts the list request and the advert request; the answers are those
        // written above.
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/junior_afterclass/activity/mycourse"));
        // The phone layout shows a lesson by its start time (stamp 1765000000 is 2025-12-06 05:46 UTC).
        awaitText(screen, "12-06 Sat 05:46");
        JSONObject body = new JSONObject(request(stub, ORDERS).body);
        // The first page is asked from offset 0 with 10 rows, whatever offset the served answer
        // carries.
        assertEquals(0, body.getInt("offset"));
        assertEquals(10, body.getInt("limit"));
        request(stub, "/klian/kidapi/kidstudentother/bannerpositions/get");
        StubServerRule.idleFor(500);
        // the list takes the room the screen leaves it, under the advert as well
        android.view.View list = screen.findViewById(R.id.qvOrders);
        android.view.View fragmentRoot = screen.findViewById(R.id.flFragmentContainer);
        // The list must take more than half of the fragment container's height; the message shows
        // both heights on failure.
        assertTrue(list.getHeight() + " of " + fragmentRoot.getHeight(), list.getHeight() > fragmentRoot.getHeight() / 2);
        // the row's picture and rate button are in view
        assertSeen(screen.findViewById(R.id.img_course_picture), null);
        assertSeen(screen.findViewById(R.id.text_comment_teacher), screen.getString(R.string.evaluate_teacher));
        // the review tag opens the panel, whose preview button is in view
        screen.findViewById(R.id.llReviewContainer).performClick();
        StubServerRule.idleFor(300);
        android.view.View preview = screen.findViewById(R.id.tvPopUpPreview);
        assertSeen(preview, screen.getString(R.string.order_preview));
        // Preview closes the panel and opens the preview classroom, which first asks for the microphone
        preview.performClick();
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.llReviewPopup).getVisibility());
        // Robolectric records a permission request as a started activity whose extra lists the
        // permission names; the list must match in order, with the microphone first.
        android.content.Intent asked = shadowOf(screen).getNextStartedActivity();
        assertEquals(java.util.Arrays.asList(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA),
                java.util.Arrays.asList(asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
    }

    @Test
    public void myCourseWithAFailingAnswerShowsNoLesson() throws Exception {
        stub.write("klian/order/student/list/all.json", "{\"ret\":-1,\"msg\":\"busy\"}");
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/junior_afterclass/activity/mycourse"));
        request(stub, ORDERS);
        StubServerRule.idleFor(500);
        // With a failing answer, no lesson title from ORDERS may appear on the screen.
        assertFalse(texts(screen).contains("Unit 2"));
    }

    @Test
    public void lessonMaterialShowsTheBooksOfTheCourseware() throws Exception {
        stub.write("klian/ugc/curriculum/courseware/material/get.json", ok("{\"ent\":{\"readBookName\":\"Reader A\",\"readBookPage\":\"p12\","
                + "\"workBookName\":\"Workbook A\",\"workBookPage\":\"p3\",\"workBookAudio\":[{\"name\":\"Track 1\",\"url\":\"t1.mp3\"}]}}"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/junior_afterclass/material/lesson").withLong("course_ware_id", 33));
        // Each book line is written as name, " : ", page.
        awaitText(screen, "Reader A : p12");
        assertTrue(texts(screen), texts(screen).contains("Workbook A : p3"));
        // The coursewareid sent comes from the course_ware_id extra passed to the route.
        assertEquals(33, new JSONObject(request(stub, "/klian/ugc/curriculum/courseware/material/get").body).getLong("coursewareid"));
    }

    @Test
    public void lessonMaterialWithAFailingAnswerShowsNoBook() throws Exception {
        stub.write("klian/ugc/curriculum/courseware/material/get.json", "{\"ret\":-1,\"msg\":\"no material\"}");
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/junior_afterclass/material/lesson").withLong("course_ware_id", 33));
        request(stub, "/klian/ugc/curriculum/courseware/material/get");
        StubServerRule.idleFor(300);
        // No " : " separator anywhere means no book line was shown.
        assertFalse(texts(screen).contains(" : "));
    }

    @Test
    public void studyDiaryIsCheckedOnceADay() throws Exception {
        stub.write("klian/order/student/list.json", ok("{\"ent\":{\"items\":[]}}"));
        CheckStudyDiaryShareService service = (CheckStudyDiaryShareService) ARouter.getInstance()
                .build("/junior_afterclass/service/CheckStudyDiaryShare").navigation();
        service.shareStudyDiary();
        // The first check asks for one order only.
        assertEquals(1, new JSONObject(request(stub, "/klian/order/student/list").body).getInt("limit"));
        service.shareStudyDiary();
        StubServerRule.idleFor(300);
        // The second call on the same day sends no request, so exactly one request to the order
        // list is recorded.
        assertEquals(1, stub.requests().stream().filter(r -> r.path.equals("/klian/order/student/list")).count());
    }

    @Test
    public void lessonMaterialHidesAWorkbookWithoutAudio() throws Exception {
        stub.write("klian/ugc/curriculum/courseware/material/get.json", ok("{\"ent\":{\"readBookName\":\"Reader A\",\"readBookPage\":\"p12\","
                + "\"workBookName\":\"Workbook A\",\"workBookPage\":\"p3\"}}"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/junior_afterclass/material/lesson").withLong("course_ware_id", 33));
        awaitText(screen, "Reader A : p12");
        // Without workBookAudio, the workbook line is hidden even though its name and page were
        // served.
        assertFalse(texts(screen), texts(screen).contains("Workbook A"));
    }

    private static com.obvalia.talk.baseservice.service.ClassRoomStarDialogService starService() {
        return (com.obvalia.talk.baseservice.service.ClassRoomStarDialogService) ARouter.getInstance()
                .build("/junior_afterclass/service/show_class_room_star").navigation();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void classroomStarsAreShownAndClosingEndsThem() throws Exception {
        Activity host = ServedScreen.open(androidx.fragment.app.FragmentActivity.class);
        int[] ended = new int[1];
        starService().showStarDialog(host, 3, () -> {
            ended[0]++;
            return kotlin.Unit.INSTANCE;
        });
        StubServerRule.idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("+3"));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // the stars and OK stand on the dialog's own panel, apart
        ServedScreen.assertReads(dialog.findViewById(R.id.tvStarCount));
        ServedScreen.assertReads(dialog.findViewById(R.id.btnConfirm));
        ServedScreen.assertApart(dialog.findViewById(R.id.tvStarCount), dialog.findViewById(R.id.btnConfirm));
        ServedScreen.assertTappable(dialog.findViewById(R.id.btnConfirm));
        ServedScreen.tap(dialog.findViewById(R.id.btnConfirm));
        StubServerRule.idleFor(100);
        assertFalse(dialog.isShowing());
        // Confirm closes the dialog and calls the end callback exactly once.
        assertEquals(1, ended[0]);
    }

    @Test
    public void classroomStarsWithoutAScreenEndAtOnce() throws Exception {
        int[] ended = new int[1];
        starService().showStarDialog(null, 3, () -> {
            ended[0]++;
            return kotlin.Unit.INSTANCE;
        });
        // With no activity, the callback runs before showStarDialog returns, and no dialog is
        // shown.
        assertEquals(1, ended[0]);
    }
}
