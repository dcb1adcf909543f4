/*
 * Tests for profile lists that must open the row actually tapped, even when a header shifts the
 * positions. The followers list is a ListView inside a query view. The photo grid is a
 * RecyclerView whose first cells are not photos. Each test taps a row or cell by its real position
 * and checks the member or photo index passed to the started screen. The row helper waits for a
 * name to appear and returns its visible child view.
 */
package com.rendavel.profile;

import static com.obvalia.network.ServedScreen.nextStarted;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.texts;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cydevex.ui.widget.queryview.QueryGridView2;
import cn.cydevex.ui.widget.queryview.QueryListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.image.MemberInfo;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.rendavel.profile.photo.ServicerPhotoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Profile lists whose callers count rows from a header: the row tapped is the one opened. */
@RunWith(RobolectricTestRunner.class)
public class ProfileListRowsTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void signIn() throws Exception {
        ServedScreen.startSignedIn(stub);
        com.obvalia.baselogic.base.TestBaseApp.startScreens(stub.app);
    }

    @Test
    public void followersListOpensTheFollowerTapped() throws Exception {
        stub.write("klian/ugc/live/follower/list.json", ok("{\"ent\":{\"items\":[{\"uid\":9},{\"uid\":10}]},"
                + "\"ext\":{\"users\":[{\"id\":9,\"name\":\"Amy Follower\"},{\"id\":10,\"name\":\"Bob Follower\"}]}}"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/profile/activity/followers"));
        ListView list = ((QueryListView) screen.findViewById(R.id.qvMemberInfo)).getRefreshableView();
        // The rows are tapped in the reverse of the served order. A fixed position offset
        // therefore cannot open the right member for both.
        for (String name : new String[]{"Bob Follower", "Amy Follower"}) {
            View row = row(list, name);
            // getPositionForView gives the adapter position, including any header. That position
            // and its id are what performItemClick passes to the list's listener.
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
            Intent opened = nextStarted();
            assertEquals(name, ((MemberInfo) opened.getSerializableExtra("memberInfo")).getName());
        }
    }

    @Test
    public void ownPhotosOpenThePhotoTapped() throws Exception {
        stub.write("klian/media/photo/get.json", ok("{\"ent\":{\"items\":[{\"uid\":42,\"pid\":71},{\"uid\":42,\"pid\":72}]}}"));
        Intent intent = ServedScreen.intent(ServicerPhotoActivity.class)
                .putExtra("servicer", new MemberInfo(42)).putExtra("total", 2);
        Activity screen = ServedScreen.open(ServicerPhotoActivity.class, intent);
        RecyclerView grid = ((QueryGridView2) screen.findViewById(R.id.viewPictures)).getRefreshableView();
        // the add cell and the user's avatar come first, then the photos
        StubServerRule.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4);
        StubServerRule.idleFor(100);
        // Position 3 is the second photo, after the add cell, the avatar and the first photo. The
        // big picture must open at photo index 1.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(1, nextStarted().getIntExtra("index", -1));
    }

    /**
     * Waits until the list shows the text, then returns the first visible child containing it. It
     * throws an AssertionError naming the text if no child on screen has it.
     */
    private static View row(ListView list, String text) throws InterruptedException {
        StubServerRule.idleUntil(() -> texts(list).contains(text));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text);
    }
}
