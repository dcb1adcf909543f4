/*
 * Checks the top-up screen and fragment, the transfer screen and its receipt, and the routed pay
 * sheet and WeChat entry services against a stub server. Each test signs in with the order
 * endpoint already stubbed, drives a screen to ask for a pay order, then reads the order request
 * body, where paytype picks the channel and source carries the amount in cents. PayTask's canned
 * result decides whether Alipay reports payment, and it is cleared after each test so no result
 * carries over. Unpaid orders leave the screen open with its pay row clickable again.
 */
package com.obvalia.pay.pay;

import static com.obvalia.network.ServedScreen.asked;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static com.obvalia.network.ServedScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.obvalia.log.Param;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.pay.R;
import com.obvalia.talk.baseservice.route.RouteResult;
import com.obvalia.talk.baseservice.route.RouterConstants;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Recharge (screen and fragment), transfer and its receipt, and the routed pay sheet service. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * The pay order endpoint every flow here posts to.
     */
    private static final String ORDER = "/klian/order/requirepayorder";
    /**
     * Five top-up tiers in whole units; the second, 6000, carries a reward of 500, and the
     * activity block gives the offer title and description the fragment shows.
     */
    private static final String CONFIG = ok("{\"infos\":[{\"amount\":3000,\"reward\":0},{\"amount\":6000,\"reward\":500},"
            + "{\"amount\":10000},{\"amount\":20000},{\"amount\":50000}],"
            + "\"activity\":{\"title\":\"Spring bonus\",\"description\":\"Top up and get more\"}}");

    @Before
    public void signIn() throws Exception {
        ServedScreen.startSignedIn(stub);
        // The default order answer for the Alipay flows; the WeChat test overwrites it with a JSON
        // para_str.
        stub.write("klian/order/requirepayorder.json", ok("{\"para_str\":\"app_id=1&sign=x\",\"order_id\":99}"));
    }

    @After
    public void unpaid() {
        // Clears the canned Alipay result so the next test starts unpaid.
        PayTask.setTestResult(null);
    }

    private JSONObject order() throws Exception {
        // Parses the recorded order request's body.
        return new JSONObject(request(stub, ORDER).body);
    }

    @Test
    public void rechargeShowsServedAmountsAndUnpaidAlipayLeavesItOpen() throws Exception {
        stub.write("klian/topup/config.json", CONFIG);
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/pay/recharge/activity"));
        // The second tier is awaited with its currency prefix, which shows the config has been
        // bound.
        ServedScreen.awaitText(screen, "\uffe56000");

        screen.findViewById(R.id.slSecond).performClick();
        // Selecting the second tile shows the reward line for 6000 with its 500 bonus.
        assertEquals("充值6000.00即送500", ((TextView) screen.findViewById(R.id.tvTotalReward)).getText().toString());

        screen.findViewById(R.id.btnRecharge).performClick();
        JSONObject order = order();
        // Alipay orders go out with paytype 1.
        assertEquals(1, order.getInt("paytype"));
        // The amount in cents travels as the order's source.
        assertEquals(600000, order.getInt("source"));
        // With no canned result Alipay reports no payment; the Alipay row becomes clickable again
        // and the screen stays open.
        StubServerRule.idleUntil(() -> screen.findViewById(R.id.vgAliPay).isClickable());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void paidRechargeClosesTheScreen() throws Exception {
        stub.write("klian/topup/config.json", CONFIG);
        // This canned result makes the Alipay step count as paid, after which the screen finishes.
        PayTask.setTestResult(Collections.singletonMap("resultStatus", "9000"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/pay/recharge/activity"));
        screen.findViewById(R.id.btnRecharge).performClick();
        // Waits for the order request before waiting for the screen to close.
        order();
        StubServerRule.idleUntil(screen::isFinishing);
    }

    @Test
    public void failedConfigKeepsDefaultsAndNoAmountStartsNoOrder() throws Exception {
        // A failed config answer; the screen keeps its built-in tiers, whose first and last are
        // 2000 and 50000.
        stub.write("klian/topup/config.json", "{\"ret\":-1,\"msg\":\"busy\"}");
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/pay/recharge/activity"));
        request(stub, "/klian/topup/config");
        StubServerRule.idleFor(200);
        String shown = texts(screen);
        assertTrue(shown, shown.contains("\uffe52000|") && shown.contains("\uffe550000|"));

        // The typed amount is chosen but left empty: nothing is ordered.
        screen.findViewById(R.id.slOther).performClick();
        screen.findViewById(R.id.btnRecharge).performClick();
        // Idling 300 ms gives any order time to be sent before asserting that none was.
        StubServerRule.idleFor(300);
        assertFalse(asked(stub, ORDER));
    }

    @Test
    public void rechargeFragmentShowsServedOffer() throws Exception {
        stub.write("klian/topup/config.json", CONFIG);
        FragmentActivity host = ServedScreen.open(FragmentActivity.class);
        Fragment fragment = (Fragment) ARouter.getInstance().build("/pay/recharge/fragment").navigation();
        // commitNow adds the fragment at once, so its view exists for the lookups below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ServedScreen.awaitText(host, "Spring bonus");
        assertTrue(texts(host), texts(host).contains("Top up and get more") && texts(host).contains("\uffe53000"));

        fragment.getView().findViewById(R.id.vgAliPay).performClick();
        // The first tier, 3000, is selected from the start, so tapping Alipay orders 300000 cents.
        assertEquals(300000, order().getInt("source"));
    }

    @Test
    public void transferPaysTheReceiverByAlipay() throws Exception {
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/pay/transfer/activity").withLong("uid", 77));
        screen.findViewById(R.id.vgAliPay).performClick();
        // Without an amount, tapping Alipay sends no order.
        StubServerRule.idleFor(200);
        assertFalse(asked(stub, ORDER));

        ((EditText) screen.findViewById(R.id.etAmount)).setText("12.5");
        // The typed 12.5 is echoed with two decimals as 12.50.
        assertTrue(texts(screen), ((TextView) screen.findViewById(R.id.tvAmount)).getText().toString().contains("12.50"));
        screen.findViewById(R.id.vgAliPay).performClick();
        JSONObject order = order();
        assertEquals(77, order.getLong("payee"));
        // The payee comes from the uid extra 77, and 12.5 goes out as 1250 cents.
        assertEquals(1250, order.getInt("source"));
        StubServerRule.idleUntil(() -> screen.findViewById(R.id.vgAliPay).isClickable());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void transferReceiptShowsSenderAndAmount() throws Exception {
        // Sets the signed-in account's name so the receipt can show the sender.
        com.obvalia.account.AccountImpl.getInstance().updateFromJson2(new JSONObject("{\"member_info\":{\"name\":\"Mia Test\"}}"));
        Activity receipt = ServedScreen.route(ARouter.getInstance().build("/pay/transfer/detail/activity")
                .withLong("userid", 42).withString("amount", "\uffe512.50"));
        // The signed-in sender by name (not the session token, tok-1).
        assertEquals("From Mia Test", ((TextView) receipt.findViewById(R.id.tvName)).getText().toString());
        // The amount string is shown exactly as passed.
        assertEquals("\uffe512.50", ((TextView) receipt.findViewById(R.id.tvAmount)).getText().toString());
        assertEquals(receipt.getString(R.string.activity_transfer_detail_success),
                ((TextView) receipt.findViewById(R.id.tvDescription)).getText().toString());

        // Without a receiver the transfer screen closes as it is created.
        Activity noReceiver = org.robolectric.Robolectric.buildActivity(TransferActivity.class,
                ServedScreen.intent(TransferActivity.class)).create().get();
        assertTrue(noReceiver.isFinishing());
    }

    @Test
    public void paySheetServiceReportsTheUnpaidOutcome() throws Exception {
        Activity host = ServedScreen.open(FragmentActivity.class);
        // The parameters as the web page's pay helper puts them.
        Param param = new Param();
        param.put("saleorderId", "S-5");
        param.put("paytype", 1);
        param.put("amount", 990);
        param.put("paymethod", 0);
        param.put("channel", 0);
        param.put("paycontext", "vip");
        param.put("currency", "");
        param.put("foreign_currency_amount", "");
        param.put("app_id", "");
        param.put("paysrc", -1);
        // The route is given the host activity; its result's callback later receives whether the
        // order was paid and a JSON value.
        RouteResult result = RouterConstants.INSTANCE.navigate(host, "/pay/service/start/paysheet", param);
        String[] outcome = new String[1];
        result.setCallback((paid, value) -> {
            outcome[0] = paid + " " + value.optString("msg");
            return kotlin.Unit.INSTANCE;
        });
        JSONObject order = order();
        // saleorderId becomes the order remark and amount 990 its source.
        assertEquals("S-5", order.getString("remark"));
        assertEquals(990, order.getInt("source"));
        StubServerRule.idleUntil(() -> outcome[0] != null);
        // Without a canned Alipay result the callback reports false.
        assertTrue(outcome[0], outcome[0].startsWith("false"));
    }

    @Test
    public void weChatRechargeSendsTheClientIpAndFailsWithoutWeChat() throws Exception {
        stub.write("klian/topup/config.json", CONFIG);
        // WeChat orders take para_str as a JSON object carrying the app id.
        stub.write("klian/order/requirepayorder.json", ok("{\"para_str\":\"{\\\"appid\\\":\\\"wx1\\\"}\",\"order_id\":99}"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/pay/recharge/activity"));
        // Choosing WeChat before recharging switches the order to paytype 2.
        screen.findViewById(R.id.vgWeiXinPay).performClick();
        screen.findViewById(R.id.btnRecharge).performClick();
        JSONObject order = order();
        assertEquals(2, order.getInt("paytype"));
        assertEquals("1.1.1.1", order.getString("ip"));
        // Without WeChat the pay step fails; the WeChat row becomes clickable again and the screen
        // stays open.
        StubServerRule.idleUntil(() -> screen.findViewById(R.id.vgWeiXinPay).isClickable());
        assertFalse(screen.isFinishing());

        // WeChat's own answer codes read as messages through the routed entry service.
        com.obvalia.talk.baseservice.service.WeChatPayEntryService entry = (com.obvalia.talk.baseservice.service.WeChatPayEntryService)
                ARouter.getInstance().build("/pay/service/wechat/entry").navigation();
        // WeChat's -2 code reads as "User canceled", while 0 gives an empty message.
        assertEquals("User canceled", entry.getErrorMessage(-2));
        assertEquals("", entry.getErrorMessage(0));
    }

    @Test
    public void typedAmountWithCentsIsOrderedInFull() throws Exception {
        stub.write("klian/topup/config.json", CONFIG);
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/pay/recharge/activity"));
        android.view.View other = screen.findViewById(R.id.slOther);
        other.performClick();
        ((EditText) other.findViewById(R.id.tvText)).setText("4.99");
        screen.findViewById(R.id.btnRecharge).performClick();
        // The typed 4.99 is ordered as 499 cents, cents kept in full.
        assertEquals(499, order().getInt("source"));
    }
}
