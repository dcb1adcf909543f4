/*
 * Robolectric tests of the email verify-code login, run against the stub server with the app
 * started logged out by LoginScreensTest.startLoggedOut. The shared helper opens the email screen
 * by its router path, asks for a code, types it, ticks the policy box and presses login, checking
 * the bodies sent to the get and check paths. One test serves an accepted check and a login answer
 * and waits for the account to sign in; the other serves a refused check and checks that login is
 * never asked for.
 */
package com.obvalia.login.activity;

import static com.obvalia.login.activity.LoginScreensTest.body;
import static com.obvalia.network.ServedScreen.asked;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.account.AccountImpl;
import com.obvalia.login.R;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login with an email address and the code sent to it, at the account's email paths. */
@RunWith(RobolectricTestRunner.class)
public class EmailCodeLoginTest {
    /**
     * Paths as the stub server records them, with a leading slash; the files written with
     * stub.write leave the slash off and add .json.
     */
    private static final String CHECK = "/klian/baseapi/base/account/email/vcode/check";
    private static final String LOGIN = "/klian/baseapi/base/account/email/login";

    @Rule
    public StubServerRule stub = new StubServerRule();

    private AccountImpl account;

    @Before
    public void startApp() {
        // Each test starts from the one process-wide account reset to logged out.
        account = LoginScreensTest.startLoggedOut(stub);
    }

    /** The email screen as the email password screen opens it: ask for a code, type it, log in. */
    private void enterEmailAndCode() throws Exception {
        // The get-code answer is written before the click on tvGetCode, since body() below reads
        // the request that click causes.
        stub.write("klian/baseapi/base/account/email/vcode/get.json", LoginScreensTest.CODE_SENT);
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/login/email_verify_code"));
        ((EditText) screen.findViewById(R.id.etEmail)).setText("mia@mail.test");
        screen.findViewById(R.id.tvGetCode).performClick();
        assertEquals("mia@mail.test", body(stub, "/klian/baseapi/base/account/email/vcode/get").getString("email"));
        ((EditText) screen.findViewById(R.id.etVerifyCode)).setText("2468");
        screen.findViewById(R.id.radioPrivacyPolicy).performClick();
        screen.findViewById(R.id.btnLogin).performClick();
        assertEquals("2468", body(stub, CHECK).getString("code"));
    }

    @Test
    public void theCodeSentToTheEmailSignsIn() throws Exception {
        stub.write("klian/baseapi/base/account/email/vcode/check.json", ok("{\"ent\":{\"ok\":true}}"));
        stub.write("klian/baseapi/base/account/email/login.json", ok("{\"mid\":42,\"token\":\"tok-1\",\"pw\":\"srv\"}"));
        enterEmailAndCode();
        assertEquals("mia@mail.test", body(stub, LOGIN).getString("email"));
        // The login answer is handled asynchronously, so the test polls isLogin before reading the
        // token.
        StubServerRule.idleUntil(account::isLogin);
        assertEquals("tok-1", account.getToken());
        // A code login has no password of its own: the server's is kept.
        assertEquals("srv", account.getPassword());
    }

    @Test
    public void aWrongCodeIsRefusedAndNobodyIsSignedIn() throws Exception {
        // ret -2 makes the check fail; unlike the accepted case, no login answer is written at
        // all.
        stub.write("klian/baseapi/base/account/email/vcode/check.json", "{\"ret\":-2,\"msg\":\"wrong code\"}");
        enterEmailAndCode();
        // request() waits for the check to arrive; the 300 ms of idling after it gives a login
        // request time to appear, so its absence below is not just early.
        request(stub, CHECK);
        StubServerRule.idleFor(300);
        assertFalse(asked(stub, LOGIN));
        assertFalse(account.isLogin());
    }
}
