package com.obvalia.junior.badge;

import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static com.obvalia.network.ServedScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The junior achievement centre: badges to finish, badges got, certificates. */
@RunWith(RobolectricTestRunner.class)
public class JuniorBadgeCenterTest {
    private static final String UNDO = "{\"kind\":7,\"name\":\"Read 5 books\",\"subkind\":0,\"steps\":3,\"totalsteps\":5,\"desc\":\"d\","
            + "\"rewardkind\":1,\"rewardnum\":20,\"icon\":\"\",\"gotway\":\"Finish five picture books\",\"finish\":false,\"Index\":0}";
    /**
     * Badge got with count 2, whose countdesc x2 the award list must show.
     */
    private static final String GOT = "{\"kind\":3,\"subkind\":1,\"desc\":\"Seven days in a row\",\"icon\":\"\",\"count\":2,"
            + "\"countdesc\":\"x2\",\"index\":0,\"gotway\":\"Check in 7 days\"}";
    /**
     * One certificate; the list shows the day of its ct stamp, which the certificate test awaits.
     */
    private static final String CERT = "{\"stype\":1,\"cname\":\"Level 1 Certificate\",\"originurl\":\"\",\"ct\":1765000000}";

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void signIn() throws Exception {
        ServedScreen.startSignedIn(stub);
        com.obvalia.baselogic.base.TestBaseApp.startScreens(stub.app);
    }

    /**
     * All three answers are written together, so each screen finds its own list whichever one it
     * asks for.
     */
    private void serve() throws Exception {
        stub.write("klian/kidapi/kidachievement/achievement/undo/list.json", ok("{\"ent\":{\"offset\":0,\"more\":false,\"items\":[" + UNDO + "]}}"));
        stub.write("klian/kidapi/kidachievement/achievement/got/list.json", ok("{\"ent\":{\"offset\":0,\"more\":false,\"items\":[" + GOT + "]}}"));
        stub.write("klian/kidapi/kidachievement/achievement/old/get.json", ok("{\"ent\":{\"items\":[" + CERT + "]}}"));
    }

    @Test
    public void centreShowsBadgesToFinishAndBadgesGot() throws Exception {
        serve();
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/badge/junior/center"));
        awaitText(screen, "Read 5 books");
        String shown = texts(screen);
        assertTrue(shown, shown.contains("3/5"));
        assertTrue(shown, shown.contains("+20"));
        assertTrue(shown, shown.contains("Finish five picture books"));
        awaitText(screen, "Check in 7 days");
        // the two tabs share the window's width (laid out at their own size, their titles ran together)
        android.view.View tabs = screen.findViewById(R.id.tabIndicator);
        assertEquals(tabs.getRootView().getWidth(), tabs.getWidth());
        // The undo list request carries the signed-in student id as stuid, expected to be 42.
        assertEquals(42, new JSONObject(request(stub, "/klian/kidapi/kidachievement/achievement/undo/list").body).getLong("stuid"));
    }

    @Test
    public void goToFinishAsksWhatToDoAndOpensTheServedRoute() throws Exception {
        serve();
        stub.write("klian/kidapi/kidachievement/achievement/todo.json", ok("{\"ent\":{\"hasundo\":true,\"toast\":\"Let's read\","
                + "\"router\":\"/junior_star_coin/my_starcoin/def\"}}"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/badge/junior/center"));
        awaitText(screen, "Read 5 books");
        screen.findViewById(R.id.btn_reserve).performClick();
        assertEquals(7, new JSONObject(request(stub, "/klian/kidapi/kidachievement/achievement/todo").body).getInt("kind"));
        org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(stub.app);
        StubServerRule.idleUntil(() -> app.peekNextStartedActivity() != null);
        assertEquals("com.obvalia.junior.starcoin.ui.MyStarCoinActivity", app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void centreWithFailingAnswersShowsNothingGot() throws Exception {
        // Both lists fail with ret -1, and no certificate answer is written in this test.
        stub.write("klian/kidapi/kidachievement/achievement/undo/list.json", "{\"ret\":-1,\"msg\":\"busy\"}");
        stub.write("klian/kidapi/kidachievement/achievement/got/list.json", "{\"ret\":-1,\"msg\":\"busy\"}");
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/badge/junior/center"));
        // Waits for the got list request, then idles 500 ms so that the failing answer has been
        // handled before the texts are read.
        request(stub, "/klian/kidapi/kidachievement/achievement/got/list");
        StubServerRule.idleFor(500);
        assertFalse(texts(screen), texts(screen).contains("Read 5 books"));
        // With nothing got, the shown count must read (0).
        assertTrue(texts(screen), texts(screen).contains("(0)"));
    }

    @Test
    public void awardListShowsEveryBadgeGot() throws Exception {
        serve();
        // With count 1 passed and one badge served, the header must read (1), and the badge's
        // count shows as x2.
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/badge/junior/award/list").withInt("count", 1));
        awaitText(screen, "Check in 7 days");
        assertTrue(texts(screen), texts(screen).contains("(1)"));
        assertTrue(texts(screen), texts(screen).contains("x2"));
    }

    @Test
    public void certificateListShowsTheServedCertificates() throws Exception {
        serve();
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/badge/junior/certificate/list").withInt("count", 1));
        // A certificate is shown by its picture and the day it was given (ct 1765000000).
        awaitText(screen, "2025.12.06");
        assertTrue(texts(screen), texts(screen).contains("(1)"));
    }
}
