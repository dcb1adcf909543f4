/*
 * Drives the star coin jar screens and the star coin dialog service under Robolectric with a stub
 * server. Jar screen tests serve recommended goods built by place() and a task count, open a jar
 * route with a star count of 120, and check the shown goods, count and task badge, including on a
 * failing answer. Dialog tests ask the router service at "/junior_star_coin/my_starcoin/dialog"
 * with a Param whose "method" picks the dialog: StarCoinJar and PrizeDialog are accepted, and
 * "Other" is refused. The shown fragment is then found by the tag "starcoin", or as the latest
 * dialog. Animations the dialogs load are served as empty Lottie files through the disk cache,
 * which hostServing sets up before any dialog is asked for.
 */
package com.obvalia.junior.starcoin;

import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static com.obvalia.network.ServedScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.log.Param;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.baseservice.route.RouterConstants;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The star coin jar: the jar screen with the recommended goods and open tasks, and the jar dialog service. */
@RunWith(RobolectricTestRunner.class)
public class StarCoinTest {
    /**
     * Supplies the test application (stub.app) and the canned answers written through stub.write.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void signIn() {
        // Sign-in comes first. The observer and the popup manager below are app-wide singletons.
        ServedScreen.startSignedIn(stub);
        // Registers the app's background observer with the test application before any screen or
        // dialog is shown.
        com.obvalia.talk.baseui.utils.BackgroundObserver.getInstance().register(stub.app);
        // The popup manager's list is cleared at the start of each test so no popup queued by an
        // earlier test changes what shows now.
        com.obvalia.baselogic.popup.popuplist.PopupManager.getInstance().clear();
    }

    /**
     * Builds one goods entry. For example, place("Robot", "9000") gives
     * {"desc":"Robot","pic":"","route":"/shop/9000","price":"9000"}. Values are pasted in
     * unescaped, so they must contain no quote.
     */
    private static String place(String desc, String price) {
        return "{\"desc\":\"" + desc + "\",\"pic\":\"\",\"route\":\"/shop/" + price + "\",\"price\":\"" + price + "\"}";
    }

    private Activity open() throws InterruptedException {
        // Here the star count goes in as the string "120", while the landscape and pad routes pass
        // the int 120.
        return ServedScreen.route(ARouter.getInstance().build("/junior_star_coin/my_starcoin/def").withString("starCount", "120"));
    }

    @Test
    public void jarShowsTheCountTheServedGoodsAndTheOpenTasks() throws Exception {
        // Three places fill the recommended goods. "Pencil box" at 300 is the first one the screen
        // is expected to show.
        stub.write("klian/financeklapi/shopmall/recmd/list.json", ok("{\"ent\":{\"data\":{\"place1\":" + place("Pencil box", "300")
                + ",\"place2\":" + place("Sticker book", "500") + ",\"place3\":" + place("Robot", "9000") + "}}}"));
        // A starcnt of 4 is what the task badge is expected to read.
        stub.write("klian/cottage/todocenter/starcntcoin/v2.json", ok("{\"ent\":{\"starcnt\":4}}"));
        Activity screen = open();
        // The goods request has to have been sent before the screen is checked for its goods.
        request(stub, "/klian/financeklapi/shopmall/recmd/list");
        awaitText(screen, "Pencil box");
        assertTrue(texts(screen), texts(screen).contains("120"));
        TextView tasks = screen.findViewById(R.id.sc_task_num);
        // The badge is filled from its own answer, which may come after the goods, so the test
        // waits for "4" before checking visibility.
        StubServerRule.idleUntil(() -> "4".equals(tasks.getText().toString()));
        assertEquals(View.VISIBLE, tasks.getVisibility());
    }

