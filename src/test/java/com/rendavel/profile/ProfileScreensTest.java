/*
 * Robolectric tests that drive the profile screens against a stub server: each test writes a
 * canned JSON reply under a path with stub.write, opens a screen by ARouter path or by activity
 * class through ServedScreen, and then waits for served text, reads back the request body the
 * screen sent, or checks view positions and the next started intent. The StubServerRule field is
 * shared by every test, and signIn runs before each one, so every route opens in a signed-in app
 * whose screens are started. Replies are wrapped by ok, and the local users helper builds the list
 * shape, with items plus a side table of user names.
 */
package com.rendavel.profile;

import static com.obvalia.network.ServedScreen.assertSeen;
import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.image.MemberInfo;
import com.obvalia.log.Param;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.baseservice.route.RouteResult;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.profile.profile.ServicerProfile;
import com.rendavel.profile.students.TalkedStudentsActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Profiles: followers and followings lists, talked students, a teacher's profile, the profile source service. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {
    /**
     * The rule holds the stub server for one test; files written to it become the replies the
     * screens read, and request and asked read back what the screens sent.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Runs before every test, so each one starts signed in, with the screens started on the stub's
     * app object.
     */
    @Before
    public void signIn() throws Exception {
        ServedScreen.startSignedIn(stub);
        com.obvalia.baselogic.base.TestBaseApp.startScreens(stub.app);
    }

    /**
     * Builds a list reply: the caller's raw item objects go into ent.items as given, and ext.users
     * holds one user with the given id and name, which is the text the list screens show. For
     * example, users("{\"uid\":9}", 9, "N") gives items [{uid:9}] and users [{id:9,name:N}],
     * wrapped by ok. The name is pasted in without escaping, so it must contain no quote.
     */
    private static String users(String items, long id, String name) {
        return ok("{\"ent\":{\"items\":[" + items + "]},\"ext\":{\"users\":[{\"id\":" + id + ",\"name\":\"" + name + "\"}]}}");
    }

    @Test
    public void followersListShowsServedFollowers() throws Exception {
        // The follower item carries only a uid, so the awaited name can come only from the
        // ext.users entry with the same id 9.
        stub.write("klian/ugc/live/follower/list.json", users("{\"uid\":9,\"isfollow\":true}", 9, "Amy Follower"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/profile/activity/followers"));
        awaitText(screen, "Amy Follower");
    }

    @Test
    public void followingsListShowsFollowedPeople() throws Exception {
        // The following list is served the same shape, with no isfollow flag on the item.
        stub.write("klian/ugc/live/follow/list.json", users("{\"uid\":11}", 11, "Ben Followed"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/profile/activity/my/focus"));
        awaitText(screen, "Ben Followed");
        // the tabs stand under the nav bar, the followed people under the tabs
        ServedScreen.assertStacked(screen.findViewById(R.id.navBar), screen.findViewById(R.id.svpiTitle),
                screen.findViewById(R.id.viewPager));
    }

    @Test
    public void myFollowedRouteHandsEachCountUnderItsKey() throws Exception {
        // The counts 3 and 5 seeded into the account singleton here are the values asserted on the
        // started intent below.
        com.obvalia.talk.profile.account.CustomerAccountProfile.getInstance().fromJson(new JSONObject("{\"followingtea\":3,\"followingstu\":5}"));
        // The module is initialised before openUrl, which the test expects to return true for
        // /fans/myfollowed.
        new com.rendavel.profile.component.FansModule().init();
        assertTrue(com.obvalia.router.Route.instance().openUrl(ServedScreen.open(androidx.fragment.app.FragmentActivity.class), "/fans/myfollowed"));
        // nextStarted gives the intent the route started from the opened host, so each count is
        // read from the extra it was put under.
        android.content.Intent next = ServedScreen.nextStarted();
        assertEquals(3, next.getIntExtra("followingtea", 0));
        assertEquals(5, next.getIntExtra("followingstu", 0));
    }

    @Test
    public void talkedStudentsListsStudents() throws Exception {
        // The item also carries a duration, but only the name, joined from ext.users by uid 12, is
        // awaited.
        stub.write("klian/order/tea/stu.json", users("{\"uid\":12,\"duration\":600}", 12, "Cathy Pupil"));
        Activity screen = ServedScreen.open(TalkedStudentsActivity.class);
        awaitText(screen, "Cathy Pupil");
    }

    @Test
    public void teacherProfileShowsServedProfileOrError() throws Exception {
        // The served name differs from the one in the routed MemberInfo, so seeing it shows that
        // the reply, not the route argument, fills the header.
        stub.write("klian/profile/teacher/other/v2.json", ok("{\"user_info\":{\"id\":21,\"name\":\"Ms Wang\",\"cate\":2},\"followers\":33}"));
        ServicerProfile profile = new ServicerProfile(new MemberInfo(21, "Wang", "", "", 2));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/profile/activity/teachernew").withSerializable("profile", profile));
        awaitText(screen, "Ms Wang");
        // The screen must send the routed teacher's id, 21, as user_id in its request body.
        assertEquals(21, new JSONObject(request(stub, "/klian/profile/teacher/other/v2").body).optLong("user_id"));
        // the chat button carries its word in the window and opens the chat
        android.view.View chat = screen.findViewById(R.id.chatButton);
        // Before layout the button has zero width; waiting until it has a width makes the
        // visibility check and the click act on a laid-out view.
        StubServerRule.idleUntil(() -> chat.getWidth() > 0);
        assertSeen(chat, screen.getString(R.string.chat));
        chat.performClick();
        // The click must start the chat activity, checked by its class name.
        assertEquals("com.rendavel.chat.message.ChatActivity", ServedScreen.nextStarted().getComponent().getClassName());
        // the nav bar lies over the top of the moments list, which reaches down to the schedule button
        int[] bar = new int[2], list = new int[2], schedule = new int[2];
        screen.findViewById(R.id.cl_nav_bar).getLocationInWindow(bar);
        android.view.View moments = screen.findViewById(R.id.qv_moments);
        moments.getLocationInWindow(list);
        screen.findViewById(R.id.rl_schedule).getLocationInWindow(schedule);
        // Equal window tops mean the bar overlays the top of the list instead of pushing it down.
        assertEquals(list[1], bar[1]);
        // The list's bottom, its top plus its height, must meet the schedule button's top exactly;
        // a list at y 0 with height 1700 needs the button at y 1700.
        assertEquals(schedule[1], list[1] + moments.getHeight());

        // This reply is written raw, not through ok, with ret -1 and a message; the screen is
        // expected to show that message in a toast.
        stub.write("klian/profile/teacher/other/v2.json", "{\"ret\":-1,\"msg\":\"teacher not found\"}");
        // A second screen is routed with another teacher id so that it loads the failing reply.
        ServedScreen.route(ARouter.getInstance().build("/profile/activity/teachernew")
                .withSerializable("profile", new ServicerProfile(new MemberInfo(22, "Li", "", "", 2))));
        StubServerRule.idleUntil(() -> ServedScreen.toast().contains("teacher not found"));
    }

    @Test
    public void profileSourceServiceKeepsSavedSource() {
        // The source service is reached through navigate with a Param whose method key picks the
        // action: saveSource stores kid, getSource returns it as JSON in the result data, and an
        // unknown method must give a result that is not a success.
        Param saved = new Param();
        saved.put("method", "saveSource");
        saved.put("kid", 77L);
        assertTrue(RouterConstants.INSTANCE.navigate(null, "/profile/service/servicer/profile/source", saved).isSuccess());
        Param get = new Param();
        get.put("method", "getSource");
        RouteResult result = RouterConstants.INSTANCE.navigate(null, "/profile/service/servicer/profile/source", get);
        // The saved kid, 77, must come back through the JSON data of the getSource result.
        assertEquals(77L, Param.fromJson(result.getData()).getLong("kid"));
        Param other = new Param();
        other.put("method", "nothing");
        assertTrue(!RouterConstants.INSTANCE.navigate(null, "/profile/service/servicer/profile/source", other).isSuccess());
    }

    @Test
    public void blockingAUserNeedsReasonAndConfirmation() throws Exception {
        android.content.Intent intent = ServedScreen.intent(com.rendavel.profile.blacklist.SetBlackActivity.class)
                .putExtra("profile", new MemberInfo(7, "Lily Chen", "", "", 1));
        Activity screen = ServedScreen.open(com.rendavel.profile.blacklist.SetBlackActivity.class, intent);
        // Confirming with the reason left empty must open no confirmation dialog.
        screen.findViewById(R.id.bnConfirm).performClick();
        StubServerRule.idleFor(200);
        assertTrue(screen.findViewById(R.id.view_alert_dlg) == null);

        stub.write("klian/account/black/add.json", ok("{}"));
        ((android.widget.EditText) screen.findViewById(R.id.etComment)).setText("rude words in chat");
        // With a reason entered, the first confirm only opens the dialog, so no block request may
        // have been sent yet.
        screen.findViewById(R.id.bnConfirm).performClick();
        StubServerRule.idleFor(100);
        assertTrue(!ServedScreen.asked(stub, "/klian/account/black/add"));
        // Confirming inside the dialog sends the block request, whose body carries the member id 7
        // as bid and the typed reason as remark.
        screen.findViewById(R.id.view_alert_dlg).findViewById(R.id.bnConfirm).performClick();
        JSONObject body = new JSONObject(request(stub, "/klian/account/black/add").body);
        assertEquals(7, body.optLong("bid"));
        assertEquals("rude words in chat", body.optString("remark"));
        // After the request succeeds, the screen finishes and reports RESULT_OK to its caller.
        StubServerRule.idleUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(screen).getResultCode());
    }

    @Test
    public void servicerProfileShowsServedFollowers() throws Exception {
        stub.write("klian/profile/teacher/other/v2.json", ok("{\"user_info\":{\"id\":21,\"name\":\"Ms Wang\",\"cate\":2},\"followers\":33}"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/profile/activity/teacher")
                .withSerializable("profile", new ServicerProfile(new MemberInfo(21, "Wang", "", "", 2))));
        // The older /profile/activity/teacher route reads the same reply; the profile request is
        // read first, and then the follower count 33 and the name must both appear.
        request(stub, "/klian/profile/teacher/other/v2");
        awaitText(screen, "33");
        awaitText(screen, "Ms Wang");
    }
}
