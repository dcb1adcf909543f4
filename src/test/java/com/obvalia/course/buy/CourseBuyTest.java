/*
 * Exercises the purchased-course screens against the stub server: the refund screen's amount query
 * and apply request, a teacher's and another user's course lists, a course's buyer list, and the
 * routed purchase service. Screens receive their inputs as intent extras. Tests then await served
 * text and inspect request bodies to see which ids the app sent. The refund tests share
 * openDrawback, which stubs the amount query before opening the screen so the first request
 * already has a reply.
 */
package com.obvalia.course.buy;

import static com.obvalia.network.ServedScreen.asked;
import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.intent;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.open;
import static com.obvalia.network.ServedScreen.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.course.CourseStudentActivity;
import com.obvalia.course.R;
import com.obvalia.course.ServicerCourseActivity;
import com.obvalia.course.base.Course;
import com.obvalia.image.MemberInfo;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.baseservice.service.TradeService;
import com.obvalia.talk.profile.profile.ServicerProfile;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bought courses: refunds, a teacher's and a user's courses, a course's buyers, the purchase service. */
@RunWith(RobolectricTestRunner.class)
public class CourseBuyTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * One course fixture, reused both as a served list item and as the Course extra; kid 101 and
     * uid 5 recur in the assertions.
     */
    private static final String COURSE = "{\"kid\":101,\"uid\":5,\"title\":\"Piano Basics\",\"titleen\":\"Piano Basics\",\"price\":1000}";

    @Before
    public void startApp() {
        ServedScreen.startSignedIn(stub);
    }

    /**
     * Stubs an amount of 1200 and a preset reason, then opens the screen for purchase 55, which
     * the screen must send as sid.
     */
    private Activity openDrawback() throws Exception {
        stub.write("klian/ugc/curriculum/refund/amount/query.json", ok("{\"ent\":{\"amount\":1200,\"coupon\":0},"
                + "\"ext\":{\"autoreason\":\"Schedule changed\"}}"));
        return open(CourseDrawbackActivity.class, intent(CourseDrawbackActivity.class).putExtra("purchase_id", 55L));
    }

    @Test
    public void refundShowsAmountAndSendsReason() throws Exception {
        stub.write("klian/ugc/curriculum/applyrefund.json", ok("{\"ent\":{\"amount\":1200,\"coupon\":0}}"));
        Activity screen = openDrawback();
        assertEquals(55, new JSONObject(request(stub, "/klian/ugc/curriculum/refund/amount/query").body).getLong("sid"));
        awaitText(screen, "Schedule changed");
        // The served amount of 1200 is awaited as 12.
        awaitText(screen, "12");
        // A long reason; the next test shows that a short one is not sent.
        String reason = "my child has school every afternoon now so we cannot come to these lessons any more at all sorry";
        ((EditText) screen.findViewById(R.id.etComment)).setText(reason);
        screen.findViewById(R.id.bnConfirm).performClick();
        JSONObject body = new JSONObject(request(stub, "/klian/ugc/curriculum/applyrefund").body);
        assertEquals(55, body.getLong("sid"));
        assertEquals(reason, body.getString("reason"));
    }

    @Test
    public void refundWithShortReasonSendsNothing() throws Exception {
        Activity screen = openDrawback();
        ((EditText) screen.findViewById(R.id.etComment)).setText("too busy");
        screen.findViewById(R.id.bnConfirm).performClick();
        // Gives the click time to send anything before checking that nothing was asked.
        StubServerRule.idleFor(200);
        assertFalse(asked(stub, "/klian/ugc/curriculum/applyrefund"));
    }

    @Test
    public void refundWithoutPurchaseCloses() {
        // Without a purchase_id extra, the screen finishes itself at once.
        assertTrue(open(CourseDrawbackActivity.class).isFinishing());
    }

    @Test
    public void teacherCoursesListServedCourses() throws Exception {
        stub.write("klian/ugc/curriculum/get.json", ok("{\"items\":[" + COURSE + "]}"));
        ServicerProfile teacher = new ServicerProfile();
        teacher.fromJson(new JSONObject("{\"id\":5,\"name\":\"Tom Teacher\"}"));
        Activity screen = open(ServicerCourseActivity.class, intent(ServicerCourseActivity.class).putExtra("servicer_profile", teacher));
        awaitText(screen, "Piano Basics");
        // The teacher's id 5 goes out as owner.
        assertEquals(5, new JSONObject(request(stub, "/klian/ugc/curriculum/get").body).getLong("owner"));
    }

    @Test
    public void otherUsersPurchasesListServedCourses() throws Exception {
        stub.write("klian/ugc/curriculum/buylist.json", ok("{\"ext\":{\"curriculums\":[" + COURSE + "],"
                + "\"users\":[{\"id\":5,\"name\":\"Tom Teacher\"}]},\"items\":[{\"sid\":1,\"kid\":101,\"uid\":5,\"buyer\":9}]}"));
        // User 9 is the buyer in the served item, and the count of 1 matches the one served
        // purchase.
        MemberInfo user = new MemberInfo().fromJson(new JSONObject("{\"id\":9,\"name\":\"Lily Buyer\"}"));
        Activity screen = open(OtherPurchasedCourseActivity.class, intent(OtherPurchasedCourseActivity.class)
                .putExtra("member_info", user).putExtra("count", 1));
        awaitText(screen, "Piano Basics");
    }

    @Test
    public void courseBuyersListServedBuyers() throws Exception {
        stub.write("klian/ugc/curriculum/buyone.json", ok("{\"ext\":{\"curriculums\":[" + COURSE + "],"
                + "\"users\":[{\"id\":9,\"name\":\"Lily Buyer\"}]},\"items\":[{\"sid\":1,\"kid\":101,\"uid\":5,\"buyer\":9}]}"));
        Course course = new Course().fromJson(new JSONObject(COURSE));
        Activity screen = open(CourseStudentActivity.class, intent(CourseStudentActivity.class).putExtra("Course", course));
        awaitText(screen, "Lily Buyer");
        // The course's kid from the Course extra is the id sent to fetch its buyers.
        assertEquals(101, new JSONObject(request(stub, "/klian/ugc/curriculum/buyone").body).getLong("kid"));
    }

    @Test
    public void purchaseServiceSendsPurchaseAndLeavesOutEmptyIds() throws Exception {
        // The service is fetched by its route path, as the app does, rather than constructed.
        TradeService service = (TradeService) ARouter.getInstance().build("/course/service/update/purchase/info").navigation();
        CountDownLatch done = new CountDownLatch(1);
        // The last two ids are 0, and the body is later checked to leave out clid and tuid. The
        // callback, a Kotlin function returning Unit, releases the latch.
        service.startPurchase(101, 7, 1, 2, 0, 0, () -> {
            done.countDown();
            return kotlin.Unit.INSTANCE;
        });
        // Waiting for the callback ensures the purchase request has been made before its body is
        // read.
        StubServerRule.await(done);
        JSONObject body = new JSONObject(request(stub, "/klian/ugc/curriculum/buy/update").body);
        assertEquals(101, body.getLong("kid"));
        assertEquals(7, body.getLong("sid"));
        assertEquals(2, body.getInt("ctype"));
        assertFalse(body.has("clid"));
        assertFalse(body.has("tuid"));
    }
}
