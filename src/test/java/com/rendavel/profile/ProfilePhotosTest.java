/*
 * Tests for profile photos and nearby profile screens. They cover a teacher's photo grid and big
 * picture, paging more photos, deleting an own photo, and the layout of a student's growth tab.
 * They also cover teachers filtered by a label and the followings tabs. Every screen is reached by
 * ARouter route or launcher after sign-in, and fed canned replies from the stub server. PHOTOS is
 * the shared two-photo reply; tests splice a "more" flag into it when paging matters. Layout tests
 * run with native graphics and wait frame by frame until views have size, before comparing
 * on-screen positions.
 */
package com.rendavel.profile;

import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cydevex.ui.widget.queryview.QueryGridView2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.image.MemberInfo;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.profile.filter.UserLabel;
import com.rendavel.chat.ChatScreensTest;
import com.rendavel.profile.photo.ServicerPhotoActivity;
import com.rendavel.profile.photo.ServicerPhotoBigPictureActivity;
import com.rendavel.profile.photo.ServicerPhotoEditActivity;
import com.rendavel.profile.recommend.RecommendFilterServicerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Profile photos (grid, big picture, deleting, a profile's row of photos), teachers filtered by a label, the followed teacher and student tabs. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePhotosTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Plain FragmentActivity opened in signIn. Launchers that need a starting activity use it.
     */
    private Activity host;

    /**
     * Two photos, pids 301 and 302, each with a tiny and an origin address.
     */
    private static final String PHOTOS = ok("{\"ent\":{\"items\":[{\"pid\":301,\"tiny\":\"https://img.example/1s.jpg\",\"origin\":\"https://img.example/1.jpg\"},"
            + "{\"pid\":302,\"tiny\":\"https://img.example/2s.jpg\",\"origin\":\"https://img.example/2.jpg\"}]}}");

    @Before
    public void signIn() throws Exception {
        ServedScreen.startSignedIn(stub);
        com.obvalia.baselogic.base.TestBaseApp.startScreens(stub.app);
        host = ServedScreen.open(androidx.fragment.app.FragmentActivity.class);
    }

    /** Waits for the photo grid to hold the items, then taps the one at the position. */
    private static void tapPhoto(Activity screen, int items, int position) throws InterruptedException {
        RecyclerView grid = ((QueryGridView2) screen.findViewById(R.id.viewPictures)).getRefreshableView();
        // Idles the main looper inside each poll, so the adapter's posted updates are applied
        // before the count and the view holder are checked.
        StubServerRule.idleUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return grid.getAdapter() != null && grid.getAdapter().getItemCount() == items && grid.findViewHolderForAdapterPosition(position) != null;
        });
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void teacherPhotosOpenBigPictureAtTheTappedPhoto() throws Exception {
        // String.replace splices "more":1 into ent after the items array, so the reply says
        // further photos exist.
        stub.write("klian/media/photo/get.json", PHOTOS.replace("]}", "],\"more\":1}"));
        stub.write("klian/profile/teacher/other/v2.json", ok("{\"user_info\":{\"id\":21,\"name\":\"Ms Wang\",\"cate\":2},\"photocn\":2}"));
        Activity profile = ServedScreen.route(ARouter.getInstance().build("/profile/activity/teacher")
                .withSerializable("profile", new com.obvalia.talk.profile.profile.ServicerProfile(new MemberInfo(21, "Wang", "", "", 2))));
        // The More link only works once its click listener is set, after the profile reply
        // arrives.
        ServedScreen.framesUntil(() -> profile.findViewById(R.id.tvPhotoMore).hasOnClickListeners());
        ServedScreen.tapText(profile.findViewById(R.id.tvPhotoMore), profile.getString(R.string.more));
        Activity photos = com.obvalia.network.ServedScreen.started();
        // The photo request must ask for the viewed teacher's photos, owner 21.
        assertEquals(21, new JSONObject(request(stub, "/klian/media/photo/get").body).optLong("owner"));
        // viewing another's photos offers no Delete
        assertFalse("Delete shown", photos.findViewById(R.id.btnDelete).isShown());
        // For another's photos the grid holds 3 items for the 2 served photos. Position 2 is the
        // last one.
        tapPhoto(photos, 3, 2);
        Activity big = com.obvalia.network.ServedScreen.started();
        assertTrue(big instanceof ServicerPhotoBigPictureActivity);
        TextView count = big.findViewById(R.id.tvCount);
        StubServerRule.idleUntil(() -> count.getText().toString().startsWith("3"));
        // The big picture opened from position 2 must count itself as 3 of 3.
        assertEquals("3/3", count.getText().toString());
    }

    @Test
    public void bigPictureAtTheLastLoadedPhotoLoadsMore() throws Exception {
        stub.write("klian/media/photo/get.json", PHOTOS.replace("]}", "],\"more\":1}"));
        ServedScreen.open(ServicerPhotoBigPictureActivity.class, ServedScreen.intent(ServicerPhotoBigPictureActivity.class)
                .putExtra("owner", new MemberInfo(21, "Wang", "", "", 2)).putExtra("count", 4).putExtra("index", 1));
        // With 4 photos counted, only 2 served, and more set, opening at index 1 shows the last
        // loaded photo. That must trigger a second photo request.
        StubServerRule.idleUntil(() -> stub.requests().stream().filter(r -> r.path.equals("/klian/media/photo/get")).count() == 2);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void teacherAndStudentProfilePhotosFillTheirCells() throws Exception {
        stub.write("klian/media/photo/get.json", PHOTOS);
        stub.write("klian/profile/teacher/other/v2.json", ok("{\"user_info\":{\"id\":21,\"name\":\"Ms Wang\",\"cate\":2}}"));
        stub.write("klian/profile/stu/other.json", ok("{\"user_info\":{\"id\":7,\"name\":\"Lily Chen\"},\"photocn\":9,\"badges\":["
                + "{\"uid\":1,\"cn\":3},{\"uid\":2,\"cn\":2},{\"uid\":3,\"cn\":2},{\"uid\":4,\"cn\":2},{\"uid\":5,\"cn\":2},{\"uid\":6,\"cn\":2}]}"));
        stub.write("klian/im/group/create/ext.json", ok("{\"ent\":{\"more\":1,\"items\":[{\"info\":{\"dialogid\":500,\"uid\":7,\"name\":\"Phonics Club\"},\"cn\":5}]}}"));
        assertPhotosFillCells(ServedScreen.route(ARouter.getInstance().build("/profile/activity/teacher")
                .withSerializable("profile", new com.obvalia.talk.profile.profile.ServicerProfile(new MemberInfo(21, "Wang", "", "", 2)))), R.id.gvPhoto);
        // The student's reply carries a more flag, so the profile's photo row shows its More
        // label.
        stub.write("klian/media/photo/get.json", PHOTOS.replace("{\"items\"", "{\"more\":1,\"items\""));
        Activity student = ServedScreen.route(ARouter.getInstance().build("/moments/junior/student/profile")
                .withSerializable("memberInfo", new MemberInfo(7)));
        awaitText(student, "Lily Chen");
        ServedScreen.tapText(student.findViewById(R.id.viewPagerIndicator), student.getString(R.string.customer_profile_grow_up));
        assertPhotosFillCells(student, R.id.gvPhotos);
        // the student's row lies within the 20dp sides its cells are sized for, 5dp apart, and so do its labels and the badges' labels
        android.widget.GridView row = student.findViewById(R.id.gvPhotos);
        // 20dp sides and a 5dp gap, as in the layout. For example, with side 40px, cell 100px and
        // gap 10px, photo 1 must start at 40 + 1 × 110 = 150.
        int side = com.obvalia.utils.AndroidPlatformUtil.dpToPx(20f, student), gap = com.obvalia.utils.AndroidPlatformUtil.dpToPx(5f, student);
        int width = student.getResources().getDisplayMetrics().widthPixels, cell = row.getChildAt(0).getWidth();
        int[] at = new int[2];
        androidx.viewpager.widget.ViewPager pager = student.findViewById(R.id.viewPager);
        // Positions are only final once the pager has scrolled fully onto the growth tab, whose
        // page starts one page width along.
        ServedScreen.framesUntil(() -> { // the tab's smooth scroll moves on each frame drawn
            ServedScreen.drawn(pager);
            return pager.getScrollX() == pager.getWidth();
        });
        for (int i = 0; i < 2; i++) {
            row.getChildAt(i).getLocationOnScreen(at);
            assertEquals("photo " + i + " left", side + i * (cell + gap), at[0]);
        }
        row.getLocationOnScreen(at);
        // The row must end inside the right side margin, and the grid's column width must equal
        // the measured cell width.
        assertTrue("row " + at[0] + "+" + row.getWidth() + " of " + width, at[0] + row.getWidth() <= width - side && row.getColumnWidth() == cell);
        for (int id : new int[] {R.id.tvBadgeTitle, R.id.tvAllBadges, R.id.tvPhotoCount, R.id.tvPhotoMore}) {
            android.view.View label = student.findViewById(id);
            ServedScreen.assertSeen(label, null);
            label.getLocationOnScreen(at);
            assertTrue(((TextView) label).getText() + " at " + at[0] + "+" + label.getWidth(), at[0] >= side && at[0] + label.getWidth() <= width - side);
        }
        // the groups' title starts and its More ends at the same sides, and the served group's row lies within them
        View groups = ServedScreen.withText(student.findViewById(R.id.vgGroups), student.getString(R.string.groups)),
                more = student.findViewById(R.id.tvGroupMore), group = student.findViewById(R.id.vgGroup1);
        // More gets its width only after the group reply is laid out, so its right edge is
        // measured after that.
        ServedScreen.framesUntil(() -> more.isShown() && more.getWidth() > 0);
        groups.getLocationOnScreen(at);
        assertEquals("Groups left", side, at[0]);
        more.getLocationOnScreen(at);
        assertEquals("More right", width - side, at[0] + more.getWidth());
        group.getLocationOnScreen(at);
        assertTrue("group row at " + at[0] + "+" + group.getWidth(), at[0] >= side && at[0] + group.getWidth() <= width - side);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void studentGrowthTabDraggedUpCollapsesHeaderAndShowsBothGroupsThatOpen() throws Exception {
        stub.write("klian/media/photo/get.json", PHOTOS.replace("{\"items\"", "{\"more\":1,\"items\""));
        stub.write("klian/profile/stu/other.json", ok("{\"user_info\":{\"id\":7,\"name\":\"Lily Chen\"},\"photocn\":9,\"badges\":["
                + "{\"uid\":1,\"cn\":3},{\"uid\":2,\"cn\":2},{\"uid\":3,\"cn\":2},{\"uid\":4,\"cn\":2},{\"uid\":5,\"cn\":2},{\"uid\":6,\"cn\":2}]}"));
        // Two groups, dialog ids 500 and 501. These are what the rows' join requests must carry.
        stub.write("klian/im/group/create/ext.json", ok("{\"ent\":{\"items\":[{\"info\":{\"dialogid\":500,\"uid\":7,\"name\":\"Phonics Club\"},\"cn\":5},"
                + "{\"info\":{\"dialogid\":501,\"uid\":7,\"name\":\"Story Lovers\"},\"cn\":3}]}}"));
        Activity student = ServedScreen.route(ARouter.getInstance().build("/moments/junior/student/profile")
                .withSerializable("memberInfo", new MemberInfo(7)));
        awaitText(student, "Story Lovers");
        ServedScreen.tap(ServedScreen.withText(student.findViewById(R.id.viewPagerIndicator), student.getString(R.string.customer_profile_grow_up)));
        androidx.viewpager.widget.ViewPager pager = student.findViewById(R.id.viewPager);
        View[] rows = {student.findViewById(R.id.vgGroup1), student.findViewById(R.id.vgGroup2)};
        ServedScreen.framesUntil(() -> { // the tab's smooth scroll moves on each frame drawn
            ServedScreen.drawn(pager);
            // Waits for the tab scroll to finish and for the second group row to be shown with a
            // height, before dragging.
            return pager.getScrollX() == pager.getWidth() && rows[1].isShown() && rows[1].getHeight() > 0;
        });
        // a finger dragged up on the page, 160,385 to 160,85
        ServedScreen.drag(student.getWindow().getDecorView(), -300);
        // Lets the collapse animation finish, so the dark nav bar and the rows' final positions
        // can be checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        ServedScreen.assertSeen(student.findViewById(R.id.navBarBlack), null);
        int[] at = new int[2];
        View tabs = student.findViewById(R.id.viewPagerIndicator);
        tabs.getLocationInWindow(at);
        // Bottom edge of the tabs in window coordinates. Each group row must start at or below it,
        // not hidden under the collapsed header.
        int top = at[1] + tabs.getHeight();
        for (View row : rows) {
            ServedScreen.assertSeen(row, null);
            row.getLocationInWindow(at);
            assertTrue("group row at " + at[1] + " under the tabs' bottom " + top, at[1] >= top);
        }
        // each row still opens the group's join request
        for (int i = 0; i < 2; i++) {
            ServedScreen.tap(rows[i]);
            Intent apply = ServedScreen.nextStarted();
            assertEquals(com.rendavel.chat.group.GroupApplyActivity.class.getName(), apply.getComponent().getClassName());
            // Rows follow the served order, so row i opens the join request for dialog 500 + i.
            assertEquals(500 + i, apply.getLongExtra("dialog_id", 0));
        }
    }

    /** Waits for the grid to show both served photos, then fails unless each picture fills its cell. */
    private static void assertPhotosFillCells(Activity screen, int gridId) throws InterruptedException {
        android.widget.GridView grid = screen.findViewById(gridId);
        // Waits until both photo cells are laid out with a width, since the sizes compared below
        // are only valid after layout.
        ServedScreen.framesUntil(() -> grid.isShown() && grid.getChildCount() == 2 && grid.getChildAt(1).getWidth() > 0);
        for (int i = 0; i < 2; i++) {
            android.view.View cell = grid.getChildAt(i), picture = cell.findViewById(R.id.pvPicture);
            assertEquals(cell.getWidth() + "x" + cell.getHeight(), picture.getWidth() + "x" + picture.getHeight());
        }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void ownPhotosEditDeletesSelectedPhoto() throws Exception {
        stub.write("klian/media/photo/get.json", PHOTOS);
        // Opens the own-photo grid for member 42 with a total of 2.
        ServicerPhotoActivity.launch(host, new MemberInfo(42, "Mia Test", "", "", 1), 2);
        Activity photos = com.obvalia.network.ServedScreen.started();
        request(stub, "/klian/media/photo/get");
        // the add-photo tile and each photo, with the selection flag over it, fill their square cells
        RecyclerView grid = ((QueryGridView2) photos.findViewById(R.id.viewPictures)).getRefreshableView();
        // Position 2 is the second photo, after the add tile and the first photo.
        ServedScreen.framesUntil(() -> grid.findViewHolderForAdapterPosition(2) != null);
        for (int i = 0; i < 3; i++) {
            View cell = grid.findViewHolderForAdapterPosition(i).itemView, picture = cell.findViewById(R.id.pvPicture);
            assertEquals("cell " + i, cell.getWidth() + "x" + cell.getHeight(), picture.getWidth() + "x" + picture.getHeight());
        }
        StubServerRule.idleFor(200);
        photos.findViewById(R.id.tvRight).performClick();
        // Peeked before started() takes the edit screen, so the intent passed to the editor can be
        // checked at the end.
        Intent editIntent = shadowOf(photos).peekNextStartedActivityForResult().intent;
        Activity edit = com.obvalia.network.ServedScreen.started();
        assertTrue(edit instanceof ServicerPhotoEditActivity);
        // a finger on the second photo's flag chooses it, and the flag is drawn apart from an unchosen one
        RecyclerView editGrid = ((QueryGridView2) edit.findViewById(R.id.viewPictures)).getRefreshableView();
        ServedScreen.framesUntil(() -> editGrid.findViewHolderForAdapterPosition(1) != null);
        View flag = editGrid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imvFlag);
        ServedScreen.assertSeen(flag, null);
        int[] at = new int[2];
        flag.getLocationInWindow(at);
        // Snapshot of the unchosen flag's pixels at its window position, compared after the tap.
        Bitmap unchosen = Bitmap.createBitmap(ServedScreen.drawn(flag), at[0], at[1], flag.getWidth(), flag.getHeight());
        ServedScreen.tap(flag);
        assertFalse("chosen flag drawn as unchosen", unchosen.sameAs(Bitmap.createBitmap(ServedScreen.drawn(flag), at[0], at[1], flag.getWidth(), flag.getHeight())));
        // Written only now, so the delete reply exists before the confirm button sends the
        // request.
        stub.write("klian/media/photo/del.json", ok("{}"));
        ServedScreen.assertSeen(edit.findViewById(R.id.btnDelete), edit.getString(R.string.delete));
        ServedScreen.assertTappable(edit.findViewById(R.id.btnDelete));
        ServedScreen.tap(edit.findViewById(R.id.btnDelete));
        StubServerRule.idleUntil(() -> edit.findViewById(R.id.bnConfirm) != null);
        edit.findViewById(R.id.bnConfirm).performClick();
        // Position 1 in the edit grid is the second served photo, pid 302, so the delete must list
        // only [302].
        assertEquals("[302]", new JSONObject(request(stub, "/klian/media/photo/del").body).optJSONArray("pids").toString());
        StubServerRule.idleUntil(edit::isFinishing);
        // After deleting, the editor finishes with RESULT_OK so the grid that started it can
        // reload.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertTrue(editIntent.hasExtra("servicer"));
    }

    @Test
    public void labelFilterListsTeachersWithTheLabel() throws Exception {
        // Both label endpoints get the same reply, so the test passes whichever one the screen
        // calls. The body check takes the first matching request.
        stub.write("klian/recommend/filtlabels/junior.json", ok("{\"ent\":{\"items\":[{\"user_info\":{\"id\":21,\"name\":\"Ms Wang\",\"cate\":2}}]}}"));
        stub.write("klian/recommend/filtlabels.json", ok("{\"ent\":{\"items\":[{\"user_info\":{\"id\":21,\"name\":\"Ms Wang\",\"cate\":2}}]}}"));
        UserLabel label = new UserLabel().parse(new JSONObject().put("name", "Patient").put("label", "patient"));
        RecommendFilterServicerActivity.start(host, label);
        Activity screen = com.obvalia.network.ServedScreen.started();
        awaitText(screen, "Patient");
        awaitText(screen, "Ms Wang");
        String asked = stub.requests().stream().filter(r -> r.path.startsWith("/klian/recommend/filtlabels")).findFirst().get().body;
        // The label's key, not its display name, is what gets sent.
        assertEquals("[\"patient\"]", new JSONObject(asked).optJSONArray("labels").toString());
    }

    @Test
    public void followingsShowRecommendedTeacherWithoutTeachingAges() throws Exception {
        // A certification map is served instead of teaching ages. The teacher's name must still
        // appear.
        stub.write("klian/ugc/curriculum/excellent/get.json", ok("{\"ent\":{\"userinfos\":[{\"id\":31,\"name\":\"Mr Recommended\",\"cate\":2}],"
                + "\"teacertificationtype\":{\"31\":\"TESOL\"}}}"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/profile/activity/my/focus"));
        awaitText(screen, "Mr Recommended");
    }

    @Test
    public void followingsShowTeacherAndStudentTabs() throws Exception {
        stub.write("klian/teacherapi/teachermg/follow/teachers/get.json", ok("{\"ent\":{\"items\":[{\"uid\":21}]},\"ext\":{\"userinfos\":[{\"id\":21,\"name\":\"Ms Wang\",\"cate\":2}]}}"));
        stub.write("klian/ugc/live/follow/list.json", ok("{\"ent\":{\"items\":[{\"uid\":11}]},\"ext\":{\"users\":[{\"id\":11,\"name\":\"Ben Pupil\"}]}}"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/profile/activity/my/focus"));
        awaitText(screen, "Ms Wang");
        awaitText(screen, "Ben Pupil");
        // The student tab asks with fcate 1, and the teacher tab with fcate 2 for the signed-in
        // owner 42.
        assertEquals(1, new JSONObject(request(stub, "/klian/ugc/live/follow/list").body).optInt("fcate"));
        JSONObject teachers = new JSONObject(request(stub, "/klian/teacherapi/teachermg/follow/teachers/get").body);
        assertEquals(2, teachers.optInt("fcate"));
        assertEquals(42, teachers.optLong("owner"));
    }
}
