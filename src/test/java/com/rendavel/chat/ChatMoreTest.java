/*
 * Drives further chat screens under Robolectric against answers from the rule's server. A helper
 * serves one IM sync holding the given messages, with user 7 named Lily Chen, makes ChatManager
 * run it and waits for the request; most tests then open a screen that reads the synced chats.
 * Screens are opened by route, by their own start methods, or with Robolectric. They are checked
 * by awaited text and by the bodies of the requests they send, parsed as JSON. Dialogs are also
 * checked with layout helpers: their texts must read, sit apart and be tappable.
 */
package com.rendavel.chat;

import static com.obvalia.network.ServedScreen.assertApart;
import static com.obvalia.network.ServedScreen.assertReads;
import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static com.obvalia.network.ServedScreen.tap;
import static com.obvalia.network.ServedScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.weldalor.im.chat.ChatManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.account.AccountImpl;
import com.obvalia.image.MemberInfo;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.rendavel.chat.message.ChatActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Chat screens: searching the synced chats, the class-room chat panel, forwarding a message, the start-dialogue dialog, the check-in reward dialog, the customer-service chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatMoreTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Handed to ChatManager.init in each sync, and the signed-in user whose id the
     * customer-service test uses.
     */
    private AccountImpl account;

    @Before
    public void signIn() throws Exception {
        account = ServedScreen.startSignedIn(stub);
        com.obvalia.baselogic.base.TestBaseApp.startScreens(stub.app);
    }

    /** Lily Chen's chat, as the IM sync serves it. */
    private void syncChats(String msgs) throws Exception {
        sync(msgs);
        // Waits until ChatManager holds at least one chat, so screens that list chats find it.
        StubServerRule.idleUntil(() -> ChatManager.getInstance().itemCount() > 0);
    }

    /**
     * The answer is written before init, so the first sync gets these messages.
     */
    private void sync(String msgs) throws Exception {
        stub.write("klian/im/sync_msgs.json", ok("{\"ent\":{\"more\":false,\"msgs\":[" + msgs + "]},"
                + "\"ext\":{\"users\":[{\"id\":7,\"name\":\"Lily Chen\"}]}}"));
        ChatManager.getInstance().init(stub.app, account, null, null);
        StubServerRule.idleFor(200);
        // init may or may not sync on its own; after 200 ms of idle time, initialize is called
        // only if no sync was asked for. The request awaited next then exists in either case,
        // without asking twice.
        if (!ServedScreen.asked(stub, "/klian/im/sync_msgs")) {
            ChatManager.getInstance().initialize();
        }
        request(stub, "/klian/im/sync_msgs");
    }

    /**
     * Builds a one-to-one text in which the peer, the sender and the chat are all the given user,
     * and ct equals the message id. For example, text(301, 7, "Good morning") makes message 301
     * from user 7, with ct 301.
     */
    private static String text(long id, long uid, String content) {
        return "{\"ctype\":1,\"mtype\":1,\"peer_id\":" + uid + ",\"msgid\":" + id + ",\"uid\":" + uid
                + ",\"chat_id\":" + uid + ",\"ct\":" + id + ",\"content\":\"" + content + "\"}";
    }

    @Test
    public void searchListsChatsByName() throws Exception {
        syncChats(text(301, 7, "Good morning"));
        com.rendavel.chat.message.SearchUserInfoActivity.launch(ServedScreen.open(androidx.fragment.app.FragmentActivity.class));
        Activity search = com.obvalia.network.ServedScreen.started();
        awaitText(search, "Lily Chen");
    }

    @Test
    public void classRoomChatPanelShowsTheLessonGroupsMessages() throws Exception {
        // A class-room group's message (chat type 8) of lesson group 900, as the classroom opens it.
        sync("{\"ctype\":8,\"mtype\":1,\"msgid\":401,\"uid\":7,\"peer_id\":7,\"dialogid\":900,\"ct\":401,\"content\":\"Open page ten\"}");
        // The chat is looked up by group 900 and the class-room type, so the wait ends only once
        // the message has landed in that group chat.
        StubServerRule.idleUntil(() -> ChatManager.getInstance().getChat(900, cn.weldalor.im.chat.ChatType.kClassRoomGroup).itemCount() > 0);
        com.rendavel.chat.message.ClassRoomChatActivity.start(ServedScreen.open(androidx.fragment.app.FragmentActivity.class), true,
                new cn.weldalor.im.base.Group(900), "Phonics lesson", 1003);
        Activity panel = ServedScreen.started();
        // Awaiting both the title passed to start and the synced message shows the panel reads
        // group 900's chat.
        awaitText(panel, "Phonics lesson");
        awaitText(panel, "Open page ten");
    }

    @Test
    public void forwardingATextListsChatsAndSendsItToTheTappedOne() throws Exception {
        syncChats(text(501, 7, "Hello"));
        // Served before forwarding, so the send request the share screen makes is answered.
        stub.write("klian/im/sinchat.json", ok("{\"ent\":{\"msgid\":502,\"ct\":502}}"));
        Activity share = ServedScreen.route(ARouter.getInstance().build("/message/activity/rendavel/share").withBoolean("transmit", true)
                .withSerializable("object", new com.obvalia.baselogic.share.RendaVelShareContent(cn.weldalor.im.chat.ChatMessageType.kText, "Look at this")));
        awaitText(share, "Lily Chen");
        ((android.widget.ListView) share.findViewById(R.id.lvMessage)).getChildAt(0).findViewById(R.id.rootView).performClick();
        JSONObject sent = new JSONObject(request(stub, "/klian/im/sinchat").body);
        assertEquals(7, sent.optLong("touser"));
        assertTrue(sent.toString(), sent.toString().contains("Look at this"));
        // The send must go to user 7 with the forwarded text, and the share screen closes
        // afterwards.
        assertTrue(share.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startDialogueShowsServedLineAndSendsItOnConfirm() throws Exception {
        syncChats(text(601, 7, "Hi"));
        stub.write("klian/topic/instant/info/level/get.json", ok("{\"ent\":{\"info\":{\"id\":3,\"level\":1,\"content\":\"What did you eat today?\"}}}"));
        stub.write("klian/im/sinchat.json", ok("{\"ent\":{\"msgid\":602,\"ct\":602}}"));
        // ChatManager has chat info for user 7 because of the sync above; the chat screen is
        // opened with it.
        Intent intent = ServedScreen.intent(ChatActivity.class).putExtra("chat_info", ChatManager.getInstance().getChatInfo(new MemberInfo(7, "Lily Chen", "", "", 0)));
        Activity chat = ServedScreen.open(ChatActivity.class, intent);
        chat.findViewById(R.id.tvStartDialogue).performClick();
        // Tapping Start dialogue asks for a line at level 1, read back from the request body.
        assertEquals(1, new JSONObject(request(stub, "/klian/topic/instant/info/level/get").body).optInt("level"));
        StubServerRule.idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        StubServerRule.idleUntil(() -> texts(dialog.getWindow().getDecorView()).contains("What did you eat today?"));
        // the level, the line and both buttons read on the dialog's own panel, apart, each button with room for a finger
        android.widget.TextView level = dialog.findViewById(R.id.textLevel), confirm = dialog.findViewById(R.id.bnConfirm);
        for (int id : new int[]{R.id.textLevel, R.id.textMessage, R.id.textChange, R.id.bnConfirm}) {
            assertReads(dialog.findViewById(id));
        }
        assertApart(level, dialog.findViewById(R.id.textMessage), dialog.findViewById(R.id.textChange), confirm);
        ServedScreen.assertTappable(level, confirm);
        // the level list opens in the panel, its rows readable and apart; "Level 2" asks for a level 2 line
        tap(level);
        android.widget.ListView levels = dialog.findViewById(R.id.levelList);
        ServedScreen.framesUntil(() -> levels.getChildCount() >= 2);
        // the rows wholly in the list (the rest scroll into it) read apart, each with room for a finger
        int whole = 0;
        while (whole < levels.getChildCount() && levels.getChildAt(whole).getBottom() <= levels.getHeight()) {
            whole++;
        }
        android.widget.TextView[] rows = new android.widget.TextView[whole];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = levels.getChildAt(i).findViewById(R.id.tvLevelName);
            assertReads(rows[i]);
            ServedScreen.assertTappable(levels.getChildAt(i));
        }
        // rows[1] is tapped below, so at least two whole rows are needed.
        assertTrue(rows.length + " rows", rows.length >= 2);
        assertApart(rows);
        assertApart(levels, dialog.findViewById(R.id.textMessage), confirm);
        // Served again before the tap, so the level 2 request gets a different line that the test
        // can wait for.
        stub.write("klian/topic/instant/info/level/get.json", ok("{\"ent\":{\"info\":{\"id\":4,\"level\":2,\"content\":\"Where do you live?\"}}}"));
        tap(rows[1]);
        ServedScreen.framesUntil(() -> texts(dialog.getWindow().getDecorView()).contains("Where do you live?"));
        // The level button now names the level picked from the list.
        assertEquals("Level 2", level.getText().toString());
        tap(confirm);
        JSONObject sent = new JSONObject(request(stub, "/klian/im/sinchat").body);
        // Confirm sends the line shown last, the level 2 one, to the chat.
        assertTrue(sent.toString(), sent.toString().contains("Where do you live?"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void checkInRewardDialogShowsPrizeAndReportsDetailTap() throws Exception {
        Activity host = ServedScreen.open(androidx.fragment.app.FragmentActivity.class);
        // A one-element array lets the lambda record the value the callback receives.
        boolean[] detail = {false};
        com.rendavel.chat.dialog.CheckInRedPaperDialog.showDialog("Check-in reward", "5", true, host, confirm -> detail[0] = confirm);
        StubServerRule.idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        String shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Check-in reward"));
        // The amount is expected as formatted through the money_unit string resource.
        assertTrue(shown, shown.contains(host.getString(R.string.money_unit, "5")));
        // the title, the amount, the coupons link and the details button read on the dialog's own panel, apart; the links have room for a finger
        int[] words = {R.id.tvTitle, R.id.tvMessage, R.id.tvTip, R.id.tvDetail};
        for (int id : words) {
            assertReads(dialog.findViewById(id));
        }
        assertApart(dialog.findViewById(R.id.tvTitle), dialog.findViewById(R.id.imvClose), dialog.findViewById(R.id.tvMessage),
                dialog.findViewById(R.id.tvTip), dialog.findViewById(R.id.tvDetail));
        ServedScreen.assertTappable(dialog.findViewById(R.id.tvTip), dialog.findViewById(R.id.tvDetail));
        tap(dialog.findViewById(R.id.tvDetail));
        assertTrue(detail[0]);
        // The detail tap passes true to the callback and closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void checkInRewardDialogReportsOneResultForTheDetailTap() throws Exception {
        Activity host = ServedScreen.open(androidx.fragment.app.FragmentActivity.class);
        // Collecting every result shows that the detail tap reports exactly once, with true; a
        // second report, or a false one, would change the list.
        java.util.List<Boolean> results = new java.util.ArrayList<>();
        com.rendavel.chat.dialog.CheckInRedPaperDialog.showDialog("Check-in reward", "5", true, host, results::add);
        StubServerRule.idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tvDetail));
        assertEquals(java.util.Collections.singletonList(true), results);
    }

    @Test
    public void ownChatGoesToCustomerServiceWhichSaysItIsNotAvailable() throws Exception {
        // The mei_qia_started flag is set before the chat opens, and the chat then hands over to
        // CustomizedMQConversationActivity.
        com.obvalia.talk.baseservice.util.SPUtil.putBoolean("mei_qia_started", true);
        // The chat's peer is the signed-in user's own id.
        long service = com.obvalia.baselogic.base.BaseApp.getInstance().getUserId();
        Intent intent = ServedScreen.intent(ChatActivity.class).putExtra("chat_info", ChatManager.getInstance().getChatInfo(new MemberInfo(service, "Service", "", "", 0)));
        // It hands over in onCreate and finishes, so the system never resumes it.
        Robolectric.buildActivity(ChatActivity.class, intent).create();
        Activity mq = com.obvalia.network.ServedScreen.started();
        assertTrue(mq instanceof com.rendavel.chat.message.CustomizedMQConversationActivity);
        // The screen handed over to must show the not-available text.
        awaitText(mq, "Customer service chat is not available.");
    }
}
