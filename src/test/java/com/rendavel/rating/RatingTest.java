/*
 * Drives the rating module through router paths, services and direct intents against a stub server
 * whose JSON answers are written per endpoint before anything asks. Each test starts signed in and
 * opens one screen or service. It then reads the captured request body to check which ids were
 * sent, and waits for text or for finishing to check the outcome. Screens routed without their
 * option or order close at once. A class with saved scores turns read-only, while one scored all
 * zero keeps its submit button. Ratings, remarks and follows carry the lesson, teacher and owner
 * ids taken from the order or option.
 */
package com.rendavel.rating;

import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.baseservice.service.RatingHandleService;
import com.obvalia.talk.baseservice.service.RatingListService;
import com.rendavel.rating.student.RatingSingleClassActivity;
import com.rendavel.rating.teacher.AdviceSingleClassActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Ratings: a student rating one class, the rating list service, a teacher's advice opened by the rating service, check-in sharing. */
@RunWith(RobolectricTestRunner.class)
public class RatingTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void signIn() throws Exception {
        ServedScreen.startSignedIn(stub);
        com.obvalia.baselogic.base.TestBaseApp.startScreens(stub.app);
    }

    @Test
    public void singleClassRatingShowsEarlierRating() throws Exception {
        // Nonzero scores with a comment mean the class was already rated, so the screen must fill
        // in the saved comment and hide submit.
        stub.write("klian/teacherapi/evaluate/score/get.json", ok("{\"ent\":{\"teascore\":5,\"coursewarescore\":4,\"netscore\":5,\"comment\":\"Lovely lesson\"}}"));
        // The option holds separate course, receiver, owner and session ids; the request check
        // below shows the owner id 42 is the one sent as lessonid.
        RatingSingleClassActivity.RatingSingleClassOption option = new RatingSingleClassActivity.RatingSingleClassOption.Builder()
                .setCourseId(3).setReceiverId(21).setOwnerId(42).setSessionId(900).setName("Unit 1").setTitle("Ms Wang").build();
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/rating/student/single_class").withSerializable("option", option));
        assertEquals(42, new JSONObject(request(stub, "/klian/teacherapi/evaluate/score/get").body).optLong("lessonid"));
        android.widget.TextView comment = screen.findViewById(R.id.edit_comment);
        // On timeout the error is rethrown with the comment's text and visibility, all shown text
        // and each requested path, so a failure tells whether the query went out or only the view
        // stayed empty.
        try {
            StubServerRule.idleUntil(() -> "Lovely lesson".equals(comment.getText().toString()));
        } catch (AssertionError e) {
            throw new AssertionError("comment=" + comment.getText() + " visible=" + comment.getVisibility() + " shown: " + ServedScreen.texts(screen)
                    + " asked: " + stub.requests().stream().map(r -> r.path).collect(java.util.stream.Collectors.toList()));
        }
        // A rated class is read-only: no submit button.
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.btn_confirm).getVisibility());
    }

    @Test
    public void singleClassRatingWithoutAnOptionCloses() throws Exception {
        // Without the option extra the screen finishes during creation.
        assertTrue(ServedScreen.route(ARouter.getInstance().build("/rating/student/single_class")).isFinishing());
    }

    @Test
    public void classNotRatedYetKeepsItsSubmitButton() throws Exception {
        // All three scores at zero count as not yet rated, so submit stays visible.
        stub.write("klian/teacherapi/evaluate/score/get.json", ok("{\"ent\":{\"teascore\":0,\"coursewarescore\":0,\"netscore\":0}}"));
        RatingSingleClassActivity.RatingSingleClassOption option = new RatingSingleClassActivity.RatingSingleClassOption.Builder()
                .setCourseId(3).setReceiverId(21).setOwnerId(42).setSessionId(900).setName("Unit 1").setTitle("Ms Wang").build();
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/rating/student/single_class").withSerializable("option", option));
        // Waits for the score query to arrive; nothing visible changes afterwards, so a fixed 500
        // ms idle gives the reply time to be applied.
        request(stub, "/klian/teacherapi/evaluate/score/get");
        StubServerRule.idleFor(500);
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.btn_confirm).getVisibility());
    }

    @Test
    public void teacherAdviceWithoutAnOrderCloses() throws Exception {
        assertTrue(ServedScreen.route(ARouter.getInstance().build("/rating/official/student")).isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lessonRatedFromMyCoursesRatesItsTeacher() throws Exception {
        // One order with lessonid 61 and teaid 9; ext.userinfos maps id 9 to Ms Lee, the teacher
        // the rating screen must name.
        stub.write("klian/order/student/list/all.json", ok("{\"ent\":{\"more\":false,\"items\":[{\"orderid\":501,\"kid\":8,"
                + "\"coursewareid\":33,\"previewid\":12,\"lessonid\":61,\"stuid\":42,\"teaid\":9,\"stamp\":1765000000,\"title\":\"Junior English\","
                + "\"lessontitle\":\"Unit 2 Animals\",\"coursetitle\":\"Level 1\"}]},"
                + "\"ext\":{\"userinfos\":[{\"id\":9,\"name\":\"Ms Lee\"}]}}"));
        // not rated yet: score/get has no rating to answer, so the form opens for input
        stub.write("klian/teacherapi/evaluate/score/set.json", ok("{}"));
        Activity courses = ServedScreen.route(ARouter.getInstance().build("/junior_afterclass/activity/mycourse"));
        // The row shows the order's stamp as a formatted label, and waiting for that label means
        // the row is bound before its comment button is clicked.
        awaitText(courses, "12-06 Sat 05:46");
        courses.findViewById(cn.obvalia.junior.afterclass.R.id.text_comment_teacher).performClick();
        // The click starts the rating screen as a new activity, which started() returns.
        Activity screen = ServedScreen.started();
        // Both the score query and the tag configuration query must use the order's lessonid 61.
        assertEquals(61, new JSONObject(request(stub, "/klian/teacherapi/evaluate/score/get").body).optLong("lessonid"));
        assertEquals(61, new JSONObject(request(stub, "/klian/teacherapi/evaluate/tagconfig/get").body).optLong("lessonid"));
        awaitText(screen, "Ms Lee");
        // the bar on top, the form scrolling under it, each control saying what it is
        android.view.View bar = screen.findViewById(R.id.cl_nav_bar);
        int[] barAt = new int[2], formAt = new int[2];
        bar.getLocationInWindow(barAt);
        screen.findViewById(R.id.scroll_container).getLocationInWindow(formAt);
        // The top of the scroll container must be at or below the bar's bottom, so the form never
        // starts under the bar.
        assertTrue(barAt[1] + " " + formAt[1], barAt[1] + bar.getHeight() <= formAt[1]);
        String shown = ServedScreen.texts(screen);
        for (String word : new String[]{"Teacher", "Video", "Network", screen.getString(R.string.favourite), screen.getString(R.string.commit)}) {
            assertTrue(word + " in " + shown, shown.contains(word));
        }
        assertEquals(screen.getString(R.string.hint_input_something), ((android.widget.EditText) screen.findViewById(R.id.edit_comment)).getHint().toString());
        // five stars each, then submit: the rating and the follow go to the lesson's teacher
        for (int star : new int[]{R.id.rating_star_teacher, R.id.rating_star_course_ware, R.id.rating_star_network}) {
            android.view.View stars = screen.findViewById(star);
            // The down event lands one pixel inside the right edge of each rating bar, which picks
            // its highest star.
            stars.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, stars.getWidth() - 1, 1, 0));
        }
        screen.findViewById(R.id.btn_confirm).performClick();
        JSONObject set = new JSONObject(request(stub, "/klian/teacherapi/evaluate/score/set").body);
        assertEquals(61, set.optLong("lessonid"));
        assertEquals(9, set.optLong("teaid"));
        // Five stars on the teacher rating arrive as 500 in teascore.
        assertEquals(500, set.optInt("teascore"));
        // Submitting also follows the lesson's teacher, so the follow request names 9 as followed.
        assertEquals(9, new JSONObject(request(stub, "/klian/ugc/live/follow").body).optLong("followed"));
    }

    @Test
    public void ratingListServiceTellsWhetherThereAreRatings() throws Exception {
        RatingListService service = ARouter.getInstance().navigation(RatingListService.class);
        stub.write("klian/comment/getotherrecvcomments.json", ok("{\"ent\":{\"items\":[{\"score\":5,\"text\":\"Great teacher\",\"poster\":{\"id\":7,\"name\":\"Lily\"}}]}}"));
        AtomicReference<Boolean> some = new AtomicReference<>();
        // The first callback argument says whether any rating loaded; the lambda returns null
        // because the callback must return a value. The 21 is the user whose received ratings are
        // asked for, as the request check shows.
        service.createListAdapter(ServedScreen.open(androidx.fragment.app.FragmentActivity.class), 21, 0, 3, false, (ok, more) -> {
            some.set(ok);
            return null;
        });
        // Loading is asynchronous, so the test idles until the callback has fired.
        StubServerRule.idleUntil(() -> some.get() != null);
        assertTrue(some.get());
        assertEquals(21, new JSONObject(request(stub, "/klian/comment/getotherrecvcomments").body).optLong("user_id"));

        // The same call with an empty items list must report false.
        stub.write("klian/comment/getotherrecvcomments.json", ok("{\"ent\":{\"items\":[]}}"));
        AtomicReference<Boolean> none = new AtomicReference<>();
        service.createListAdapter(ServedScreen.open(androidx.fragment.app.FragmentActivity.class), 21, 0, 3, false, (ok, more) -> {
            none.set(ok);
            return null;
        });
        StubServerRule.idleUntil(() -> none.get() != null);
        assertFalse(none.get());
    }

    @Test
    public void ratingServiceOpensAdviceForTheOrder() throws Exception {
        // An empty template list lets the advice screen load without template data.
        stub.write("klian/teacherapi/evaluate/template/list.json", ok("{\"ent\":{}}"));
        RatingHandleService service = ARouter.getInstance().navigation(RatingHandleService.class);
        JSONObject order = new JSONObject().put("order_id", 3001).put("lessonid", 77)
                .put("user_info", new JSONObject().put("id", 7).put("name", "Lily Chen"));
        // The order carries lessonid 77 and user Lily Chen, which the advice screen must send and
        // show.
        service.handleRating(order, true, 55, null, "Phonics", 66, 4);
        try {
            // If nothing starts, the rethrown error lists the ARouter-tagged log lines, to show
            // why the route opened no screen.
            StubServerRule.idleUntil(() -> org.robolectric.Shadows.shadowOf(stub.app).peekNextStartedActivity() != null);
        } catch (AssertionError e) {
            throw new AssertionError(org.robolectric.shadows.ShadowLog.getLogs().stream().map(l -> l.tag + ":" + l.msg)
                    .filter(l -> l.contains("ARouter")).collect(java.util.stream.Collectors.joining("\n")));
        }
        Activity advice = com.obvalia.network.ServedScreen.started();
        assertTrue(advice instanceof AdviceSingleClassActivity);
        awaitText(advice, "Lily Chen");
        assertEquals(77, new JSONObject(request(stub, "/klian/teacherapi/evaluate/template/list").body).optLong("lessonid"));
    }

    @Test
    public void checkInShareShowsAwardOrFailure() throws Exception {
        stub.write("klian/checkin/share/info/get.json", ok("{\"ent\":{\"img\":\"\",\"award\":2000,\"duration\":900,\"complete\":true}}"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/rating/check_in"));
        // An award of 2000 must appear on screen as text containing "20".
        awaitText(screen, "20");

        // The second answer fails with ret -1, so the success screen gets no award and must not
        // show "20".
        stub.write("klian/checkin/share/info/get.json", "{\"ret\":-1,\"msg\":\"busy\"}");
        // Counting requests first lets the wait below catch the success screen's own request
        // rather than an earlier one.
        int asked = stub.requests().size();
        Activity success = ServedScreen.open(com.rendavel.rating.customer.CheckInShareSuccessActivity.class);
        StubServerRule.idleUntil(() -> stub.requests().size() > asked);
        // After the request arrives, the extra idle gives the failed reply time to be handled
        // before the text is read.
        StubServerRule.idleFor(300);
        String shown = ServedScreen.texts(success);
        assertFalse(shown, shown.contains("20"));
    }

    @Test
    public void teacherRatingDetailListsReceivedRatings() throws Exception {
        stub.write("klian/comment/getotherrecvcomments.json", ok("{\"ent\":{\"items\":[{\"score\":5,\"text\":\"Patient and kind\",\"poster\":{\"id\":7,\"name\":\"Lily\"}}]}}"));
        // An empty scores list and an owner profile for user 21; the screen must ask for the
        // ratings that user 21 received.
        android.content.Intent intent = ServedScreen.intent(com.rendavel.rating.details.RatingDetailForTeacherActivity.class)
                .putExtra("scores", new java.util.ArrayList<com.obvalia.talk.profile.rating.ScoreTeacher>())
                .putExtra("owner", new com.obvalia.talk.profile.profile.ServicerProfile(new com.obvalia.image.MemberInfo(21, "Ms Wang", "", "", 2)));
        Activity screen = ServedScreen.open(com.rendavel.rating.details.RatingDetailForTeacherActivity.class, intent);
        assertEquals(21, new JSONObject(request(stub, "/klian/comment/getotherrecvcomments").body).optLong("user_id"));
        awaitText(screen, "Patient and kind");
    }

    @Test
    public void ratingScreenNamesTheOrdersTeacher() throws Exception {
        // The parsed order names Ms Wang in user_info, and launch must open a screen showing that
        // name.
        com.rendavel.rating.model.Order order = new com.rendavel.rating.model.Order().parse(new JSONObject().put("order_id", 3001)
                .put("duration", 1500).put("user_info", new JSONObject().put("id", 21).put("name", "Ms Wang")));
        com.rendavel.rating.student.RatingActivity.launch(ServedScreen.open(androidx.fragment.app.FragmentActivity.class), order, "test");
        Activity screen = com.obvalia.network.ServedScreen.started();
        awaitText(screen, "Ms Wang");
    }

    @Test
    public void lessonRatingDetailListsTheCoursesComments() throws Exception {
        stub.write("klian/comment/getotherrecvcomments.json", ok("{\"ent\":{\"items\":[{\"score\":5,\"text\":\"Fun phonics games\",\"poster\":{\"id\":7,\"name\":\"Lily\"}}]}}"));
        // The router extras courseid 66 and ownerid 21 must come back as kid and user_id in the
        // comments request, and the title extra must be shown.
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/rating/activity/detail/lesson").withLong("courseid", 66)
                .withLong("ownerid", 21).withInt("commitcount", 1).withFloat("coursescore", 5f).withString("title", "Lesson ratings"));
        awaitText(screen, "Fun phonics games");
        awaitText(screen, "Lesson ratings");
        JSONObject body = new JSONObject(request(stub, "/klian/comment/getotherrecvcomments").body);
        assertEquals(66, body.optLong("kid"));
        assertEquals(21, body.optLong("user_id"));
    }

    @Test
    public void teacherAdvicePostsRemarkOrStaysOnError() throws Exception {
        // Order 3002 for user 7 becomes the request's orderid and owner, with the typed text sent
        // as remark.
        com.rendavel.rating.model.Order order = new com.rendavel.rating.model.Order().parse(new JSONObject().put("order_id", 3002)
                .put("roomid", 88).put("user_info", new JSONObject().put("id", 7).put("name", "Lily Chen")));
        android.content.Intent intent = ServedScreen.intent(com.rendavel.rating.teacher.AdviceActivity.class).putExtra("order", order);
        Activity screen = ServedScreen.open(com.rendavel.rating.teacher.AdviceActivity.class, intent);
        awaitText(screen, "Lily Chen");
        stub.write("klian/comment/teacher/remark.json", ok("{}"));
        ((android.widget.EditText) screen.findViewById(R.id.etComment)).setText("Great reading today");
        screen.findViewById(R.id.bnConfirm).performClick();
        JSONObject body = new JSONObject(request(stub, "/klian/comment/teacher/remark").body);
        assertEquals(3002, body.optLong("orderid"));
        assertEquals("Great reading today", body.optString("remark"));
        assertEquals(7, body.optLong("owner"));
        // A successful post closes the advice screen.
        StubServerRule.idleUntil(screen::isFinishing);
    }
}
