package com.rendavel.spoken;

import static com.obvalia.network.ServedScreen.assertReads;
import static com.obvalia.network.ServedScreen.assertSeen;
import static com.obvalia.network.ServedScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import cn.cydevex.ui.widget.SDAlertDlg;
import cn.weldalor.im.chat.ChatMessage;
import cn.weldalor.im.chat.ChatMessageType;
import cn.weldalor.im.chat.ChatType;
import cn.weldalor.im.chat.DependablePushMessageHandler;

import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.pay.coupon.MyCouponActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The gained-coupons dialog as the app shows it: an IM coupon message reaches the main screen after
 * the start, and the dialog lists the coupons on its own panel over the home screen, in its turn
 * after the update prompt offered at the start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class GainedCouponsDialogTest {
    @ClassRule
    public static final StartServer start = new StartServer();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gainedCouponsReadOnTheirPanelOnTheScreenCloseShutsItAndConfirmOpensMyCoupons() throws Exception {
        AppStartTest.serve(start.data, "klian/appconfig/version_check.json", ServedScreen.ok("{\"update\":true,\"ver\":\"99.0.0\","
                + "\"detail\":\"Lessons load faster\",\"link\":\"https://dl.example/app.apk\",\"action\":\"alert\"}"));
        FragmentActivity main = (FragmentActivity) AppStartTest.startSignedIn(start.data);
        main.findViewById(AppStartTest.id("junior_my")).performClick();
        // an update is offered: the main screen and the Me tab each check, and once both answers are in one prompt shows
        StubServerRule.idleUntil(() -> start.server.requests().stream().filter(r -> r.path.endsWith("/version_check")).count() == 2
                && !prompts(main.getWindow().getDecorView()).isEmpty());
        List<SDAlertDlg> prompts = prompts(main.getWindow().getDecorView());
        assertEquals(texts(main), 1, prompts.size());
        assertSeen(ServedScreen.withText(prompts.get(0), "Version 99.0.0"), null);
        // two coupon messages in one sync, one coupon then two, wait behind it; its Cancel closes it, and one dialog lists the three
        push("Welcome gift");
        push("Birthday gift", "Class gift");
        ServedScreen.tap(prompts.get(0).findViewById(AppStartTest.id("bnCancel")));
        assertTrue(texts(main), prompts(main.getWindow().getDecorView()).isEmpty());
        Dialog closed = shownGained(main);
        for (String brief : new String[]{"Birthday gift", "Class gift"}) {
            assertNotNull(texts(closed.getWindow().getDecorView()), ServedScreen.shown(closed.getWindow().getDecorView(), brief));
        }
        // the dialog's window and its close icon lie on the portrait screen; a tap on the icon closes it, opening nothing
        ServedScreen.assertOnScreen(closed.getWindow().getDecorView());
        ServedScreen.assertOnScreen(closed.findViewById(AppStartTest.id("imvClose")));
        ServedScreen.tap(closed.findViewById(AppStartTest.id("imvClose")));
        assertTrue(!closed.isShowing() && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null);
        // and no further gained-coupon dialog follows it (looked for briefly: 2 s after the start the storage prompt queues)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertSame(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()), closed, ShadowDialog.getLatestDialog());
        Dialog dialog = gained(main, "Welcome gift");
        View window = dialog.getWindow().getDecorView();
        ServedScreen.assertOnScreen(window);
        // each word of the row reads on the dialog's own panel
        assertReads(ServedScreen.shown(window, "Welcome gift"));
        assertReads(ServedScreen.shown(window, "￥15"));
        View rowRoot = ServedScreen.shown(window, "Welcome gift");
        while (rowRoot.getId() != AppStartTest.id("rootView")) {
            rowRoot = (View) rowRoot.getParent();
        }
        for (String id : new String[]{"tvTime", "tvRemains"}) {
            TextView word = rowRoot.findViewById(AppStartTest.id(id));
            if (word.isShown() && word.length() > 0) {
                assertReads(word);
            }
        }
        // Confirm shows its word with room to be tapped, under the list
        TextView confirm = dialog.findViewById(AppStartTest.id("btnConfirm"));
        assertSeen(confirm, main.getString(R.string.confirm));
        ServedScreen.assertTappable(confirm);
        ServedScreen.assertOnScreen(confirm);
        assertReads(confirm);
        ServedScreen.assertApart(dialog.findViewById(AppStartTest.id("imvClose")), dialog.findViewById(AppStartTest.id("lvCoupon")), confirm);
        // the panel shows the whole of it, not cut at its edge
        android.graphics.Rect seen = new android.graphics.Rect();
        confirm.getGlobalVisibleRect(seen);
        assertEquals(seen.toString(), confirm.getHeight(), seen.height());
        // and a tap on it opens the user's coupons
        ServedScreen.tap(confirm);
        Intent mine = ServedScreen.nextStarted();
        assertEquals(MyCouponActivity.class.getName(), mine.getComponent().getClassName());
        assertTrue(texts(window), !dialog.isShowing());
        // the user looks at their coupons and comes back: the storage prompt queued meanwhile shows then
        ActivityController<? extends Activity> home = AppStartTest.opened;
        home.pause();
        ActivityController<MyCouponActivity> coupons = Robolectric.buildActivity(MyCouponActivity.class, mine).setup();
        home.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        coupons.get().finish();
        coupons.pause();
        home.restart().resume();
        coupons.stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull("the storage prompt waiting behind the coupons popup", shadowOf(main).getLastRequestedPermission());
    }

    /** The alerts (the update prompt) shown under the view. */
    private static List<SDAlertDlg> prompts(View view) {
        List<SDAlertDlg> shown = new ArrayList<>();
        if (view instanceof SDAlertDlg && view.isShown()) {
            shown.add((SDAlertDlg) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown.addAll(prompts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return shown;
    }

    /** An IM message with a coupon per brief reaches the main screen; its gained-coupons dialog, once it lists "Welcome gift". */
    private static Dialog gained(FragmentActivity main, String... briefs) throws Exception {
        push(briefs);
        return shownGained(main);
    }

    /** The gained-coupons dialog, once it lists "Welcome gift". */
    private static Dialog shownGained(FragmentActivity main) throws Exception {
        ServedScreen.framesUntil(() -> main.getSupportFragmentManager().findFragmentByTag("BYdialogTag") != null
                && ServedScreen.shown(((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("BYdialogTag"))
                        .requireDialog().getWindow().getDecorView(), "Welcome gift") != null);
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("BYdialogTag")).requireDialog();
    }

    /** An IM message with a coupon per brief reaches the app. */
    private static void push(String... briefs) throws Exception {
        JSONArray coupons = new JSONArray();
        for (String brief : briefs) {
            coupons.put(new JSONObject("{\"coupon\":" + (8 + coupons.length()) + ",\"usetp\":0,\"usage\":0,\"quota\":\"￥15\","
                    + "\"balance\":1500,\"ct\":1700000000,\"expire\":1800000000}").put("brief", brief));
        }
        JSONObject push = new JSONObject().put("mtype", ChatMessageType.kCouponGainMessage.getValue()).put("content",
                coupons.toString());
        DependablePushMessageHandler.getInstance().handlePush(RuntimeEnvironment.getApplication(), null, true, 0, "",
                null, new ChatMessage(ChatType.kDependablePushMessage).parseJson(push), true);
    }
}
