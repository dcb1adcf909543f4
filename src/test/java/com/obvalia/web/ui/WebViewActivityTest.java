/*
 * Builds the web screen with Robolectric from an intent that holds the url, and drives its
 * JavaScript bridge directly through jsInterface.call with JSON requests. Each answer goes back to
 * the page as evaluated script, so the bridge tests idle the main looper and read the shadow
 * WebView's last evaluated JavaScript. Other tests cover the privacy screen reached through its
 * route, the landscape screen's orientation, and saving an image passed as a data address.
 */
package com.obvalia.web.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.base.TestBaseApp;
import com.obvalia.network.StubServerRule;
import com.obvalia.web.R;
import com.obvalia.web.RendaVelWebView;
import com.obvalia.web.privacy.PrivacyWebActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The web screen: the page it loads, and its JavaScript bridge answering the page's calls. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void startApp() {
        TestBaseApp.start(stub.app);
    }

    private RendaVelWebView open(String url) {
        Intent intent = new Intent(stub.app, WebViewActivity.class).putExtra("url", url);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        return activity.findViewById(R.id.wvWebPage);
    }

    private static ShadowWebView page(RendaVelWebView view) {
        // The shadow of the plain WebView inside the app's view, where loaded URLs and evaluated
        // script are recorded.
        return shadowOf((android.webkit.WebView) view.getView());
    }

    @Test
    public void loadsPageAndBridgeAnswersTheCall() {
        RendaVelWebView view = open("https://m.weldalor.com/page?a=1");
        ShadowWebView page = page(view);
        // The screen appends query parameters of its own after the given ones, so only the prefix
        // followed by an ampersand is checked.
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith("https://m.weldalor.com/page?a=1&"));

        view.getWebBridge().jsInterface.call(
                "{\"callId\":\"c1\",\"module\":\"utils\",\"method\":\"getStatusBarHeight\",\"param\":{}}");
        // Bridge answers are posted to the main looper, so it is idled before the page's script is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        String js = page.getLastEvaluatedJavascript();
        // The answer is a call to the page's response function carrying the same call id and a
        // data field.
        assertTrue(js, js.contains("RendavelBridgeWeb.response(") && js.contains("\"callId\":\"c1\"")
                && js.contains("\"data\""));

        // A call no handler knows gets an error answer.
        view.getWebBridge().jsInterface.call(
                "{\"callId\":\"c2\",\"module\":\"nope\",\"method\":\"none\",\"param\":{}}");
        shadowOf(Looper.getMainLooper()).idle();
        js = page.getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"callId\":\"c2\"") && js.contains("\"error\""));
    }

    @Test
    public void callWithoutParamGetsAnErrorAndMalformedOneIsDropped() {
        RendaVelWebView view = open("https://m.weldalor.com/page");
        // This request lacks the param field.
        view.getWebBridge().jsInterface.call("{\"callId\":\"c3\",\"module\":\"utils\",\"method\":\"getStatusBarHeight\"}");
        shadowOf(Looper.getMainLooper()).idle();
        String js = page(view).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"callId\":\"c3\"") && js.contains("\"error\""));

        view.getWebBridge().jsInterface.call("not json");
        shadowOf(Looper.getMainLooper()).idle();
        // A string that is not JSON gets no answer at all, so the last script is still the earlier
        // error.
        assertEquals(js, page(view).getLastEvaluatedJavascript());
    }

    @Test
    public void pageOfAnotherHostGetsNoAnswer() {
        // The host is another domain, although the path contains the app's domain name.
        RendaVelWebView view = open("https://evil.example/weldalor.com");
        view.getWebBridge().jsInterface.call(
                "{\"callId\":\"c1\",\"module\":\"utils\",\"method\":\"getStatusBarHeight\",\"param\":{}}");
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is evaluated in a page from another host, not even an error.
        assertNull(page(view).getLastEvaluatedJavascript());
    }

    @Test
    public void privacyScreenOpensThroughItsRouteAndLoadsThePage() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ARouter.getInstance().build("/webview/web/privacy").withString("url", "https://m.weldalor.com/privacy")
                .navigation(from);
        // ARouter runs the interceptors on its pool before it starts the screen. The wait only
        // peeks: idleUntil checks its condition again after the loop.
        StubServerRule.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        // The started intent is taken off the queue and used to build the privacy screen by hand,
        // since Robolectric does not start it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        PrivacyWebActivity privacy = Robolectric.buildActivity(PrivacyWebActivity.class, intent).setup().get();
        android.webkit.WebView page = privacy.findViewById(R.id.webView);
        assertEquals("https://m.weldalor.com/privacy", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void landscapeScreenTurnsUnlessAskedForPortrait() {
        Intent intent = new Intent(stub.app, WebViewLandscapeActivity.class)
                .putExtra("url", "https://m.weldalor.com/game?rendavel_orientation=v");
        // The orientation parameter set to v asks for portrait.
        WebViewActivity activity = Robolectric.buildActivity(WebViewLandscapeActivity.class, intent).setup().get();
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        // The same intent is reused for a second screen, with an address that lacks the
        // orientation parameter.
        intent.putExtra("url", "https://m.weldalor.com/game?x=1");
        activity = Robolectric.buildActivity(WebViewLandscapeActivity.class, intent).setup().get();
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void savedImageIsAnsweredWithItsPathOnly() {
        // Saving needs both storage permissions, so they are granted to the app first.
        shadowOf(stub.app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        RendaVelWebView view = open("https://m.weldalor.com/page");
        android.graphics.Bitmap dot = android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // A one-pixel bitmap compressed to PNG gives real image bytes for the data address.
        dot.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        view.getWebBridge().jsInterface.call("{\"callId\":\"s1\",\"module\":\"save\",\"method\":\"saveImage\",\"param\":{\"url\":\"data:image/png;base64,"
                + android.util.Base64.encodeToString(png.toByteArray(), android.util.Base64.NO_WRAP) + "\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        String js = page(view).getLastEvaluatedJavascript();
        // The answer carries the saved file's path and no error.
        assertTrue(js, js.contains("\"callId\":\"s1\"") && js.contains("\"path\"") && !js.contains("\"error\""));
    }
}
