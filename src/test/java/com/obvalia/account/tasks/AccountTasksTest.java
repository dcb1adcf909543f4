package com.obvalia.account.tasks;

import static org.junit.Assert.assertEquals;

import com.obvalia.account.Account;
import com.obvalia.account.AccountImpl;
import com.obvalia.account.AccountUrlSuffix;
import com.obvalia.network.StubServerRule;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The package's own account tasks, run against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTasksTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void aPasswordResetByEmailKeepsTheServersPasswordNotTheAddress() throws Exception {
        stub.write("klian/baseapi/base/account/email/reset_password.json",
                "{\"ret\":1,\"data\":{\"mid\":42,\"pw\":\"pw-1\",\"token\":\"tok-1\"}}");
        AccountImpl account = (AccountImpl) Account.getInstance(true);
        CountDownLatch done = new CountDownLatch(1);
        FindPasswordByEmailTask task = new FindPasswordByEmailTask();
        task.email = "ann@mail.example";
        task.callback = (ok, reason) -> done.countDown();
        AccountImpl.getTaskHelper().post(AccountUrlSuffix.kResetPasswordByEmail.getPath(), new JSONObject(), task);
        StubServerRule.await(done);

        assertEquals(42, account.getUserId());
        assertEquals("pw-1", account.getPassword());
    }
}
