/*
 * Drives the group screens under Robolectric against a stub server. Each test writes the answers a
 * screen will fetch, opens the screen from a plain host activity, then checks shown texts, posted
 * bodies, toasts, or whether the screen finishes. Several tests derive their own dialog id from
 * MEMBERS by replacing 900, so groups the manager has already fetched for one test do not feed
 * another. Two helpers read the latest toast and tell whether a view is wholly on screen. Two
 * tests draw natively so that positions and pixels can be measured.
 */
package com.rendavel.chat;

import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static com.obvalia.network.ServedScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import cn.weldalor.im.base.Group;
import cn.weldalor.im.chat.group.GroupApplyMessageManager;
import cn.weldalor.im.chat.group.GroupManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.rendavel.chat.group.GroupMemberActivity;
import com.rendavel.chat.group.GroupModifySignActivity;
import com.rendavel.chat.message.AtMemberListActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Group screens: groups a user created, join requests, members, @-member picker, changing the notice. */
@RunWith(RobolectricTestRunner.class)
public class GroupScreensTest {
    /**
     * The rule owns the stub server and app; each test writes answers to it and reads back the
     * requests it recorded.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * A plain FragmentActivity opened at setup; tests use it as the context that starts group
     * screens.
     */
    private Activity host;

    /**
     * Group 900, owned by uid 42, with members 42 and 7, and the user is a member. "900" occurs
     * only as the dialog id, so replace("900", ...) renames just the group. The string holds a
     * single "]", the one closing the members array.
     */
    private static final String MEMBERS = "{\"info\":{\"dialogid\":900,\"uid\":42,\"name\":\"Phonics Club\"},"
            + "\"members\":[{\"id\":42,\"name\":\"Mia Test\"},{\"id\":7,\"name\":\"Lily Chen\"}],\"ismember\":true}";

    /**
     * Runs before every test, so each test starts signed in, with screens started and a host to
     * launch from.
     */
    @Before
    public void signIn() throws Exception {
        ServedScreen.startSignedIn(stub);
        com.obvalia.baselogic.base.TestBaseApp.startScreens(stub.app);
        host = ServedScreen.open(androidx.fragment.app.FragmentActivity.class);
    }

