/*
 * Runs the pad password login, code login, registration and password reset screens under
 * Robolectric with a landscape tablet configuration. Each screen is opened by its router path, and
 * its requests are answered from JSON files written to the stub server rule before the action. The
 * before-method starts the app logged out and keeps the account, which the sign-in tests poll
 * until it reports a login. Each test fills in the phone form and clicks, then checks the posted
 * body, the next screen started or the countdown.
 */
package com.obvalia.login.activity.branch;

import static com.obvalia.login.activity.LoginScreensTest.body;
import static com.obvalia.login.activity.LoginScreensTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.account.AccountImpl;
import com.obvalia.login.R;
import com.obvalia.login.activity.LoginScreensTest;
import com.obvalia.login.view.InputPhoneNumberView;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The pad login screens, on a tablet-sized screen, where the app opens them instead of the phone ones. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class PadLoginTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Set afresh before each test; its isLogin is the condition the sign-in tests wait on.
     */
    private AccountImpl account;

    @Before
    public void startApp() {
        account = LoginScreensTest.startLoggedOut(stub);
    }

    /**
     * Fills the two inputs that every flow here enters before its first click: the phone number
     * and the privacy-policy tick.
     */
    private static void enterPhone(Activity screen) {
        ((InputPhoneNumberView) screen.findViewById(R.id.inputPhoneNumberView)).setPhoneNumber("13900001111");
        screen.findViewById(R.id.radioPrivacyPolicy).performClick();
    }

    @Test
    public void padPasswordLoginSignsIn() throws Exception {
        // A file written under a request's path plus .json answers that request, so this one
        // answers the /klian/account/login request checked below.
        stub.write("klian/account/login.json", ServedScreen.ok("{\"mid\":42,\"token\":\"tok-1\",\"phone\":\"13900001111\"}"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/padlogin/login/login/pad"));
        enterPhone(screen);
        ((EditText) screen.findViewById(R.id.etPassword)).setText("secret");
        screen.findViewById(R.id.btnLogin).performClick();
        assertEquals("13900001111", body(stub, "/klian/account/login").getString("phone"));
        // Fails unless the account reports a login within the wait, so the served mid and token
        // have to reach the account.
        StubServerRule.idleUntil(account::isLogin);
    }

    @Test
    public void padCodeLoginAsksForCodeAndCountsDown() throws Exception {
        stub.write("klian/base/account/vcode/login/regist/get.json", LoginScreensTest.CODE_SENT);
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/padlogin/login/verify_code/pad"));
        enterPhone(screen);
        TextView getCode = screen.findViewById(R.id.tvGetCode);
        getCode.performClick();
        assertEquals("13900001111", body(stub, "/klian/base/account/vcode/login/regist/get").getString("phone"));
        // Waits for the label to show a count in parentheses, then expects the button to refuse
        // further taps while it counts.
        StubServerRule.idleUntil(() -> getCode.getText().toString().contains("("));
        assertFalse(getCode.isClickable());
    }

    @Test
    public void padRegisterSignsInThroughPadCodeScreen() throws Exception {
        LoginScreensTest.registerThroughCodeScreen(stub, "/padlogin/login/register/pad",
                PadLoginInputVerifyCodeActivity.class);
        StubServerRule.idleUntil(account::isLogin);
    }

    @Test
    public void padResetSetsTheNewPasswordAndReturnsToLogin() throws Exception {
        stub.write("klian/account/reset_password.json", ServedScreen.ok("{\"mid\":42,\"token\":\"tok-2\"}"));
        Activity setPassword = LoginScreensTest.resetThroughCodeScreen(stub,
                PadFindPasswordActivity.class, PadInputVerifyCodeActivity.class);
        assertEquals(PadSetPasswordActivity.class, setPassword.getClass());

        // Passwords that differ are not sent.
        ((EditText) setPassword.findViewById(R.id.inputPasswordView).findViewById(R.id.etPassword)).setText("secret1");
        ((EditText) setPassword.findViewById(R.id.inputPasswordAgainView).findViewById(R.id.etPassword)).setText("secret2");
        // With secret1 and secret2 entered, the 200 ms of idling give any request time to go out
        // before the test checks that none did.
        setPassword.findViewById(R.id.btnConfirm).performClick();
        StubServerRule.idleFor(200);
        assertFalse(ServedScreen.asked(stub, "/klian/account/reset_password"));

        ((EditText) setPassword.findViewById(R.id.inputPasswordAgainView).findViewById(R.id.etPassword)).setText("secret1");
        setPassword.findViewById(R.id.btnConfirm).performClick();
        // Once both fields read secret1, the reset is sent, and it is expected to carry 1357 as
        // its code.
        assertEquals("1357", body(stub, "/klian/account/reset_password").getString("code"));
        assertEquals(PadLoginActivity.class, next().getClass());
        assertTrue(setPassword.isFinishing());
    }
}
