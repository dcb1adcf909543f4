/*
 * Routes to the check-in record with share info that includes a picture URL, then checks the
 * screen once the award text appears. At that point the progress overlay must be gone from the
 * window. Tapping the check-in tab must move the pager to page 1. After switching back to the
 * other tab, tapping the picture must start the big-picture screen.
 */
package com.rendavel.rating.customer;

import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.tap;
import static com.obvalia.network.ServedScreen.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.rendavel.rating.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The check-in record: once the share info has come, its tabs and its picture take taps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckInRecordTapsTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void signIn() throws Exception {
        ServedScreen.startSignedIn(stub);
        com.obvalia.baselogic.base.TestBaseApp.startScreens(stub.app);
    }

    @Test
    public void loadingOverlayGoesAndTabsAndPictureTakeTaps() throws Exception {
        stub.write("klian/checkin/share/info/get.json",
                ok("{\"ent\":{\"img\":\"http://127.0.0.1:9/checkin.png\",\"award\":2000,\"duration\":900,\"complete\":true}}"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/rating/check_in"));
        awaitText(screen, "Share and get 20");
        // The search starts at the decor view so that an overlay added above the content would
        // still be found; null means it has been removed.
        assertNull(screen.getWindow().getDecorView().findViewById(R.id.view_progress_hub));

        View tabs = screen.findViewById(R.id.svpiTitle);
        ViewPager pager = screen.findViewById(R.id.viewPager);
        tap(withText(tabs, screen.getString(R.string.rating_check_in)));
        // The check-in tab is the pager's second page, index 1.
        assertEquals(1, pager.getCurrentItem());
        tap(withText(tabs, screen.getString(R.string.my_activity_title)));
        // Idling after switching back lets the pager settle before the picture is tapped.
        StubServerRule.idleFor(500);
        tap(screen.findViewById(R.id.imvPicture));
        // The started screen is checked by its class name string, as read from the next started
        // intent.
        assertEquals("cn.obvalia.picture.ShowBigPictureActivity", ServedScreen.nextStarted().getComponent().getClassName());
    }
}
