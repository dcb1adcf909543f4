/*
 * Drives the chat screens under Robolectric against a stub server, then checks what the screens
 * show and the bodies they post. Each test writes the stub's answers before it acts. Setup signs
 * in and starts the screens. syncChats then feeds the IM sync with messages built by text() and
 * returns once a new sync request has reached the stub. The tests cover the chat list after failed
 * and served syncs, sending typed text and gallery pictures, message history, a check-in share,
 * forwarding a picture, group lists, renaming a group, group info and a join request.
 */
package com.rendavel.chat;

import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static com.obvalia.network.ServedScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.weldalor.im.chat.Chat;
import cn.weldalor.im.chat.ChatManager;
import cn.weldalor.im.chat.ChatMessageType;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.account.AccountImpl;
import com.obvalia.baselogic.share.RendaVelShareContent;
import com.obvalia.image.MemberInfo;
import com.obvalia.log.Param;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.rendavel.chat.group.GroupDiscoverActivity;
import com.rendavel.chat.group.GroupModifyNameActivity;
import com.rendavel.chat.message.ChatActivity;
import com.rendavel.chat.utils.RendaVelShareActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Chat: the chat list fed by the IM sync, a single chat sending a text, the group lists, the chat service. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {
    /**
     * The rule owns the stub server and its app; tests write answers to it and read back the
     * requests it recorded.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Kept from setup because syncChats hands it to ChatManager.init, so the chat manager syncs
     * for the signed-in account.
     */
    private AccountImpl account;

    /**
     * Runs before every test, so the account exists before any syncChats call and the routed
     * screens can start.
     */
    @Before
    public void signIn() throws Exception {
        account = ServedScreen.startSignedIn(stub);
        com.obvalia.baselogic.base.TestBaseApp.startScreens(stub.app);
    }

    /**
     * Serves one sync answer holding the given messages, with more set to false and a user list
     * for id 7. It returns only once the stub has counted more sync requests than before the call.
     * msgs is a comma-joined list of message objects, such as one text() result.
     */
    private void syncChats(String msgs) throws Exception {
        stub.write("klian/im/sync_msgs.json", ok("{\"ent\":{\"more\":false,\"msgs\":[" + msgs + "]},"
                + "\"ext\":{\"users\":[{\"id\":7,\"name\":\"Lily Chen\"}]}}"));
        // The count is taken before init, so only requests made from here on can end the wait
        // below.
        long before = syncs();
        ChatManager.getInstance().init(stub.app, account, null, null);
        StubServerRule.idleFor(200);
        // When init has made no sync request within 200 ms, initialize() is called to start one;
        // without it the wait below would never see the count rise.
        if (syncs() == before) {
            ChatManager.getInstance().initialize();
        }
        StubServerRule.idleUntil(() -> syncs() > before);
    }

    /**
     * Counts every recorded sync request, including those from earlier calls in the same test, so
     * callers compare against a count taken earlier.
     */
    private long syncs() {
        return stub.requests().stream().filter(r -> r.path.equals("/klian/im/sync_msgs")).count();
    }

    /**
     * Builds one message as JSON text: id fills both msgid and ct, and uid fills peer_id, uid and
     * chat_id. For example, text(101, 7, "hi") gives msgid 101, ct 101 and 7 for peer, sender and
     * chat. content is inserted unescaped, so it must hold no quote or backslash.
     */
    private static String text(long id, long uid, String content) {
        return "{\"ctype\":1,\"mtype\":1,\"peer_id\":" + uid + ",\"msgid\":" + id + ",\"uid\":" + uid
                + ",\"chat_id\":" + uid + ",\"ct\":" + id + ",\"content\":\"" + content + "\"}";
    }

    @Test
    public void messageListShowsSyncedChatAndNothingWhenSyncFails() throws Exception {
        // The answer is written raw, without ok(), so this sync fails; request waits until that
        // sync has reached the stub before the list is routed.
        stub.write("klian/im/sync_msgs.json", "{\"ret\":-1,\"msg\":\"busy\"}");
        ChatManager.getInstance().init(stub.app, account, null, null);
        request(stub, "/klian/im/sync_msgs");
        Activity failed = ServedScreen.route(ARouter.getInstance().build("/message/activity/list"));
        StubServerRule.idleFor(300);
        // After 300 ms of idling, the failed sync has still put no chat on the list.
        assertFalse(texts(failed), texts(failed).contains("See you at class"));

        // Once a good sync is served, a newly routed list shows the synced text.
        syncChats(text(101, 7, "See you at class"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/message/activity/list"));
        awaitText(screen, "See you at class");
    }

    @Test
    public void chatServiceOpensChatThatSendsTypedText() throws Exception {
        syncChats(text(201, 7, "Are you there"));
        // The send answer is written before the click, so the sent message gets msgid 102 and ct
        // 102 back.
        stub.write("klian/im/sinchat.json", ok("{\"ent\":{\"msgid\":102,\"ct\":102}}"));
        Activity host = ServedScreen.open(androidx.fragment.app.FragmentActivity.class);
        Param param = new Param();
        // The chat service reads the peer from the chat_info key; the test then expects it to have
        // started a ChatActivity that shows the peer's name.
        param.put("chat_info", new MemberInfo(7, "Lily Chen", "", "", 0));
        RouterConstants.INSTANCE.navigate(host, "/message/service/chat", param);
        Activity chat = com.obvalia.network.ServedScreen.started();
        assertTrue(chat instanceof ChatActivity);
        awaitText(chat, "Lily Chen");

        ((EditText) chat.findViewById(R.id.etInput)).setText("Thank you teacher");
        chat.findViewById(R.id.bnSend).performClick();
        // The recorded send's body shows what the send button posted: the typed text and an mtype
        // of 1.
        JSONObject sent = new JSONObject(request(stub, "/klian/im/sinchat").body);
        assertTrue(sent.toString(), sent.toString().contains("Thank you teacher"));
        assertEquals(1, sent.optInt("mtype"));
    }

    @Test
    public void historyWithoutExtListsItsMessages() throws Exception {
        syncChats(text(201, 7, "Are you there"));
        // The history answer carries only ent, with no ext user list, and member 9 is in no sync,
        // so the message must list without a known profile.
        stub.write("klian/im/history/msgs.json", ok("{\"ent\":{\"more\":false,\"items\":[" + text(150, 9, "Old hello") + "]}}"));
        // getChatInfo turns the member into the chat_info extra that ChatActivity is opened with.
        Intent intent = ServedScreen.intent(ChatActivity.class).putExtra("chat_info", ChatManager.getInstance().getChatInfo(new MemberInfo(9, "Tom Lee", "", "", 0)));
        Activity chat = ServedScreen.open(ChatActivity.class, intent);
        awaitText(chat, "Old hello");
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void galleryPicturesAreUploadedAndSentAndATextAfterThem() throws Exception {
        syncChats(text(201, 7, "Are you there"));
        stub.write("klian/im/sinchat.json", ok("{\"ent\":{\"msgid\":102,\"ct\":102}}"));
        // Every upload answers with the same origin and tiny addresses, which both picture sends
        // must carry.
        stub.write("klian/upload/oncepic.json", ok("{\"origin\":{\"url\":\"https://img.example/o.jpg\"},"
                + "\"tiny\":{\"url\":\"https://img.example/t.jpg\",\"h\":60,\"w\":80}}"));
        // Two 80x60 red JPEGs at quality 90 are written to the app cache, so the gallery has real
        // pictures to decode.
        String[] paths = new String[2];
        for (int i = 0; i < paths.length; i++) {
            java.io.File photo = new java.io.File(stub.app.getCacheDir(), "photo" + i + ".jpg");
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
                android.graphics.Bitmap red = android.graphics.Bitmap.createBitmap(80, 60, android.graphics.Bitmap.Config.ARGB_8888);
                red.eraseColor(android.graphics.Color.RED);
                red.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths[i] = photo.getPath();
        }
        // The paths are set before the provider is registered under the media authority, so the
        // gallery's query already finds them.
        cn.obvalia.picture.PictureTest.MediaProvider.paths = paths;
        Robolectric.setupContentProvider(cn.obvalia.picture.PictureTest.MediaProvider.class, "media");
        // Both storage permissions are granted up front, so the gallery can read the pictures.
        shadowOf(stub.app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        Intent intent = ServedScreen.intent(ChatActivity.class).putExtra("chat_info", ChatManager.getInstance().getChatInfo(new MemberInfo(7, "Lily Chen", "", "", 0)));
        Activity chat = ServedScreen.open(ChatActivity.class, intent);
        // The add-photo button opens a panel whose photo entry starts the gallery screen.
        chat.findViewById(R.id.ivAddPhoto).performClick();
        chat.findViewById(R.id.tvPhoto).performClick();
        Activity gallery = ServedScreen.started();
        android.widget.GridView grid = gallery.findViewById(R.id.viewPictures);
        java.util.List<android.view.ViewGroup> cells = new java.util.ArrayList<>();
        // cells is cleared on each poll, so it holds only the picture cells of the latest layout;
        // the wait ends when exactly two are laid out.
        StubServerRule.idleUntil(() -> {
            cells.clear();
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (grid.getChildAt(i) instanceof cn.obvalia.picture.view.PictureView) {
                    cells.add((android.view.ViewGroup) grid.getChildAt(i));
                }
            }
            return cells.size() == 2;
        });
        // each picture's select mark is ticked by a finger
        for (android.view.ViewGroup cell : cells) {
            ServedScreen.tap(cell.getChildAt(2));
        }
        // a ticked picture (red) still shows through its mask
        android.view.ViewGroup ticked = cells.get(0);
        // Waits for a decoded drawable in the cell's first child, since the pixel read below means
        // nothing before the picture loads.
        StubServerRule.idleUntil(() -> ((android.widget.ImageView) ticked.getChildAt(0)).getDrawable().getIntrinsicWidth() > 0);
        int[] at = new int[2];
        ticked.getLocationInWindow(at);
        // Reads the drawn cell at a quarter of its width and three quarters of its height, in
        // window coordinates. For a 200x200 cell placed at (0, 100), that is pixel (50, 250).
        int seen = ServedScreen.drawn(ticked).getPixel(at[0] + ticked.getWidth() / 4, at[1] + ticked.getHeight() * 3 / 4);
        assertTrue(Integer.toHexString(seen), android.graphics.Color.red(seen) > android.graphics.Color.blue(seen));
        // Confirming sends one picture message per selected picture, so the wait is for two sends.
        gallery.findViewById(R.id.textConform).performClick();
        StubServerRule.idleUntil(() -> stub.requests().stream().filter(r -> r.path.equals("/klian/im/sinchat")).count() == 2);
        ((EditText) chat.findViewById(R.id.etInput)).setText("Two pictures");
        chat.findViewById(R.id.bnSend).performClick();
        // The typed text goes out as the third send, after both pictures.
        StubServerRule.idleUntil(() -> stub.requests().stream().filter(r -> r.path.equals("/klian/im/sinchat")).count() == 3);
        java.util.List<String> sent = new java.util.ArrayList<>();
        stub.requests().stream().filter(r -> r.path.equals("/klian/im/sinchat")).forEach(r -> sent.add(r.body));
        // Exactly two uploads, one per picture, back the two picture sends.
        assertEquals(2, stub.requests().stream().filter(r -> r.path.equals("/klian/upload/oncepic")).count());
        // each picture is sent with the address its upload answered
        assertTrue(sent.get(0), sent.get(0).contains("img.example"));
        assertTrue(sent.get(1), sent.get(1).contains("img.example"));
        assertTrue(sent.get(2), sent.get(2).contains("Two pictures"));
    }

    @Test
    public void aCheckInShareWithoutItsCountsShowsInTheChat() throws Exception {
        // The second message has mtype 30, and its content is itself escaped JSON that holds only
        // a user, with no counts.
        syncChats(text(201, 7, "Are you there") + ",{\"ctype\":1,\"mtype\":30,\"peer_id\":7,\"msgid\":202,\"uid\":7,"
                + "\"chat_id\":7,\"ct\":202,\"content\":\"{\\\"user\\\":{\\\"id\\\":7,\\\"name\\\":\\\"Lily Chen\\\"}}\"}");
        Intent intent = ServedScreen.intent(ChatActivity.class).putExtra("chat_info", ChatManager.getInstance().getChatInfo(new MemberInfo(7, "Lily Chen", "", "", 0)));
        Activity chat = ServedScreen.open(ChatActivity.class, intent);
        // The missing counts show as zero, and the message still appears.
        awaitText(chat, "Checked in 0 times");
    }

    @Test
    public void aForwardedPictureIsSentAsAPicture() throws Exception {
        syncChats(text(201, 7, "Are you there"));
        RendaVelShareContent picture = new RendaVelShareContent(ChatMessageType.kPicture,
                "{\"origin\":{\"url\":\"https://img.example/o.jpg\"},\"tiny\":{\"url\":\"https://img.example/t.jpg\",\"h\":60,\"w\":80}}");
        // The content is enabled before the share screen opens, and transmit is set in the intent
        // alongside it.
        picture.setEnabled(true);
        Activity share = ServedScreen.open(RendaVelShareActivity.class,
                ServedScreen.intent(RendaVelShareActivity.class).putExtra("transmit", true).putExtra("object", picture));
        // Tapping the synced chat's row sends the shared content to that peer.
        ServedScreen.tapText(share.getWindow().getDecorView(), "Lily Chen");
        Chat chat = ChatManager.getInstance().getChat(new MemberInfo(7, "Lily Chen", "", "", 0));
        // The last item in that peer's chat must be the forwarded content, typed as a picture
        // rather than text.
        assertEquals(ChatMessageType.kPicture, chat.itemAt(chat.itemCount() - 1).getMessageType());
    }

    @Test
    public void myGroupsAndDiscoverListServedGroups() throws Exception {
        // The my-groups list is filled from the create/ext answer.
        stub.write("klian/im/group/create/ext.json", ok("{\"ent\":{\"items\":[{\"info\":{\"dialogid\":500,\"uid\":42,\"name\":\"Phonics Club\"},\"cn\":5}]}}"));
        Activity mine = ServedScreen.route(ARouter.getInstance().build("/message/activity/groups/my"));
        awaitText(mine, "Phonics Club");
        // The request names owner 42 even though the route passes no owner id.
        assertEquals(42, new JSONObject(request(stub, "/klian/im/group/create/ext").body).optLong("owner"));

        // Discover reads a separate answer on the hot path.
        stub.write("klian/im/group/hot.json", ok("{\"ent\":{\"items\":[{\"info\":{\"dialogid\":600,\"uid\":8,\"name\":\"Story Lovers\"},\"cn\":9}]}}"));
        Activity discover = ServedScreen.open(GroupDiscoverActivity.class);
        awaitText(discover, "Story Lovers");
    }

    @Test
    public void renamingGroupPostsNameAndKeepsItOrTellsError() throws Exception {
        // The rename screen gets group 500 and its current name through the extras.
        Intent intent = ServedScreen.intent(GroupModifyNameActivity.class).putExtra("dialogId", 500L).putExtra("name", "Phonics Club");
        GroupModifyNameActivity screen = ServedScreen.open(GroupModifyNameActivity.class, intent);
        android.widget.EditText name = screen.findViewById(R.id.etName);
        // An empty name is refused without a request: after 200 ms the rename path has not been
        // asked.
        name.setText("");
        screen.findViewById(R.id.btnCommit).performClick();
        StubServerRule.idleFor(200);
        assertFalse(ServedScreen.asked(stub, "/klian/im/group/chgname"));

        // A raw failing answer: the posted body still carries dialogid 500 and the new name, and
        // the screen stays open after the error.
        stub.write("klian/im/group/chgname.json", "{\"ret\":-1,\"msg\":\"name taken\"}");
        name.setText("Phonics Stars");
        screen.findViewById(R.id.btnCommit).performClick();
        JSONObject body = new JSONObject(request(stub, "/klian/im/group/chgname").body);
        assertEquals(500, body.optLong("dialogid"));
        assertEquals("Phonics Stars", body.optString("name"));
        StubServerRule.idleFor(300);
        assertFalse(screen.isFinishing());

        // With a good answer, the same click finishes the screen.
        stub.write("klian/im/group/chgname.json", ok("{}"));
        screen.findViewById(R.id.btnCommit).performClick();
        StubServerRule.idleUntil(screen::isFinishing);
    }

    @Test
    public void groupInfoShowsServedProfileOfTheGroup() throws Exception {
        stub.write("klian/im/group/profileask.json", ok("{\"info\":{\"dialogid\":700,\"uid\":8,\"name\":\"Story Lovers\",\"sign\":\"Books every week\"},\"cn\":9,\"ismember\":true}"));
        // The group is built locally with an old name and no sign, so the shown name and sign can
        // only come from the profile answer.
        cn.weldalor.im.base.Group group = new cn.weldalor.im.base.Group().mergeFromJson(
                new JSONObject().put("info", new JSONObject().put("dialogid", 700).put("uid", 8).put("name", "Old name")).put("ismember", true));
        com.rendavel.chat.group.GroupInfoActivity.start(ServedScreen.open(androidx.fragment.app.FragmentActivity.class), group);
        Activity info = com.obvalia.network.ServedScreen.started();
        // The info screen asks for the profile of the group it was started with.
        assertEquals(700, new JSONObject(request(stub, "/klian/im/group/profileask").body).optLong("dialogid"));
        awaitText(info, "Story Lovers");
        awaitText(info, "Books every week");
    }

    @Test
    public void groupApplyShowsGroupAndSendsJoinRequest() throws Exception {
        stub.write("klian/im/group/profileask.json", ok("{\"info\":{\"dialogid\":800,\"uid\":8,\"name\":\"Maths Friends\",\"sign\":\"Numbers are fun\"},\"cn\":4,\"ismember\":false}"));
        stub.write("klian/im/group/askadd.json", ok("{}"));
        // The apply screen gets only the dialog id and loads the group's name and sign from the
        // profile answer.
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/message/activity/group/apply").withLong("dialog_id", 800));
        awaitText(screen, "Maths Friends");
        awaitText(screen, "Numbers are fun");
        // The apply row posts a join request naming the same group.
        screen.findViewById(R.id.vgApply).performClick();
        assertEquals(800, new JSONObject(request(stub, "/klian/im/group/askadd").body).optLong("dialogid"));
    }
}
