/*
 * Serves a stubbed follower list of two users, one already followed and one not, then opens the
 * followers screen through the router. For each row it checks that the follow button's text
 * matches that user's follow state. It also checks that the avatar, the name and the button sit
 * left to right without overlapping. Rows are found by their name text, and the row view is taken
 * as the name's direct parent, so the test relies on the name, avatar and button sharing one
 * parent layout.
 */
package com.rendavel.profile.follow;

import static com.obvalia.network.ServedScreen.assertSeen;
import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.rendavel.profile.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The followers list: each row's avatar, name and follow button side by side, in both follow states. */
@RunWith(RobolectricTestRunner.class)
public class FollowersRowTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void signIn() throws Exception {
        ServedScreen.startSignedIn(stub);
        com.obvalia.baselogic.base.TestBaseApp.startScreens(stub.app);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachRowShowsAvatarNameAndAReadableFollowButtonSideBySide() throws Exception {
        // Items carry uid and isfollow while ext.users supplies the names by id, so uid 9 joins to
        // Amy (followed) and uid 10 joins to Bob (not followed).
        stub.write("klian/ugc/live/follower/list.json", ok("{\"ent\":{\"items\":[{\"uid\":9,\"isfollow\":true},{\"uid\":10,\"isfollow\":false}]},"
                + "\"ext\":{\"users\":[{\"id\":9,\"name\":\"Amy Follower\"},{\"id\":10,\"name\":\"Bob Follower\"}]}}"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/profile/activity/followers"));
        // Waiting for the second name means both rows are bound before any view is looked up by
        // text.
        awaitText(screen, "Bob Follower");
        String[][] rows = {{"Amy Follower", screen.getString(R.string.already_followed2)},
                {"Bob Follower", screen.getString(R.string.favourite2)}};
        for (String[] row : rows) {
            TextView name = (TextView) ServedScreen.withText(screen.getWindow().getDecorView(), row[0]);
            View item = (View) name.getParent();
            TextView follow = item.findViewById(R.id.tvFollow);
            assertEquals(row[1], follow.getText().toString());
            // the avatar, the name (its whole line) and the button, left to right on one line
            View[] line = {item.findViewById(R.id.pvAvatar), name, follow};
            int[] at = new int[2];
            // The end of the previous view starts at 0, so the avatar may sit anywhere; an avatar
            // at x 16 with width 48 sets this to 64, and the name must then start at x 64 or more.
            int right = 0;
            for (View view : line) {
                assertSeen(view, null);
                view.getLocationInWindow(at);
                assertTrue(row[0] + ": " + view + " at x " + at[0] + ", the view before it ends at " + right, at[0] >= right);
                right = at[0] + view.getWidth();
            }
            // A name view shorter than one line height would cut off its text.
            assertTrue(row[0] + " is " + name.getHeight() + " px high", name.getHeight() >= name.getLineHeight());
            ServedScreen.assertReads(follow);
        }
    }
}
