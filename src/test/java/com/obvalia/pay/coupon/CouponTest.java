/*
 * Exercises coupons end to end against a stub server: the my-coupons tabs, redeeming a code,
 * picking a coupon for a trade, the combined-coupon detail, and the routed coupon services used by
 * web pages and pushes. Each test signs in, writes canned JSON answers for the wallet endpoints,
 * opens a screen by route, then checks both the request body the screen sent and what it shows.
 * Events posted on the default EventBus are collected in posted between setup and teardown, so
 * tests can assert what a screen announced. Shown text is matched as pieces separated by "|".
 */
package com.obvalia.pay.coupon;

import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static com.obvalia.network.ServedScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.log.Param;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.pay.R;
import com.obvalia.talk.baseservice.coupon.CouponEventType;
import com.obvalia.talk.baseservice.route.RouteResult;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.coupon.CouponDialogCallback;
import com.obvalia.talk.baseservice.service.CouponDialogService;
import com.obvalia.talk.baseservice.service.CouponGainService;
import com.obvalia.talk.baseservice.service.CouponMessageEventType;
import com.obvalia.talk.baseservice.service.CouponMessageService;
import com.obvalia.talk.baseservice.service.CouponSelectService;
import com.obvalia.utils.Event;
import com.rendavel.stubserver.StubServer;

