package com.obvalia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.TextUtils;

import com.obvalia.account.helper.AccountTaskHelperImpl;
import com.obvalia.log.TKLog;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTaskTest;
import com.obvalia.network.ServerAddress;
import com.obvalia.utils.ContextUtil;
import com.obvalia.utils.PathManager;
import com.rendavel.stubserver.StubServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Login through the server stand-in, and the login state, token and user info kept across a restart. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtil.init(app);
        PathManager.getInstance().init(app);
        TKLog.init(app, "");
        File data = temp.newFolder("data");
        File login = new File(data, "klian/account/login.json");
        login.getParentFile().mkdirs();
        Files.write(login.toPath(), ("{\"ret\":1,\"data\":{\"mid\":42,\"token\":\"tok-1\",\"phone\":\"139\","
                + "\"member_info\":{\"name\":\"Ann\",\"gender\":2}}}").getBytes(StandardCharsets.UTF_8));
        server = StubServer.start(data, 0, false);
        ServerAddress.set(server.url());
        HttpEngine.getInstance(app).setBaseUrl("https://m.service.example/klian");
    }

    @After
    public void tearDown() {
        ServerAddress.set(null);
        server.stop();
    }

    @Test
    public void loginIsKeptAcrossRestartUntilLogout() throws Exception {
        AccountImpl account = (AccountImpl) Account.getInstance(true);
        CountDownLatch done = new CountDownLatch(1);
        boolean[] ok = new boolean[1];
        account.getTask().loginByPassword("86", "139", "secret", false, (success, code, msg, ext) -> {
            ok[0] = success;
            done.countDown();
        });
        HttpTaskTest.await(done);

        assertTrue(ok[0]);
        JSONObject posted = new JSONObject(server.requests().get(0).body);
        assertEquals("/klian/account/login", server.requests().get(0).path);
        assertEquals("139", posted.getString("phone"));
        assertNotEquals("secret", posted.getString("pw"));
        assertTrue(account.isLogin());
        assertEquals("tok-1", account.getToken());

        AccountImpl restarted = new AccountImpl(new AccountTaskHelperImpl(), true);
        assertTrue(restarted.isLogin());
        assertEquals(42, restarted.getUserId());
        assertEquals("tok-1", restarted.getToken());
        assertEquals("Ann", restarted.getName());
        assertEquals(2, restarted.getGender());
        assertEquals("139", restarted.getPhone());
        assertEquals(posted.getString("pw"), restarted.getPassword());

        account.logout();
        AccountImpl afterLogout = new AccountImpl(new AccountTaskHelperImpl(), true);
        assertFalse(afterLogout.isLogin());
        assertEquals(0, afterLogout.getUserId());
        assertTrue(TextUtils.isEmpty(afterLogout.getToken()));
    }
}
