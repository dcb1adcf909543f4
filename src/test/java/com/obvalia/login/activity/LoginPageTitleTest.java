/*
 * Opens four login screens by their router paths through ServedScreen.route and compares each nav
 * bar title with the expected string resource. The app is started logged out before each test so
 * the screens can be built.
 */
package com.obvalia.login.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.login.R;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each login screen names itself in its nav bar's title. */
@RunWith(RobolectricTestRunner.class)
public class LoginPageTitleTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void startApp() {
        LoginScreensTest.startLoggedOut(stub);
    }

    private static void assertTitle(String route, int title) throws Exception {
        Activity screen = ServedScreen.route(ARouter.getInstance().build(route));
        // The route is the assertion message, so a failure names the screen whose title differs.
        assertEquals(route, screen.getString(title), ((TextView) screen.findViewById(R.id.text_page_title)).getText().toString());
    }

    @Test
    public void loginScreensShowTheirTitles() throws Exception {
        assertTitle("/login/login/login", R.string.my_activity_to_login);
        assertTitle("/login/register/junior", R.string.register);
        assertTitle("/login/verify_code", R.string.login_with_verify_code);
        assertTitle("/login/email_password", R.string.login_with_email);
    }
}
