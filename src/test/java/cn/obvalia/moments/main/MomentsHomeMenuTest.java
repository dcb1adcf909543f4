/*
 * Checks the junior app's moments home against canned lists from the stub. Setup signs in, starts
 * the screens, sets the static app type and stubs canjoin, and the After method puts the app type
 * back. One test taps the floating menu's words and the gap beside them and expects nothing to
 * start. The other checks that the Following tab's tip sits inside the empty view and is hidden
 * once a refresh brings moments.
 */
package cn.obvalia.moments.main;

import static com.obvalia.network.ServedScreen.assertSeen;
import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.ok;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.cydevex.ui.widget.queryview.QueryListView;
import cn.obvalia.moments.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** The moments home of the junior app: its floating menu over the moments, and the Following tab's tip. */
@RunWith(RobolectricTestRunner.class)
public class MomentsHomeMenuTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Builds a list answer of count moments by uid 7, with lids from 501 up and texts "Moment
     * number i"; count 2 gives lids 501 and 502, and 0 gives an empty items array.
     */
    private static String moments(int count) {
        StringBuilder items = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            // A comma goes before each item after the first.
            items.append(i > 1 ? "," : "").append("{\"uid\":7,\"lid\":").append(500 + i)
                    .append(",\"ltype\":3,\"text\":\"Moment number ").append(i).append("\"}");
        }
        return ok("{\"ent\":{\"items\":[" + items + "]},\"ext\":{\"users\":[{\"id\":7,\"name\":\"Lily Chen\"}]}}");
    }

    @Before
    public void openAsTheJuniorApp() throws Exception {
        ServedScreen.startSignedIn(stub);
        com.obvalia.baselogic.base.TestBaseApp.startScreens(stub.app);
        // a mainland app (the junior app's type) opens it from its home page
        com.obvalia.utils.helper.AppHelper.appType = 12;
        stub.write("klian/market/ba/event/user/canjoin.json", ok("{\"ent\":{\"ok\":false}}"));
    }

    @After
    public void resetAppType() {
        com.obvalia.utils.helper.AppHelper.appType = 0;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tapsOnTheMenuDoNotOpenTheMomentUnderIt() throws Exception {
        // Six moments, enough for the test to wait until the fourth is shown.
        stub.write("klian/kidapi/ugc/live/recomm/honor/list.json", moments(6));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/moments/main"));
        View menu = screen.findViewById(R.id.floatMenu);
        StubServerRule.idleUntil(menu::isShown);
        awaitText(screen, "Moment number 4");
        View mine = ServedScreen.withText(menu, screen.getString(R.string.moments_float_menu_mine));
        View post = ServedScreen.withText(menu, screen.getString(R.string.moments_float_menu_post));
        // the words, and the pill between the "me" word and the post button
        ServedScreen.tap(mine);
        ServedScreen.tap(post);
        int[] at = new int[2];
        mine.getLocationInWindow(at);
        // x is 8 px past the mine word's right edge and y is its vertical middle, both in window
        // coordinates, as the root view's dispatch expects.
        float x = at[0] + mine.getWidth() + 8, y = at[1] + mine.getHeight() / 2f;
        // A down followed by an up at the same point makes a tap.
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            menu.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // getNextStartedActivity pops a queued start, so null here means none of the three taps
        // started any screen.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void followingTabTipShowsOnlyWithTheEmptyView() throws Exception {
        // An empty items list, so the Following tab shows its empty view.
        stub.write("klian/kidapi/ugc/live/getfans.json", ok("{\"ent\":{\"items\":[]}}"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/moments/main"));
        ViewGroup pager = screen.findViewById(R.id.viewPager);
        ((androidx.viewpager.widget.ViewPager) pager).setCurrentItem(1, false);
        String tipText = screen.getString(R.string.moments_no_fans_tip_junior);
        awaitText(screen, tipText);
        View tip = ServedScreen.withText(screen.getWindow().getDecorView(), tipText);
        // nothing followed: the tip shows in the empty view
        View empty = null;
        // Walks from the tip up to the pager and keeps the last emptyView met, which is the
        // outermost one.
        for (View up = tip; up != pager; up = (View) up.getParent()) {
            empty = up.getId() == R.id.emptyView ? up : empty;
        }
        assertTrue("the tip lies outside the empty view", empty != null);
        assertSeen(tip, tipText);
        // once the list has moments, the tip goes with the empty view
        ServedScreen.request(stub, "/klian/kidapi/ugc/live/getfans");
        StubServerRule.idleFor(500);
        stub.write("klian/kidapi/ugc/live/getfans.json", moments(1));
        ((QueryListView) ((ViewGroup) empty.getParent()).findViewById(R.id.queryListView)).refresh();
        awaitText(screen, "Moment number 1");
        // The tip view is the same object found earlier, and it must no longer be shown.
        assertFalse("the tip shows over a list with moments", tip.isShown());
    }
}