    @Test
    public void aGoodServedWithoutADescriptionStillShowsTheGoods() throws Exception {
        // place1 has no desc field. The screen is still expected to show the other goods and
        // place1's price "300".
        stub.write("klian/financeklapi/shopmall/recmd/list.json", ok("{\"ent\":{\"data\":{\"place1\":{\"pic\":\"\",\"route\":\"/shop/300\",\"price\":\"300\"}"
                + ",\"place2\":" + place("Sticker book", "500") + ",\"place3\":" + place("Robot", "9000") + "}}}"));
        Activity screen = open();
        awaitText(screen, "Sticker book");
        assertTrue(texts(screen), texts(screen).contains("300"));
    }

    @Test
    public void failingAnswersHideTheTaskCountAndShowNoGoods() throws Exception {
        // The goods answer carries ret -1. Both requests below are awaited before the badge is
        // checked.
        stub.write("klian/financeklapi/shopmall/recmd/list.json", "{\"ret\":-1,\"msg\":\"closed\"}");
        Activity screen = open();
        request(stub, "/klian/financeklapi/shopmall/recmd/list");
        request(stub, "/klian/cottage/todocenter/starcntcoin/v2");
        TextView tasks = screen.findViewById(R.id.sc_task_num);
        // On this answer the badge becomes INVISIBLE, not GONE, so it keeps its space.
        StubServerRule.idleUntil(() -> tasks.getVisibility() == View.INVISIBLE);
        assertFalse(texts(screen), texts(screen).contains("Pencil"));
    }

    /** A screen to show a star dialog over, its named animations served (empty ones) through the app's file cache. */
    private FragmentActivity hostServing(String... animations) throws Exception {
        // The file cache is given the app's HTTP engine before any dialog is asked for, so
        // animation files a dialog requests come from the stub.
        cn.cydevex.util.DiskLruCacheUtil.getInstance().init(stub.app, com.obvalia.network.HttpEngine.getInstance(stub.app));
        // A minimal Lottie file: 30 frames per second, frames 0 to 30, 100 by 100, and no layers.
        // It plays one empty second.
        String lottie = "{\"v\":\"5.5.7\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":100,\"h\":100,\"layers\":[]}";
        for (String animation : animations) {
            // Each name becomes static/starcoin/lottie/<name>.json. For example, "star_join_gear0"
            // is served at static/starcoin/lottie/star_join_gear0.json.
            stub.write("static/starcoin/lottie/" + animation + ".json", lottie);
        }
        // The host opens after the files are written, so any request for them is answered.
        return ServedScreen.open(FragmentActivity.class);
    }

    /** The jar service asked for 30 coins just earned (its animations served), as the app asks for it. */
    private Fragment openJarDialog() throws Exception {
        FragmentActivity host = hostServing("star_join_gear0", "star_join_static_gear1");
        Param param = new Param();
        // The "method" value picks which dialog the service shows. An unknown value makes navigate
        // fail, as jarServiceRefusesAnUnknownMethod checks.
        param.put("method", "StarCoinJar");
        // 30 is the coin count the dialog is expected to show.
        param.put("coinamount", 30);
        param.put("cn", 2);
        // isSuccess is true when the service accepted the method. The dialog itself appears later.
        assertTrue(RouterConstants.INSTANCE.navigate(host, "/junior_star_coin/my_starcoin/dialog", param).isSuccess());
        // The fragment is added asynchronously, so the test waits for the tag "starcoin" before
        // reading it.
        StubServerRule.idleUntil(() -> host.getSupportFragmentManager().findFragmentByTag("starcoin") != null);
        Fragment dialog = host.getSupportFragmentManager().findFragmentByTag("starcoin");
        return dialog;
    }

    @Test
    public void jarServiceShowsTheCoinsJustEarned() throws Exception {
        Fragment dialog = openJarDialog();
        // The coin count appears only once the dialog's view exists, so both are awaited together.
        StubServerRule.idleUntil(() -> dialog.getView() != null && texts(dialog.getView()).contains("30"));
    }

