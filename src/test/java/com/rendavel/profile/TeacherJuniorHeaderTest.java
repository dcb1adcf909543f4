/*
 * Robolectric test, drawn with native graphics so that pixels can be sampled, of the junior
 * teacher profile opened on /profile/activity/teachernew with immersion on. It checks that the
 * avatar, name, follow and chat controls sit fully below the nav bar and clear of the back icon,
 * and that the back and share icons contrast with what lies under them. It then scrolls the
 * moments list up by the bar's height, waits for the bar to become opaque and expects the share
 * icon to turn dark, and a tap on the icon must open the share sheet. The box helper gives a
 * view's rectangle in window coordinates, and assertIcon compares an icon's centre pixel with its
 * corner pixel.
 */
package com.rendavel.profile;

import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.ok;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.image.MemberInfo;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.baseservice.course.Channel;
import com.obvalia.talk.baseui.utils.ImmersionUtil;
import com.obvalia.talk.profile.profile.ServicerProfile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The junior teacher profile: its header stands below the transparent nav bar, whose share icon shows and shares. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TeacherJuniorHeaderTest {
    /**
     * The rule holds the stub server that serves the teacher profile reply.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void signIn() throws Exception {
        ServedScreen.startSignedIn(stub);
        com.obvalia.baselogic.base.TestBaseApp.startScreens(stub.app);
    }

    @Test
    public void headerStandsBelowTheNavBar() throws Exception {
        stub.write("klian/profile/teacher/other/v2.json", ok("{\"user_info\":{\"id\":21,\"name\":\"Amy Lee\",\"cate\":2},\"followers\":33}"));
        // the app runs immersive: the bar takes in the status bar
        ImmersionUtil.INSTANCE.setEnabled(true);
        // Immersion is a shared switch, so the finally turns it off even when an assertion fails.
        try {
            Activity screen = ServedScreen.route(ARouter.getInstance().build("/profile/activity/teachernew")
                    .withSerializable("profile", new ServicerProfile(new MemberInfo(21, "Lee", "", "", 2)))
                    .withString("refer_url", "").withLong("teacher_id", 21)
                    .withInt("channel", Channel.kServicerProfile.getValue()));
            awaitText(screen, "Amy Lee");
            View chat = screen.findViewById(R.id.chatButton);
            // Waiting until the chat button has a width means layout has finished before any box
            // is measured.
            StubServerRule.idleUntil(() -> chat.getWidth() > 0);
            View navBar = screen.findViewById(R.id.cl_nav_bar);
            Rect bar = box(navBar), back = box(navBar.findViewById(R.id.img_back));
            for (int id : new int[]{R.id.avatarImage, R.id.nameText, R.id.followButton, R.id.chatButton}) {
                Rect at = box(screen.findViewById(id));
                String name = screen.getResources().getResourceEntryName(id) + " " + at + ", bar " + bar + ", back " + back;
                // A view passes when its box is non-empty, its top is at or below the bar's
                // bottom, and it does not overlap the back icon; with a bar ending at y 200, every
                // top must be 200 or more.
                assertTrue(name, !at.isEmpty() && at.top >= bar.bottom && !Rect.intersects(at, back));
            }
            ServedScreen.assertReads(screen.findViewById(R.id.followButton));
            // the transparent bar's white back icon shows on what lies under it
            android.graphics.Bitmap drawn = ServedScreen.drawn(navBar);
            // The back icon's centre pixel is compared with the pixel one in from its top-left
            // corner, which stands for the background behind it; the ratio must be at least 3.
            double icon = ServedScreen.contrast(drawn.getPixel(back.centerX(), back.centerY()), drawn.getPixel(back.left + 1, back.top + 1));
            assertTrue("back icon " + icon, icon >= 3);
            // the share icon stands beside "more", white over the header
            View share = navBar.findViewById(R.id.img_right_left), more = navBar.findViewById(R.id.img_right);
            ServedScreen.assertApart(share, more);
            Rect at = box(share);
            // Share must end at or before the left edge of more and share its top edge.
            assertTrue("share " + at + ", more " + box(more), at.right <= box(more).left && at.top == box(more).top);
            assertIcon(share, true);
            // scrolled up by the bar's height, the bar turns white and the icon dark
            ((android.widget.ListView) ((cn.cydevex.ui.widget.queryview.QueryListView) screen.findViewById(R.id.qv_moments))
                    .getRefreshableView()).scrollListBy(navBar.getHeight());
            // Waits frame by frame until the bar's background is a plain colour at full alpha,
            // 255, so that it is fully opaque.
            ServedScreen.framesUntil(() -> navBar.getBackground() instanceof android.graphics.drawable.ColorDrawable
                    && android.graphics.Color.alpha(((android.graphics.drawable.ColorDrawable) navBar.getBackground()).getColor()) == 255);
            assertIcon(share, false);
            // a tap opens the share sheet
            ServedScreen.tap(share);
            // The share sheet is looked up as a fragment by its tag after the tap.
            org.junit.Assert.assertNotNull(((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("BYdialogTag"));
        } finally {
            ImmersionUtil.INSTANCE.setEnabled(false);
        }
    }

    /** Fails unless the icon is drawn light (or dark) at its middle, 3:1 or more on the bar's fill at its corner. */
    private static void assertIcon(View icon, boolean light) {
        android.graphics.Bitmap drawn = ServedScreen.drawn(icon);
        Rect at = box(icon);
        int ink = drawn.getPixel(at.centerX(), at.centerY()), fill = drawn.getPixel(at.left + 1, at.top + 1);
        double ratio = ServedScreen.contrast(ink, fill);
        String what = "icon #" + Integer.toHexString(ink) + " on #" + Integer.toHexString(fill) + ": " + ratio;
        // Light means luminance above 0.5: a white icon has luminance 1 and passes only when light
        // is true, provided its contrast also reaches 3.
        assertTrue(what, ratio >= 3 && (android.graphics.Color.luminance(ink) > 0.5) == light);
    }

    /**
     * Window coordinates let boxes of views with different parents be compared; right and bottom
     * add the width and height to the location.
     */
    private static Rect box(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }
}
