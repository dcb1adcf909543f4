/*
 * Robolectric tests of the instant-message layer against the stub server. The first test signs in
 * as user 42 and serves one sync page of five messages across two single chats and a group. It
 * checks the chat list, the unread total, the highest message id and the group's name, then checks
 * that a second sync resumes from that id without counting again. The second test builds a bridge
 * with one processor for text messages and checks that dispatching a text message produces one
 * primary callback.
 */
package cn.weldalor.im.chat;

import static org.junit.Assert.assertEquals;

import cn.weldalor.im.chat.bridge.DefaultChatBridge;
import cn.weldalor.im.chat.bridge.IChatMsg;
import cn.weldalor.im.chat.bridge.IChatProcessor;
import cn.weldalor.im.chat.group.GroupManager;

import com.obvalia.account.Account;
import com.obvalia.account.AccountImpl;
import com.obvalia.network.StubServerRule;

import com.rendavel.stubserver.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Instant messages: the chat list synced from /im/sync_msgs, with unread counts and groups. */
@RunWith(RobolectricTestRunner.class)
public class ChatManagerTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private static String msg(long id, long uid, long chat, String text) {
        // Shorthand for chat type 1, the type of the single chats below.
        return msg(1, id, uid, chat, text);
    }

    private static String msg(int chatType, long id, long uid, long chat, String text) {
        // The sender is also the peer, and the ct field reuses the message id.
        return "{\"ctype\":" + chatType + ",\"mtype\":1,\"peer_id\":" + uid + ",\"msgid\":" + id
                + ",\"uid\":" + uid + ",\"chat_id\":" + chat + ",\"ct\":" + id + ",\"content\":\"" + text + "\"}";
    }

    private List<StubServer.Request> syncs() {
        // The recorded sync requests in order; each body carries the max_msgid the client sent.
        return stub.requests().stream().filter(r -> r.path.equals("/klian/im/sync_msgs")).collect(Collectors.toList());
    }

    @Test
    public void syncFillsChatsAndCountsUnreadFromOthersOnly() throws Exception {
        // The login answer makes the account user 42, whom the unread count treats as the reader.
        stub.write("klian/account/login.json", "{\"ret\":1,\"data\":{\"mid\":42,\"token\":\"t\"}}");
        AccountImpl account = (AccountImpl) Account.getInstance(true);
        CountDownLatch signedIn = new CountDownLatch(1);
        account.getTask().loginByPassword("86", "139", "pw", false, (ok, code, m, ext) -> signedIn.countDown());
        StubServerRule.await(signedIn);

        // Five messages: 101 and 102 from user 7, 103 from user 42 in chat 7, 104 from user 8, and
        // 105 of chat type 2 into chat 500, which the groups extension names. With more set to
        // false, this one page is the whole sync.
        stub.write("klian/im/sync_msgs.json", "{\"ret\":1,\"data\":{\"ent\":{\"more\":false,\"msgs\":["
                + msg(101, 7, 7, "hi") + "," + msg(102, 7, 7, "again") + "," + msg(103, 42, 7, "mine") + ","
                + msg(104, 8, 8, "hello") + "," + msg(2, 105, 8, 500, "class") + "]},"
                + "\"ext\":{\"groups\":[{\"dialogid\":500,\"name\":\"Class A\"}]}}}");
        ChatManager chats = ChatManager.getInstance();
        chats.init(stub.app, account, null, null);
        // Chats 7, 8 and 500 make three items.
        StubServerRule.idleUntil(() -> chats.itemCount() == 3);

        // 101, 102, 104 and 105 are unread; 103 was sent by the signed-in user 42.
        assertEquals(4, chats.getTotalUnreadCount());
        assertEquals(105, chats.getMaxMsgId());
        assertEquals("Class A", GroupManager.getInstance().getGroup(500).getName());
        // The first sync asks from 0, before anything is stored.
        assertEquals(0, new JSONObject(syncs().get(0).body).getLong("max_msgid"));

        // The next sync starts after the largest id; messages already stored are not counted again.
        chats.initialize();
        StubServerRule.idleUntil(() -> syncs().size() == 2);
        // An extra 300 ms lets the second answer, the same five messages, be processed before the
        // unread total is read.
        StubServerRule.idleFor(300);
        assertEquals(105, new JSONObject(syncs().get(1).body).getLong("max_msgid"));
        assertEquals(4, chats.getTotalUnreadCount());

        chats.markAllRead();
        assertEquals(0, chats.getTotalUnreadCount());
    }

    @Test
    public void defaultBridgeHandsAMessageToTheProcessorsOfItsType() throws Exception {
        ChatInfo info = new SingleChatInfo(new JSONObject());
        IChatProcessor processor = new IChatProcessor() {
            @Override
            public ChatInfo processMessage(ChatMessage msg) {
                return info;
            }

            @Override
            public ChatInfo flush(android.content.Context context) {
                return null;
            }
        };
        androidx.collection.ArrayMap<ChatMessageType, IChatProcessor> processors = new androidx.collection.ArrayMap<>();
        processors.put(ChatMessageType.kText, processor);
        List<String> got = new ArrayList<>();
        DefaultChatBridge bridge = new DefaultChatBridge(new IChatMsg() {
            @Override
            public void onPrimaryInfo(ChatMessageType type, ChatInfo i) {
                got.add("primary " + type);
            }

            @Override
            public void onSecondaryInfo(ChatMessageType type, ChatInfo i) {
                got.add("secondary " + type);
            }
        }, processors, new androidx.collection.ArrayMap<>());
        // A single-chat text message whose type value maps to kText in the processors; the
        // secondary map is empty.
        bridge.dispatchMessage(new ChatMessage(ChatType.kSingleChat, ChatMessageType.kText.getValue()));
        // Only the primary callback fires, once, named with the message type.
        assertEquals(Arrays.asList("primary kText"), got);
    }
}
