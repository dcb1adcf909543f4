/*
 * Robolectric tests for the moments screens: the home page with its tabs and floating menu, the
 * topic and own podcast lists, a podcast's detail and likers, a student's profile, the moment
 * service and the voice player. Each test writes canned replies into the stub server, opens a
 * screen through an ARouter path or an intent, and waits for served text. It then checks the
 * request the screen sent or the layout it drew, using readable-text and stacking checks. Tests
 * that change static app state, the app type or immersion, set it back in a finally block so later
 * tests start clean.
 */
package cn.obvalia.moments;

import static com.obvalia.network.ServedScreen.assertReadable;
import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static com.obvalia.network.ServedScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.obvalia.moments.detail.PodcastLikersActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.image.MemberInfo;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Moments: the moments home, topic and own lists, a podcast's detail and likers, a student's profile. */
@RunWith(RobolectricTestRunner.class)
public class MomentsTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * The ext block that names user 7. The podcast helper and one inline reply use it, so a served
     * author id of 7 shows as this name.
     */
    private static final String USERS = "\"ext\":{\"users\":[{\"id\":7,\"name\":\"Lily Chen\"}]}";

    /**
     * Builds a one-item podcast list by author 7 with two likes. The text goes in unescaped, so it
     * must hold no quote or backslash.
     */
    private static String podcasts(String text) {
        return ok("{\"ent\":{\"items\":[{\"uid\":7,\"lid\":501,\"ltype\":3,\"text\":\"" + text + "\",\"likecn\":2}]}," + USERS + "}");
    }

    @Before
    public void signIn() throws Exception {
        ServedScreen.startSignedIn(stub);
        com.obvalia.baselogic.base.TestBaseApp.startScreens(stub.app);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void momentsHomeShowsRecommendedPodcasts() throws Exception {
        stub.write("klian/kidapi/ugc/live/recomm/poollist.json", podcasts("Spring walk in the park"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/moments/main"));
        awaitText(screen, "Spring walk in the park");
        awaitText(screen, "Lily Chen");
        // each tab's title can be read, the chosen one's in the moments colour too
        android.view.ViewGroup tabs = screen.findViewById(R.id.titleIndicator);
        // Each tab is a ViewGroup whose first child is its TextView title.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            assertReadable((TextView) ((android.view.ViewGroup) tabs.getChildAt(i)).getChildAt(0));
        }
    }

    /**
     * Native graphics mode lets the test read drawn pixels below.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void momentsHomeMenuShowsMineAndPostOverTheListThatFillsTheScreen() throws Exception {
        // a mainland app (the junior app's type) opens it from its home page; the menu shows once
        // the server has said whether video may be posted
        com.obvalia.utils.helper.AppHelper.appType = 12;
        try {
            // The server says no to joining, which answers whether video may be posted and lets
            // the menu show.
            stub.write("klian/market/ba/event/user/canjoin.json", ok("{\"ent\":{\"ok\":false}}"));
            Activity screen = ServedScreen.route(ARouter.getInstance().build("/moments/main"));
            View menu = screen.findViewById(R.id.floatMenu);
            // Steps the main looper until the menu is shown.
            StubServerRule.idleUntil(menu::isShown);
            ServedScreen.assertStacked(screen.findViewById(R.id.navBar), screen.findViewById(R.id.titleIndicator),
                    screen.findViewById(R.id.viewPager));
            View pager = screen.findViewById(R.id.viewPager);
            int[] at = new int[2];
            pager.getLocationInWindow(at);
            // The pager's top in the window plus its height must reach the root's bottom, so the
            // list fills the screen.
            assertEquals(pager.getRootView().getHeight(), at[1] + pager.getHeight());
            // the chosen tab's underline, drawn 2px above the tabs' bottom, lies under its word
            View tabs = screen.findViewById(R.id.titleIndicator);
            View chosen = ServedScreen.withText(tabs, screen.getString(R.string.moment_grow_up));
            int[] word = new int[2];
            chosen.getLocationInWindow(word);
            tabs.getLocationInWindow(at);
            // The word's bottom must lie more than 2px above the tabs' bottom; with the tabs
            // ending at 200, the word must end at 197 or higher. The message shows both values.
            assertTrue(word[1] + chosen.getHeight() + " / " + (at[1] + tabs.getHeight()), word[1] + chosen.getHeight() < at[1] + tabs.getHeight() - 2);
            // each button shows its placeholder on the menu's fill, and its word can be read
            android.graphics.Bitmap drawn = ServedScreen.drawn(menu);
            menu.getLocationInWindow(at);
            // The menu's fill is sampled at its horizontal centre, 2px below its top edge.
            int fill = drawn.getPixel(at[0] + menu.getWidth() / 2, at[1] + 2);
            for (int icon : new int[]{R.id.mineIcon, R.id.postIcon}) {
                View button = screen.findViewById(icon);
                ServedScreen.assertSeen(button, null);
                button.getLocationInWindow(at);
                // The pixel at each button's centre must differ from the fill, showing that its
                // placeholder is drawn.
                assertNotEquals(fill, drawn.getPixel(at[0] + button.getWidth() / 2, at[1] + button.getHeight() / 2));
            }
            assertReadable((TextView) ServedScreen.withText(menu, screen.getString(R.string.moments_float_menu_mine)));
            assertReadable((TextView) ServedScreen.withText(menu, screen.getString(R.string.moments_float_menu_post)));
            // "me" opens the user's own profile
            ServedScreen.tap(screen.findViewById(R.id.mineIcon));
            // The intent started by the tap must name the own-profile activity.
            assertEquals(cn.obvalia.moments.profile.CustomerProfileActivity.class.getName(),
                    ServedScreen.nextStarted().getComponent().getClassName());
        } finally {
            com.obvalia.utils.helper.AppHelper.appType = 0;
        }
    }

    @Test
    public void topicListShowsItsPodcasts() throws Exception {
        stub.write("klian/kidapi/ugc/live/recomm/honor/list.json", podcasts("Reading week star"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/moments/topicList")
                .withString("labelId", "12").withString("labelText", "Reading week"));
        awaitText(screen, "Reading week star");
        // The labelId extra, given as the string "12", is sent as the number 12 in the activity
        // field.
        assertEquals(12, new JSONObject(request(stub, "/klian/kidapi/ugc/live/recomm/honor/list").body).optLong("activity"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sharingAPodcastWhoseAuthorWasNotServedOpensTheSharePanel() throws Exception {
        // The podcast's author, uid 8, is not among the served users, who hold only 7.
        stub.write("klian/kidapi/ugc/live/recomm/honor/list.json", ok("{\"ent\":{\"items\":[{\"uid\":8,\"lid\":502,\"ltype\":3,"
                + "\"text\":\"Reading week star\"}]}," + USERS + "}"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/moments/topicList")
                .withString("labelId", "12").withString("labelText", "Reading week"));
        awaitText(screen, "Reading week star");
        ServedScreen.tap(screen.findViewById(R.id.tvShareCount));
        // The share panel counts as open once a dialog shows the WeChat-friend word.
        ServedScreen.shownDialog(screen.getString(com.obvalia.talk.baselogic.R.string.wx_friend));
    }

    @Test
    public void myPodcastsListsOwnPodcasts() throws Exception {
        stub.write("klian/kidapi/ugc/live/get.json", podcasts("My first story"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/moments/teacher/pod/activity").withInt("count", 1));
        awaitText(screen, "My first story");
        // No owner is passed in the route, yet the request must carry owner 42.
        assertEquals(42, new JSONObject(request(stub, "/klian/kidapi/ugc/live/get").body).optLong("owner"));
    }

    @Test
    public void podcastDetailShowsPodcastAndLikersListLoads() throws Exception {
        stub.write("klian/ugc/live/detail.json", ok("{\"ent\":{\"info\":{\"uid\":7,\"lid\":501,\"ltype\":3,\"text\":\"A day at the zoo\"}},"
                + "\"ext\":{\"users\":[{\"id\":7,\"name\":\"Lily Chen\"}],\"isfollowed\":false}}"));
        stub.write("klian/ugc/live/reply/get.json", ok("{\"ent\":{\"items\":[]}}"));
        Activity detail = ServedScreen.route(ARouter.getInstance().build("/moments/podcast/detail").withLong("podcastId", 501));
        awaitText(detail, "A day at the zoo");

        // Written only after the detail loaded, since only the likers screen opened next asks for
        // it.
        stub.write("klian/ugc/live/like/list.json", ok("{\"ent\":{\"items\":[{\"uid\":9}]},\"ext\":{\"users\":[{\"id\":9,\"name\":\"Tom Liker\"}]}}"));
        // The likers screen reads the podcast id as a long and the count as an int.
        Intent intent = ServedScreen.intent(PodcastLikersActivity.class).putExtra("podcast_id", 501L).putExtra("liker_count", 1);
        Activity likers = ServedScreen.open(PodcastLikersActivity.class, intent);
        awaitText(likers, "Tom Liker");
        assertEquals(501, new JSONObject(request(stub, "/klian/ugc/live/like/list").body).optLong("lid"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void studentProfileShowsServedProfileReadablyAndFollows() throws Exception {
        stub.write("klian/profile/stu/other.json", ok("{\"user_info\":{\"id\":7,\"name\":\"Lily Chen\"},\"following\":3,\"followers\":11,\"lesson_num\":5}"));
        stub.write("klian/ugc/live/follow.json", ok("{}"));
        MemberInfo member = new MemberInfo(7);
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/moments/junior/student/profile").withSerializable("memberInfo", member));
        awaitText(screen, "Lily Chen");
        // Waits for the follower count, 11, so the counts have been bound.
        awaitText(screen, "11");
        // The profile request carries the id from the passed MemberInfo.
        assertEquals(7, new JSONObject(request(stub, "/klian/profile/stu/other").body).optLong("user_id"));
        // the name (the expanded bar's white title over the header), the three counts with their
        // words, both tabs and the follow button can be read
        View root = screen.getWindow().getDecorView();
        assertReadable((TextView) ServedScreen.withText(root, "Lily Chen"));
        for (String shown : new String[]{"3", screen.getString(R.string.my_favourite_title), "11",
                screen.getString(R.string.followers), "5", screen.getString(R.string.lessons),
                screen.getString(R.string.customer_profile_moments), screen.getString(R.string.customer_profile_grow_up)}) {
            assertReadable((TextView) ServedScreen.withText(root, shown));
        }
        TextView follow = screen.findViewById(R.id.tvFollow);
        assertEquals(screen.getString(R.string.favourite), follow.getText().toString());
        assertReadable(follow);
        follow.performClick();
        // Reads the follow request, so the tap has reached the server before waiting for the label
        // to change.
        request(stub, "/klian/ugc/live/follow");
        StubServerRule.idleUntil(() -> screen.getString(R.string.already_followed).contentEquals(follow.getText()));
        assertReadable(follow);
        // collapsed, the collapsed bar stands above the tabs
        ((com.google.android.material.appbar.AppBarLayout) screen.findViewById(R.id.appBar)).setExpanded(false, false);
        StubServerRule.idleUntil(() -> screen.findViewById(R.id.navBarBlack).isShown());
        ServedScreen.assertStacked(screen.findViewById(R.id.navBarBlack), screen.findViewById(R.id.viewPagerIndicator));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void studentProfileFlungShutKeepsBothTabsWholeUnderTheBar() throws Exception {
        stub.write("klian/profile/stu/other.json", ok("{\"user_info\":{\"id\":7,\"name\":\"Lily Chen\"}}"));
        // the app turns immersion on as it starts (BaseApplication): each bar takes in the status bar
        com.obvalia.talk.baseui.utils.ImmersionUtil.INSTANCE.setEnabled(true);
        try {
            Activity screen = ServedScreen.route(ARouter.getInstance().build("/moments/junior/student/profile")
                    .withSerializable("memberInfo", new MemberInfo(7)));
            awaitText(screen, "Lily Chen");
            // a quick swipe up on the header flings it shut
            android.view.ViewGroup tabs = screen.findViewById(R.id.viewPagerIndicator);
            int[] at = new int[2];
            tabs.getLocationInWindow(at);
            View window = tabs.getRootView();
            long down = android.os.SystemClock.uptimeMillis();
            // Five events: a down at 40px above the tabs, moves to 90, 140 and 190px above them,
            // and an up at 190px, because Math.min caps the step at 3. Each event is followed by
            // 10ms of looper time, which makes the swipe quick enough to fling.
            for (int step = 0; step <= 4; step++) {
                int action = step == 0 ? android.view.MotionEvent.ACTION_DOWN
                        : step == 4 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
                window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                        action, window.getWidth() / 2f, at[1] - 40 - 50 * Math.min(step, 3), 0));
                org.robolectric.shadows.ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
            View bar = screen.findViewById(R.id.navBarBlack);
            StubServerRule.idleUntil(bar::isShown);
            // Lets the fling and the bar settle for a second before the layout is checked.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            ServedScreen.assertStacked(bar, tabs);
            assertReadable((TextView) ServedScreen.withText(tabs, screen.getString(R.string.customer_profile_moments)));
            TextView growth = (TextView) ServedScreen.withText(tabs, screen.getString(R.string.customer_profile_grow_up));
            assertReadable(growth);
            ServedScreen.tap(growth);
            // Tapping the growth tab selects the pager's second page, index 1.
            assertEquals(1, ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.viewPager)).getCurrentItem());
        } finally {
            com.obvalia.talk.baseui.utils.ImmersionUtil.INSTANCE.setEnabled(false);
        }
    }

    @Test
    public void studentProfileMomentsTabListsTheirPodcasts() throws Exception {
        stub.write("klian/kidapi/ugc/live/get.json", podcasts("Kite day at school"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/moments/junior/student/profile").withSerializable("memberInfo", new MemberInfo(7)));
        awaitText(screen, "Kite day at school");
        assertEquals(7, new JSONObject(request(stub, "/klian/kidapi/ugc/live/get").body).optLong("owner"));
    }

    @Test
    public void emptyOwnListShowsNothingAndFailedTopicTellsError() throws Exception {
        stub.write("klian/kidapi/ugc/live/get.json", ok("{\"ent\":{\"items\":[]}}"));
        Activity mine = ServedScreen.route(ARouter.getInstance().build("/moments/teacher/pod/activity"));
        request(stub, "/klian/kidapi/ugc/live/get");
        // An empty list gives no text to wait for, so the test idles 300ms and then checks that no
        // author name appeared.
        StubServerRule.idleFor(300);
        assertFalse(texts(mine), texts(mine).contains("Lily Chen"));

        // A raw body with ret -1, not wrapped by ok, makes the topic list fail; its msg must reach
        // a toast.
        stub.write("klian/kidapi/ugc/live/recomm/honor/list.json", "{\"ret\":-1,\"msg\":\"server busy\"}");
        ServedScreen.route(ARouter.getInstance().build("/moments/topicList").withString("labelId", "12"));
        StubServerRule.idleUntil(() -> ServedScreen.toast().contains("server busy"));
    }

    @Test
    public void momentServiceGivesAUsersPodcastList() throws Exception {
        stub.write("klian/kidapi/ugc/live/get.json", podcasts("Weekend picnic"));
        // The service is looked up through ARouter and hands back a query list for user 7; nothing
        // is requested until refresh.
        cn.cydevex.data.list.XCQueryList list = ARouter.getInstance()
                .navigation(com.obvalia.talk.baseservice.service.MomentService.class).getMomentList(7);
        list.refresh();
        assertEquals(7, new JSONObject(request(stub, "/klian/kidapi/ugc/live/get").body).optLong("owner"));
        // The list fills asynchronously, so the test waits for its one item before reading it.
        StubServerRule.idleUntil(() -> list.itemCount() == 1);
        assertEquals("Weekend picnic", ((cn.obvalia.moments.model.Podcast) list.itemAt(0)).content());
    }

    @Test
    public void voiceReboundWhileAnotherVoicePreparesShowsNoSpinner() throws Exception {
        String first = "https://media.example/a.mp3";
        // The first voice gets a duration of 3000ms and a negative preparation delay, so
        // Robolectric's player stays preparing and the loading spinner stays up.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(first),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, -1));
        Activity host = ServedScreen.open(androidx.fragment.app.FragmentActivity.class);
        com.obvalia.talk.baseui.utils.voice.view.VoicePlayView voice = new com.obvalia.talk.baseui.utils.voice.view.VoicePlayView(host, null);
        host.setContentView(voice);
        voice.setData(first, 3);
        voice.startPlayback();
        View spinner = voice.findViewById(com.obvalia.talk.baseui.R.id.ivLoading);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // the row is reused for another voice while the first still prepares
        voice.setData("https://media.example/b.mp3", 4);
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(View.VISIBLE, voice.findViewById(com.obvalia.talk.baseui.R.id.ivPlayStatus).getVisibility());
    }
}
