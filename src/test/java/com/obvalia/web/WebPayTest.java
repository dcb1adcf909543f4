/*
 * Opens the web screen on a pay page after a signed-in start, with the order request already
 * served, and calls the bridge's payOrder as the page would. pay waits until the bridge's answer
 * for that call has been evaluated in the page and returns that script. The Alipay PayTask test
 * result decides the outcome and is reset after each test.
 */
package com.obvalia.web;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.web.ui.WebViewActivity;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** A web page's pay call: PayHelper starts the routed pay sheet and the page hears how it ended. */
@RunWith(RobolectricTestRunner.class)
public class WebPayTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private RendaVelWebView view;
    private ShadowWebView page;

    @Before
    public void openPage() throws Exception {
        ServedScreen.startSignedIn(stub);
        stub.write("klian/order/requirepayorder.json", ServedScreen.ok("{\"para_str\":\"app_id=1&sign=x\",\"order_id\":99}"));
        Intent intent = ServedScreen.intent(WebViewActivity.class).putExtra("url", "https://m.weldalor.com/pay");
        view = ServedScreen.open(WebViewActivity.class, intent).findViewById(R.id.wvWebPage);
        page = shadowOf((android.webkit.WebView) view.getView());
    }

    @After
    public void unpaid() {
        // A null result is the unpaid case the first test relies on, so no test leaves a paid
        // result behind.
        PayTask.setTestResult(null);
    }

    /** The page asks to pay order S-7 with Alipay, and the answer it gets back. */
    private String pay() throws InterruptedException {
        view.getWebBridge().jsInterface.call("{\"callId\":\"p1\",\"module\":\"business\",\"method\":\"payOrder\","
                + "\"param\":{\"saleorderid\":\"S-7\",\"paytype\":1,\"amount\":990,\"paymethod\":1,\"channel\":0,\"paycontext\":\"vip\"}}");
        // The answer comes after the order request and the pay sheet, so the test idles until the
        // evaluated script carries this call id.
        StubServerRule.idleUntil(() -> String.valueOf(page.getLastEvaluatedJavascript()).contains("\"callId\":\"p1\""));
        return page.getLastEvaluatedJavascript();
    }

    @Test
    public void unpaidAlipayReachesThePageAsAFailedOrder() throws Exception {
        String js = pay();
        // Code 2: an order was made and its payment failed.
        assertTrue(js, js.contains("\"error\"") && js.contains("\"code\":2"));
        // The order request sent to the stub server carried the sale order id from the page's
        // call.
        assertTrue(ServedScreen.request(stub, "/klian/order/requirepayorder").body.contains("S-7"));
    }

    @Test
    public void paidAlipayReachesThePageAsSuccess() throws Exception {
        // This map is the result the pay sheet hands back, and the page then gets data and no
        // error.
        PayTask.setTestResult(Collections.singletonMap("resultStatus", "9000"));
        String js = pay();
        assertTrue(js, js.contains("\"data\"") && !js.contains("\"error\""));
    }
}
