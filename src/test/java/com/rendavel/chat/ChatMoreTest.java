package com.rendavel.chat;

import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static com.obvalia.network.ServedScreen.texts;
import static org.junit.Assert.assertEquals;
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

/** Chat screens: searching the synced chats, the check-in reward dialog, the customer-service chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatMoreTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private AccountImpl account;

    @Before
    public void signIn() throws Exception {
        account = ServedScreen.startSignedIn(stub);
        com.obvalia.baselogic.base.TestBaseApp.startScreens(stub.app);
    }

    /** Lily Chen's chat, as the IM sync serves it. */
    private void syncChats(String msgs) throws Exception {
        stub.write("klian/im/sync_msgs.json", ok("{\"ent\":{\"more\":false,\"msgs\":[" + msgs + "]},"
                + "\"ext\":{\"users\":[{\"id\":7,\"name\":\"Lily Chen\"}]}}"));
        ChatManager.getInstance().init(stub.app, account, null, null);
        StubServerRule.idleFor(200);
        if (!ServedScreen.asked(stub, "/klian/im/sync_msgs")) {
            ChatManager.getInstance().initialize();
        }
        request(stub, "/klian/im/sync_msgs");
        StubServerRule.idleUntil(() -> ChatManager.getInstance().itemCount() > 0);
    }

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
    public void checkInRewardDialogShowsPrizeAndReportsDetailTap() throws Exception {
        Activity host = ServedScreen.open(androidx.fragment.app.FragmentActivity.class);
        boolean[] detail = {false};
        com.rendavel.chat.dialog.CheckInRedPaperDialog.showDialog("Check-in reward", "5", true, host, confirm -> detail[0] = confirm);
        StubServerRule.idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        String shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Check-in reward"));
        assertTrue(shown, shown.contains(host.getString(R.string.money_unit, "5")));
        dialog.findViewById(R.id.tvDetail).performClick();
        assertTrue(detail[0]);
    }

    @Test
    public void ownChatGoesToCustomerServiceWhichSaysItIsNotAvailable() throws Exception {
        com.obvalia.talk.baseservice.util.SPUtil.putBoolean("mei_qia_started", true);
        long service = com.obvalia.baselogic.base.BaseApp.getInstance().getUserId();
        Intent intent = ServedScreen.intent(ChatActivity.class).putExtra("chat_info", ChatManager.getInstance().getChatInfo(new MemberInfo(service, "Service", "", "", 0)));
        // It hands over in onCreate and finishes, so the system never resumes it.
        Robolectric.buildActivity(ChatActivity.class, intent).create();
        Activity mq = com.obvalia.network.ServedScreen.started();
        assertTrue(mq instanceof com.rendavel.chat.message.CustomizedMQConversationActivity);
        awaitText(mq, "Customer service chat is not available.");
    }
}
