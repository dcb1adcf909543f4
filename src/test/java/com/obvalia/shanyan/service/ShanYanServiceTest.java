/*
 * Tests the one-key login service fetched by its ARouter path, recording each LoginListener
 * callback by name in a shared StringBuilder. One test logs in from an activity and follows the
 * HelperActivity it starts. There, only a login error may be reported and the account must stay
 * signed out. The other test posts token events on EventBus and checks that success is reported
 * only when the flash phone login reply has ret 1.
 */
package com.obvalia.shanyan.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.account.Account;
import com.obvalia.account.AccountImpl;
import com.obvalia.baselogic.base.TestBaseApp;
import com.obvalia.network.StubServerRule;
import com.obvalia.shanyan.activity.HelperActivity;
import com.obvalia.shanyan.utils.EventBusMeaasge;
import com.obvalia.talk.baseservice.service.LoginListener;
import com.obvalia.talk.baseservice.service.ShanYanService;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** One-key login through the routed service, with the SDK stand-in that signs nobody in. */
@RunWith(RobolectricTestRunner.class)
public class ShanYanServiceTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private ShanYanService service;
    private AccountImpl account;
    /**
     * Callback names are appended in call order, for example "error;", so a test can assert both
     * which callbacks ran and that no others did.
     */
    private final StringBuilder heard = new StringBuilder();
    private final LoginListener listener = new LoginListener() {
        public void onAuthSuccess(int code, String message) { heard.append("auth;"); }
        public void onLoginError(int code, String message) { heard.append("error;"); }
        public void onAuthPageClosed(int code, String message) { heard.append("closed;"); }
        public void onLoginSuccess(String message) { heard.append("success;"); }
        public void onLogout() { heard.append("logout;"); }
    };

    @Before
    public void startApp() {
        TestBaseApp.start(stub.app);
        account = (AccountImpl) Account.getInstance(true);
        service = (ShanYanService) ARouter.getInstance().build("/shanyan/service").navigation();
    }

    @Test
    public void notSignedInBySdkReportsLoginErrorSoCallerFallsBack() {
        Activity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        service.login(new WeakReference<>(from), listener);
        // login must start HelperActivity from the given activity. The recorded intent is used to
        // build that activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(HelperActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(HelperActivity.class, intent).setup();
        // Idling the main looper runs the work the helper posts before heard is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        assertEquals("error;", heard.toString());
        assertFalse(account.isLogin());
    }

    @Test
    public void tokenLoginTellsSuccessOnlyWhenServerAccepts() throws Exception {
        // An empty weak reference: this test is driven by the posted event, not by a starting
        // activity.
        service.login(new WeakReference<>(null), listener);
        stub.write("klian/baseapi/base/account/thirdparty/flash/phone/login.json", "{\"ret\":-1,\"msg\":\"bad token\"}");
        // Event type 6 carries the app id and token. The first reply refuses with ret -1, so some
        // callback must fire but none may be success.
        EventBus.getDefault().post(new EventBusMeaasge(6, "app-1", "token-1"));
        StubServerRule.idleUntil(() -> heard.length() > 0);
        assertFalse(heard.toString(), heard.toString().contains("success"));

        // heard is emptied so the second round is judged alone. The same event with a ret 1 reply
        // must give exactly success.
        heard.setLength(0);
        stub.write("klian/baseapi/base/account/thirdparty/flash/phone/login.json",
                "{\"ret\":1,\"data\":{\"mid\":42,\"token\":\"tok-1\"}}");
        EventBus.getDefault().post(new EventBusMeaasge(6, "app-1", "token-1"));
        StubServerRule.idleUntil(() -> heard.length() > 0);
        assertEquals("success;", heard.toString());
    }
}
