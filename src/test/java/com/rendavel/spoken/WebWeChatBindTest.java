/*
 * Drives a WeChat bind started from a web page, on the app started signed in against StartServer's
 * stub server. The server is first given canned replies for WeChat's token lookup and the app's
 * bind endpoint. The page's bridge call starts a WeChat screen, and a SendAuth reply carrying that
 * request's transaction is delivered back through the entry activity it names. The test then waits
 * until the page is answered for its call id and checks the bind request the server recorded.
 */
package com.rendavel.spoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.web.RendaVelWebView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** A web page's WeChat bind, on the app as it starts: WeChat is asked, and its reply binds and answers the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class WebWeChatBindTest {
    /**
     * Shared by the whole class: its data folder takes the canned replies and its server records
     * the requests read at the end.
     */
    @ClassRule
    public static final StartServer start = new StartServer();

    @Test
    public void pagesBindAsksWeChatAndItsReplyBindsAndAnswersThePage() throws Exception {
        // The token reply carries the openid and access_token that the bind request body is later
        // required to contain.
        AppStartTest.serve(start.data, "sns/oauth2/access_token.json", "{\"ret\":1,\"openid\":\"o-1\",\"access_token\":\"wx-tok\"}");
        AppStartTest.serve(start.data, "klian/account/wechat/bind.json", ServedScreen.ok("{}"));
        Activity main = AppStartTest.startSignedIn(start.data);
        // Makes WeChat's launcher activity resolvable in the shadow package manager, which by
        // default knows no com.tencent.mm activity.
        Shadows.shadowOf(main.getPackageManager()).addActivityIfNotPresent(
                new android.content.ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
        ARouter.getInstance().build("/webview/web/webview").withString("url", "https://m.weldalor.com/bind").navigation(main);
        Activity web = ServedScreen.started();
        RendaVelWebView view = web.findViewById(com.obvalia.web.R.id.wvWebPage);
        // The callId w1 is what the later wait looks for in the script evaluated on the page.
        view.getWebBridge().jsInterface.call("{\"callId\":\"w1\",\"module\":\"weixin\",\"method\":\"bind\",\"param\":{}}");
        // WeChat is asked to sign in for the bind, and answers as its SDK does, to the app's entry screen
        Intent request = ServedScreen.nextStarted();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        SendAuth.Resp reply = new SendAuth.Resp();
        reply.code = "c-1";
        // The transaction is copied from the request intent's extras into the reply, as WeChat's
        // own reply echoes the request's transaction.
        reply.transaction = new SendAuth.Req(request.getExtras()).transaction;
        Intent toEntry = ServedScreen.weChatReplies(web, reply);
        // The reply intent names the entry activity only by class name, so it is loaded by name
        // and created to take the reply.
        Robolectric.buildActivity(Class.forName(toEntry.getComponent().getClassName()).asSubclass(Activity.class), toEntry).create();
        // the code's token and openid are bound, and the page hears it succeeded
        ShadowWebView page = Shadows.shadowOf((android.webkit.WebView) view.getView());
        // String.valueOf turns a not-yet-evaluated (null) script into "null", so the wait keeps
        // polling instead of throwing.
        StubServerRule.idleUntil(() -> String.valueOf(page.getLastEvaluatedJavascript()).contains("\"callId\":\"w1\""));
        assertTrue(page.getLastEvaluatedJavascript(), page.getLastEvaluatedJavascript().contains("\"data\"")
                && !page.getLastEvaluatedJavascript().contains("\"error\""));
        // findFirst().get() throws NoSuchElementException, failing the test, if the app never
        // called the bind endpoint.
        String bind = start.server.requests().stream().filter(r -> r.path.equals("/klian/account/wechat/bind")).findFirst().get().body;
        assertTrue(bind, bind.contains("\"access_token\":\"wx-tok\"") && bind.contains("\"openid\":\"o-1\""));
    }
}
