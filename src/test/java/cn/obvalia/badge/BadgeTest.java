/*
 * Drives the badge screens through ARouter paths with a user already signed in. Gained badges are
 * delivered by `gain`, which wraps badge JSON in a notice ChatMessage and passes it to the
 * BadgeMessageManager singleton. The new-badge screen then shows the queued badges one after
 * another. Other tests cover the other-user badge grid opening a detail dialog, the red paper
 * detail filled from a served answer, and BadgeService's detail dialog. Failed answers are checked
 * through the text of the latest toast or dialog.
 */
package cn.obvalia.badge;

import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static com.obvalia.network.ServedScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import cn.weldalor.im.chat.ChatMessage;
import cn.weldalor.im.chat.ChatMessageType;
import cn.weldalor.im.chat.ChatType;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.baseservice.badge.Badge;
import com.obvalia.talk.baseservice.badge.BadgeMessageManager;
import com.obvalia.talk.baseservice.service.BadgeService;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Badges: the new-badge queue screen, another user's badge grid, the red paper detail, the badge service. */
@RunWith(RobolectricTestRunner.class)
public class BadgeTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Runs before every test: it signs in, registers the toast utility with the app and enables
     * notifications on the shadow NotificationManager.
     */
    @Before
    public void signIn() {
        ServedScreen.startSignedIn(stub);
        com.obvalia.talk.baseui.toast.RendavelToastUtils.Companion.register(stub.app);
        org.robolectric.Shadows.shadowOf((android.app.NotificationManager) stub.app.getSystemService(
                android.content.Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(true);
    }

    /**
     * `cn` goes into both the cn and getcn fields, and desc is "desc of" plus the title, which the
     * detail dialogs are checked for. Night Owl is gained with 0, and its page is the one expected
     * to show not_receive_badges_yet.
     */
    private static String badgeJson(String key, String title, int cn) {
        return "{\"key\":\"" + key + "\",\"title\":\"" + title + "\",\"desc\":\"desc of " + title + "\",\"cn\":" + cn
                + ",\"getcn\":" + cn + "}";
    }

    private static void gain(String json) throws Exception {
        // The message is parsed from JSON holding the badge-gain type and the badge JSON as string
        // content. The same type value is then passed again to `onMessage`.
        ChatMessage message = new ChatMessage(ChatType.kNotice).parseJson(new JSONObject()
                .put("mtype", ChatMessageType.kBadgeGainMessage.getValue()).put("content", json));
        BadgeMessageManager.getInstance().onMessage(ChatMessageType.kBadgeGainMessage.getValue(), message);
    }

    private static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns an empty string when no dialog has been shown, so the `idleUntil` polls can call
        // `contains` at any time.
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
    }

    private static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        // A toast with its own view is read through that view's texts; otherwise the plain toast
        // text is used, and `String.valueOf` turns null into "null".
        return toast.getView() != null ? texts(toast.getView()) : String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newBadgeScreenShowsQueuedBadgesOneAfterAnother() throws Exception {
        // Both badges are gained before the route opens, so both are queued when the screen
        // starts.
        gain(badgeJson("k1", "Early Bird", 1));
        gain(badgeJson("k2", "Night Owl", 0));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/common_badge/get_certification"));
        awaitText(screen, "Early Bird");
        // Back moves to the next queued badge instead of closing, and after the last one it
        // finishes the screen.
        screen.onBackPressed();
        awaitText(screen, "Night Owl");
        assertTrue(texts(screen), texts(screen).contains(screen.getString(R.string.not_receive_badges_yet)));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void newBadgeScreenWithNothingQueuedCloses() throws Exception {
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/common_badge/get_certification"));
        // With nothing queued, the screen is already finishing once the route returns.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void badgeGainedAfterAnotherUserSignsInShowsOnlyThatUsersBadge() throws Exception {
        // The account's login state is updated with 43 and "tok-2" between the two gains. The
        // screen opened afterwards must show Night Owl without Early Bird.
        gain(badgeJson("k1", "Early Bird", 1));
        ((com.obvalia.account.AccountImpl) com.obvalia.account.Account.getInstance(true)).updateLoginState(false, 43, null, "tok-2");
        gain(badgeJson("k2", "Night Owl", 0));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/common_badge/get_certification"));
        awaitText(screen, "Night Owl");
        assertFalse(texts(screen), texts(screen).contains("Early Bird"));
    }

    @Test
    public void showOffAsksForTheSharePictureAndToastsAFailure() throws Exception {
        // This answer has ret -1, and its msg is the text the toast is expected to carry.
        stub.write("klian/honour/badge/info/share/img/v2.json", "{\"ret\":-1,\"msg\":\"share closed\"}");
        gain(badgeJson("k9", "Star Reader", 2));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/common_badge/get_certification"));
        screen.findViewById(R.id.tvShowOff).performClick();
        // `request` returns the recorded call to the share-picture path, and its body key must be
        // the gained badge's key, k9.
        assertEquals("k9", new JSONObject(request(stub, "/klian/honour/badge/info/share/img/v2").body).getString("key"));
        StubServerRule.idleUntil(() -> toast().contains("share closed"));
        // The failed share only shows a toast and leaves the screen open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void otherBadgeListOpensTheDetailOfATappedBadge() throws Exception {
        ArrayList<Badge> badges = new ArrayList<>();
        badges.add(new Badge().fromJson(new JSONObject(badgeJson("a", "Chatterbox", 1))));
        badges.add(new Badge().fromJson(new JSONObject(badgeJson("b", "Bookworm", 0))));
        // The badges go in as a Serializable extra, which is why they are held in an ArrayList.
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/common_badge/other/badgelist")
                .withSerializable("badges", badges));
        awaitText(screen, "Bookworm");
        android.widget.GridView grid = screen.findViewById(R.id.gvBadges);
        // The loop visits only the cells the grid has created as children, and clicks the
        // innerRootView of the one whose text contains Chatterbox.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains("Chatterbox")) {
                grid.getChildAt(i).findViewById(R.id.innerRootView).performClick();
            }
        }
        // The detail dialog is recognised by the tapped badge's desc text.
        StubServerRule.idleUntil(() -> dialogTexts().contains("desc of Chatterbox"));
    }

    @Test
    public void otherBadgeListWithoutBadgesCloses() throws Exception {
        // With no badges extra given, the screen finishes on opening.
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/common_badge/other/badgelist"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void redPaperDetailShowsServedPaperAndAsksForIt() throws Exception {
        // `partcn` 10 and `grabcn` 3 are the numbers in the "3/10" the screen is expected to show,
        // and desc is its "For 7 days".
        stub.write("klian/trade/luckybag/grab/info.json", ok("{\"ent\":{\"info\":{\"id\":77,\"title\":\"Check-in gift\","
                + "\"deno\":1000,\"balance\":400,\"partcn\":10,\"grabcn\":3,\"desc\":\"For 7 days\"},\"items\":[{\"uid\":5,\"amount\":100}]},"
                + "\"ext\":{\"users\":[{\"id\":5,\"name\":\"Lily\"}]}}"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/common_badge/red_paper_detail").withLong("red_paper", 77));
        awaitText(screen, "Check-in gift");
        assertTrue(texts(screen), texts(screen).contains("3/10"));
        assertTrue(texts(screen), texts(screen).contains("For 7 days"));
        // The red_paper extra, 77, must be sent as the id in the request body.
        assertEquals(77, new JSONObject(request(stub, "/klian/trade/luckybag/grab/info").body).getLong("id"));
    }

    @Test
    public void redPaperDetailKeepsItsHeaderEmptyOnAFailedAnswer() throws Exception {
        stub.write("klian/trade/luckybag/grab/info.json", "{\"ret\":-1,\"msg\":\"gone\"}");
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/common_badge/red_paper_detail").withLong("red_paper", 78));
        // The result is not used; the call only confirms the info request was made before the
        // idle.
        request(stub, "/klian/trade/luckybag/grab/info");
        // The 300 ms idle gives the failed answer time to be handled before the screen is checked.
        StubServerRule.idleFor(300);
        assertFalse(texts(screen), texts(screen).contains("opened"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void badgeServiceShowsTheDetailAndSharesOnShowOff() throws Exception {
        stub.write("klian/honour/badge/info/share/img/v2.json", "{\"ret\":-1,\"msg\":\"no picture\"}");
        // The service is looked up by its interface class through ARouter, not opened as a screen.
        BadgeService service = ARouter.getInstance().navigation(BadgeService.class);
        Activity host = ServedScreen.open(androidx.fragment.app.FragmentActivity.class);
        // The dialog is shown on a plain FragmentActivity, with null for the second and last
        // arguments.
        service.showBadgeDetailDialog(host, null, new Badge().fromJson(new JSONObject(badgeJson("s1", "Speaker", 1))), null);
        StubServerRule.idleUntil(() -> dialogTexts().contains("Speaker"));
        // Show-off inside the dialog must send the badge key s1, and the failed answer's msg must
        // then appear in a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvShowOff).performClick();
        assertEquals("s1", new JSONObject(request(stub, "/klian/honour/badge/info/share/img/v2").body).getString("key"));
        StubServerRule.idleUntil(() -> toast().contains("no picture"));
    }
}
