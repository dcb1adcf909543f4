/*
 * Runs PayOperation.payByOrder against the stub server and the PayTask test hook, and records
 * which callback fires. Setup starts the base app on the stub, creates the account instance and a
 * host activity. pay() submits order 12345 for product 'vip', then blocks on a latch until
 * onPayFinished or onPayFailed writes the outcome string. The tests vary the server's order answer
 * and the PayTask result, and the After step clears that result.
 */
package com.obvalia.fishpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.alipay.sdk.app.PayTask;
import com.obvalia.account.Account;
import com.obvalia.baselogic.base.TestBaseApp;
import com.obvalia.network.StubServerRule;
import com.obvalia.pay.pay.operation.PayOperation;
import com.rendavel.stubserver.StubServer;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Payment as the recharge screen starts it: the order from the server, then the Alipay SDK. */
@RunWith(RobolectricTestRunner.class)
public class FishPayTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private Activity activity;
    /**
     * One-slot holder, because the anonymous callback can't assign a local. It ends up holding
     * 'paid <success>' or 'failed <message>'.
     */
    private final String[] outcome = new String[1];
    /**
     * Count of one: whichever callback runs first releases pay(), and any later countDown does
     * nothing.
     */
    private final CountDownLatch done = new CountDownLatch(1);

    @Before
    public void startApp() {
        TestBaseApp.start(stub.app);
        Account.getInstance(true);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void reset() {
        // The result is set through a static method, so it is cleared after each test and can't
        // carry into the next.
        PayTask.setTestResult(null);
    }

    private String pay() throws Exception {
        PayOperation.OrderInfo order = new PayOperation.OrderInfo(12345, "vip");
        PayOperation.payByOrder(activity, 3, 1, order, 7, new PayOperation.OnCheckSheetStatus() {
            @Override
            public void onPayFinished(boolean success, String message) {
                outcome[0] = "paid " + success;
                done.countDown();
            }

            @Override
            public void onPayFailed(String message) {
                outcome[0] = "failed " + message;
                done.countDown();
            }
        });
        // Blocks until a callback has counted the latch down, so outcome[0] is set before it is
        // returned.
        StubServerRule.await(done);
        return outcome[0];
    }

    @Test
    public void unpaidAlipayAnswerIsReportedAsFailure() throws Exception {
        // The order succeeds with ret 1, but no PayTask result is set, and the test expects the
        // payment to end in onPayFailed.
        stub.write("klian/order/requirepayorder.json",
                "{\"ret\":1,\"data\":{\"para_str\":\"app_id=1&sign=x\",\"order_id\":99}}");
        String result = pay();
        assertTrue(result, result.startsWith("failed"));

        // findFirst().get() throws if no order request was sent, so this line also proves the
        // request went out.
        StubServer.Request request = stub.requests().stream()
                .filter(r -> r.path.equals("/klian/order/requirepayorder")).findFirst().get();
        // The order goes out with the channel's product, the order id as a string and the pay type.
        assertTrue(request.body, request.body.contains("vip") && request.body.contains("12345")
                && request.body.contains("paytype"));
    }

    @Test
    public void alipaySuccessIsReportedAsPaid() throws Exception {
        stub.write("klian/order/requirepayorder.json",
                "{\"ret\":1,\"data\":{\"para_str\":\"app_id=1&sign=x\",\"order_id\":99}}");
        // With this result set, the same order answer must end in onPayFinished with success true.
        PayTask.setTestResult(Collections.singletonMap("resultStatus", "9000"));
        assertEquals("paid true", pay());
    }

    @Test
    public void orderRefusedByServerNeverReachesAlipay() throws Exception {
        // ret -3 with msg 'sold out': the message must reach onPayFailed unchanged, giving 'failed
        // sold out'.
        stub.write("klian/order/requirepayorder.json", "{\"ret\":-3,\"msg\":\"sold out\"}");
        // Even an Alipay that would say paid is not asked: the order failed.
        PayTask.setTestResult(Collections.singletonMap("resultStatus", "9000"));
        assertEquals("failed sold out", pay());
    }
}
