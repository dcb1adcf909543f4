/*
 * Robolectric tests of phone registration and password reset, plus static helpers the other login
 * tests reuse. startLoggedOut builds the app with proxy route and URL-suffix interfaces and clears
 * any login; next() waits for the last started activity and builds it; body() parses a request
 * body the stub server recorded. The register and reset helpers serve canned answers, drive one
 * screen, pick up the screen it starts with next() and drive that, checking each request on the
 * way. The tests pass the branch screen classes to these helpers and check that refused codes stop
 * the flow.
 */
package com.obvalia.login.activity;

import static com.obvalia.network.ServedScreen.asked;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.account.Account;
import com.obvalia.account.AccountImpl;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.base.IBaseRoute;
import com.obvalia.baselogic.base.IBaseUrlSuffix;
import com.obvalia.baselogic.base.IResourceUtil;
import com.obvalia.baselogic.base.TestBaseApp;
import com.obvalia.login.R;
import com.obvalia.login.view.InputPhoneNumberView;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;

import java.lang.reflect.Proxy;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Registering and resetting a password on a phone: the phone-number screens ask for a code, the
 * code screens check it, then register and sign in, or go on to the new password.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Code-sent reply built by ok(), reused as the get-code answer by the email login test.
     */
    public static final String CODE_SENT = ok("{\"ent\":{\"status\":0}}");

    private AccountImpl account;

    @Before
    public void startApp() {
        account = startLoggedOut(stub);
    }

    /** The app as LoginTest starts it: logged out, with a home route to open after a login. */
    public static AccountImpl startLoggedOut(StubServerRule stub) {
        TestBaseApp.start(stub.app);
        // A second BaseApp over the same application: any IBaseRoute method returning boolean
        // gives false, a method with another return type gets "/test/home", and every
        // IBaseUrlSuffix method gives an empty string.
        new BaseApp(stub.app, new IResourceUtil() {
        }, (IBaseRoute) Proxy.newProxyInstance(IBaseRoute.class.getClassLoader(), new Class<?>[]{IBaseRoute.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? (Object) false : "/test/home"),
                (IBaseUrlSuffix) Proxy.newProxyInstance(IBaseUrlSuffix.class.getClassLoader(),
                        new Class<?>[]{IBaseUrlSuffix.class}, (proxy, method, args) -> ""), null);
        AccountImpl account = (AccountImpl) Account.getInstance(true);
        // The account is one per process: a login left by an earlier test is undone.
        account.updateLoginState(false, 0, null, null);
        return account;
    }

    /** Creates the screen the last one started. */
    public static Activity next() throws InterruptedException {
        org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Polls until an activity start is queued; peek leaves it in place so
        // getNextStartedActivity below takes that same intent.
        StubServerRule.idleUntil(() -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> screen = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            // Built with the recorded intent so the new screen gets the extras the previous one
            // put on it.
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A named class missing from the classpath fails the test rather than escaping as a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    public static JSONObject body(StubServerRule stub, String path) throws Exception {
        // request() supplies the recorded request for that path; the body must be a JSON object or
        // JSONObject throws.
        return new JSONObject(request(stub, path).body);
    }

    /** Register: the number asks for a code, the code screen checks it and registers, and the user is in. */
    public static void registerThroughCodeScreen(StubServerRule stub, String route, Class<?> codeScreen) throws Exception {
        // All three answers are written before the screen opens, since the clicks below send their
        // requests in turn.
        stub.write("klian/base/account/vcode/login/regist/get.json", CODE_SENT);
        stub.write("klian/account/vcode/login/regist/check.json", ok("{\"ent\":{\"ok\":true}}"));
        stub.write("klian/account/login/register.json", ok("{\"mid\":42,\"token\":\"tok-1\",\"phone\":\"13900001111\"}"));
        Activity register = ServedScreen.route(ARouter.getInstance().build(route));
        ((InputPhoneNumberView) register.findViewById(R.id.ipnv_phone_number)).setPhoneNumber("13900001111");
        register.findViewById(R.id.radioPrivacyPolicy).performClick();
        register.findViewById(R.id.btnRegister).performClick();
        assertEquals("13900001111", body(stub, "/klian/base/account/vcode/login/regist/get").getString("phone"));

        // The register screen starts the code screen after the get request; next() builds it so
        // the test can type into it.
        Activity code = next();
        assertEquals(codeScreen, code.getClass());
        ((EditText) code.findViewById(R.id.edit_verify_code)).setText("2468");
        code.findViewById(R.id.btnRegister).performClick();
        // One click on the code screen sends the check and then the register request, so both
        // bodies are read after it.
        assertEquals("2468", body(stub, "/klian/account/vcode/login/regist/check").getString("code"));
        JSONObject registered = body(stub, "/klian/account/login/register");
        assertEquals("13900001111", registered.getString("phone"));
    }

    /** Reset: the number asks for a reset code, the code screen checks it and opens the new-password screen. */
    public static Activity resetThroughCodeScreen(StubServerRule stub, Class<?> findScreen, Class<?> codeScreen)
            throws Exception {
        stub.write("klian/base/account/vcode/get.json", CODE_SENT);
        stub.write("klian/account/vcode/check.json", ok("{\"ent\":{\"ok\":true}}"));
        // The number screen is started from a bare FragmentActivity with country code 86 and the
        // number, and next() builds it so its class can be compared with findScreen.
        FindPasswordActivity.launch(ServedScreen.open(FragmentActivity.class), "86", "13900001111");
        Activity find = next();
        assertEquals(findScreen, find.getClass());
        find.findViewById(R.id.bnNext).performClick();
        JSONObject asked = body(stub, "/klian/base/account/vcode/get");
        assertEquals("13900001111", asked.getString("phone"));

        Activity code = next();
        assertEquals(codeScreen, code.getClass());
        ((EditText) code.findViewById(R.id.etVerifyCode)).setText("1357");
        code.findViewById(R.id.bnNext).performClick();
        request(stub, "/klian/account/vcode/check");
        // The screen started after the check is handed back for the caller to assert on.
        return next();
    }

    @Test
    public void registerAsksForCodeAndCodeScreenSignsIn() throws Exception {
        registerThroughCodeScreen(stub, "/login/register/junior",
                com.obvalia.login.activity.branch.PhoneLoginInputVerifyCodeActivity.class);
        StubServerRule.idleUntil(account::isLogin);
        assertEquals("tok-1", account.getToken());
    }

    @Test
    public void wrongCodeRegistersNobody() throws Exception {
        // Only the check answer is served, with ret -1; the code screen is built directly with
        // phone and code extras, so no get request is made.
        stub.write("klian/account/vcode/login/regist/check.json", "{\"ret\":-1,\"msg\":\"wrong code\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                com.obvalia.login.activity.branch.PhoneLoginInputVerifyCodeActivity.class);
        intent.putExtra("phone", "13900001111");
        intent.putExtra("code", "86");
        Activity code = Robolectric.buildActivity(com.obvalia.login.activity.branch.PhoneLoginInputVerifyCodeActivity.class,
                intent).setup().get();
        ((EditText) code.findViewById(R.id.edit_verify_code)).setText("0000");
        code.findViewById(R.id.btnRegister).performClick();
        request(stub, "/klian/account/vcode/login/regist/check");
        // Idling 300 ms after the check arrives leaves time for a register request to show if one
        // followed it.
        StubServerRule.idleFor(300);
        assertFalse(asked(stub, "/klian/account/login/register"));
        assertFalse(account.isLogin());
    }

    @Test
    public void findPasswordLeadsThroughCodeToNewPassword() throws Exception {
        Activity setPassword = resetThroughCodeScreen(stub,
                com.obvalia.login.activity.branch.PhoneFindPasswordActivity.class,
                com.obvalia.login.activity.branch.PhoneInputVerifyCodeActivity.class);
        assertEquals(com.obvalia.login.activity.branch.PhoneSetPasswordActivity.class, setPassword.getClass());
        // The number reaches the new-password screen through the keyPhone extra.
        assertEquals("13900001111", setPassword.getIntent().getStringExtra("keyPhone"));
    }

    @Test
    public void refusedResetCodeRequestStaysOnNumber() throws Exception {
        // A refused get-code answer; the test expects no next screen and the number screen left
        // open.
        stub.write("klian/base/account/vcode/get.json", "{\"ret\":-1,\"msg\":\"too often\"}");
        FindPasswordActivity.launch(ServedScreen.open(FragmentActivity.class), "86", "13900001111");
        Activity find = next();
        find.findViewById(R.id.bnNext).performClick();
        request(stub, "/klian/base/account/vcode/get");
        StubServerRule.idleFor(300);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null);
        assertFalse(find.isFinishing());
    }
}