import cn.weldalor.im.chat.ChatMessage;
import cn.weldalor.im.chat.ChatMessageType;
import cn.weldalor.im.chat.ChatType;
import cn.weldalor.im.chat.DependablePushMessageHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Coupons: my coupons, redeeming a code, choosing a coupon for a trade, and the coupon services. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Filled by onEvent during one test; JUnit makes a new instance per test, so each test starts
     * with an empty list.
     */
    private final List<Event> posted = new ArrayList<>();

    @Before
    public void signIn() {
        ServedScreen.startSignedIn(stub);
        // Registering this object lets EventBus deliver to onEvent; the matching unregister after
        // each test keeps the default bus from holding earlier test instances.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus 2 finds this subscriber by its onEvent name and Event parameter, so
     * renaming it would silently stop collection.
     */
    public void onEvent(Event event) {
        posted.add(event);
    }

    private static String coupon(long id, String brief, int usage, int balance) {
        // The JSON one coupon takes in wallet answers. Usage 1001 marks a coupon the combining
        // code merges and 0 one it keeps alone, balance is in cents (2000 takes 20.00 off in the
        // buy dialog test), and quota comes from the id, e.g. id 4 gives Q4.
        return "{\"coupon\":" + id + ",\"usetp\":0,\"usage\":" + usage + ",\"quota\":\"Q" + id + "\",\"brief\":\""
                + brief + "\",\"balance\":" + balance + ",\"ct\":1700000000,\"expire\":1800000000}";
    }

    private static String list(String... items) {
        // Wraps the items in the list envelope with more set to 0; with no items it gives the
        // empty list used for the empty prompt.
        return ok("{\"ent\":{\"items\":[" + String.join(",", items) + "],\"more\":0}}");
    }

    /** Taps the list row that shows the text (rows listen on their root view). */
    private static void tapRow(Activity screen, String text) {
        // Rows register their click on the view with id rootView, so after finding the text the
        // walk climbs parents until it reaches that view and clicks it.
        View view = ServedScreen.withText(screen.getWindow().getDecorView(), text);
        assertNotNull(text + " not shown in: " + texts(screen), view);
        while (view.getId() != R.id.rootView) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static String dialogTexts(FragmentActivity screen) {
        // Every dialog these screens show is found under the BYdialogTag fragment tag; its texts
        // are read from the dialog's own window, which the activity's decor view does not contain.
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("BYdialogTag");
        assertNotNull("no dialog shown", dialog);
        return texts(dialog.requireDialog().getWindow().getDecorView());
    }

    @Test
    public void myCouponsListsAvailableCoupons() throws Exception {
        stub.write("klian/trade/wallet/coupon.json", list(coupon(1, "Any lesson", 0, 500)));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/pay/coupon/mycoupon"));
        ServedScreen.awaitText(screen, "Any lesson");

        StubServer.Request asked = request(stub, "/klian/trade/wallet/coupon");
        // The first tab asks with ctype 0; the expired and used tabs are told apart by asking with
        // other ctype values.
        assertEquals(0, new JSONObject(asked.body).getInt("ctype"));
        assertTrue(texts(screen), texts(screen).contains("Available|"));
        assertFalse(texts(screen).contains(screen.getString(R.string.coupon_not_available)));
    }

    @Test
    public void noCouponsShowsEmptyPrompt() throws Exception {
        stub.write("klian/trade/wallet/coupon.json", list());
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/pay/coupon/mycoupon"));
        // The empty prompt is only awaited after the screen has asked for the list.
        request(stub, "/klian/trade/wallet/coupon");
        ServedScreen.awaitText(screen, screen.getString(R.string.coupon_not_available));
    }

    @Test
    public void redeemedCodeIsPostedAndTheListReloads() throws Exception {
        stub.write("klian/trade/wallet/coupon/exch.json", ok("{}"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/pay/coupon/activity/exchange"));
        ((EditText) screen.findViewById(R.id.etInput)).setText("CODE-7");
        screen.findViewById(R.id.bnNext).performClick();

        // The typed code travels in the request body's code field.
        assertEquals("CODE-7", new JSONObject(request(stub, "/klian/trade/wallet/coupon/exch").body).getString("code"));
        // A successful exchange closes the screen; the success event is checked only once it is
        // finishing.
        StubServerRule.idleUntil(screen::isFinishing);
        assertTrue(posted.stream().anyMatch(e -> e.getType() == CouponEventType.kCouponExchangeSuccess));
    }

    @Test
    public void refusedCodeExplainsWhyAndStays() throws Exception {
        // A non-zero ret answer; the asserts below expect the screen's own invalid-code text in a
        // dialog and the screen to stay open.
        stub.write("klian/trade/wallet/coupon/exch.json", "{\"ret\":2,\"msg\":\"no\"}");
        FragmentActivity screen = (FragmentActivity) ServedScreen.route(
                ARouter.getInstance().build("/pay/coupon/activity/exchange"));
        // An empty code is not sent.
        screen.findViewById(R.id.bnNext).performClick();
        // Idling a fixed 200 ms gives any request time to be sent before asserting that none was.
        StubServerRule.idleFor(200);
        assertFalse(ServedScreen.asked(stub, "/klian/trade/wallet/coupon/exch"));

        ((EditText) screen.findViewById(R.id.etInput)).setText("OLD-1");
        screen.findViewById(R.id.bnNext).performClick();
        request(stub, "/klian/trade/wallet/coupon/exch");
        // The failure dialog appears asynchronously, so the test waits for its fragment before
        // reading it.
        StubServerRule.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("BYdialogTag") != null);
        assertTrue(dialogTexts(screen), dialogTexts(screen).contains(screen.getString(R.string.coupon_exchange_failed_invalid)));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void tradeCouponsAreCombinedAndTheChoiceIsPosted() throws Exception {
        stub.write("klian/trade/wallet/coupon/fortrade/v2.json", list(
                coupon(1, "Part A", 1001, 300), coupon(2, "Part B", 1001, 200), coupon(3, "Alone", 0, 100)));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/pay/coupon/select")
                .withInt("trade_type", 1).withFloat("price", 12.5f).withLong("course_owner", 9));
        // "Alone" shows only once the answer is bound, so the request and list checks below run
        // after loading.
        ServedScreen.awaitText(screen, "Alone");

        JSONObject body = new JSONObject(request(stub, "/klian/trade/wallet/coupon/fortrade/v2").body);
        // Worked example: price 12.5 goes out as amount 1250 cents, and course_owner 9 goes out as
        // payee.
        assertEquals(1250, body.getInt("amount"));
        assertEquals(9, body.getLong("payee"));
        // The two combinable coupons make one row; their own briefs are not listed.
        String shown = texts(screen);
        assertFalse(shown, shown.contains("Part A"));
        // Splitting with limit -1 keeps trailing empty parts, so the part count minus one is how
        // often the combined label appears; exactly one combined row is expected.
        assertEquals(shown, 1, shown.split(screen.getString(R.string.coupon_adapter_combined), -1).length - 1);

        // Choosing the standalone coupon closes the picker and posts kEventSelectCoupon.
        tapRow(screen, "Alone");
        assertTrue(screen.isFinishing());
        Event chosen = posted.stream().filter(e -> e.getType() == CouponEventType.kEventSelectCoupon).findFirst().get();
        // The web page hears the choice through the routed parser.
        @SuppressWarnings("unchecked")
        CouponSelectService<JSONObject> parser = (CouponSelectService<JSONObject>)
                ARouter.getInstance().build("/pay/service/coupon/parse").navigation();
        // The routed parser turns the posted selection back into coupon JSON, so id 3 comes out;
        // an event of another type gives null.
        assertEquals(3, parser.selectCoupon(chosen).getLong("coupon"));
        assertEquals(null, parser.selectCoupon(new Event(CouponEventType.kCouponExchangeSuccess)));
    }

    @Test
    public void combinedRowOpensItsCouponsAndNoCouponsClosesDetail() throws Exception {
        stub.write("klian/trade/wallet/coupon/fortrade/v2.json", list(
                coupon(1, "Part A", 1001, 300), coupon(2, "Part B", 1001, 200)));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/pay/coupon/select").withInt("trade_type", 1));
        // The combined row is opened through its coupon_select_available text, which starts
        // CombinedCouponDetailActivity.
        String open = screen.getString(R.string.coupon_select_available);
        ServedScreen.awaitText(screen, open);
        ServedScreen.withText(screen.getWindow().getDecorView(), open).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        // Robolectric does not launch started activities, so the detail screen is built from the
        // captured intent.
        Activity detail = Robolectric.buildActivity(CombinedCouponDetailActivity.class, next).setup().get();
        ServedScreen.awaitText(detail, "Part B");
        assertTrue(texts(detail), texts(detail).contains("Part A"));

        // Without coupons the screen closes as it is created.
        Activity none = Robolectric.buildActivity(CombinedCouponDetailActivity.class,
                new Intent(screen, CombinedCouponDetailActivity.class)).create().get();
        assertTrue(none.isFinishing());
    }

    @Test
    public void couponServiceMergesOnlyCombinableCoupons() throws Exception {
        // The web page's request, as the bridge hands it over.
        Param param = Param.fromJson(new JSONObject("{\"coupon\":[" + coupon(1, "a", 1001, 300) + ","
                + coupon(2, "b", 0, 999) + "," + coupon(3, "c", 1001, 200) + "]}"));
        // Worked example: coupons a (usage 1001, 300), b (usage 0, 999) and c (usage 1001, 200)
        // merge a and c into one answer whose balance is 300 + 200 = 500, leaving b out. No
        // context is passed to the route.
        RouteResult result = RouterConstants.INSTANCE.navigate(null, "/pay/service/coupon/select", param);
        assertTrue(result.isSuccess());
        assertEquals(500, result.getData().getInt("balance"));

        // A first coupon that cannot be combined is handed back alone.
        param = Param.fromJson(new JSONObject("{\"coupon\":[" + coupon(2, "b", 0, 999) + "," + coupon(3, "c", 1001, 200) + "]}"));
        // Coupon 2 comes back by its own id even though coupon 3 after it is combinable.
        assertEquals(2, RouterConstants.INSTANCE.navigate(null, "/pay/service/coupon/select", param).getData().getLong("coupon"));
    }

    private static void pushCoupon(String coupon) throws Exception {
        // Builds the push as the chat layer receives it: the coupon-gain message type, with the
        // coupon array as string content.
        JSONObject push = new JSONObject().put("mtype", ChatMessageType.kCouponGainMessage.getValue())
                .put("content", "[" + coupon + "]");
        DependablePushMessageHandler.getInstance().handlePush(RuntimeEnvironment.getApplication(), null, true, 0, "",
                null, new ChatMessage(ChatType.kDependablePushMessage).parseJson(push), true);
    }

    @Test
    public void pushedCouponIsShownInTheGainDialogWhileTheServiceListens() throws Exception {
        CouponMessageService messages = (CouponMessageService) ARouter.getInstance().build("/pay/service/coupon/message").navigation();
        // Called before the first push; the end of the test shows that after showCouponMessage a
        // push no longer posts kGainNewCoupon.
        messages.refreshCouponMessage();
        pushCoupon(coupon(8, "Welcome gift", 0, 1000));
        assertTrue(posted.stream().anyMatch(e -> e.getType() == CouponMessageEventType.kGainNewCoupon));

        FragmentActivity host = ServedScreen.open(FragmentActivity.class);
        CouponGainService service = (CouponGainService) ARouter.getInstance().build("/pay/service/coupon/gain").navigation();
        boolean[] confirmed = new boolean[1];
        // The callback is a Kotlin function, so the lambda returns Unit; the one-slot array lets
        // it record the confirm result.
        service.showGainCouponDialog(host, gained -> {
            confirmed[0] = gained;
            return kotlin.Unit.INSTANCE;
        });
        // Two waits: first for the dialog fragment, then for the pushed coupon's brief to be bound
        // inside it.
        StubServerRule.idleUntil(() -> host.getSupportFragmentManager().findFragmentByTag("BYdialogTag") != null);
        StubServerRule.idleUntil(() -> dialogTexts(host).contains("Welcome gift"));
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("BYdialogTag");
        dialog.requireDialog().findViewById(R.id.btnConfirm).performClick();
        assertTrue(confirmed[0]);

        // Once the message bar is shown the service stops listening: a later push is not taken.
        messages.showCouponMessage();
        // Cleared so that only events from the late push are counted.
        posted.clear();
        pushCoupon(coupon(9, "Late gift", 0, 1000));
        assertFalse(posted.stream().anyMatch(e -> e.getType() == CouponMessageEventType.kGainNewCoupon));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void buyDialogTakesTheFirstCouponOffThePriceAndAsksForTheRestAndLinksTheRefundRules() throws Exception {
        // In this file only this test starts the screens and uses native graphics, which the
        // readability and contrast checks on the drawn dialog need.
        com.obvalia.baselogic.base.TestBaseApp.startScreens(stub.app);
        stub.write("klian/trade/wallet/coupon/fortrade/v2.json", list(coupon(1, "Twenty off", 0, 2000)));
        FragmentActivity host = ServedScreen.open(FragmentActivity.class);
        double[] shortfall = new double[1];
        CouponDialogService service = (CouponDialogService) ARouter.getInstance().build("/pay/sercive/coupon/dialog").navigation();
        service.showCouponDialog(host, "Math lesson", 50f, 9, false, false, true, new CouponDialogCallback() {
            public void onDialogDismiss() {
            }

            public void onAmountSelected(double amount) {
                shortfall[0] = amount;
            }

            public void onCouponsLoaded(boolean useCoupon, JSONArray coupons) {
            }
        });
        // The price goes out in cents, so 50 becomes 5000, with gtype 1.
        JSONObject asked = new JSONObject(request(stub, "/klian/trade/wallet/coupon/fortrade/v2").body);
        assertEquals(5000, asked.getInt("amount"));
        assertEquals(1, asked.getInt("gtype"));
        // Worked example: 5000 cents minus the first coupon's 2000 leaves 3000, shown as 30.00;
        // the wait ends once that figure is in the dialog.
        StubServerRule.idleUntil(() -> host.getSupportFragmentManager().findFragmentByTag("BYdialogTag") != null
                && dialogTexts(host).contains("30.00"));
        // With money still owed, the dialog offers top up.
        assertTrue(dialogTexts(host), dialogTexts(host).contains(host.getString(R.string.pay_top_up)));
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("BYdialogTag");
        // the agreement names the refund rules, and its link opens them
        android.widget.TextView agree = dialog.requireDialog().findViewById(R.id.checkBox);
        String rules = host.getString(R.string.cancel_lesson_tip_1);
        ServedScreen.assertSeen(agree, host.getString(R.string.buy_lesson_tip_1, rules));
        android.text.Spanned line = (android.text.Spanned) agree.getText();
        // The first ClickableSpan in the agreement line must cover exactly the rules text.
        android.text.style.ClickableSpan link = line.getSpans(0, line.length(), android.text.style.ClickableSpan.class)[0];
        assertEquals(rules, line.subSequence(line.getSpanStart(link), line.getSpanEnd(link)).toString());
        link.onClick(agree);
        // nextStarted returns the intent the link started; its extras must name the refund rule
        // page.
        Intent web = ServedScreen.nextStarted();
        assertTrue(String.valueOf(web.getExtras()), String.valueOf(web.getExtras()).contains("/main/refund/rule"));
        // cancel has its word; it and each of the dialog's words read on its panel
        android.widget.TextView cancel = dialog.requireDialog().findViewById(R.id.bnCancel);
        assertEquals(host.getString(R.string.cancel), cancel.getText().toString());
        for (int id : new int[]{R.id.title, R.id.textMessage, R.id.tvCoupon, R.id.bnCancel, R.id.bnConfirm}) {
            ServedScreen.assertReadable(dialog.requireDialog().findViewById(id));
        }
        // "Top up" is the app's green, dark enough to read on the white panel
        int topUp = ((android.widget.TextView) dialog.requireDialog().findViewById(R.id.bnConfirm)).getCurrentTextColor();
        // The colour is printed in hex on failure; the contrast ratio against white must be above
        // 3.
        assertTrue(Integer.toHexString(topUp), ServedScreen.contrast(topUp, android.graphics.Color.WHITE) > 3);
        dialog.requireDialog().findViewById(R.id.bnConfirm).performClick();
        // Confirming reports the remaining 30.0 through onAmountSelected.
        assertEquals(30.0, shortfall[0], 0.001);
    }

    @Test
    public void expiredAndUsedTabsListTheirOwnCoupons() throws Exception {
        stub.write("klian/trade/wallet/coupon.json", list(coupon(4, "Old offer", 0, 100)));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/pay/coupon/mycoupon"));
        ServedScreen.awaitText(screen, "Old offer");
        ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        StubServerRule.idleUntil(() -> stub.requests().stream().filter(r -> r.path.equals("/klian/trade/wallet/coupon"))
                .map(r -> r.body.replaceAll(".*\"ctype\":(\\d+).*", "$1")).distinct().count() == 3);
        // Each tab lists what the server gave for its own type, marked as expired or used.
        ServedScreen.awaitText(screen, "Old offer|Q4|" + screen.getString(R.string.my_coupon_overdue2) + "|");
        ServedScreen.awaitText(screen, "Old offer|Q4|" + screen.getString(R.string.my_coupon_used2) + "|");
    }

    @Test
    public void couponServiceWithoutCouponsAnswersAnEmptyCoupon() throws Exception {
        // An empty parameter object still succeeds, with a data object that has no keys.
        RouteResult result = RouterConstants.INSTANCE.navigate(null, "/pay/service/coupon/select", Param.fromJson(new JSONObject("{}")));
        assertTrue(result.isSuccess());
        assertEquals(0, result.getData().length());
    }

    @Test
    public void tradeCouponsAreAskedForThePriceInWholeCents() throws Exception {
        stub.write("klian/trade/wallet/coupon/fortrade/v2.json", list(coupon(3, "Alone", 0, 100)));
        ServedScreen.route(ARouter.getInstance().build("/pay/coupon/select").withInt("trade_type", 1).withFloat("price", 4.99f));
        // 4.99f times 100 in float arithmetic is just under 499, so a truncating cast would give
        // 498; the request must carry 499.
        assertEquals(499, new JSONObject(request(stub, "/klian/trade/wallet/coupon/fortrade/v2").body).getInt("amount"));
    }
}
