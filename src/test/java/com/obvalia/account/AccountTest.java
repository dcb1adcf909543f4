/*
 * Logs in by password against the stub server and checks what was sent and what is kept. The
 * password is posted in a changed form. A fresh AccountImpl built afterwards reads back the same
 * login state, token, user fields and posted password, until logout clears them.
 */
package com.obvalia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.obvalia.account.helper.AccountTaskHelperImpl;
import com.obvalia.network.StubServerRule;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login through the server stand-in; login state, token and user info kept across a restart until logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * The callback may come later than the call, so its result is carried out through a
     * one-element array and the latch is awaited before any check.
     */
    @Test
    public void loginIsKeptAcrossRestartUntilLogout() throws Exception {
        stub.write("klian/account/login.json", "{\"ret\":1,\"data\":{\"mid\":42,\"token\":\"tok-1\",\"phone\":\"139\","
                + "\"member_info\":{\"name\":\"Ann\",\"gender\":2}}}");
        AccountImpl account = (AccountImpl) Account.getInstance(true);
        CountDownLatch done = new CountDownLatch(1);
        boolean[] ok = new boolean[1];
        account.getTask().loginByPassword("86", "139", "secret", false, (success, code, msg, ext) -> {
            ok[0] = success;
            done.countDown();
        });
        StubServerRule.await(done);

        assertTrue(ok[0]);
        assertEquals("/klian/account/login", stub.requests().get(0).path);
        JSONObject posted = new JSONObject(stub.requests().get(0).body);
        assertEquals("139", posted.getString("phone"));
        // The posted pw must differ from the typed one; the later check on the restarted account
        // shows that the stored password is this posted value.
        assertNotEquals("secret", posted.getString("pw"));
        assertTrue(account.isLogin());
        assertEquals("tok-1", account.getToken());

        // A new AccountImpl, not the singleton, can only know what was stored, so it acts as an
        // app restart.
        AccountImpl restarted = new AccountImpl(new AccountTaskHelperImpl(), true);
        assertTrue(restarted.isLogin());
        assertEquals(42, restarted.getUserId());
        assertEquals("tok-1", restarted.getToken());
        assertEquals("Ann", restarted.getName());
        assertEquals(2, restarted.getGender());
        assertEquals("139", restarted.getPhone());
        assertEquals(posted.getString("pw"), restarted.getPassword());

        // Logout must clear the stored state as well, so a later instance starts signed out, with
        // user id 0 and no token.
        account.logout();
        AccountImpl afterLogout = new AccountImpl(new AccountTaskHelperImpl(), true);
        assertFalse(afterLogout.isLogin());
        assertEquals(0, afterLogout.getUserId());
        assertTrue(TextUtils.isEmpty(afterLogout.getToken()));
    }
}
