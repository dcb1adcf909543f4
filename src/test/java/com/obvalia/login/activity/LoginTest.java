/*
 * Robolectric tests of the phone login screens against the stub server: password login,
 * verify-code login, a refused or unagreed password login, and how the password box handles a
 * typed space. Each test builds its screen directly, fills it in through its views and presses
 * login, then polls the recorded request paths and the process-wide account until the expected
 * state shows. paths() and body() read what the stub server recorded, and LOGGED_IN is the success
 * reply carrying mid, token and phone.
 */
package com.obvalia.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.obvalia.account.Account;
import com.obvalia.account.AccountImpl;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.base.IBaseRoute;
import com.obvalia.baselogic.base.IBaseUrlSuffix;
import com.obvalia.baselogic.base.IResourceUtil;
import com.obvalia.baselogic.base.TestBaseApp;
import com.obvalia.login.R;
import com.obvalia.login.activity.branch.PhoneLoginActivity;
import com.obvalia.login.activity.branch.PhoneVerifyCodeLoginActivity;
import com.obvalia.login.utils.AccountSavingUtil;
import com.obvalia.login.view.InputPhoneNumberView;
import com.obvalia.network.StubServerRule;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Phone login by password and by verify code, through the phone login screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private AccountImpl account;

    @Before
    public void startApp() {
        TestBaseApp.start(stub.app);
        // The same app again with a home route, so a login that goes through can open home.
        new BaseApp(stub.app, new IResourceUtil() {
        }, (IBaseRoute) Proxy.newProxyInstance(IBaseRoute.class.getClassLoader(), new Class<?>[]{IBaseRoute.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? (Object) false : "/test/home"),
                (IBaseUrlSuffix) Proxy.newProxyInstance(IBaseUrlSuffix.class.getClassLoader(),
                        new Class<?>[]{IBaseUrlSuffix.class}, (proxy, method, args) -> ""), null);
        // Unlike startLoggedOut in LoginScreensTest, no updateLoginState(false, ...) call follows
        // here.
        account = (AccountImpl) Account.getInstance(true);
    }

    private static Activity open(Class<? extends Activity> screen) {
        // setup() takes the activity through create, start and resume, so its views exist when the
        // test reads them.
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static void enterPhone(Activity screen, String phone, boolean agree) {
        ((InputPhoneNumberView) screen.findViewById(R.id.inputPhoneNumberView)).setPhoneNumber(phone);
        if (agree) {
            screen.findViewById(R.id.radioPrivacyPolicy).performClick();
        }
    }

    private List<String> paths() {
        return stub.requests().stream().map(r -> r.path).collect(Collectors.toList());
    }

    private String body(String path) {
        // findFirst().get() throws NoSuchElementException when that path was never requested, so
        // callers first wait for it in paths().
        return stub.requests().stream().filter(r -> r.path.equals(path)).findFirst().get().body;
    }

    private static final String LOGGED_IN = "{\"ret\":1,\"data\":{\"mid\":42,\"token\":\"tok-1\",\"phone\":\"13900001111\"}}";

    @Test
    public void passwordLoginPostsSavesAccountAndLogsIn() throws Exception {
        stub.write("klian/account/login.json", LOGGED_IN);
        Activity screen = open(PhoneLoginActivity.class);
        enterPhone(screen, "13900001111", true);
        ((EditText) screen.findViewById(R.id.etPassword)).setText("secret");
        screen.findViewById(R.id.btnLogin).performClick();
        // The account is remembered once the login's answer has been handled, after the login state is set.
        StubServerRule.idleUntil(() -> paths().contains("/klian/account/login") && account.isLogin()
                && AccountSavingUtil.getInstance().getLastAccount().has("phone"));

        // Reads the first recorded login request; its JSON body carries the typed phone.
        assertEquals("13900001111", new JSONObject(body("/klian/account/login")).getString("phone"));
        assertTrue(account.isLogin());
        assertEquals("tok-1", account.getToken());
        assertEquals("13900001111", AccountSavingUtil.getInstance().getLastAccount().optString("phone"));
    }

    @Test
    public void verifyCodeLoginAsksForCodeThenLogsIn() throws Exception {
        // The code-request reply has status 0; the v2 login reply below sets isnew false and nests
        // mid and token under logininfo.
        stub.write("klian/base/account/vcode/login/regist/get.json",
                "{\"ret\":1,\"data\":{\"ent\":{\"status\":0,\"vtype\":\"sms\"}}}");
        stub.write("klian/baseapi/base/account/v2/login.json",
                "{\"ret\":1,\"data\":{\"isnew\":false,\"logininfo\":{\"mid\":42,\"token\":\"tok-1\"}}}");
        Activity screen = open(PhoneVerifyCodeLoginActivity.class);
        enterPhone(screen, "13900001111", true);
        TextView getCode = screen.findViewById(R.id.tvGetCode);
        getCode.performClick();
        // A "(" in the button text is taken as the countdown having started after the code request
        // was answered.
        StubServerRule.idleUntil(() -> getCode.getText().toString().contains("("));
        assertTrue(paths().toString(), paths().contains("/klian/base/account/vcode/login/regist/get"));
        // While counting down the button is not clickable, so it cannot be pressed again.
        assertFalse(getCode.isClickable());

        ((EditText) screen.findViewById(R.id.etVerifyCode)).setText("1234");
        screen.findViewById(R.id.btnLogin).performClick();
        StubServerRule.idleUntil(() -> paths().contains("/klian/baseapi/base/account/v2/login") && account.isLogin());
        // The typed code is only checked to appear somewhere in the login body, which doubles as
        // the assertion message.
        assertTrue(body("/klian/baseapi/base/account/v2/login"), body("/klian/baseapi/base/account/v2/login").contains("1234"));
        assertTrue(account.isLogin());
    }

    @Test
    public void refusedOrUnagreedLoginLeavesUserLoggedOut() throws Exception {
        stub.write("klian/account/login.json", "{\"ret\":-2,\"msg\":\"wrong password\"}");
        Activity screen = open(PhoneLoginActivity.class);
        enterPhone(screen, "13900001111", false);
        ((EditText) screen.findViewById(R.id.etPassword)).setText("bad");

        // Not agreed to the terms: nothing is sent.
        screen.findViewById(R.id.btnLogin).performClick();
        // Drains the main looper so any request the click would have made is recorded before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(paths().contains("/klian/account/login"));

        screen.findViewById(R.id.radioPrivacyPolicy).performClick();
        screen.findViewById(R.id.btnLogin).performClick();
        StubServerRule.idleUntil(() -> paths().contains("/klian/account/login"));
        // Sleeps 300 ms of real time and then idles, giving the refused answer time to be
        // delivered and handled before the saved account is read.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // optString gives "" when no phone is saved, so a refused login must leave no remembered
        // account.
        assertEquals("", AccountSavingUtil.getInstance().getLastAccount().optString("phone"));
    }

    @Test
    public void aSpaceTypedInThePasswordIsDroppedAndTypingGoesOnAfterIt() throws Exception {
        Activity screen = open(PhoneLoginActivity.class);
        EditText password = screen.findViewById(R.id.etPassword);
        password.setText("sec");
        password.setSelection(3);
        // Inserting at the selection end acts as typing at the cursor; the space is dropped and
        // the cursor stays after "sec", so "ret" lands after it and the text reads "secret".
        password.getText().insert(password.getSelectionEnd(), " ");
        password.getText().insert(password.getSelectionEnd(), "ret");
        assertEquals("secret", password.getText().toString());
    }
}
