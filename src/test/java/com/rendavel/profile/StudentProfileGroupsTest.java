/*
 * Robolectric tests of the student profile, reached through StartProfile or the
 * /profile/activity/student route, against stub replies for the student's profile and the groups
 * the student created. Setup sets the static AppHelper.appType before sign-in and seeds both
 * replies; tests that need the other profile form set appType to 0, and resetAppType puts it back
 * to 0 after each test. A shared helper checks both group names and the second group's member
 * text, taps that group, and expects the join request screen for its dialog id. Other tests cover
 * a member's tap opening the group chat, immersion mode, and the layout of badges, photo count and
 * figures.
 */
package com.rendavel.profile;

import static com.obvalia.network.ServedScreen.assertReadable;
import static com.obvalia.network.ServedScreen.assertSeen;
import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.image.MemberInfo;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.rendavel.app.common.utils.StartProfile;
import com.rendavel.chat.group.GroupApplyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A student's profile, in both its forms, lists the groups the student owns; tapping one opens its join request, or its chat for a member. Outside mainland builds it shows the served badges whole, photo count and figures, and no empty box or dead control at its top. */
@RunWith(RobolectricTestRunner.class)
public class StudentProfileGroupsTest {
    /**
     * The rule holds the stub server whose files serve as the profile and group replies.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void signIn() throws Exception {
        // the app's own type (ApplicationLike), a mainland build: StartProfile opens the student profile it opens
        com.obvalia.utils.helper.AppHelper.appType = 12;
        ServedScreen.startSignedIn(stub);
        com.obvalia.baselogic.base.TestBaseApp.startScreens(stub.app);
        // Every test sees this profile for uid 7 unless it overwrites the file.
        stub.write("klian/profile/stu/other.json", ok("{\"user_info\":{\"id\":7,\"name\":\"Lily Chen\"}}"));
        // Two groups owned by uid 7: the second has dialogid 501 and cn 3, which the helper
        // expects as its dialog id and in its member text.
        stub.write("klian/im/group/create/ext.json", ok("{\"ent\":{\"items\":["
                + "{\"info\":{\"dialogid\":500,\"uid\":7,\"name\":\"Phonics Club\"},\"cn\":5},"
                + "{\"info\":{\"dialogid\":501,\"uid\":7,\"name\":\"Story Lovers\"},\"cn\":3}]}}"));
    }

    @After
    public void resetAppType() {
        // appType is a static field, so it is put back after every test, whatever value the test
        // left in it.
        com.obvalia.utils.helper.AppHelper.appType = 0;
    }

    /**
     * Shared by three ways into the profile: it waits for both group names and the text the screen
     * builds from cn 3, taps the second group row, and expects the join request screen carrying
     * dialog_id 501. No group in the setup reply carries ismember, and here the tap is expected to
     * open the join request.
     */
    private static void opensJoinRequestOfSecondGroup(Activity profile) throws Exception {
        awaitText(profile, "Phonics Club");
        awaitText(profile, "Story Lovers");
        awaitText(profile, " (3 members)");
        profile.findViewById(R.id.vgGroup2).performClick();
        // started gives the activity the tap launched.
        Activity apply = ServedScreen.started();
        assertEquals(GroupApplyActivity.class, apply.getClass());
        assertEquals(501, apply.getIntent().getLongExtra("dialog_id", 0));
    }

    @Test
    public void startProfileOfStudentShowsGroupsThatOpen() throws Exception {
        Activity host = ServedScreen.open(androidx.fragment.app.FragmentActivity.class);
        StartProfile.startProfile(host, new MemberInfo(7, "Lily Chen", "", "", 0));
        opensJoinRequestOfSecondGroup(ServedScreen.started());
    }

    @Test
    public void memberTapOnGroupOpensItsChat() throws Exception {
        // outside mainland builds StartProfile opens /profile/activity/student
        com.obvalia.utils.helper.AppHelper.appType = 0;
        // the app's start (ApplicationLike) starts the chats and registers the chat links
        cn.weldalor.im.chat.ChatManager.getInstance().init(stub.app, com.obvalia.account.AccountImpl.getCurrentInstance(), null, null);
        // The chat links are registered before the profile opens, so the tap below can reach the
        // chat screen.
        new com.rendavel.chat.compoment.MessageModule().init();
        // Overwrites the setup's groups with a single group marked ismember, so the tap is
        // expected to open its chat instead of the join request.
        stub.write("klian/im/group/create/ext.json", ok("{\"ent\":{\"items\":["
                + "{\"info\":{\"dialogid\":500,\"uid\":7,\"name\":\"Phonics Club\"},\"cn\":5,\"ismember\":true}]}}"));
        Activity host = ServedScreen.open(androidx.fragment.app.FragmentActivity.class);
        StartProfile.startProfile(host, new MemberInfo(7, "Lily Chen", "", "", 0));
        Activity profile = ServedScreen.started();
        awaitText(profile, "Phonics Club");
        ServedScreen.tap(profile.findViewById(R.id.vgGroup1));
        Activity chat = ServedScreen.started();
        assertEquals("com.rendavel.chat.message.ChatActivity", chat.getClass().getName());
        // The chat info passed in the intent must carry the group's dialogid, 500, as its id.
        assertEquals(500, ((cn.weldalor.im.chat.ChatInfo) chat.getIntent().getSerializableExtra("chat_info")).getId());
    }

