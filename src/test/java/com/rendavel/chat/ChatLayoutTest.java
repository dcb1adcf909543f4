/*
 * Opens chat screens under Robolectric, after signing in and starting the app's screens, and
 * checks where their views are laid out. Views must be shown inside the window with a size greater
 * than zero, list rows must span their list's width, and the group rows that are tapped must open
 * the group apply screen with the dialog id of their group. Answers written to the rule's server
 * before each screen opens supply the messages and groups. The helpers climb the view tree from a
 * matched text up to its row.
 */
package com.rendavel.chat;

import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.obvalia.picture.SelectLocalPicturesActivity;
import cn.weldalor.im.chat.ChatManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.account.AccountImpl;
import com.obvalia.image.MemberInfo;
import com.obvalia.log.Param;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.rendavel.chat.group.GroupApplyActivity;
import com.rendavel.chat.group.GroupDiscoverActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat screens as laid out: what each shows sits in the window and the controls can be tapped. */
@RunWith(RobolectricTestRunner.class)
public class ChatLayoutTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Handed to ChatManager.init, so the message sync runs for the signed-in user.
     */
    private AccountImpl account;

    @Before
    public void signIn() throws Exception {
        account = ServedScreen.startSignedIn(stub);
        com.obvalia.baselogic.base.TestBaseApp.startScreens(stub.app);
    }

    /** The view is shown with a size, wholly inside the screen's window. */
    private static void assertOnScreen(Activity screen, View view) {
        Rect window = new Rect();
        // The decor view's global visible rect serves as the window's bounds.
        screen.getWindow().getDecorView().getGlobalVisibleRect(window);
        Rect shown = new Rect();
        assertTrue(view + " not shown", view.isShown() && view.getGlobalVisibleRect(shown));
        // A view clipped to nothing, or lying past the window's edge, fails here: its rect must be
        // inside the window and more than zero in both width and height.
        assertTrue(view + " at " + shown + " outside " + window, window.contains(shown) && shown.width() > 0 && shown.height() > 0);
    }

    /** The list row holding the view: the child of the list (an adapter view or recycler view). */
    private static View rowOf(View view) {
        // Climbs until the next parent is an AdapterView or a RecyclerView, so the view returned
        // is the row itself and not a text inside it.
        while (!(view.getParent() instanceof android.widget.AdapterView)
                && !(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void tapRowOf(Activity screen, String name, long dialogId) throws Exception {
        awaitText(screen, name);
        View row = ServedScreen.withText(screen.getWindow().getDecorView(), name);
        // Group rows are found by their vgGroup id, so the whole row that handles the click is the
        // one tapped.
        while (row.getId() != R.id.vgGroup) {
            row = (View) row.getParent();
        }
        assertOnScreen(screen, row);
        row.performClick();
        Activity apply = ServedScreen.started();
        assertEquals(GroupApplyActivity.class, apply.getClass());
        // The extra defaults to 0 when it is missing, so a row that passes no dialog id fails this
        // check.
        assertEquals(dialogId, apply.getIntent().getLongExtra("dialog_id", 0));
    }

    @Test
    public void chatShowsMessagesFullWidthAndItsPictureAndDialogueControls() throws Exception {
        stub.write("klian/im/sync_msgs.json", ok("{\"ent\":{\"more\":false,\"msgs\":[{\"ctype\":1,\"mtype\":1,\"peer_id\":7,"
                + "\"msgid\":201,\"uid\":7,\"chat_id\":7,\"ct\":201,\"content\":\"Are you there\"}]},"
                + "\"ext\":{\"users\":[{\"id\":7,\"name\":\"Lily Chen\"}]}}"));
        // ChatManager is initialised and the sync request is awaited before the chat opens, so the
        // served message is already there.
        ChatManager.getInstance().init(stub.app, account, null, null);
        ServedScreen.request(stub, "/klian/im/sync_msgs");
        Param param = new Param();
        param.put("chat_info", new MemberInfo(7, "Lily Chen", "", "", 0));
        RouterConstants.INSTANCE.navigate(ServedScreen.open(FragmentActivity.class), "/message/service/chat", param);
        Activity chat = ServedScreen.started();
        awaitText(chat, "Are you there");

        View list = chat.findViewById(R.id.lvMessage);
        assertOnScreen(chat, list);
        View message = rowOf(ServedScreen.withText(list, "Are you there"));
        // A message row must be as wide as its list.
        assertEquals(((View) message.getParent()).getWidth(), message.getWidth());
        assertOnScreen(chat, chat.findViewById(R.id.tvStartDialogue));

        chat.findViewById(R.id.ivAddPhoto).performClick();
        // 100 ms of idle time lets the panel with the camera and photo choices show before it is
        // checked.
        StubServerRule.idleFor(100);
        assertOnScreen(chat, chat.findViewById(R.id.tvCamera));
        assertOnScreen(chat, chat.findViewById(R.id.tvPhoto));
        chat.findViewById(R.id.tvPhoto).performClick();
        org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Choosing a photo must start the local picture picker, taken from the application's
        // recorded starts.
        StubServerRule.idleUntil(() -> app.peekNextStartedActivity() != null);
        Intent picker = app.getNextStartedActivity();
        assertEquals(SelectLocalPicturesActivity.class.getName(), picker.getComponent().getClassName());

        Activity chats = ServedScreen.route(ARouter.getInstance().build("/message/activity/list"));
        awaitText(chats, "Lily Chen");
        View row = rowOf(ServedScreen.withText(chats.getWindow().getDecorView(), "Lily Chen"));
        assertOnScreen(chats, row);
        // The chat list row for Lily Chen must also span the width of its list.
        assertEquals(((View) row.getParent()).getWidth(), row.getWidth());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void myGroupAndDiscoveredGroupRowsOpenTheGroup() throws Exception {
        StringBuilder groups = new StringBuilder();
        // Five groups, dialog ids 500 to 504 named Club 0 to Club 4, so the list needs more than a
        // short height to show the last one.
        for (int i = 0; i < 5; i++) {
            groups.append(i == 0 ? "" : ",").append("{\"info\":{\"dialogid\":").append(500 + i).append(",\"uid\":8,\"name\":\"Club ").append(i).append("\"},\"cn\":5}");
        }
        stub.write("klian/im/group/create/ext.json", ok("{\"ent\":{\"items\":[" + groups + "]}}"));
        Activity mine = ServedScreen.route(ARouter.getInstance().build("/message/activity/groups/my"));
        awaitText(mine, "Club 4");
        // the list takes the room under the nav bar down to the window's bottom (it was held to 200dp, the fifth row under it)
        View nav = mine.findViewById(R.id.navBar), list = mine.findViewById(R.id.qvGroups);
        // Both positions are in window coordinates; index 1 holds y, so the list's top must equal
        // the nav bar's bottom edge.
        int[] navAt = new int[2], listAt = new int[2];
        nav.getLocationInWindow(navAt);
        list.getLocationInWindow(listAt);
        assertEquals(navAt[1] + nav.getHeight(), listAt[1]);
        assertEquals(mine.getWindow().getDecorView().getHeight(), listAt[1] + list.getHeight());
        // Club 4 is the fifth row, dialog id 500 + 4 = 504.
        tapRowOf(mine, "Club 4", 504);

        stub.write("klian/im/group/hot.json", ok("{\"ent\":{\"items\":[{\"info\":{\"dialogid\":600,\"uid\":8,\"name\":\"Story Lovers\"},\"cn\":9}]}}"));
        // The discover screen's hot list holds one group, so tapping it must open dialog 600.
        tapRowOf(ServedScreen.open(GroupDiscoverActivity.class), "Story Lovers", 600);
    }
}