    @Test
    public void prizeServiceWithoutContentShowsNothing() throws Exception {
        FragmentActivity host = ServedScreen.open(FragmentActivity.class);
        Param param = new Param();
        param.put("method", "PrizeDialog");
        // Type 0 with no "prize_dialog_content" still makes navigate succeed.
        param.put("prize_dialog_type", 0);
        assertTrue(RouterConstants.INSTANCE.navigate(host, "/junior_star_coin/my_starcoin/dialog", param).isSuccess());
        StubServerRule.idleFor(200);
        // After 200 ms, no order lookup has been sent for this empty prize request.
        assertFalse(ServedScreen.asked(stub, "/klian/shopmall/order/get"));
    }

    @Test
    public void anOrdersPrizeDialogShowsOnceADay() {
        // The first ask for order "9001" answers true, and the second for the same order answers
        // false. This shows the first ask records that the dialog was shown.
        assertTrue(com.obvalia.junior.starcoin.constants.JuniorCoinSPConstants.INSTANCE.shouldShowPrizeDialog("9001"));
        assertFalse(com.obvalia.junior.starcoin.constants.JuniorCoinSPConstants.INSTANCE.shouldShowPrizeDialog("9001"));
    }

    @Test
    public void jarServiceRefusesAnUnknownMethod() throws Exception {
        FragmentActivity host = ServedScreen.open(FragmentActivity.class);
        Param param = new Param();
        param.put("method", "Other");
        // With "Other" as the method, navigate returns a failed result.
        assertFalse(RouterConstants.INSTANCE.navigate(host, "/junior_star_coin/my_starcoin/dialog", param).isSuccess());
    }

    /**
     * Serves the same three goods as the portrait jar test.
     */
    private void serveGoods() throws Exception {
        stub.write("klian/financeklapi/shopmall/recmd/list.json", ok("{\"ent\":{\"data\":{\"place1\":" + place("Pencil box", "300")
                + ",\"place2\":" + place("Sticker book", "500") + ",\"place3\":" + place("Robot", "9000") + "}}}"));
    }

    @Test
    public void landscapeJarShowsTheCountAndTheServedGoods() throws Exception {
        serveGoods();
        // The landscape jar takes the star count as an int extra.
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/junior_star_coin/my_starcoin/land").withInt("starCount", 120));
        awaitText(screen, "Pencil box");
        assertTrue(texts(screen), texts(screen).contains("120"));
    }