    @Test
    public void studentProfileOpensUnderTheStatusBarAsTheAppRunsIt() throws Exception {
        // The app turns immersion on as it starts (BaseApplication); the title bar then moves below the status bar.
        com.obvalia.talk.baseui.utils.ImmersionUtil.INSTANCE.setEnabled(true);
        // Immersion is a shared switch, so the finally turns it off even when the helper fails,
        // leaving later tests non-immersive.
        try {
            Activity host = ServedScreen.open(androidx.fragment.app.FragmentActivity.class);
            StartProfile.startProfile(host, new MemberInfo(7, "Lily Chen", "", "", 0));
            opensJoinRequestOfSecondGroup(ServedScreen.started());
        } finally {
            com.obvalia.talk.baseui.utils.ImmersionUtil.INSTANCE.setEnabled(false);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startProfileOutsideMainlandShowsServedBadgePhotosAndFigures() throws Exception {
        // outside mainland builds StartProfile opens /profile/activity/student
        com.obvalia.utils.helper.AppHelper.appType = 0;
        // Five badges with counts 3, 2, 4, 5 and 6; the badge title below expects their sum,
        // 3+2+4+5+6 = 20, in parentheses after the badges label. photocn 6, followers 11 and
        // lesson_num 5 feed the photo, follower and practice figures.
        stub.write("klian/profile/stu/other.json", ok("{\"user_info\":{\"id\":7,\"name\":\"Lily Chen\"},"
                + "\"photocn\":6,\"followers\":11,\"lesson_num\":5,\"badges\":[{\"title\":\"Reader\",\"cn\":3},"
                + "{\"title\":\"Speaker\",\"cn\":2},{\"title\":\"Writer\",\"cn\":4},{\"title\":\"Listener\",\"cn\":5},{\"title\":\"Star\",\"cn\":6}]}"));
        // A photo list with one item is served for the photo section.
        stub.write("klian/media/photo/get.json", ok("{\"ent\":{\"items\":[{\"pid\":301,\"tiny\":\"https://img.example/1s.jpg\"}]}}"));
        Activity host = ServedScreen.open(androidx.fragment.app.FragmentActivity.class);
        StartProfile.startProfile(host, new MemberInfo(7, "Lily Chen", "", "", 0));
        Activity profile = ServedScreen.started();
        // x3 is the first badge's count text, so seeing it means the badges have been filled in.
        awaitText(profile, "x3");
        awaitText(profile, profile.getString(R.string.activity_servicer_picture_num, "6"));
        assertSeen(profile.findViewById(R.id.tvBadgeTitle), profile.getString(R.string.badges) + "(20)");
        assertSeen(profile.findViewById(R.id.tvPhoto), profile.getString(R.string.activity_servicer_picture_num, "6"));
        assertSeen(profile.findViewById(R.id.tvFollowers), "11");
        assertSeen(profile.findViewById(R.id.tvPractice), "5");
        // the five badges lie whole in the window, each with its count drawn
        ViewGroup badges = profile.findViewById(R.id.badgeContainer);
        assertEquals(5, badges.getChildCount());
        String[] counts = {"x3", "x2", "x4", "x5", "x6"};
        // Each badge must lie whole in the window, with its count, prefixed by x, drawn in served
        // order and readable.
        for (int i = 0; i < 5; i++) {
            assertSeen(badges.getChildAt(i), null);
            assertSeen(badges.getChildAt(i).findViewById(R.id.tvCount), counts[i]);
            assertReadable(badges.getChildAt(i).findViewById(R.id.tvCount));
        }
        // the top shows the avatar, name, followers and lessons (the page below: badges and photos above), and no empty box or dead control
        assertSeen(profile.findViewById(R.id.pvAvatar), null);
        assertSeen(profile.findViewById(R.id.tvNickname), "Lily Chen");
        // None of these views may be shown in this form; the failure message names the view by its
        // resource entry name.
        for (int id : new int[] {R.id.tvFollow, R.id.ivMessage, R.id.vgRole, R.id.tvPhotoCount, R.id.vgClockIn1, R.id.viewPagerIndicator}) {
            assertFalse(profile.getResources().getResourceEntryName(id) + " shown", profile.findViewById(id).isShown());
        }
    }

    @Test
    public void studentProfileScreenShowsGroupsThatOpen() throws Exception {
        // The direct route passes the member under the memberInfo key, while appType stays as set
        // in signIn.
        Activity profile = ServedScreen.route(ARouter.getInstance().build("/profile/activity/student")
                .withSerializable("memberInfo", new MemberInfo(7, "Lily Chen", "", "", 0)));
        opensJoinRequestOfSecondGroup(profile);
    }
}