    /** The text of the last toast, shown as plain text or in the app's own toast view. */
    static String toast() {
        // With no toast yet, this returns an empty string rather than null, so callers can call
        // contains on it directly.
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast == null ? "" : toast.getView() != null ? texts(toast.getView()) : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void createdGroupsListsGroupsOfTheOwner() throws Exception {
        stub.write("klian/im/group/create/ext.json", ok("{\"ent\":{\"items\":[{\"info\":{\"dialogid\":510,\"uid\":7,\"name\":\"Lily's Readers\"},\"cn\":3}]}}"));
        // Routing with owner_id 7 must make the list ask for owner 7's groups, which is checked on
        // the request body.
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/message/activity/create/group").withLong("owner_id", 7));
        awaitText(screen, "Lily's Readers");
        assertEquals(7, new JSONObject(request(stub, "/klian/im/group/create/ext").body).optLong("owner"));
    }

    @Test
    public void applyMessagesListServedJoinRequests() throws Exception {
        stub.write("klian/im/group/asklist.json", ok("{\"asks\":[{\"askid\":5,\"ut\":1765000000,"
                + "\"group\":{\"dialogid\":900,\"name\":\"Phonics Club\"},\"user\":{\"id\":9,\"name\":\"Tom Asker\"}}]}"));
        // The manager's request starts before the screen opens; request waits for the asklist
        // call, so the join requests are held when the list is routed.
        GroupApplyMessageManager.getInstance().requestMessages();
        request(stub, "/klian/im/group/asklist");
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/message/activity/group/apply/message"));
        awaitText(screen, "Tom Asker");
    }

    @Test
    public void membersListShowsMembersAndOwnerMayDelete() throws Exception {
        // Built straight from MEMBERS with no server call; the delete label is expected for this
        // group, whose owner uid is 42.
        Group group = new Group().mergeFromJson(new JSONObject(MEMBERS));
        GroupMemberActivity.start(host, group);
        Activity screen = com.obvalia.network.ServedScreen.started();
        awaitText(screen, "Lily Chen");
        awaitText(screen, screen.getString(R.string.delete));
    }

    @Test
    public void atMemberListOffersFetchedMembersButNotMe() throws Exception {
        stub.write("klian/im/group/member.json", ok(MEMBERS));
        // Fills the manager's group 900; the wait ends once both members are held, before the
        // picker is started.
        GroupManager.getInstance().fetchGroupMembers(900);
        StubServerRule.idleUntil(() -> GroupManager.getInstance().getGroup(900).getMembers().size() == 2);
        AtMemberListActivity.start(host, 900, 1001);
        Activity screen = com.obvalia.network.ServedScreen.started();
        awaitText(screen, "Lily Chen");
        // The picker shows the at-all entry and member 7, but leaves out the name of member 42.
        assertTrue(texts(screen), texts(screen).contains(screen.getString(R.string.at_all)));
        assertFalse(texts(screen), texts(screen).contains("Mia Test"));
    }

    @Test
    public void memberFetchAfterLeavingKeepsTheGroupLeft() throws Exception {
        String members = MEMBERS.replace("900", "980");
        stub.write("klian/im/group/member.json", ok(members));
        GroupManager.getInstance().fetchGroupMembers(980);
        // The first answer reports membership, and the wait ends once the manager has merged it.
        StubServerRule.idleUntil(() -> GroupManager.getInstance().getGroup(980).isMember());
        // Leaving is recorded locally, and then the next answer also reports not a member.
        GroupManager.getInstance().setGroupJoined(980, false);
        stub.write("klian/im/group/member.json", ok(members.replace("\"ismember\":true", "\"ismember\":false")));
        AtomicBoolean done = new AtomicBoolean();
        // The callback form flags done after the fetch, so the assertion runs only once the second
        // answer has been handled.
        GroupManager.getInstance().fetchGroupMembers(980, () -> done.set(true));
        StubServerRule.idleUntil(done::get);
        assertFalse(GroupManager.getInstance().getGroup(980).isMember());
    }

    @Test
    public void modifySignPostsNoticeOrKeepsScreenOnError() throws Exception {
        // The screen opens with group 900 and its old notice already in the field.
        GroupModifySignActivity.start(host, 900, "Old notice");
        Activity screen = com.obvalia.network.ServedScreen.started();
        EditText sign = screen.findViewById(R.id.etSign);
        assertEquals("Old notice", sign.getText().toString());
        // An empty notice is refused without a request: after 200 ms the chgsign path has not been
        // asked.
        sign.setText("");
        screen.findViewById(R.id.tvRight).performClick();
        StubServerRule.idleFor(200);
        assertFalse(ServedScreen.asked(stub, "/klian/im/group/chgsign"));

        // A raw failing answer: the body still carries dialogid 900 and the new notice, and the
        // screen stays open after the error.
        stub.write("klian/im/group/chgsign.json", "{\"ret\":-1,\"msg\":\"too long\"}");
        sign.setText("Read every day");
        screen.findViewById(R.id.tvRight).performClick();
        JSONObject body = new JSONObject(request(stub, "/klian/im/group/chgsign").body);
        assertEquals(900, body.optLong("dialogid"));
        assertEquals("Read every day", body.optString("sign"));
        StubServerRule.idleFor(300);
        assertFalse(screen.isFinishing());

        // With a good answer, the same click finishes the screen.
        stub.write("klian/im/group/chgsign.json", ok("{}"));
        screen.findViewById(R.id.tvRight).performClick();
        StubServerRule.idleUntil(screen::isFinishing);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void groupInfoRowsAreReachedByScrollingTheScreen() throws Exception {
        // The profile answer adds a sign and the two members, so every row below has content to
        // show.
        stub.write("klian/im/group/profileask.json", ok("{\"info\":{\"dialogid\":900,\"uid\":42,\"name\":\"Phonics Club\",\"sign\":\"Read every day\"},\"cn\":2,"
                + "\"members\":[{\"id\":42,\"name\":\"Mia Test\"},{\"id\":7,\"name\":\"Lily Chen\"}],\"ismember\":true}"));
        // the group chat's bar icon opens the info of the group
        com.rendavel.chat.group.GroupInfoActivity.start(host, new Group().mergeFromJson(new JSONObject(MEMBERS)));
        Activity screen = ServedScreen.started();
        awaitText(screen, "Read every day");
        // the members grid, which carries the rows, takes the room under the bar
        android.view.View grid = screen.findViewById(R.id.gvMembers), content = screen.findViewById(android.R.id.content);
        android.graphics.Rect box = new android.graphics.Rect(), room = new android.graphics.Rect();
        grid.getGlobalVisibleRect(box);
        content.getGlobalVisibleRect(room);
        // The grid's bottom must meet the content area's bottom, and its top must lie in the upper
        // quarter. For content spanning 0 to 1000, the grid must start above 250.
        assertEquals("grid " + box + " in " + room, room.bottom, box.bottom);
        assertTrue("grid " + box, box.top < room.top + room.height() / 4);
        // each row is reached by dragging the screen, and reads
        android.view.ViewGroup intro = screen.findViewById(R.id.vgGroupSign);
        // Checked in this order: the intro row's first child, the group-id row's first child, the
        // member count, the mute switch and the quit button.
        android.view.View[] words = {intro.getChildAt(0), ((android.view.ViewGroup) screen.findViewById(R.id.tiGroupId)).getChildAt(0),
                screen.findViewById(R.id.tvGroupMembers), screen.findViewById(R.id.imvMute), screen.findViewById(R.id.btnQuite)};
        for (android.view.View word : words) {
            // Up to 30 drags, each a quarter of the grid's height with a negative distance, until
            // the view is wholly shown. For a grid 800 high, each drag is -200 pixels.
            for (int i = 0; i < 30 && !wholly(word); i++) {
                ServedScreen.drag(grid, -grid.getHeight() / 4);
            }
            assertTrue(word + " reached", wholly(word));
            ServedScreen.assertReads(word);
        }
        // Drags back the other way until the intro row is wholly shown again, so the tap below
        // lands on it.
        for (int i = 0; i < 30 && !wholly(intro); i++) {
            ServedScreen.drag(grid, grid.getHeight() / 4);
        }
        // a tap on the intro row opens its editor
        ServedScreen.tap(intro);
        // Only the next started intent is checked; its target class must be the notice editor.
        assertEquals(GroupModifySignActivity.class.getName(), ServedScreen.nextStarted().getComponent().getClassName());
    }

    /** Whether the whole view is shown in its window (its list has scrolled it into view). */
    private static boolean wholly(android.view.View view) {
        // A view clipped by its list has a visible rect smaller than its own size, so both height
        // and width must match. A view that is not shown, or has no visible part, fails before the
        // sizes are compared.
        android.graphics.Rect shown = new android.graphics.Rect();
        return view.isShown() && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight() && shown.width() == view.getWidth();
    }

    @Test
    public void recreatedGroupInfoStillShowsItsGroup() throws Exception {
        // Group 950 keeps the manager's stored profile separate from other tests.
        String members = MEMBERS.replace("900", "950");
        stub.write("klian/im/group/profileask.json", ok(members.replace("\"name\":\"Phonics Club\"", "\"name\":\"Phonics Club\",\"sign\":\"Read every day\"")));
        com.rendavel.chat.group.GroupInfoActivity.start(host, new Group().mergeFromJson(new JSONObject(members)));
        Activity screen = ServedScreen.started();
        awaitText(screen, "Read every day");
        // the system recreates the screen from its intent, as after a rotation or a process death
        Activity again = ServedScreen.open(com.rendavel.chat.group.GroupInfoActivity.class, screen.getIntent());
        assertFalse(again.isFinishing());
        awaitText(again, "Read every day");
    }

    @Test
    public void newGroupNeedsIconThenUploadsItAndCreatesGroup() throws Exception {
        com.rendavel.chat.group.GroupCreateActivity.launch(host);
        Activity screen = com.obvalia.network.ServedScreen.started();
        ((EditText) screen.findViewById(R.id.etTitle)).setText("Phonics Club");
        ((EditText) screen.findViewById(R.id.etDescription)).setText("Letters and sounds");
        // Committing without an icon shows the add-icon toast and posts no upload.
        screen.findViewById(R.id.tvRight).performClick();
        StubServerRule.idleFor(200);
        assertTrue(toast(), toast().contains("Please add icon"));
        assertFalse(ServedScreen.asked(stub, "/klian/upload/photo"));

        // An empty file stands as the picked icon; posting the picked-photo event on the default
        // EventBus hands its path to the screen.
        java.io.File icon = new java.io.File(stub.app.getCacheDir(), "icon.jpg");
        new java.io.FileOutputStream(icon).close();
        java.util.ArrayList<String> picked = new java.util.ArrayList<>();
        picked.add(icon.getPath());
        de.greenrobot.event.EventBus.getDefault().post(new com.obvalia.utils.Event(
                com.obvalia.talk.baseservice.picture.EventTypePicture.kInnerPhotoSelected, picked));
        // Both the upload and the create answers are written before the second commit.
        stub.write("klian/upload/photo.json", ok("{\"tiny\":{\"uri\":\"g/t.jpg\"},\"origin\":{\"uri\":\"g/o.jpg\"}}"));
        stub.write("klian/im/group/create.json", ok("{\"info\":{\"dialogid\":910,\"uid\":42,\"name\":\"Phonics Club\"}}"));
        screen.findViewById(R.id.tvRight).performClick();
        JSONObject body = new JSONObject(request(stub, "/klian/im/group/create").body);
        assertEquals("Phonics Club", body.optString("name"));
        // origavatar is the origin uri from the upload answer, so the create request is built
        // after the upload has returned.
        assertEquals("g/o.jpg", body.optString("origavatar"));
        StubServerRule.idleUntil(screen::isFinishing);
    }

    @Test
    public void failedAvatarUploadTakesTheSpinnerAway() throws Exception {
        com.rendavel.chat.group.GroupInfoActivity.start(host, new Group().mergeFromJson(new JSONObject(MEMBERS)));
        Activity screen = ServedScreen.started();
        // No upload answer is written before this result is delivered; the progress HUD must show
        // at once and then be gone after a number of frames.
        org.robolectric.Shadows.shadowOf(screen).callOnActivityResult(1001, Activity.RESULT_OK, new android.content.Intent());
        assertTrue(cn.cydevex.ui.widget.XCProgressHUD.isShowing(screen));
        ServedScreen.framesUntil(() -> !cn.cydevex.ui.widget.XCProgressHUD.isShowing(screen));
    }

    @Test
    public void deletedMemberLeavesTheListAndItsSearch() throws Exception {
        // a group of its own: the manager keeps the groups it has fetched
        String members = MEMBERS.replace("900", "930"), leo = ",{\"id\":8,\"name\":\"Leo Wang\"}]";
        stub.write("klian/im/group/member.json", ok(members.replace("]", leo)));
        GroupManager.getInstance().fetchGroupMembers(930);
        StubServerRule.idleUntil(() -> GroupManager.getInstance().getGroup(930).getMembers().size() == 3);
        GroupMemberActivity.start(host, GroupManager.getInstance().getGroup(930));
        Activity screen = com.obvalia.network.ServedScreen.started();
        awaitText(screen, "Leo Wang");
        screen.findViewById(com.obvalia.talk.baseui.R.id.tvRight).performClick();
        stub.write("klian/im/group/del.json", ok("{}"));
        // After the delete, the member answer drops member 7's entry in favour of member 8,
        // leaving members 42 and 8.
        stub.write("klian/im/group/member.json", ok(members.replace(",{\"id\":7,\"name\":\"Lily Chen\"}]", leo)));
        android.widget.ListView list = screen.findViewById(R.id.lvMembers);
        // Only the rows laid out at this moment are searched, and delete is clicked on the row
        // whose name matches the member to remove.
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            if ("Lily Chen".contentEquals(((android.widget.TextView) row.findViewById(R.id.tvName)).getText())) {
                row.findViewById(R.id.tvDelete).performClick();
            }
        }
        ServedScreen.framesUntil(() -> !texts(screen).contains("Lily Chen"));
        ((EditText) screen.findViewById(com.obvalia.talk.baseui.R.id.etSearch)).setText("l");
        awaitText(screen, "Leo Wang");
        assertFalse(texts(screen), texts(screen).contains("Lily Chen"));
    }

    @Test
    public void atMemberListOffersEveryoneWhenTheMembersArriveLater() throws Exception {
        // This profile answer has no members; the wait ends once the manager holds group 940.
        stub.write("klian/im/group/profileask.json", ok("{\"info\":{\"dialogid\":940,\"uid\":42,\"name\":\"Phonics Club\"},\"ismember\":true}"));
        GroupManager.getInstance().fetchGroupProfile(940, false);
        StubServerRule.idleUntil(() -> GroupManager.getInstance().getGroup(940).getDialogId() == 940);
        // The member answer is written only after the profile fetch, so the picker must fetch the
        // members itself to list them.
        stub.write("klian/im/group/member.json", ok(MEMBERS.replace("900", "940")));
        AtMemberListActivity.start(host, 940, 1001);
        Activity screen = com.obvalia.network.ServedScreen.started();
        awaitText(screen, "Lily Chen");
        assertTrue(texts(screen), texts(screen).contains(screen.getString(R.string.at_all)));
    }

    @Test
    public void muteSwitchMutesTheGroupAndLeavesItsJoinCheck() throws Exception {
        String members = MEMBERS.replace("900", "960");
        // The info screen fetches this profile, and the wait below ends once the manager holds
        // group 960.
        stub.write("klian/im/group/profileask.json", ok(members));
        com.rendavel.chat.group.GroupInfoActivity.start(host, new Group().mergeFromJson(new JSONObject(members)));
        Activity screen = ServedScreen.started();
        StubServerRule.idleUntil(() -> GroupManager.getInstance().getGroup(960).getDialogId() == 960);
        stub.write("klian/im/group/setquiet.json", ok("{}"));
        android.widget.RadioButton mute = screen.findViewById(R.id.imvMute), check = screen.findViewById(R.id.imvNeedCheck);
        mute.performClick();
        // Clicking mute posts quiet set to true.
        assertTrue(new JSONObject(request(stub, "/klian/im/group/setquiet").body).optBoolean("quiet"));
        StubServerRule.idleFor(300);
        assertTrue("mute switch on", mute.isChecked());
        // The join check stays on, and the manager's group is still not free to join after muting.
        assertTrue("join check kept", check.isChecked() && !GroupManager.getInstance().getGroup(960).isFreeToJoin());
    }
}
