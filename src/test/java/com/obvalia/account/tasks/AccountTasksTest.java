/*
 * Posts single account tasks straight through the shared task helper to the stub server and checks
 * how each task handles its reply. The email reset stores the user id and password taken from the
 * reply. The phone check and three third-party logins report success or failure to their own
 * listeners. Each post sends an empty JSON body, so only the reply handling is exercised.
 */
package com.obvalia.account.tasks;

import static org.junit.Assert.assertEquals;

import com.obvalia.account.Account;
import com.obvalia.account.AccountImpl;
import com.obvalia.account.AccountUrlSuffix;
import com.obvalia.account.callback.OnWeixinQQLoginV2FinishedListener;
import com.obvalia.network.StubServerRule;

import java.util.ArrayList;
import java.util.List;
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

    /**
     * The task is posted with an empty JSON body. The checks only cover what the reply leaves on
     * the account: its mid and its pw. The stored password must be the server's pw-1, not the
     * email address set on the task.
     */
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

    /**
     * Four tasks are posted and the latch counts down once per callback, so the test waits for all
     * four. Callbacks may arrive in any order, so the collected lines are sorted before comparing.
     * The Facebook and Line replies carry ret 0 and must report failure. The Weixin reply with ret
     * 1 must reach onLoginResult with islogin false, code c-9 and the bind-phone flag set.
     */
    @Test
    public void thePhoneCheckAndTheThirdPartyLoginsTellTheirCallerTheServersAnswer() throws Exception {
        stub.write("klian/baseapi/base/account/phone/exist.json", "{\"ret\":1,\"data\":{\"ent\":{\"exist\":true}}}");
        stub.write("klian/baseapi/base/account/thirdparty/facebook/atk/login.json", "{\"ret\":0,\"msg\":\"fb refused\"}");
        stub.write("klian/baseapi/base/account/thirdparty/line/atk/login.json", "{\"ret\":0,\"msg\":\"line refused\"}");
        stub.write("klian/baseapi/base/account/thirdparty/v2/weixin/login.json",
                "{\"ret\":1,\"data\":{\"islogin\":false,\"isneedbindphone\":true,\"code\":\"c-9\"}}");
        Account.getInstance(true);
        List<String> heard = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(4);
        post(AccountUrlSuffix.kCheckPhoneExist, new CheckPhoneExistTask((ok, reason) -> heard(heard, done, "exist " + ok)));
        post(AccountUrlSuffix.kFacebookLogin, new FacebookLoginTask((ok, code, msg, ext) -> heard(heard, done, "facebook " + ok)));
        post(AccountUrlSuffix.kLineLogin, new LineLoginTask((ok, code, msg, ext) -> heard(heard, done, "line " + ok)));
        post(AccountUrlSuffix.kWeixinLoginV2, new WeixinQQLoginV2Task(new OnWeixinQQLoginV2FinishedListener() {
            @Override
            public void onLoginFailed(int errorCode, String errorMessage) {
                heard(heard, done, "weixin failed");
            }

            @Override
            public void onLoginResult(boolean isLogin, String code, boolean needBindPhone, boolean isForceBindPhone) {
                heard(heard, done, "weixin " + isLogin + " " + code + " " + needBindPhone);
            }
        }));
        StubServerRule.await(done);

        assertEquals("[exist true, facebook false, line false, weixin false c-9 true]",
                heard.stream().sorted().collect(java.util.stream.Collectors.toList()).toString());
    }

    /**
     * Posts the given task at the suffix's path with an empty JSON body; the task's own listener
     * turns the reply into the result heard above.
     */
    private static void post(AccountUrlSuffix suffix, com.obvalia.network.HttpTask.Listener task) {
        AccountImpl.getTaskHelper().post(suffix.getPath(), new JSONObject(), task);
    }

    /**
     * As a static synchronized method it locks on the class, so callbacks that arrive together
     * never add to the plain ArrayList at the same time. Adding before counting down means the
     * list is complete once the latch opens.
     */
    private static synchronized void heard(List<String> heard, CountDownLatch done, String what) {
        heard.add(what);
        done.countDown();
    }
}