    @Test
    public void padJarShowsTheCountAndTheServedGoods() throws Exception {
        serveGoods();
        // The pad jar is expected to list "Robot", the third place.
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/junior_star_coin/my_starcoin/pad").withInt("starCount", 120));
        awaitText(screen, "Robot");
        assertTrue(texts(screen), texts(screen).contains("120"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w1280dp-h800dp-land-mdpi")
    public void jarServiceOnATabletShowsThePadDialog() throws Exception {
        Fragment dialog = openJarDialog();
        // With a w1280dp-h800dp landscape configuration, the service shows StarCoinPadDialog
        // instead of the phone dialog.
        assertTrue(dialog instanceof com.obvalia.junior.starcoin.dialog.StarCoinPadDialog);
        StubServerRule.idleUntil(() -> dialog.getView() != null && texts(dialog.getView()).contains("30"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w1280dp-h800dp-land-mdpi")
    public void padDialogLetsItsScreenClose() throws Exception {
        // Only serves the animation files. Its host is not used because the dialog must be shown
        // over a screen whose lifecycle this test drives itself.
        hostServing("star_join_gear0", "star_join_static_gear1");
        org.robolectric.android.controller.ActivityController<FragmentActivity> host =
                org.robolectric.Robolectric.buildActivity(FragmentActivity.class).setup();
        Param param = new Param();
        param.put("method", "StarCoinJar");
        param.put("coinamount", 30);
        param.put("cn", 2);
        assertTrue(RouterConstants.INSTANCE.navigate(host.get(), "/junior_star_coin/my_starcoin/dialog", param).isSuccess());
        StubServerRule.idleUntil(() -> host.get().getSupportFragmentManager().findFragmentByTag("starcoin") != null);
        // Ends the screen with the pad dialog still attached. The test passes if none of these
        // steps throws.
        host.pause().stop().destroy();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void prizeServiceShowsTheBountyAndItsButtonCloses() throws Exception {
        FragmentActivity host = ServedScreen.open(FragmentActivity.class);
        Param param = new Param();
        param.put("method", "PrizeDialog");
        // Type 1 with a content JSON shows the prize dialog. The content's "buttoncontent" ("Got
        // it") is the text awaited below.
        param.put("prize_dialog_type", 1);
        param.put("prize_dialog_content", "{\"eventname\":\"Reading week\",\"gettime\":1765000000,\"route\":\"\","
                + "\"buttoncontent\":\"Got it\",\"bounty\":250,\"reason\":\"Top reader\",\"wechat\":\"Ask us\",\"phone\":\"\","
                + "\"type\":1,\"voiceurl\":\"\",\"isconfirmaddr\":false}");
        assertTrue(RouterConstants.INSTANCE.navigate(host, "/junior_star_coin/my_starcoin/dialog", param).isSuccess());
        StubServerRule.idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Got it"));
        // the event, its reason, the time and the button read on the dialog's own panel, none over another
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Four text views are each checked for readable text, then checked together as not
        // overlapping.
        int[] words = {R.id.tvTitle, R.id.tvEventName, R.id.tvGetTime, R.id.tvConfirm};
        for (int id : words) {
            ServedScreen.assertReads(dialog.findViewById(id));
        }
        ServedScreen.assertApart(dialog.findViewById(words[0]), dialog.findViewById(words[1]), dialog.findViewById(words[2]),
                dialog.findViewById(words[3]));
        // Tapping the confirm view must close the dialog. The test waits until it is no longer
        // showing.
        ServedScreen.tap(dialog.findViewById(R.id.tvConfirm));
        StubServerRule.idleUntil(() -> !dialog.isShowing());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void addedStarDialogFitsThePortraitScreenAndItsButtonCloses() throws Exception {
        // Serves the start and loop gift animations this dialog loads from the cache.
        FragmentActivity host = hostServing("junior_starcoin_get_star_lesson_gift_start", "junior_starcoin_get_star_lesson_gift_loop");
        boolean[] closed = {false};
        // as the home screen shows the stars a call session added
        ((com.obvalia.talk.baseservice.service.StarCoinService) ARouter.getInstance().build("/junior_star_coin/my_starcoin/dialog/inner").navigation())
                .showInnerAddStarDialog(host, new org.json.JSONObject("{\"title\":\"You got 5 stars\",\"desc\":\"For your great class\","
                        + "\"btndesc\":\"Got it\",\"routedesc\":\"See my stars\"}"), () -> {
                    // The close callback is a Kotlin function type, so it has to return
                    // Unit.INSTANCE.
                    closed[0] = true;
                    return kotlin.Unit.INSTANCE;
                });
        android.app.Dialog dialog = ServedScreen.shownDialog();
        // Gives the dialog 100 ms to lay out before its sizes are compared.
        StubServerRule.idleFor(100);
        // the window is the screen's own, 320 wide, and every word and button lies in it
        assertEquals(host.getWindow().getDecorView().getWidth(), dialog.getWindow().getDecorView().getWidth());
        // Expects the animation, title, description, button and route link one under another, in
        // this order.
        ServedScreen.assertStacked(dialog.findViewById(R.id.animationView), dialog.findViewById(R.id.tvTitle), dialog.findViewById(R.id.tvDesc),
                dialog.findViewById(R.id.clBtnDesc), dialog.findViewById(R.id.clRouteDesc));
        ServedScreen.assertSeen(dialog.findViewById(R.id.tvBtnDesc), "Got it");
        ServedScreen.assertSeen(dialog.findViewById(R.id.tvRouteDesc), "See my stars");
        ServedScreen.tap(dialog.findViewById(R.id.clBtnDesc));
        StubServerRule.idleUntil(() -> !dialog.isShowing());
        // The close callback has run once the button tap closed the dialog.
        assertTrue(closed[0]);
    }
}
